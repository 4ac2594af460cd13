/*
 * Exposes a set of SOAP web-service operations as Java methods that each return the server's reply
 * parsed into a JSONObject. Each operation passes an anonymous IWcfMethod to execute. That
 * IWcfMethod builds the request envelope, and execute opens a new HTTP transport from the
 * instance's url and timeOut, sends the envelope with the optional headers under the operation's
 * SOAP action, and then either throws the returned fault as an Exception or hands the response
 * body back to the IWcfMethod for parsing. Each ...Async variant wraps its blocking call in an
 * AsyncTask and reports the start, and the end with either the result or the caught exception, to
 * the IServiceEvents callback when one is set. The fields are shared by every call and read when a
 * request is made, so changing url, timeOut or httpHeaders affects the next request.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.Transport;

public class ShooterSoap {
    /**
     * Endpoint address that createTransport reads for every request; the constructors without a
     * url parameter fill in a fixed service address.
     */
    String url;
    /**
     * Optional extra HTTP headers passed to the transport on every call through sendRequest; no
     * constructor sets it, so it stays null until a caller assigns a list.
     */
    public List<HeaderProperty> httpHeaders;
    /**
     * Transport timeout in milliseconds, handed unchanged to HttpTransportSE; the constructors
     * without a timeOut parameter use 60000, which is one minute.
     */
    int timeOut;
    /**
     * Receiver of the Starting and Completed notifications sent by executeAsync; the no-argument
     * constructor leaves it null, and then the Async methods still perform the request but the
     * outcome is delivered to nobody.
     */
    IServiceEvents callback;
    //region constructor
    public ShooterSoap() {
        // Default endpoint and one-minute timeout, with no callback; this suits callers that only
        // use the blocking methods.
        this.url="https://shop-api.example/webservice/Shooter.php";
        this.timeOut=60000;
    }

    /**
     * Same defaults as the no-argument form, plus the callback that every Async method reports to.
     */
    public ShooterSoap(IServiceEvents callback)
    {
        this.url="https://shop-api.example/webservice/Shooter.php";
        this.timeOut=60000;
        this.callback=callback;
    }

    /**
     * Points the client at another endpoint while keeping the one-minute timeout, for example a
     * test server that exposes the same operations.
     */
    public ShooterSoap(IServiceEvents callback,String url)
    {
        this.url=url;
        this.timeOut=60000;
        this.callback=callback;
    }

    /**
     * Fully specified form; because timeOut is in milliseconds, passing 30000 limits each request
     * to thirty seconds.
     */
    public ShooterSoap(IServiceEvents callback,String url,int timeOut)
    {
        this.url=url;
        this.timeOut=timeOut;
        this.callback=callback;
    }
    //endregion

    //region functions
    protected Transport createTransport()
    {
        // A new transport is built for each call to execute, so every request picks up the url and
        // timeOut values current at that moment; a subclass can override this to supply a
        // differently configured transport.
        return new HttpTransportSE(this.url,this.timeOut);
    }

    protected ExtendedSoapSerializationEnvelope createEnvelope()
    {
       // Hook that gives each operation a new envelope; a subclass can override it to change
       // envelope settings for every request at once.
       return  new ExtendedSoapSerializationEnvelope();
    }

    protected void sendRequest(String soapAction,ExtendedSoapSerializationEnvelope envelope,
                               Transport transport) throws Exception {
        // The transport serializes the envelope's outgoing object, performs the HTTP exchange, and
        // on return leaves the parsed response in the same envelope's bodyIn, which execute reads
        // immediately afterwards; I/O and XML parsing errors surface as exceptions from here.
        transport.call(soapAction, envelope,this.httpHeaders);
    }

    /**
     * Converts part of a response into destObj through the envelope. With source named
     * loginUserResponse that contains a child called token, and resultName token, the child is
     * converted; if source itself is named token, the whole object is converted; in every other
     * case null is returned.
     */
    Object getResult(Class destObj,SoapObject source,String resultName,ExtendedSoapSerializationEnvelope __envelope) throws Exception {
        Object retObj =null;

        // First case: the wanted value is a child property; it is cast to AttributeContainer
        // because that is the type envelope.get accepts, so a child of any other type fails with
        // ClassCastException.
        if (source.hasProperty(resultName)){
            Object j =source.getProperty(resultName);
            if (j!=null) {
                {
                // A child that is present but null skips conversion and leaves retObj null.
                retObj = __envelope.get(((AttributeContainer) j), destObj);
                }
            }
        }else if (source.getName().equals(resultName)){
            // Second case: the element passed in already is the named result, so it is converted
            // as a whole instead of being searched for a child.
            retObj = __envelope.get(source, destObj);
        }
        return   retObj;
    }
