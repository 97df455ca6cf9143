// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the SoapObject
// as a SOAP 1.1 request (each parameter an XML-escaped child of the operation element) and gives
// the text of the first element inside the reply's response element (.NET's <OpResult>).
package org.ksoap2.serialization;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	@Override
	public byte[] writeRequest() {
		SoapObject op = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
				.append('<').append(op.name).append(" xmlns=\"").append(escape(op.namespace)).append("\">");
		for (PropertyInfo p : op.properties) {
			String text;
			if (p.value instanceof byte[]) {
				if (!base64) {
					throw new IllegalStateException("byte[] needs MarshalBase64: " + p.name);
				}
				text = Base64.getEncoder().encodeToString((byte[]) p.value);
			} else {
				text = p.value == null ? "" : escape(p.value.toString());
			}
			xml.append('<').append(p.name).append('>').append(text).append("</").append(p.name).append('>');
		}
		xml.append("</").append(op.name).append("></soap:Body></soap:Envelope>");
		return xml.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The text of the first element inside the response element, or null if it has none. */
	public Object getResponse() {
		Element result = bodyIn == null ? null : firstElement(bodyIn);
		return result == null ? null : result.getTextContent();
	}
}
