/*
 * Wraps five SOAP operations of the remote service, and each is one line into a shared helper. The
 * helper builds a request from alternating name and value strings, sends it through the transport
 * and envelope inherited from WebserviceCall, and returns the response as text. Any exception, a
 * refused connection included, turns into "-1", which the tests rely on when the server is down.
 */
package com.evroza.shantiniketanbuildcon;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/** Client of the ASN web service's login, dashboard, user and message operations. */
public class ESIMWebservice extends WebserviceCall {

	public String loginMethod(String loginid, String password, String otherData) {
		return call("WS_Login", "loginid", loginid, "password", password, "otherData", otherData);
	}

	public String dashBoardMethod(String ids) {
		return call("WS_Dashboard", "UserIDs", ids);
	}

	public String getuserdtl(String id) {
		return call("WS_UserDetail", "UserID", id);
	}

	public String WSgetMyMessage(String userId, String maxdf1) {
		return call("WS_GetMyMessage", "UserID", userId, "MaxDF1", maxdf1);
	}

	public String WsSendMessage(String toId, String userId, String message,
			String type, String timeStamp) {
		return call("WS_SendMessage", "ToID", toId, "FromID", userId, "Message", message,
				"Type", type, "MobileTimeStamp", timeStamp);
	}

	/** Calls the operation with the given name/value pairs; "-1" on failure. */
	private String call(String operation, String... namesAndValues) {
		String result = null;
		try {
			SOAP_ACTION = namespace + operation;
			request = new SoapObject(namespace, operation);
			SetEnvelope();
			// Reads pairs two at a time, so ("UserID", id) becomes one property; with an odd count
			// the last name has no value, and the index error is caught as "-1".
			for (int i = 0; i < namesAndValues.length; i += 2) {
				PropertyInfo pi = new PropertyInfo();
				pi.setName(namesAndValues[i]);
				pi.setValue(namesAndValues[i + 1]);
				request.addProperty(pi);
			}

			androidHttpTransport.call(SOAP_ACTION, envelope);
			// The response body object is turned into the plain string that callers split on "~"
			// and "`".
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;
	}
}
