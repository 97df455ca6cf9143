// Stand-in for ksoap2's org.ksoap2.transport.AndroidHttpTransport: POSTs an envelope to its URL
// over HttpURLConnection and reads the reply into the envelope; an HTTP error throws.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;

public class AndroidHttpTransport {
	final String url;
	public boolean debug;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.writeRequest();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(request);
			}
			int code = conn.getResponseCode();
			if (code >= 400) {
				InputStream err = conn.getErrorStream();
				if (err != null) {
					try (InputStream in = err) {
						envelope.parseResponse(in); // a SOAP fault throws here
					} catch (org.ksoap2.SoapFault fault) {
						throw fault;
					} catch (IOException notSoap) {
						// not a SOAP reply: report the HTTP error below
					}
				}
				throw new IOException("HTTP " + code + " from " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				envelope.parseResponse(in);
			}
		} finally {
			conn.disconnect();
		}
	}
}
