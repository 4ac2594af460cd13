/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by the registries): writes
 * the request SoapObject as a SOAP 1.1 envelope and reads a reply envelope into bodyIn.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The request as XML text: each property becomes an element typed after its PropertyInfo
     * type, or marked nil when its value is null.
     */
    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
                .append("\" xmlns:d=\"").append(XSD).append("\"><v:Body><n0:").append(request.name)
                .append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo info : request.properties) {
            xml.append('<').append(info.name);
            if (info.value == null) {
                xml.append(" i:nil=\"true\"/>");
            } else {
                String type = info.type == PropertyInfo.INTEGER_CLASS ? "d:int" : "d:string";
                xml.append(" i:type=\"").append(type).append("\">").append(escape(info.value.toString()))
                        .append("</").append(info.name).append('>');
            }
        }
        return xml.append("</n0:").append(request.name).append("></v:Body></v:Envelope>").toString();
    }

    /**
     * Reads a reply: a Fault becomes a SoapFault; any other first Body element a SoapObject whose
     * properties are its children, a String for those typed xsd:string, a SoapPrimitive else.
     */
    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(in)
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element first = firstElement(body.getFirstChild());
        if ("Fault".equals(first.getLocalName())) {
            bodyIn = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
            return;
        }
        SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
        for (Element child = firstElement(first.getFirstChild()); child != null;
             child = firstElement(child.getNextSibling())) {
            PropertyInfo info = new PropertyInfo();
            info.setName(child.getLocalName());
            String text = child.getTextContent();
            if ("true".equals(child.getAttributeNS(XSI, "nil"))) {
                info.setValue(null);
            } else if (child.getAttributeNS(XSI, "type").endsWith(":string")) {
                info.setValue(text);
            } else {
                info.setValue(new SoapPrimitive(text));
            }
            result.addProperty(info);
        }
        bodyIn = result;
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String childText(Element parent, String localName) {
        for (Element child = firstElement(parent.getFirstChild()); child != null;
             child = firstElement(child.getNextSibling())) {
            if (localName.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
