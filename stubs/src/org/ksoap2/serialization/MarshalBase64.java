// Stand-in for ksoap2's org.ksoap2.serialization.MarshalBase64: once registered with an envelope,
// byte[] parameters are written as base64 text.
package org.ksoap2.serialization;

public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
