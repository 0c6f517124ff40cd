// Stands in for org.ksoap2.SoapEnvelope of ksoap2-android (on no registry): the SOAP version constant CallSoap uses.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
