package xmlutil;

public class SOAPXML {


	/**
	 * 
	 * wraps the input XML with the following:
	 * 
	 * <soap-env:Envelope> 
	 * <soap-env:Header/> 
	 * <soap-env:Body>  xmlIN </soap-env:Body> 
	 * </soap-env:Envelope>
	 */
	public static String makeSOAPMessageXML(String xmlIN) {
		StringBuffer xmlOUT = new StringBuffer();

		xmlOUT.append("<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
		xmlOUT.append("<soap-env:Header/>"
				    + "<soap-env:Body>");
		// xmlIN is inserted as-is, so it must already be XML; null inserts the text "null".
		xmlOUT.append(xmlIN);
		xmlOUT.append("</soap-env:Body>\n");
		xmlOUT.append("</soap-env:Envelope>\n");

		
		return xmlOUT.toString();
	}
}
