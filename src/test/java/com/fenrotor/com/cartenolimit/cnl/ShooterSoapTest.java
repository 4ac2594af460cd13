package com.fenrotor.com.cartenolimit.cnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;

public class ShooterSoapTest extends Banc {

    @Test
    public void uneFauteSoapDevientUneExceptionAvecSonMessage() throws Exception {
        final ShooterSoap service = new ShooterSoap();
        try {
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
            fail("la faute n'a pas été levée");
        } catch (Exception faute) {
            assertEquals("Operation inconnue: supprimerTout", faute.getMessage());
        }
    }
}
