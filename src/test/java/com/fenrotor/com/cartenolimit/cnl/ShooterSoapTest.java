/*
 * Tests ShooterSoap's SOAP handling against the test server. A request for an operation the server
 * does not know must come back as an exception carrying the fault text. A reply whose return value
 * arrives as a SoapPrimitive instead of a String must still give JSON. ContactMembreAsync with no
 * callback must still deliver its message; that test runs the AsyncTask executor inline and idles
 * the main looper, so the call completes before the assertion.
 */
package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrotor.com.cartenolimit.cnl.Utils.manager;

import org.junit.Test;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.Transport;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ShooterSoapTest extends Banc {

    @Test
    public void uneFauteSoapDevientUneExceptionAvecSonMessage() throws Exception {
        final ShooterSoap service = new ShooterSoap();
        try {
            // execute takes an IWcfMethod: CreateSoapEnvelope builds the request from
            // createEnvelope, and ProcessResult would turn the reply body into the result. Here
            // ProcessResult is not expected to be reached, because the fault surfaces first.
            service.execute(new ShooterSoap.IWcfMethod() {
                public ExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                    ExtendedSoapSerializationEnvelope envelope = service.createEnvelope();
                    envelope.setOutputSoapObject(new SoapObject("http://shop-api.example/webservice/", "supprimerTout"));
                    return envelope;
                }

                public Object ProcessResult(ExtendedSoapSerializationEnvelope env, SoapObject resul) {
                    return resul;
                }
            }, "http://shop-api.example/webservice/supprimerTout");
            // fail throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it. A missing fault therefore fails the test.
            fail("la faute n'a pas été levée");
        } catch (Exception faute) {
            // The message must equal the server's faultstring exactly, with no prefix added.
            assertEquals("Operation inconnue: supprimerTout", faute.getMessage());
        }
    }

    @Test
    public void uneReponseSansTypeLueCommeSoapPrimitiveDonneAussiDuJson() throws Exception {
        // ksoap2 reads a return that has no xsi:type as a SoapPrimitive.
        ShooterSoap service = new ShooterSoap() {
            @Override
            protected void sendRequest(String soapAction, ExtendedSoapSerializationEnvelope envelope, Transport transport) throws Exception {
                super.sendRequest(soapAction, envelope, transport);
                PropertyInfo retour = new PropertyInfo();
                retour.setName("return");
                retour.setValue(new SoapPrimitive(((SoapObject) envelope.bodyIn).getProperty("return").toString()));
                // Replacing bodyIn drops every other property of the real reply, so loginUser must
                // succeed with the return property alone.
                envelope.bodyIn = new SoapObject("http://shop-api.example/webservice/", "loginUserResponse").addProperty(retour);
            }
        };
        assertTrue(service.loginUser("jdupont", "cnl2014").getBoolean("valid"));
    }

    @Test
    public void unAppelAsynchroneSansRappelSeFaitQuandMeme() throws Exception {
        connecter();
        // Running AsyncTask work on the calling thread makes the SOAP call finish inside
        // ContactMembreAsync. Idling the main looper then runs what was posted back to it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ShooterSoap().ContactMembreAsync(manager.getInstance().get_user().get_SessionID(), "Carte perdue", "Merci");
        shadowOf(Looper.getMainLooper()).idle();
        // A single entry shows the message reached the server even though no callback was given.
        assertEquals("[Carte perdue: Merci]", serveur.messages.toString());
    }
}
