package dallelor.chdfood.com.smartchandigarh.utils;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends one "Get" SOAP 1.1 request per call and returns the response as text, or null when the
 * call throws.
 */
public class CallSoap {

    // SOAP Action URI: Namespace + Web method name
    public static final String SOAP_ACTION = "http://tempuri.org/Get";

    // WSDL TARGET NAMESPACE
    public static final String WSDL_TARGET_NAMESPACE ="http://tempuri.org/";

    // SOAP Address (system property soap.address; the default is the local stand-in service)
    public static final String SOAP_ADDRESS = System.getProperty("soap.address", "http://127.0.0.1:8082/webservice/Webservices.asmx");

    // Operation Name
    public static final String OPERATION_NAME = "Get";

    public static String Call(HashMap<String,String> requestParams)
    {
        // Create request
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        // request_type is always added, with the value null if the map lacks it. email, password
        // and stationCode are added only when their keys are present.
        request.addProperty("request_type", requestParams.get("request_type"));
        if(requestParams.containsKey("email"))
            request.addProperty("email", requestParams.get("email"));
        if(requestParams.containsKey("password"))
            request.addProperty("password", requestParams.get("password"));
        if(requestParams.containsKey("stationCode"))
            request.addProperty("stationCode", requestParams.get("stationCode"));

        // Create envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        // Serializes the envelope in the .NET style that ksoap2 uses for ASMX services.
        envelope.dotNet = true;

        // Set output SOAP object
        envelope.setOutputSoapObject(request);

        // Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object resultsRequestSOAP = null;

        // Any exception, whether a network error or a SOAP fault, ends in a null return rather
        // than propagating to the caller.
        try {
            // Invoke web service
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // Get the response
            resultsRequestSOAP = envelope.getResponse();

        } catch (Exception e) {
            // A failed call or a fault gives no response, which the callers skip.
            return null;
        }

        return resultsRequestSOAP.toString();
    }

}