//endregion


    public JSONObject loginUser(final String login, final String password) throws Exception {
            // Sends login and password as two string parameters of a loginUser request, then
            // returns the reply's return value parsed as a JSON object; a SOAP fault reaches the
            // caller as an Exception whose message is the fault string.
            return  (JSONObject)  this.execute(new IWcfMethod() {
            // Invoked first by execute, before any network activity, to build the outgoing
            // envelope.
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        // The operation element is named loginUser in the service namespace, and the parameter
        // properties added below become its children.
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "loginUser");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                // With an empty namespace the parameter elements are written without a namespace
                // of their own, unlike the operation element that contains them.
                __info.setNamespace("");
                           __info.setName("login");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(login);
        // Properties are serialized in the order they are added, so login appears before password
        // in the request body.
        __soapReq.addProperty(__info);

        		PropertyInfo __info1=new PropertyInfo();
                __info1.setNamespace("");
                           __info1.setName("password");
                           __info1.setType(PropertyInfo.STRING_CLASS);
        __info1.setValue(password);
        __soapReq.addProperty(__info1);

        
        return __envelope;
            }
            // Invoked by execute only when the body is not a fault; it reads the child property
            // named return and parses its text as JSON.
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        // The value may be decoded as a plain String or as a SoapPrimitive, and
                        // both are accepted; any other type, such as a nested SoapObject, leaves
                        // the result null without raising an error.
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            // The JSONObject constructor needs the text to be a JSON object: a
                            // reply of {"ok":true} gives an object with one key, while [1,2] or
                            // bare text throws JSONException, which passes up through execute to
                            // the caller.
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            // Fetches the same return property again and casts it, since obj has
                            // already been shown to be a SoapPrimitive; toString yields its text
                            // content.
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/loginUser");
           }

    public void loginUserAsync(final String login, final String password)
    {
        // Runs loginUser on a background thread and returns at once; the JSONObject, or the
        // exception it threw, arrives later through callback.Completed.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return loginUser(login, password);
            }
        });
    }


    /**
     * Sends the session identifier as the only parameter of logoutUser and parses the reply in the
     * same way as loginUser; a return value that is neither String nor SoapPrimitive gives null
     * rather than an exception.
     */
    public JSONObject logoutUser(final String sessionID) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "logoutUser");
        __envelope.setOutputSoapObject(__soapReq);
        		// A single string parameter named sessionID; the server matches parameters by
        		// element name, so the setName text, not the Java variable name, must match what
        		// the service expects.
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/logoutUser");
           }

    public void logoutUserAsync(final String sessionID)
    {
        // Asynchronous form of logoutUser; the callback's Completed receives the outcome on the
        // main thread.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return logoutUser(sessionID);
            }
        });
    }


    /**
     * Asks the service about the given session and returns its JSON reply as received; the method
     * only parses the reply, so callers must read the validity result from whatever keys the
     * server sends.
     */
    public JSONObject sessionIsValid(final String sessionID) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        // The operation element's local name selects the server-side operation, so it must stay in
        // step with the SOAP action passed to execute.
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "sessionIsValid");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/sessionIsValid");
           }

    public void sessionIsValidAsync(final String sessionID)
    {
        // Background form of sessionIsValid; because nothing is returned here, the answer is
        // available only through the callback.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return sessionIsValid(sessionID);
            }
        });
    }


    /**
     * Requests the category list for the session; the reply is a single JSON object, so any list
     * the server returns has to sit inside that object, since a bare JSON array would fail to
     * parse.
     */
    public JSONObject getallcategories(final String sessionID) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        // Like the other operations, the request carries only the session identifier here; no
        // filter or paging parameters are sent.
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "getallcategories");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/getallcategories");
           }

    public void getallcategoriesAsync(final String sessionID)
    {
        // Asynchronous form of getallcategories; the parsed object or the exception is passed to
        // Completed.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return getallcategories(sessionID);
            }
        });
    }


    /**
     * Fetches one content page selected by its integer identifier, for the given session.
     */
    public JSONObject getContentPage(final String sessionID, final Integer pageid) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "getContentPage");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        		PropertyInfo __info1=new PropertyInfo();
                __info1.setNamespace("");
                           __info1.setName("pageid");
                           // Typed as INTEGER_CLASS so the envelope serializes pageid as an
                           // integer, whereas the session parameter before it is serialized as a
                           // string.
                           __info1.setType(PropertyInfo.INTEGER_CLASS);
        // The boxed Integer is stored as given and converted to text only when the envelope is
        // serialized inside execute.
        __info1.setValue(pageid);
        __soapReq.addProperty(__info1);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/getContentPage");
           }

    public void getContentPageAsync(final String sessionID, final Integer pageid)
    {
        // Background form of getContentPage; both arguments are captured as finals so the task
        // reads the values given at call time.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return getContentPage(sessionID, pageid);
            }
        });
    }


    /**
     * Retrieves the member record tied to the session, using the same single-parameter request and
     * JSON reply handling as the other session calls.
     */
    public JSONObject getMembre(final String sessionID) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        // The operation element is created with its own namespace URI; the receiving service
        // resolves the operation by this qualified name, so the URI and the name must both match
        // what it expects.
        SoapObject __soapReq = new SoapObject("http://dev-host.example/Webservice/", "getMembre");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/getMembre");
           }

    public void getMembreAsync(final String sessionID)
    {
        // Asynchronous form of getMembre, reported through the callback like the others.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return getMembre(sessionID);
            }
        });
    }


    /**
     * Sends the session identifier and five member fields as string parameters of setMembre and
     * returns the server's JSON reply; the update's outcome is whatever that reply says, as
     * nothing here checks it.
     */
    public JSONObject setMembre(final String sessionID, final String Nom, final String Prenom, final String ville, final String adresse, final String cp) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "setMembre");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        		PropertyInfo __info1=new PropertyInfo();
                __info1.setNamespace("");
                           // Element names such as Nom and Prenom are sent exactly as written,
                           // case included, so renaming a Java parameter is harmless, but changing
                           // a setName string changes the request the server sees.
                           __info1.setName("Nom");
                           __info1.setType(PropertyInfo.STRING_CLASS);
        __info1.setValue(Nom);
        __soapReq.addProperty(__info1);

        		PropertyInfo __info2=new PropertyInfo();
                __info2.setNamespace("");
                           __info2.setName("Prenom");
                           __info2.setType(PropertyInfo.STRING_CLASS);
        __info2.setValue(Prenom);
        __soapReq.addProperty(__info2);

        		PropertyInfo __info3=new PropertyInfo();
                __info3.setNamespace("");
                           __info3.setName("ville");
                           __info3.setType(PropertyInfo.STRING_CLASS);
        __info3.setValue(ville);
        __soapReq.addProperty(__info3);

        		PropertyInfo __info4=new PropertyInfo();
                __info4.setNamespace("");
                           __info4.setName("adresse");
                           __info4.setType(PropertyInfo.STRING_CLASS);
        __info4.setValue(adresse);
        __soapReq.addProperty(__info4);

        		PropertyInfo __info5=new PropertyInfo();
                __info5.setNamespace("");
                           __info5.setName("cp");
                           __info5.setType(PropertyInfo.STRING_CLASS);
        __info5.setValue(cp);
        // cp is sent as text, so a value with leading zeros keeps them instead of being turned
        // into a number.
        __soapReq.addProperty(__info5);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/setMembre");
           }

    public void setMembreAsync(final String sessionID, final String Nom, final String Prenom, final String ville, final String adresse, final String cp)
    {
        // Background form of setMembre; all six values are captured when the method is called, so
        // later changes to the caller's variables do not affect the request.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return setMembre(sessionID, Nom, Prenom, ville, adresse, cp);
            }
        });
    }


    /**
     * Sends a title and a message body on behalf of the session's member and returns the service's
     * JSON acknowledgement.
     */
    public JSONObject ContactMembre(final String sessionID, final String titre, final String message) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "ContactMembre");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        		PropertyInfo __info1=new PropertyInfo();
                __info1.setNamespace("");
                           __info1.setName("titre");
                           __info1.setType(PropertyInfo.STRING_CLASS);
        __info1.setValue(titre);
        __soapReq.addProperty(__info1);

        		PropertyInfo __info2=new PropertyInfo();
                __info2.setNamespace("");
                           __info2.setName("message");
                           __info2.setType(PropertyInfo.STRING_CLASS);
        // The message text is set as a string value, and serializing it into the XML request is
        // left to the envelope.
        __info2.setValue(message);
        __soapReq.addProperty(__info2);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/ContactMembre");
           }

    public void ContactMembreAsync(final String sessionID, final String titre, final String message)
    {
        // Asynchronous form of ContactMembre; a send failure arrives as the Exception field of the
        // result passed to Completed.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return ContactMembre(sessionID, titre, message);
            }
        });
    }


    /**
     * Requests address data for one enseigneID, together with the caller's coordinates sent as
     * latitude and longitude strings.
     */
    public JSONObject getadresse(final String sessionID, final Integer enseigneID, final String lat, final String _long) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "getadresse");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        		PropertyInfo __info1=new PropertyInfo();
                __info1.setNamespace("");
                           __info1.setName("enseigneID");
                           __info1.setType(PropertyInfo.INTEGER_CLASS);
        __info1.setValue(enseigneID);
        __soapReq.addProperty(__info1);

        		PropertyInfo __info2=new PropertyInfo();
                __info2.setNamespace("");
                           __info2.setName("lat");
                           __info2.setType(PropertyInfo.STRING_CLASS);
        // Coordinates travel as strings, so a value such as "48.85" is sent exactly as given, with
        // no parsing or range check on this side.
        __info2.setValue(lat);
        __soapReq.addProperty(__info2);

        		PropertyInfo __info3=new PropertyInfo();
                __info3.setNamespace("");
                           // The element on the wire is named long; the Java parameter carries a
                           // leading underscore only because long is a reserved word in Java.
                           __info3.setName("long");
                           __info3.setType(PropertyInfo.STRING_CLASS);
        __info3.setValue(_long);
        __soapReq.addProperty(__info3);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/getadresse");
           }

    public void getadresseAsync(final String sessionID, final Integer enseigneID, final String lat, final String _long)
    {
        // Background form of getadresse, with the same four captured arguments.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return getadresse(sessionID, enseigneID, lat, _long);
            }
        });
    }


    /**
     * Fetches the detail record for one enseigneID, for the given session.
     */
    public JSONObject getdetail(final String sessionID, final Integer enseigneID) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "getdetail");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        		PropertyInfo __info1=new PropertyInfo();
                __info1.setNamespace("");
                           __info1.setName("enseigneID");
                           __info1.setType(PropertyInfo.INTEGER_CLASS);
        // An integer-typed parameter, serialized the same way as pageid in getContentPage.
        __info1.setValue(enseigneID);
        __soapReq.addProperty(__info1);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/getdetail");
           }

    public void getdetailAsync(final String sessionID, final Integer enseigneID)
    {
        // Asynchronous form of getdetail.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return getdetail(sessionID, enseigneID);
            }
        });
    }


    /**
     * Searches enseignes using two integer filters, catid and sscatid, and a free-text search
     * string; the request only passes these through, so how they combine is decided by the server.
     */
    public JSONObject getenseignes(final String sessionID, final Integer catid, final Integer sscatid, final String search) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "getenseignes");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        		PropertyInfo __info1=new PropertyInfo();
                __info1.setNamespace("");
                           __info1.setName("catid");
                           __info1.setType(PropertyInfo.INTEGER_CLASS);
        __info1.setValue(catid);
        __soapReq.addProperty(__info1);

        		PropertyInfo __info2=new PropertyInfo();
                __info2.setNamespace("");
                           __info2.setName("sscatid");
                           __info2.setType(PropertyInfo.INTEGER_CLASS);
        // Each filter is a separate property in the request, sent in the order sessionID, catid,
        // sscatid, search.
        __info2.setValue(sscatid);
        __soapReq.addProperty(__info2);

        		PropertyInfo __info3=new PropertyInfo();
                __info3.setNamespace("");
                           __info3.setName("search");
                           __info3.setType(PropertyInfo.STRING_CLASS);
        __info3.setValue(search);
        __soapReq.addProperty(__info3);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/getenseignes");
           }

    public void getenseignesAsync(final String sessionID, final Integer catid, final Integer sscatid, final String search)
    {
        // Background form of getenseignes.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return getenseignes(sessionID, catid, sscatid, search);
            }
        });
    }


    /**
     * Takes the same parameters as getenseignes, adding the caller's latitude and longitude as
     * strings, in the order sessionID, catid, sscatid, search, lat, long.
     */
    public JSONObject getenseignesnearme(final String sessionID, final Integer catid, final Integer sscatid, final String search, final String lat, final String _long) throws Exception {
            return  (JSONObject)  this.execute(new IWcfMethod() {
            public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
        ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
        SoapObject __soapReq = new SoapObject("http://shop-api.example/webservice/", "getenseignesnearme");
        __envelope.setOutputSoapObject(__soapReq);
        		PropertyInfo __info=new PropertyInfo();
                __info.setNamespace("");
                           __info.setName("sessionID");
                           __info.setType(PropertyInfo.STRING_CLASS);
        __info.setValue(sessionID);
        __soapReq.addProperty(__info);

        		PropertyInfo __info1=new PropertyInfo();
                __info1.setNamespace("");
                           __info1.setName("catid");
                           __info1.setType(PropertyInfo.INTEGER_CLASS);
        __info1.setValue(catid);
        __soapReq.addProperty(__info1);

        		PropertyInfo __info2=new PropertyInfo();
                __info2.setNamespace("");
                           __info2.setName("sscatid");
                           __info2.setType(PropertyInfo.INTEGER_CLASS);
        __info2.setValue(sscatid);
        __soapReq.addProperty(__info2);

        		PropertyInfo __info3=new PropertyInfo();
                __info3.setNamespace("");
                           __info3.setName("search");
                           __info3.setType(PropertyInfo.STRING_CLASS);
        __info3.setValue(search);
        __soapReq.addProperty(__info3);

        		PropertyInfo __info4=new PropertyInfo();
                __info4.setNamespace("");
                           __info4.setName("lat");
                           __info4.setType(PropertyInfo.STRING_CLASS);
        __info4.setValue(lat);
        __soapReq.addProperty(__info4);

        		PropertyInfo __info5=new PropertyInfo();
                __info5.setNamespace("");
                           // As in getadresse, the element is named long even though the Java
                           // parameter is _long.
                           __info5.setName("long");
                           __info5.setType(PropertyInfo.STRING_CLASS);
        __info5.setValue(_long);
        __soapReq.addProperty(__info5);

        
        return __envelope;
            }
            public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, SoapObject __result) throws Exception    {
                Object retObj = null;
                        Object obj=__result.getProperty("return");
                        if (obj!=null && obj.getClass().equals(String.class))
                        {
                            retObj=new JSONObject( obj.toString()) ;
                        }else if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
                        {
                            SoapPrimitive j =(SoapPrimitive)__result.getProperty("return");
                            retObj=new JSONObject(j.toString());
                        }
                    return retObj ;
            }
        }, "http://shop-api.example/webservice/getenseignesnearme");
           }

    public void getenseignesnearmeAsync(final String sessionID, final Integer catid, final Integer sscatid, final String search, final String lat, final String _long)
    {
        // Background form of getenseignesnearme; this is the last operation wrapper before the
        // shared execution code.
        executeAsync(new Functions.IFunc<JSONObject>() {
            public JSONObject Func() throws Exception {
                return getenseignesnearme(sessionID, catid, sscatid, search, lat, _long);
            }
        });
    }

    //region callback + execute

     protected Object execute(IWcfMethod wcfMethod,String methodName) throws Exception {
        // Common path for every blocking operation: build a transport, build the request, send it,
        // then check the body for a fault before parsing it.
        Transport __httpTransport = createTransport();
        // The envelope is built before sending, so an exception in CreateSoapEnvelope stops the
        // operation before any network call is made.
        ExtendedSoapSerializationEnvelope __envelope=wcfMethod.CreateSoapEnvelope();
        // methodName is the full SOAP action string supplied by each operation wrapper, not the
        // bare operation name.
        sendRequest(methodName,__envelope, __httpTransport);

        // Filled in by the transport during sendRequest; the checks below depend on it holding
        // either a fault or the response object.
        Object __retObj=   __envelope.bodyIn;
        if (__retObj instanceof SoapFault){
            SoapFault __fault=(SoapFault)__retObj;
            // A server fault is thrown, never returned, so ProcessResult runs only for successful
            // responses.
            throw convertToException(__fault,__envelope);

        }else{
            // A body that is neither a SoapFault nor a SoapObject fails this cast with
            // ClassCastException.
            SoapObject __result=(SoapObject)__retObj;
            // The same envelope that carried the request is handed to ProcessResult along with the
            // parsed body.
            return wcfMethod.ProcessResult(__envelope,__result);
        }

    }

    /**
     * Runs any blocking call on a background thread and passes its outcome, wrapped in an
     * OperationResult, to the callback on the main thread.
     */
    protected <T> void executeAsync(final Functions.IFunc<T> func) {
            // A new AsyncTask is created for each call because a task instance can run only once;
            // as AsyncTask requires, execute() has to be called from the main thread.
            new AsyncTask<Void, Void, OperationResult<T>>() {
                @Override
                protected void onPreExecute() {
                    // Runs on the main thread before the background work starts, which lets the
                    // callback update the UI, for example to show progress.
                    if (callback != null) callback.Starting();
                }
                @Override
                protected OperationResult<T> doInBackground(Void... params) {
                    OperationResult<T> result = new OperationResult<T>();
                    try {
                        // The blocking SOAP exchange runs here, off the main thread, where Android
                        // allows network access.
                        result.Result = func.Func();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        // The exception is stored instead of rethrown, so Completed is reached on
                        // failure too, and the caller tells success from failure by whether
                        // Exception is set.
                        result.Exception = ex;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(OperationResult<T> result) {
                    // Runs on the main thread with the stored result; when callback is null the
                    // outcome is discarded.
                    if (callback != null) callback.Completed(result);
                }
            }.execute();
        }

    Exception convertToException(SoapFault fault,ExtendedSoapSerializationEnvelope envelope){
        // Only the fault string becomes the message, so the fault code and any detail element are
        // not carried into the thrown Exception.
        return new Exception (fault.faultstring);
    }
    /**
     * Two-step contract used by execute: CreateSoapEnvelope builds the request, then ProcessResult
     * turns the parsed body returned in that same envelope into the method's result.
     */
    interface IWcfMethod {
            ExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;
            Object ProcessResult(ExtendedSoapSerializationEnvelope env,SoapObject resul) throws Exception;
        }
    //endregion
}
