/*
 * Wraps the app's remote calls: SOAP operations against four ASMX endpoints through ksoap2, and
 * plain-text HTTP POSTs to a PHP endpoint, each returning the server's reply as a String. Each
 * SOAP method stores its action in SOAP_ACTION and a fresh SoapObject in request, calls one of the
 * four envelope setup methods to pick the endpoint, adds named properties, then runs the transport
 * call and stringifies the response. The POST methods build a new HttpURLConnection for every
 * call, write the UTF-8 body and read the whole reply back as one string. Failures that the
 * methods catch are reported by returning the string "-1" instead of throwing.
 */
package com.evroza.shantiniketanbuildcon;

import android.annotation.SuppressLint;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * The annotation only silences Android API-level lint checks for the class. Instances hold
 * per-call state in fields, so calls on one instance overwrite each other's request, envelope and
 * transport.
 */
@SuppressLint("NewApi")
public class WebserviceCall {
	/**
	 * Serves both as the XML namespace of every request element and as the prefix of the
	 * SOAPAction header, e.g. namespace + "WS_GetOTP".
	 */
	String namespace = "http://tempuri.org/";
	/**
	 * Endpoint for SetEnvelope, used by the OTP, authentication, registration, project, tower,
	 * flat-type and bulk-message operations.
	 */
	private String url = "http://203.0.113.10/asn/ASNWebService.asmx";
	/**
	 * Endpoint for SetEnvelope3, used only by GetOTPs.
	 */
	private String url2 = "http://203.0.113.20/Gmtx_test/GMTServices.asmx";
	/**
	 * Endpoint for SetEnvelope2, used by the resource save and retrieve operations.
	 */
	private String url1 = "http://203.0.113.20/uploadresource/mail.asmx";
	/**
	 * Endpoint for ASNSetEnvelope, used by SendSms and SendEmail.
	 */
	private String AsnUrl = "http://203.0.113.20/asnmail_dev/mailservice.asmx";
	/**
	 * Replaced by each SOAP method before its setup call, so it always holds the most recent
	 * operation's request.
	 */
	SoapObject request = null;
	SoapObject objMessages = null;
	/**
	 * Rebuilt by every setup method; the response is read back from this same object after the
	 * transport call.
	 */
	SoapSerializationEnvelope envelope;
	String SOAP_ACTION;
	/**
	 * Rebuilt by every setup method with the endpoint that method selects, so the last setup call
	 * decides where the next call goes.
	 */
	AndroidHttpTransport androidHttpTransport;

	/**
	 * Builds a SOAP 1.1 envelope around the current request and a transport aimed at AsnUrl. It
	 * must be called after request is assigned, since the envelope keeps a reference to it. A
	 * failure here is only printed, so the fields may be left from an earlier call or still null.
	 */
	protected void ASNSetEnvelope() {
		try {
			envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 encode parameters the way ASMX services expect them.
			envelope.dotNet = true;
			// Stores a reference to the request, so the properties that callers add after this
			// call are still sent.
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new AndroidHttpTransport(
					AsnUrl);
			androidHttpTransport.debug = true;
			// Registering the Base64 marshaller lets byte[] property values, such as the image
			// bytes in saveDataToServer, be serialized as base64 text.
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(envelope);

		} catch (Exception exception) {
			System.out.println("Soap Exception---->>>" + exception.toString());
		}

	}

	/**
	 * Same setup as ASNSetEnvelope but targets url; it is the endpoint used by most SOAP
	 * operations in this class.
	 */
	protected void SetEnvelope() {
		try {
			envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new AndroidHttpTransport(
					url);
			androidHttpTransport.debug = true;

			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(envelope);

		} catch (Exception exception) {
			System.out.println("Soap Exception---->>>" + exception.toString());
		}

	}

	/**
	 * Same setup as ASNSetEnvelope but targets url1, the resource service.
	 */
	protected void SetEnvelope2() {
		try {
			envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new AndroidHttpTransport(
					url1);
			androidHttpTransport.debug = true;

			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(envelope);

		} catch (Exception exception) {
			System.out.println("Soap Exception---->>>" + exception.toString());
		}

	}

