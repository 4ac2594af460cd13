package com.fenrotor.com.cartenolimit.cnl;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * SOAP 1.1 envelope of ShooterSoap. get turns a reply value into the class asked for.
 */
public class ExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public ExtendedSoapSerializationEnvelope() {
        super(SoapEnvelope.VER11);
    }

    /**
     * A value already of that class is returned as it is; else its text is given to the class's
     * String constructor (String, Integer, Boolean, JSONObject...).
     */
    public Object get(AttributeContainer source, Class cl) throws Exception {
        if (cl.isInstance(source))
            return source;
        return cl.getConstructor(String.class).newInstance(source.toString());
    }
}
