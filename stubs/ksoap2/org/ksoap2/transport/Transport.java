/*
 * Stand-in for ksoap2's Transport (ksoap2 is not served by the registries): sends an envelope to
 * a URL and leaves the reply in it.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.util.List;

public abstract class Transport {
    protected final String url;
    protected final int timeout;

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public abstract void call(String soapAction, SoapEnvelope envelope, List headers) throws Exception;
}