	/**
	 * Same setup as ASNSetEnvelope but targets url2; only GetOTPs calls it.
	 */
	protected void SetEnvelope3() {
		try {
			envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new AndroidHttpTransport(
					url2);
			androidHttpTransport.debug = true;

			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(envelope);

		} catch (Exception exception) {
			System.out.println("Soap Exception---->>>" + exception.toString());
		}

	}

	/**
	 * Sends a file name and its raw bytes to SaveResource on the url1 endpoint and returns the
	 * server's reply as text. Any exception, including a failed setup that leaves the transport
	 * null, makes it return "-1".
	 */
	public String saveDataToServer(String OriginalFileName,
			byte[] ResourceInDocBinaryArray) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "SaveResource";
			request = new SoapObject(namespace, "SaveResource");
			SetEnvelope2();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("OriginalFileName");
			pi.setValue(OriginalFileName);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("fileExtension");
			// The extension is fixed, so every upload is declared as a JPEG whatever the bytes
			// contain.
			pi.setValue(".jpg");
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("ResourceInDocBinaryArray");
			// The byte array goes out base64-encoded, which relies on the MarshalBase64
			// registration done in SetEnvelope2.
			pi.setValue(ResourceInDocBinaryArray);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			// getResponse yields the first result of the reply; toString turns a primitive or
			// complex result into its text form.
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			// Callers get "-1" for both transport and SOAP fault errors, the same value the POST
			// methods use.
			result = "-1";
		}
		return result;

	}

	/**
	 * Asks the url1 endpoint for a stored resource by its id and returns the reply as a string, or
	 * "-1" on any exception.
	 */
	public String RetrieveDataFromServer(String DataID) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "RetrieveResourceDraftInString";
			request = new SoapObject(namespace, "RetrieveResourceDraftInString");
			SetEnvelope2();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Id");
			pi.setValue(DataID);
			request.addProperty(pi);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;

	}

	/**
	 * Requests an OTP for a mobile number from the url endpoint, passing the caller's checksum
	 * through unchanged.
	 */
	public String GetOTP(String Mobile, String checksum) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "WS_GetOTP";
			request = new SoapObject(namespace, "WS_GetOTP");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("strMobileNo");
			pi.setValue(Mobile);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("checksum");
			pi.setValue(checksum);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;

	}

	/**
	 * Sends an SMS body to one number through the AsnUrl endpoint; the property names differ from
	 * the url endpoint's, e.g. Mob_no rather than strMobileNo.
	 */
	public String SendSms(String Mobile, String body) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "WS_SendSMS";
			request = new SoapObject(namespace, "WS_SendSMS");
			ASNSetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Mob_no");
			pi.setValue(Mobile);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("smsBody");
			pi.setValue(body);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;

	}

	/**
	 * Sends a mail body to one address through the AsnUrl endpoint and returns the server's reply,
	 * or "-1" on failure.
	 */
	public String SendEmail(String EmailId, String body) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "WS_SendEmail";
			request = new SoapObject(namespace, "WS_SendEmail");
			ASNSetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("emailid");
			pi.setValue(EmailId);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("mailBody");
			pi.setValue(body);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;

	}

	/**
	 * Submits a mobile number, an email address and a checksum together to the authentication
	 * operation on the url endpoint.
	 */
	public String MobileEmailauthentication(String Mobile, String Email,
			String checksum) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "WS_MobileEmailauthentication";
			request = new SoapObject(namespace, "WS_MobileEmailauthentication");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Mobile");
			pi.setValue(Mobile);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("emailid");
			pi.setValue(Email);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("checksum");
			pi.setValue(checksum);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;

	}

	/**
	 * Registers a user with name, email, mobile, type, reference id and checksum. Properties are
	 * serialized in the order they are added, so their order should be kept if the service relies
	 * on it.
	 */
	public String userlogRegistration(String name, String Email, String Mobile,
			String checksum, String type, String refId) {
		String result = null;
		// The log line omits refId although it is sent as the userid property.
		System.out.println(name + "~" + Email + "~" + Mobile + "~" + checksum
				+ "~" + type);
		try {
			SOAP_ACTION = namespace + "WS_RegisterUsingMob";
			request = new SoapObject(namespace, "WS_RegisterUsingMob");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("UName");
			pi.setValue(name);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("UEmailID");
			pi.setValue(Email);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("UMob");
			pi.setValue(Mobile);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("UType");
			pi.setValue(type);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("userid");
			pi.setValue(refId);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("checksum");
			pi.setValue(checksum);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;

	}

	/**
	 * Edits an existing registration on the url endpoint; unlike userlogRegistration it sends no
	 * UType, and the user id comes before the checksum.
	 */
	public String userlogUpdate(String name, String Email, String Mobile,
			String userId, String checksum) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "WS_EditRegisterUsingMob";
			request = new SoapObject(namespace, "WS_EditRegisterUsingMob");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("UName");
			pi.setValue(name);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("UEmailID");
			pi.setValue(Email);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("UMob");
			pi.setValue(Mobile);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("userid");
			pi.setValue(userId);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("checksum");
			pi.setValue(checksum);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;
	}

	/**
	 * Posts the agent id as a plain-text body to the user-detail PHP operation and returns the raw
	 * response body. It returns "-1" early if the connection or its output stream cannot be
	 * opened.
	 */
	public String GetUserDetail(String AgentID) {

		String result = "-1";

		String pageurl = "http://203.0.113.10/asnphp/webservice.php?op=WS_UserRegistrationDetail";
		// The body is the raw UTF-8 bytes of the id, with no form encoding or escaping.
		byte[] postData = AgentID.getBytes(StandardCharsets.UTF_8);
		// Content-Length must count bytes, not characters: "12é" is three characters but four
		// UTF-8 bytes, so the header says 4.
		int postDataLength = postData.length;
		URL url = null;
		try {
			url = new URL(pageurl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		conn.setDoOutput(true);
		// Redirects are not followed, so a 3xx reply's own body is what gets read and returned.
		conn.setInstanceFollowRedirects(false);
		try {
			conn.setRequestMethod("POST");
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		}
		conn.setRequestProperty("Content-Type", "text/plain");
		conn.setRequestProperty("charset", "utf-8");
		// Set before getOutputStream, because request headers can no longer be changed once the
		// connection is open.
		conn.setRequestProperty("Content-Length", Integer
				.toString(postDataLength));
		conn.setUseCaches(false);
		DataOutputStream wr = null;
		try {
			wr = new DataOutputStream(conn.getOutputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		try {
			wr.write(postData);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The error stream is tried first; it stays null unless the server answered with an error
		// status, and in that case the normal input stream is read, so an error page is also
		// returned as the result.
		InputStream stream = conn.getErrorStream();
		if (stream == null) {
			try {
				stream = conn.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			// If no stream could be obtained, the Scanner constructor throws on null, and the
			// outer catch turns that into "-1".
			Scanner s = new Scanner(stream);
			try {
				// read the response as a single token
				s.useDelimiter("\u001a");
				// An empty body leaves no token, so next() throws and the inner catch sets "-1".
				result = s.next();
				if (s != null) {
					s.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "-1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}

		return result;
	}

	/**
	 * Posts a caller-built customer detail string to the customer-registration PHP operation. The
	 * connection, header and read steps are the same as in GetUserDetail.
	 */
	public String setUserDetail(String detailData) {

		String result = "-1";

		String pageurl = "http://203.0.113.10/asnphp/webservice.php?op=WS_CoustomerRegistration";
		byte[] postData = detailData.getBytes(StandardCharsets.UTF_8);
		int postDataLength = postData.length;
		URL url = null;
		try {
			url = new URL(pageurl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		conn.setDoOutput(true);
		conn.setInstanceFollowRedirects(false);
		try {
			conn.setRequestMethod("POST");
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		}
		conn.setRequestProperty("Content-Type", "text/plain");
		conn.setRequestProperty("charset", "utf-8");
		conn.setRequestProperty("Content-Length", Integer
				.toString(postDataLength));
		conn.setUseCaches(false);
		DataOutputStream wr = null;
		try {
			wr = new DataOutputStream(conn.getOutputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		try {
			wr.write(postData);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		InputStream stream = conn.getErrorStream();
		if (stream == null) {
			try {
				stream = conn.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			Scanner s = new Scanner(stream);
			try {
				s.useDelimiter("\u001a");
				result = s.next();
				System.out.println("response" + result);
				if (s != null) {
					s.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "-1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}

		return result;
	}

	/**
	 * Registers a customer through the same SOAP operation as userlogRegistration, but with a
	 * fixed type and checksum and without a userid property.
	 */
	public String cuslogRegistration(String name, String Email, String Mobile) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "WS_RegisterUsingMob";
			request = new SoapObject(namespace, "WS_RegisterUsingMob");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("UName");
			pi.setValue(name);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("UEmailID");
			pi.setValue(Email);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("UMob");
			pi.setValue(Mobile);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("UType");
			// The type is fixed for customers here, while userlogRegistration takes it from its
			// caller.
			pi.setValue("C");
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("checksum");
			pi.setValue("");
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;

	}

	/**
	 * Posts caller-built search text to the customer-search PHP operation and returns the response
	 * body, or "-1" when it cannot be read.
	 */
	public String searchCustomer(String detailData) {

		String result = "-1";

		String pageurl = "http://203.0.113.10/asnphp/webservice.php?op=WS_SearchCustomer";
		byte[] postData = detailData.getBytes(StandardCharsets.UTF_8);
		int postDataLength = postData.length;
		URL url = null;
		try {
			url = new URL(pageurl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		conn.setDoOutput(true);
		conn.setInstanceFollowRedirects(false);
		try {
			conn.setRequestMethod("POST");
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		}
		conn.setRequestProperty("Content-Type", "text/plain");
		conn.setRequestProperty("charset", "utf-8");
		conn.setRequestProperty("Content-Length", Integer
				.toString(postDataLength));
		conn.setUseCaches(false);
		DataOutputStream wr = null;
		try {
			wr = new DataOutputStream(conn.getOutputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		try {
			wr.write(postData);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		InputStream stream = conn.getErrorStream();
		if (stream == null) {
			try {
				stream = conn.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			Scanner s = new Scanner(stream);
			try {
				s.useDelimiter("\u001a");
				result = s.next();
				System.out.println("response" + result);
				if (s != null) {
					s.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "-1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}

		return result;
	}

	/**
	 * Requests an OTP from the url2 endpoint using only the mobile number; it sends no checksum,
	 * unlike GetOTP.
	 */
	public String GetOTPs(String Mobile) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "WS_SendOtp";
			request = new SoapObject(namespace, "WS_SendOtp");
			SetEnvelope3();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Mob_no");
			pi.setValue(Mobile);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;

	}

	/**
	 * Posts caller-built update text to the customer-update PHP operation and returns the response
	 * body with the same fallbacks as GetUserDetail.
	 */
	public String UpdateCustomer(String detailData) {

		String result = "-1";

		String pageurl = "http://203.0.113.10/asnphp/webservice.php?op=WS_udateCustomer";
		byte[] postData = detailData.getBytes(StandardCharsets.UTF_8);
		int postDataLength = postData.length;
		URL url = null;
		try {
			url = new URL(pageurl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		conn.setDoOutput(true);
		conn.setInstanceFollowRedirects(false);
		try {
			conn.setRequestMethod("POST");
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		}
		conn.setRequestProperty("Content-Type", "text/plain");
		conn.setRequestProperty("charset", "utf-8");
		conn.setRequestProperty("Content-Length", Integer
				.toString(postDataLength));
		conn.setUseCaches(false);
		DataOutputStream wr = null;
		try {
			wr = new DataOutputStream(conn.getOutputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		try {
			wr.write(postData);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		InputStream stream = conn.getErrorStream();
		if (stream == null) {
			try {
				stream = conn.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			Scanner s = new Scanner(stream);
			try {
				s.useDelimiter("\u001a");
				result = s.next();
				System.out.println("response" + result);
				if (s != null) {
					s.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "-1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}

		return result;
	}

	/**
	 * Fetches the project list for one user id from the url endpoint; the reply text is returned
	 * unparsed for the caller to split.
	 */
	public String GetProjectList(String agenId, String checksum) {
		String result = null;
		try {
			System.out.println("OTPhhhhhhhhhhhhhhhh" + agenId + checksum);
			SOAP_ACTION = namespace + "WS_ProjectList";
			request = new SoapObject(namespace, "WS_ProjectList");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("UserID");
			pi.setValue(agenId);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("checksum");
			pi.setValue(checksum);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;
	}

	/**
	 * Sends one body to the bulk email/SMS operation; the type string passed in is sent as given
	 * to the service.
	 */
	public String SendBulkEmailSms(String body, String type) {
		String result = null;
		try {

			SOAP_ACTION = namespace + "WS_SendBulkEmailSms";
			request = new SoapObject(namespace, "WS_SendBulkEmailSms");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Body");
			pi.setValue(body);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("type");
			pi.setValue(type);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;
	}

	/**
	 * Fetches the towers of one project, sending the project id as ProjectID together with the
	 * checksum.
	 */
	public String GetTowerList(String Id, String checksum) {
		String result = null;
		try {
			System.out.println("OTPhhhhhhhhhhhhhhhh" + Id + checksum);
			SOAP_ACTION = namespace + "WS_TowerList";
			request = new SoapObject(namespace, "WS_TowerList");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("ProjectID");
			pi.setValue(Id);
			request.addProperty(pi);
			pi = new PropertyInfo();
			pi.setName("checksum");
			pi.setValue(checksum);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;
	}

	/**
	 * Fetches the flat types of one tower, sending the tower id as TowerId together with the
	 * checksum.
	 */
	public String GetFlatType(String Id, String checksum) {
		String result = null;
		try {
			System.out.println("OTPhhhhhhhhhhhhhhhh" + Id + checksum);
			SOAP_ACTION = namespace + "WS_FlatTypeListOnTower";
			request = new SoapObject(namespace, "WS_FlatTypeListOnTower");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("TowerId");
			pi.setValue(Id);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("checksum");
			pi.setValue(checksum);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;
	}

	/**
	 * Takes a combined id of the form tower~flatType and asks for the status table of that pair.
	 */
	public String FlatTypeDetail(String Id, String checksum) {
		String result = null;
		// For "12~5", Ids[0] is "12" and Ids[1] is "5"; an id with no "~" makes Ids[1] throw
		// inside the try, which returns "-1".
		String Ids[] = Id.split("~");
		try {
			System.out.println("OTPhhhhhhhhhhhhhhhh" + Id + checksum);
			SOAP_ACTION = namespace + "WS_StatusOfProjectForTable";
			request = new SoapObject(namespace, "WS_StatusOfProjectForTable");
			SetEnvelope();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("TowerId");
			pi.setValue(Ids[0]);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("FlatTypeId");
			pi.setValue(Ids[1]);
			request.addProperty(pi);

			pi = new PropertyInfo();
			pi.setName("checksum");
			pi.setValue(checksum);
			request.addProperty(pi);

			androidHttpTransport.call(SOAP_ACTION, envelope);
			result = envelope.getResponse().toString();

			System.out.println(result);

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;
	}

	/**
	 * The same POST-and-read sequence as GetUserDetail, but with the target URL supplied by the
	 * caller, so one method can serve any operation that takes a plain-text body.
	 */
	public String GetCustomerCount(String Data, String pageurl) {
		String result = "-1";

		byte[] postData = Data.getBytes(StandardCharsets.UTF_8);
		int postDataLength = postData.length;
		URL url = null;
		try {
			// The URL is built from the caller's string, so its syntax is checked only here at
			// runtime.
			url = new URL(pageurl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		conn.setDoOutput(true);
		conn.setInstanceFollowRedirects(false);
		try {
			conn.setRequestMethod("POST");
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		}
		conn.setRequestProperty("Content-Type", "text/plain");
		conn.setRequestProperty("charset", "utf-8");
		conn.setRequestProperty("Content-Length", Integer
				.toString(postDataLength));
		conn.setUseCaches(false);
		DataOutputStream wr = null;
		try {
			wr = new DataOutputStream(conn.getOutputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
			return result;
		}
		try {
			wr.write(postData);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		InputStream stream = conn.getErrorStream();
		if (stream == null) {
			try {
				stream = conn.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			Scanner s = new Scanner(stream);
			try {
				s.useDelimiter("\u001a");
				result = s.next();
				if (s != null) {
					s.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "-1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}

		return result;

	}

}
