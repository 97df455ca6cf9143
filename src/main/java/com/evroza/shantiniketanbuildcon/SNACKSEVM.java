/*
 * Runs a Cordova activity that loads a startup HTML page and exposes itself to that page's
 * JavaScript as "shanti". Page calls are handled in three ways. Some return at once from device
 * services, session storage or the local database through DatabaseMethod and db. Some block on
 * ESIMWebservice or WebserviceCall and return the response. Others start a worker thread that
 * calls WebserviceCall and then posts the result back into the page by loading a javascript: URL
 * on the UI thread (OTPSucess, OTPSucess1, projectList, CustomerDetail). The device id read in
 * onCreate is kept statically and sent with several requests, and a repeating timer started by the
 * page is cancelled in onDestroy.
 */
package com.evroza.shantiniketanbuildcon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evroza.database.DatabaseMethod;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class SNACKSEVM extends CordovaActivity {
	/**
	 * Static and null until onCreate has run; read by getIMEI, GetMobileEmailOTP and the first
	 * four request types of GETProjectList.
	 */
	private static String imei;
	private Timer tmr;

	/**
	 * Built with this before the activity is created; it is only usable after db.init runs at the
	 * end of onCreate.
	 */
	DBAdapter db = new DBAdapter(this);

	WebserviceCall wb = new WebserviceCall();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Prepared before the page is loaded, so page calls routed to DatabaseMethod find it
		// initialised.
		DatabaseMethod.init(this);
		super.onCreate(savedInstanceState);
		super.init();
		((WebView) appView.getEngine().getView()).addJavascriptInterface(this,
				"shanti");
		super.loadUrl("file:///android_asset/www/Startup.html");
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		db.init(this);
	}
	@JavascriptInterface
	public String getIMEI() {
		return imei;
	}
	@JavascriptInterface
	public final boolean isInternetOn() {

		// True when either the mobile or the wifi network is connected or connecting; the else-if
		// only restores false, so every other state, including UNKNOWN for a missing network type,
		// yields false.
		boolean connected = false;

		// if connected with internet

		ConnectivityManager connec = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
				|| networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
				|| networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
				|| networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {

			connected = true;

		} else if (networkState(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
				|| networkState(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

			connected = false;

		}

		return connected;

	}

	/** The state of the network of this type; UNKNOWN where the device has none. */
	static NetworkInfo.State networkState(ConnectivityManager connec, int type) {
		NetworkInfo info = connec.getNetworkInfo(type);
		return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
	}
	
	
	@JavascriptInterface
	public void GenrateOTP(final String Mobile) {
		
		// The SMS request runs off the calling thread so the page's call returns immediately; the
		// code reaches the page later through sendMobOTP.
		Thread t = new Thread(new Runnable() {
			public void run() {
				SecureRandom random = new SecureRandom();
				// The code is in 0..999998 and is not zero-padded, so 4821 is sent as "4821".
				int n = random.nextInt(999999);
				String sendOTP = wb.SendSms(Mobile,""
						+ n + " is the OTP for registering/login yourself . Please do not share with anyone. Sincerly- Example Homes Co.");
				System.out.println("OTP"+sendOTP);
				// The page receives n whether or not SendSms succeeded; sendOTP is only printed.
				sendMobOTP(Integer.toString(n));

			}
		});
		t.start();

		

	}
	public void sendMobOTP(final String OTP) {
		

		// Posting to the WebView's view moves loadUrl onto the UI thread, since this is called
		// from a worker thread.
		appView.getEngine().getView().post(new Runnable() {
			@Override
			public void run() {
				SNACKSEVM.this.appView.loadUrl("javascript:OTPSucess('" + OTP
						+ "');");
			}

		});

	}
	@JavascriptInterface
	public long insertImageData(String Imagepath, String fileName,
			String userId, String toId, String resType) {

		System.out.println("fddddddddddddddddd" + userId);
		// The last two values are passed as resType then toId, the reverse of this method's
		// parameter order; after the insert, ShantiService is started.
		long insertId = db.insertImageDetails(Imagepath, fileName, userId,
				resType, toId);
		System.out.println("fddddddddddddddddd" + insertId);
		serviceStarts();

		return insertId;
	}
	@JavascriptInterface
	public String GetMobileEmailOTP(String Mobile,String Email){
		
		// The static device id is sent along with the mobile number and email.
		return wb.MobileEmailauthentication(Mobile,Email,imei);
		
	}
	@JavascriptInterface
	public String GETOTP(String Mobile){
		
		return wb.GetOTPs(Mobile);
		
	}
	

	@JavascriptInterface
	public long Savedownload(String imgPath, String userId) {

		
		// Each saved row is tagged with the fixed type "DownloadProfile".
		long insertId = db.insertsaveImageDetails(imgPath, userId,
				"DownloadProfile");
		
		return insertId;
	}

	@JavascriptInterface
	public String imgPath() {

		File sdCard = Environment.getExternalStorageDirectory();
		// Creates the Shantiniketan folder on external storage if needed; the result of mkdirs is
		// not checked.
		File dir = new File(sdCard.getAbsolutePath() + "/Shantiniketan");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// java.io.File drops the trailing separator, so the returned path ends in the folder name
		// without a slash.
		File file = new File(dir.getAbsolutePath() + File.separator);

		return file.getAbsolutePath();
	}

	public void serviceStarts() {
		// A failure to start the service is swallowed, so insertImageData still returns its row
		// id.
		try {
			

			Intent sIntent = new Intent(this.getBaseContext(),
					ShantiService.class);

			startService(sIntent);
			
		} catch (Exception exc) {
			
		}
	}

	@JavascriptInterface
	public String getUserData(final String detailID) {
		String aResponse = "";
		ESIMWebservice esim = new ESIMWebservice();

		// Blocks the bridge thread until the web service answers, then hands the raw response to
		// the page.
		aResponse = esim.getuserdtl(detailID);

		

		Log.i("AndroidExampleOutput", "----" + aResponse);
		return aResponse;

	}
	@Override
	public void onPause() {
		
		super.onPause();
		

	}

	@Override
	public void onResume() {
		
		System.out.println("Resume");
		super.onResume();
		
	}

	@JavascriptInterface
	public String getUserID() {

		// Each session accessor builds a new session object on the base context; no session state
		// is held in this activity.
		return new session(getBaseContext()).getUserId();

	}


	@JavascriptInterface
	public void saveUserDetail(String value) {

		new session(getBaseContext()).saveUserDetail(value);

	}

	@JavascriptInterface
	public String getUserDetail() {

		return new session(getBaseContext()).getUserDetail();

	}
	@JavascriptInterface
	public String getAndroidVersion() {

		return "Android " + Build.VERSION.RELEASE;

	}
	@JavascriptInterface
	public String getSimNumber() {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getSimSerialNumber();
	}
	


	@JavascriptInterface
	public void serviceStart() {

		// Only logs; periodic work is started through serviceStartInThread instead.
		try {
			System.out.println("SService Start");

		} catch (Exception ex) {
			System.out.println("1" + ex.toString());
		}
	}

	@JavascriptInterface
	public void serviceStartInThread() {

		// Cancelling the previous timer first ensures repeated calls from the page leave only one
		// schedule running.
		if (tmr != null) {
			tmr.cancel();
		}
		tmr = new Timer();
		// Runs the newThread task immediately and then every 10000 ms (10 s) until serviceStop
		// cancels it.
		tmr.schedule(new newThread(this.getBaseContext()), 0, 10000);

	}

	public void serviceStop() {
		if (tmr != null) {
			tmr.cancel();
		}
	}

	@Override
	public void onDestroy() {
		// Stopping the timer here ends the periodic task together with the activity.
		serviceStop();
		super.onDestroy();
	}
	@JavascriptInterface
	public String checkGps() {
		System.out.println("ssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssss");
		LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
		System.out.println("//////////////////////////////////////////////////////////////////////////////////");
		boolean enabled = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		System.out.println("11111111111111111111111111111111111111111111111111111111111111111111111111111111111");

		// The page receives "1" or "0" as a string rather than a boolean.
		if (enabled) {
			return "1";
		} else {
			return "0";
		}

	}
	@JavascriptInterface
	public void onGps() {

		Intent callGPSSettingIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(callGPSSettingIntent);

	}
	@JavascriptInterface
	public boolean validCellPhone(String number) {
		// The whole string must match the platform's loose phone pattern, not just a part of it.
		return Patterns.PHONE.matcher(number).matches();
	}
	@JavascriptInterface
	public String getDate() {

		// Day-month-four-digit-year in the default time zone, the same format as printed above.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		Date dateobj = new Date();
		System.out.println("Hello");
		System.out.println(df.format(dateobj));
		return df.format(dateobj);
	}
	@JavascriptInterface
	public void logout() {
		new session(getBaseContext()).logoutUser();

	}
	@JavascriptInterface
	public void AuthenticateUserLogin(String userID) {

		// Unlike the other session calls, this one uses the WebView's context.
		new session(appView.getContext()).saveUserID(userID);

	}
	
	@JavascriptInterface
	public String createLogin(String loginid,String loginPassword, String otherData){
		
		System.out.println("loginid = "+loginid);
		System.out.println("otherData = "+otherData);
		String aResponse="";
		
		ESIMWebservice esim=new ESIMWebservice();

		// otherData is passed through unchanged next to the credentials.
		aResponse=esim.loginMethod(loginid,loginPassword, otherData);

		Log.i("AndroidExampleOutput", "----"+aResponse);
		return aResponse;
		
	}
	
	@JavascriptInterface
	public String getMyMessage(String userId,String maxdf1){
		
		System.out.println("in getMyMessage");
		String aResponse="";
		
		ESIMWebservice esim=new ESIMWebservice();

		aResponse=esim.WSgetMyMessage(userId,maxdf1);

		Log.i("AndroidExampleOutput", "----"+aResponse);
		return aResponse;
		
	}
	
	@JavascriptInterface
	public String SendMyMessage(String TextFromToBox, String userId,
			String message,String type,String MobileTimeStamp) {
		String aResponse="";
		
		ESIMWebservice esim=new ESIMWebservice();

		aResponse=esim.WsSendMessage(TextFromToBox,userId, message,type,MobileTimeStamp);

		Log.i("AndroidExampleOutput", "----"+aResponse);
		return aResponse;

	}
	
	@JavascriptInterface
	public String getDashboard(String dashid){
		
		String aResponse="";
		
		ESIMWebservice esim=new ESIMWebservice();

		aResponse=esim.dashBoardMethod(dashid);

		Log.i("AndroidExampleOutput", "----"+aResponse);
		return aResponse;
		
	}
	
	@JavascriptInterface
	public String getUserDashBoardDetailById(String userid){
		System.out.println(userid);
		String idValues = "";
		Cursor cursor = DatabaseMethod.getUserDetailById(userid);
		// Each row overwrites idValues, so only the last row's first five columns are returned,
		// joined as "a~b~c~d~e"; no rows gives an empty string.
		if (cursor.moveToFirst()) {
			System.out.println("AndroidExampleOutpu----" + idValues);
			do {

				idValues = cursor.getString(0) + "~" + cursor.getString(1) + "~"
						+ cursor.getString(2) + "~" + cursor.getString(3) + "~"
						+ cursor.getString(4);

			} while (cursor.moveToNext());
		}
		cursor.close();

		System.out.println("AndroidExampleOutpu----" + idValues);

		return idValues;
	}
	
	@JavascriptInterface
	public long insertUserDashBoardData(String userId, String userName,
			String Designation, String Office, String RMName) {
		
		long id = DatabaseMethod.insertData(userId,userName,Designation,Office,RMName);
		System.out.println(id);
		return id;
		
	}
	
	@JavascriptInterface
	public String getGroupByMessage(String userId) {
		
		String allMessageDetail=DatabaseMethod.getGroupByMessage(userId);
		return allMessageDetail;
	}
	@JavascriptInterface
	public String getMessageByUserId(String userId, String FromID) {
		
		String allMessageDetail=DatabaseMethod.getMessageByUserId(userId,FromID);
		return allMessageDetail;
	}
	@JavascriptInterface
	public String getNewMessageByUserId(String userId, String FromID,String MaxDf1){
		
		String allMessageDetail=DatabaseMethod.getNewMessageByUserId(userId,FromID,MaxDf1);
		return allMessageDetail;
		
	}
	
	@JavascriptInterface
	public void saveUserName(String ID, String Name) {

		new session(getBaseContext()).saveUserName(ID, Name);

	}
	@JavascriptInterface
	public String getUserName(String ID) {

		return new session(getBaseContext()).getUserName(ID);
	}
	
	@JavascriptInterface
	public String getLimitMessageByUserId(String userId, String FromID,String Maxdf1){
		
		String allMessageDetail=DatabaseMethod.getLimitMessageByUserId(userId,FromID,Maxdf1);
		return allMessageDetail;
		
	}
	@JavascriptInterface
	public void saveMessageFromServer(){
		
		// Runs one server fetch synchronously on the calling thread with a fresh newThread,
		// separate from the timer's instance.
		new newThread(this).saveMessageFromServer();
	}
	
	@JavascriptInterface
	public String getDF1(String UserId){
		
		// Whatever getDF1 returns is turned into text with String.valueOf.
		String Df1=String.valueOf(DatabaseMethod.getDF1(UserId));
		return Df1;
		
	}
	
	@JavascriptInterface
	public void SaveMessage(String ReceiverID, String SenderID,
			String TextMessage, String TimeFromSIM, String SourceType, String DF1,String DF3){
		
		DatabaseMethod.SaveMessage(ReceiverID, SenderID, TextMessage, TimeFromSIM, SourceType, DF1, DF3);
	}
	
	@JavascriptInterface
	public void updateNewMessage(String senderId, String receiverID,String Maxdf1, String minDf1){
		
		DatabaseMethod.updateNewMessage(senderId, receiverID,Maxdf1, minDf1);
		
	}
	@JavascriptInterface
	public void WSgetImagePath(){
		
		String configFolderPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Educity/Yourfolder";

		File file = new File(configFolderPath);

		
	}
	@JavascriptInterface
	public void downloadService() {
		Intent intent = new Intent(this.getBaseContext(), DownloadService.class);
		
		startService(intent);
	}
	
	
	/**
	 * Dispatches on type, and the answer reaches the page only through a callback. Types 1–4 must
	 * match the whole string and answer through projectList. Types 5–11 answer through
	 * CustomerDetail, and 6–11 compare only the part before the first "~". So "7~x" selects 7, and
	 * "10" does not select 1 because matches needs a full match. A type matching no branch sends
	 * nothing back.
	 */
	@JavascriptInterface
	public void GETProjectList(final String Id,final String type) {

		Thread t = new Thread(new Runnable() {
			public void run() {
				// each request has its own answer and its own call, which keeps its request in fields
				String ProjectList = "";
				WebserviceCall wb = new WebserviceCall();
				if (type.matches("1")) {
					ProjectList = wb.GetProjectList(Id, imei);
					sendProject(ProjectList, type);
				} else if (type.matches("2")) {
					ProjectList = wb.GetTowerList(Id, imei);
					sendProject(ProjectList, type);
				} else if (type.matches("3")) {
					ProjectList = wb.GetFlatType(Id, imei);
					sendProject(ProjectList, type);
				} else if (type.matches("4")) {
					ProjectList = wb.FlatTypeDetail(Id, imei);
					sendProject(ProjectList, type);
				} else if (type.matches("5")) {
					// Type 5 wraps the id into a one-field JSON body before posting.
					String Data = "{\"AgentId\":\"" + Id + "\"}";
					System.out.println("OTPhhhhhhhhhhhhhhhh" + Data);
					ProjectList = wb.GetCustomerCount(
							Data,
							"http://203.0.113.10/asnphp_dev/webservice.php?op=WS_CustomerCount");
					sendCount(ProjectList, type);
				} else if (type.split("~")[0].matches("6")) {
					
					System.out.println("OTPhhhhhhhhhhhhhhhh" + Id);
					ProjectList = wb.GetCustomerCount(
							Id,
							"http://203.0.113.10/asnphp_dev/webservice.php?op=WS_CustomerStatus");
					sendCount(ProjectList, type);
				} else if (type.split("~")[0].matches("7")) {
					
					System.out.println("OTPhhhhhhhhhhhhhhhh" + Id);
					ProjectList = wb.GetCustomerCount(
							Id,
							"http://203.0.113.10/asnphp_dev/webservice.php?op=WS_NetworkDetails");
					sendCount(ProjectList, type);
				} else if (type.split("~")[0].matches("8")) {
					
					System.out.println("OTPhhhhhhhhhhhhhhhh" + Id);
					ProjectList = wb.GetCustomerCount(
							Id,
							"http://203.0.113.10/asnphp_dev/webservice.php?op=WS_Feedback");
					sendCount(ProjectList, type);
				} else if (type.split("~")[0].matches("9")) {
				
					System.out.println("OTPhhhhhhhhhhhhhhhh" + Id);
					ProjectList = wb.GetCustomerCount(
							Id,
							"http://203.0.113.10/asnphp_dev/webservice.php?op=WS_CustomerDetail");
					sendCount(ProjectList, type);
				} else if (type.split("~")[0].matches("10")) {
					
					System.out.println("OTPhhhhhhhhhhhhhhhh" + Id);
					ProjectList = wb.GetCustomerCount(
							Id,
							"http://203.0.113.10/asnphp_dev/webservice.php?op=WS_updateProfile");
					sendCount(ProjectList, type);
				} else if (type.split("~")[0].matches("11")) {
					
					// The limit -1 keeps trailing empty fields, so "a`~b`~c`~d`~" gives five
					// parts; fewer than five skips the call and reports "-1".
					String[] logD = Id.split("`~", -1);
					System.out.println("OTPhhhhhhhhhhhhhhhh" + logD[0]);
					ProjectList = logD.length < 5 ? "-1" : wb
							.userlogUpdate(logD[0], logD[1], logD[2], logD[3],logD[4]);
					sendCount(ProjectList, type);
				}

				System.out.println("OTPhhhhhhhhhhhhhhhh" + ProjectList);

			}
		});
		t.start();

	}
	
	
	
	/**
	 * Like sendProject, but calls the page's CustomerDetail handler; both run on the UI thread via
	 * post.
	 */
	public void sendCount(final String ProjectList, final String type) {

		appView.getEngine().getView().post(new Runnable() {
			@Override
			public void run() {
				// values are passed as escaped JavaScript string literals
				SNACKSEVM.this.appView.loadUrl("javascript:CustomerDetail("
						+ JSONObject.quote(ProjectList) + "," + JSONObject.quote(type) + ");");
			}

		});

	}

	/**
	 * Receives the results of request types 1–4 and passes them with their type to the page's
	 * projectList.
	 */
	public void sendProject(final String ProjectList, final String type) {

		appView.getEngine().getView().post(new Runnable() {
			@Override
			public void run() {
				// values are passed as escaped JavaScript string literals
				SNACKSEVM.this.appView.loadUrl("javascript:projectList("
						+ JSONObject.quote(ProjectList) + "," + JSONObject.quote(type) + ");");
			}

		});

	}

	/* Send Mail */

	@JavascriptInterface
	public void ComfirmationMail(final String EmailId, final String Mobileno,
			final String body, final String Page) {

		// Sends the body by email and SMS to the given recipients, then acts on Page, split on
		// backticks. "UC`<mobile>`<email>" sends the same body to those extra recipients, and
		// "NC`<text>`<kind>" hands the text and kind to sendBulkMess.
		Thread t = new Thread(new Runnable() {

			public void run() {

				wb.SendEmail(EmailId.trim(), body);
				wb.SendSms(Mobileno.trim(), body);
				if (Page.split("`")[0].equals("UC")) {
					System.out.println(Page);
					wb.SendEmail(Page.split("`")[2], body);
					wb.SendSms(Page.split("`")[1], body);

				} else if (Page.split("`")[0].equals("NC")) {
					sendBulkMess(Page.split("`")[1], Page.split("`")[2]);
				}

			}
		});
		t.start();
	}
	/**
	 * When called from the page it runs on the bridge thread; from ComfirmationMail it runs on
	 * that method's worker thread.
	 */
	@JavascriptInterface
	public void sendBulkMess(String body, String type) {

		wb.SendBulkEmailSms(body, type);

	}

	@JavascriptInterface
	public void ComfirmationSms(final String Mobileno, final String body) {

		Thread t = new Thread(new Runnable() {

			public void run() {

				// The SMS goes to the number exactly as given, without the trim used in
				// ComfirmationMail.
				wb.SendSms(Mobileno, body);

			}
		});
		t.start();
	}

	/*
	 * OTP
	 */
	@JavascriptInterface
	public void GenrateOTPs(final String EmailId) {

		// Mirrors GenrateOTP but sends the code by email and reports it through OTPSucess1.
		Thread t = new Thread(new Runnable() {
			public void run() {
				SecureRandom i = new SecureRandom();
				// Same range as the SMS code: 0..999998, not zero-padded.
				int n = i.nextInt(999999);
				GetEmailOTP(
						EmailId,
						""
								+ n
								+ " is the OTP for registering/loggin yourself . Please do not share with anyone. Sincerly- Example Homes Co.");
				// The code is passed to the page regardless of what SendEmail returned.
				sendEmailOTP(Integer.toString(n));

			}
		});
		t.start();

	}

	public void sendEmailOTP(final String OTP) {

		appView.getEngine().getView().post(new Runnable() {
			@Override
			public void run() {
				// The code contains only digits from Integer.toString, so it is placed straight
				// into a quoted JavaScript literal.
				SNACKSEVM.this.appView.loadUrl("javascript:OTPSucess1('" + OTP
						+ "');");
			}

		});

	}

	@JavascriptInterface
	public String GetEmailOTP(String EmailId, String body) {

		// When the page calls this directly, it blocks until SendEmail returns and passes its
		// result back.
		return wb.SendEmail(EmailId, body);

	}

}
