// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is served by no registry here): a SOAP 1.1
// envelope holding the outgoing body object and the incoming body element, with only what
// WebserviceCall and AndroidHttpTransport use.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	protected Element bodyIn;

	public SoapEnvelope(int version) {
		// only SOAP 1.1 (VER11) is written
	}

	/** The request as a UTF-8 SOAP 1.1 document. */
	public abstract byte[] writeRequest();

	/** Reads the reply; a SOAP fault in its body throws SoapFault. */
	public void parseResponse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("Not a SOAP reply: " + e, e);
		}
		bodyIn = body == null ? null : firstElement(body);
		if (bodyIn != null && "Fault".equals(bodyIn.getLocalName())) {
			Node text = bodyIn.getElementsByTagName("faultstring").item(0);
			throw new SoapFault(text == null ? bodyIn.getTextContent() : text.getTextContent());
		}
	}

	protected static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	protected static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
