/*
 * Wraps the given XML payload, unescaped, in a SOAP 1.1 envelope with an empty header, returning
 * the envelope as a string.
 */
package lib.xmlutil;

public class SOAPXML {

    public static String makeSOAPMessageXML(String payloadXML) {
        String response = "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" + "<soap-env:Header/>" +
                          "<soap-env:Body>";
        response += payloadXML;
        response += "</soap-env:Body>\n";
        response += "</soap-env:Envelope>\n";
        return response;
    }
}
