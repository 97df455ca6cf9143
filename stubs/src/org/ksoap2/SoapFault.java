// Stand-in for ksoap2's org.ksoap2.SoapFault: the fault a SOAP reply carried, thrown by
// SoapEnvelope.parseResponse.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
