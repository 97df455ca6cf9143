/*
 * Runs the app's server-facing features end to end under Robolectric, against a back-end process
 * that TestApp launches once for the class. Most tests start a fresh SNACKSEVM, call its bridge or
 * web service methods, and check the return value, the javascript: URL loaded into its WebView, or
 * a line the back end prints for each request. The last test stops the back end to show that calls
 * then give "-1", and it restarts the back end in finally.
 */
package com.evroza.shantiniketanbuildcon;

import static com.evroza.shantiniketanbuildcon.TestApp.await;
import static com.evroza.shantiniketanbuildcon.TestApp.backendLine;
import static com.evroza.shantiniketanbuildcon.TestApp.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.evroza.database.DatabaseMethod;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The jobs that reach the servers, here the stand-in stubs/BackendStub.java, end to end. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	/**
	 * One back-end process serves every test here; TestApp collects its output for backendLine.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		TestApp.startBackend();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		TestApp.stopBackend();
	}

	/**
	 * The returned string is the new user id; the "A" comes back as the last field of getUserData,
	 * as in id~name~email~mobile~A.
	 */
	static String register(SNACKSEVM activity, String name, String email, String mobile) {
		return activity.wb.userlogRegistration(name, email, mobile, "", "A", "");
	}

	/**
	 * A real 32x24 JPEG, so code that decodes images accepts it, unlike the text bytes used for
	 * the failing download.
	 */
	static byte[] jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/**
	 * Takes the digits out of a URL such as javascript:OTPSucess('123456'); and fails the test on
	 * any other shape.
	 */
	static String number(String url, String function) {
		Matcher otp = Pattern.compile("javascript:" + function + "\\('(\\d+)'\\);").matcher(url);
		assertTrue(url, otp.matches());
		return otp.group(1);
	}

	@Test
	public void otp() throws Exception {
		SNACKSEVM activity = TestApp.start();
		// The SMS code is only visible in the page callback; the back-end line proves that the
		// same number went into the SMS body.
		String sms = number(js(activity, () -> activity.GenrateOTP("9810000001")), "OTPSucess");
		backendLine("WS_SendSMS {Mob_no=9810000001, smsBody=" + sms + " is the OTP");
		String mail = number(js(activity, () -> activity.GenrateOTPs("otp@example.in")), "OTPSucess1");
		backendLine("WS_SendEmail {emailid=otp@example.in, mailBody=" + mail + " is the OTP");

		// GETOTP returns the code directly instead of through the page; it must be six digits and
		// match what the server logged.
		String otp = activity.GETOTP("9810000002");
		assertTrue(otp.matches("\\d{6}"));
		backendLine("WS_SendOtp {Mob_no=9810000002} -> " + otp);
		otp = activity.GetMobileEmailOTP("9810000003", "me@example.in");
		assertTrue(otp.matches("\\d{6}"));
		backendLine("WS_MobileEmailauthentication {Mobile=9810000003, emailid=me@example.in", "-> " + otp);
	}

	@Test
	public void confirmationMessages() throws Exception {
		SNACKSEVM activity = TestApp.start();
		// The last argument splits on backticks: "UC" followed by an agent mobile and email sends
		// the same text to buyer and agent, one mail and one SMS each.
		activity.ComfirmationMail("buyer@example.in", "9810000011", "Flat booked", "UC`9810000012`agent@example.in");
		backendLine("WS_SendEmail {emailid=buyer@example.in, mailBody=Flat booked}");
		backendLine("WS_SendSMS {Mob_no=9810000011, smsBody=Flat booked}");
		backendLine("WS_SendEmail {emailid=agent@example.in, mailBody=Flat booked}");
		backendLine("WS_SendSMS {Mob_no=9810000012, smsBody=Flat booked}");
		// With "NC", the second and third fields become the bulk body and its type, so only the
		// bulk call is checked.
		activity.ComfirmationMail("new@example.in", "9810000013", "Welcome", "NC`Offer for all`E");
		backendLine("WS_SendBulkEmailSms {Body=Offer for all, type=E} -> 1");
		activity.ComfirmationSms("9810000014", "Keys are ready");
		backendLine("WS_SendSMS {Mob_no=9810000014, smsBody=Keys are ready}");
	}

	@Test
	public void projectAndCustomerLists() throws Exception {
		// Types 1 to 4 answer through projectList and walk down a level each time; each id feeds
		// the next call, so project 1 gives ids 11 and 12, and 11 gives 101 and 102.
		SNACKSEVM activity = TestApp.start();
		assertEquals("javascript:projectList(\"1~Shanti Heights`2~Shanti Greens\",\"1\");",
				js(activity, () -> activity.GETProjectList("5", "1")));
		assertEquals("javascript:projectList(\"11~Tower A`12~Tower B\",\"2\");",
				js(activity, () -> activity.GETProjectList("1", "2")));
		assertEquals("javascript:projectList(\"101~2 BHK`102~3 BHK\",\"3\");",
				js(activity, () -> activity.GETProjectList("11", "3")));
		assertEquals("javascript:projectList(\"102~4\",\"4\");", js(activity, () -> activity.GETProjectList("11~102", "4")));

		// Other types answer through CustomerDetail: type 8 stores the JSON and gives "1", and
		// type "9~a" reads it back with its quotes escaped so the URL stays valid JavaScript.
		assertEquals("javascript:CustomerDetail(\"1\",\"8\");",
				js(activity, () -> activity.GETProjectList("{\"AgentId\":\"88\",\"text\":\"Good service\"}", "8")));
		assertEquals("javascript:CustomerDetail(\"1\",\"5\");", js(activity, () -> activity.GETProjectList("88", "5")));
		assertEquals("javascript:CustomerDetail(\"{\\\"AgentId\\\":\\\"88\\\",\\\"text\\\":\\\"Good service\\\"}\",\"9~a\");",
				js(activity, () -> activity.GETProjectList("88", "9~a")));

		String id = register(activity, "Old Name", "old@example.in", "9810000021");
		// Type 11 updates a user from "`~"-separated name, email, mobile, id and one more field;
		// getUserData shows the change whether that last field is "c" or empty.
		assertEquals("javascript:CustomerDetail(\"1\",\"11\");",
				js(activity, () -> activity.GETProjectList("New Name`~new@example.in`~9810000022`~" + id + "`~c", "11")));
		assertEquals(id + "~New Name~new@example.in~9810000022~A", activity.getUserData(id));
		assertEquals("javascript:CustomerDetail(\"1\",\"11\");",
				js(activity, () -> activity.GETProjectList("Last Name`~new@example.in`~9810000022`~" + id + "`~", "11")));
		assertEquals(id + "~Last Name~new@example.in~9810000022~A", activity.getUserData(id));
		// With only two fields, the update is refused and the page gets "-1".
		assertEquals("javascript:CustomerDetail(\"-1\",\"11\");",
				js(activity, () -> activity.GETProjectList("Only Name`~new@example.in", "11")));

		// two requests at once: each answer reaches the page with its own type
		WebView view = TestApp.webView(activity);
		// Clears the page first, so that only URLs loaded by these two calls are counted.
		view.loadUrl("about:blank");
		activity.GETProjectList("5", "1");
		activity.GETProjectList("1", "2");
		// Lets both answers arrive before any main-looper task runs, so the check covers two
		// results queued at once.
		Thread.sleep(1500); // both answers are back before the page takes either
		Set<String> urls = new HashSet<>();
		// Runs main-looper tasks one at a time and records the loaded URL after each, for up to 15
		// s or until two answers are seen; about:blank is removed because it isn't an answer.
		for (long end = System.currentTimeMillis() + 15000; urls.size() < 2 && System.currentTimeMillis() < end;) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(20);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
				urls.add(shadowOf(view).getLastLoadedUrl());
				urls.remove("about:blank");
			}
		}
		// A set, because the order in which the answers reach the page isn't fixed; each answer
		// only has to keep its own type.
		assertEquals(Set.of("javascript:projectList(\"1~Shanti Heights`2~Shanti Greens\",\"1\");",
				"javascript:projectList(\"11~Tower A`12~Tower B\",\"2\");"), urls);
	}

	@Test
	public void loginAndDashboard() throws Exception {
		SNACKSEVM activity = TestApp.start();
		String asha = register(activity, "Asha Rao", "asha.login@example.in", "9811110001");
		String ravi = register(activity, "Ravi Kumar", "ravi.login@example.in", "9822220001");
		// The mobile number works as login id and gives the user id back; an unknown login gives
		// "-1".
		assertEquals(asha, activity.createLogin("9811110001", "secret", "device"));
		assertEquals("-1", activity.createLogin("nobody@example.in", "secret", "device"));

		// ServiceActivity takes login, password and device as one backtick-separated extra, and
		// finishes with the user id as its result data.
		Intent info = new Intent(activity, ServiceActivity.class).putExtra("info", "ravi.login@example.in`secret`device");
		ServiceActivity login = Robolectric.buildActivity(ServiceActivity.class, info).setup().get();
		await(login::isFinishing, "ServiceActivity to finish");
		assertEquals(ravi, shadowOf(login).getResultIntent().getData().toString());

		// Ids go in comma-separated; rows come back as id~name, joined by backticks.
		assertEquals(asha + "~Asha Rao`" + ravi + "~Ravi Kumar", activity.getDashboard(asha + "," + ravi));
		assertEquals(ravi + "~Ravi Kumar~ravi.login@example.in~9822220001~A", activity.getUserData(ravi));
	}

	@Test
	public void messagesFromServer() throws Exception {
		SNACKSEVM activity = TestApp.start();
		String asha = register(activity, "Asha Rao", "asha@example.in", "9811111111");
		String ravi = register(activity, "Ravi Kumar", "ravi@example.in", "9822222222");
		// Field 10 of the "~"-split record is the uploaded file's URL, which is then sent as an
		// image message.
		String fileId = activity.wb.saveDataToServer("plan.jpg", jpeg());
		String imageUrl = activity.wb.RetrieveDataFromServer(fileId).split("~")[10];
		// One text ("mt") and one image ("mi") message, so both kinds reach the local store and
		// the notification count.
		String first = activity.SendMyMessage(ravi, asha, "Hello Ravi", "mt", "17-12-2026");
		activity.SendMyMessage(ravi, asha, imageUrl, "mi", "17-12-2026");

		// saveMessageFromServer takes no user argument; the session set here chooses whose
		// messages it fetches.
		activity.AuthenticateUserLogin(ravi);
		assertTrue(activity.getMyMessage(ravi, "0").startsWith("Hello Ravi~" + asha + "~" + first + "~17-12-2026~mt~" + ravi + "~"));
		// Saving stores the messages locally, downloads the image message's file into imgPath
		// under its file id, and leaves the download queue empty ("-1").
		activity.saveMessageFromServer();
		assertTrue(activity.getMessageByUserId(ravi, asha).startsWith(asha + "~Hello Ravi~17-12-2026~" + first + "~1~"));
		assertTrue(new File(activity.imgPath(), fileId + ".jpg").length() > 0);
		assertEquals("-1", DatabaseMethod.getAllTextID());

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		// A single notification that counts both messages.
		assertEquals(1, posted.size());
		assertEquals("ESPL", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("new Message(2)", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void shantiServiceUploadsImages() throws Exception {
		SNACKSEVM activity = TestApp.start();
		String asha = register(activity, "Asha Rao", "asha@example.in", "9811111111");
		String ravi = register(activity, "Ravi Kumar", "ravi@example.in", "9822222222");
		// One image sits at an absolute path and the other is given only by name under Pictures;
		// the upload has to find both.
		File profile = new File(Environment.getExternalStorageDirectory(), "me.jpg");
		File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
		pictures.mkdirs();
		Files.write(profile.toPath(), jpeg());
		Files.write(new File(pictures, "room.jpg").toPath(), jpeg());
		// Arguments are path, name, user, receiver, type: type "0" with receiver "0" ends in a
		// profile update, and type "1" to a user ends in an image message to that user.
		activity.insertImageData(profile.getPath(), "me.jpg", asha, "0", "0");
		activity.insertImageData("room.jpg", "room.jpg", asha, ravi, "1");

		// The insert started ShantiService; the test takes that intent and runs the service
		// itself, because Robolectric doesn't run started services on its own.
		Robolectric.buildService(ShantiService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
		// Done when no unsent rows remain; the back-end lines then show that each image was
		// uploaded and routed by its type.
		await(() -> DBAdapter.getAllTextID().equals("-1"), "both images marked sent");
		backendLine("SaveResource {OriginalFileName=me.jpg, fileExtension=.jpg");
		backendLine("SaveResource {OriginalFileName=room.jpg, fileExtension=.jpg");
		backendLine("WS_updateProfile {\"userId\":\"" + asha + "\",\"imagePath\":\"http://203.0.113.20/uploadresource/files/");
		backendLine("WS_SendMessage {ToID=" + ravi + ", FromID=" + asha + ", Message=http://203.0.113.20/uploadresource/files/",
				"Type=mi");
	}

	@Test
	public void downloadServiceSavesQueuedImage() throws Exception {
		SNACKSEVM activity = TestApp.start();
		// The test refuses undecodable bytes, so the text file fails instead of being saved as a
		// picture.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device
		String textId = activity.wb.saveDataToServer("notes.jpg", "not an image".getBytes());
		String fileId = activity.wb.saveDataToServer("plan.jpg", jpeg());
		// a missing image and one that isn't an image stay queued, and the next one still comes
		long missing = activity.Savedownload("http://203.0.113.20/uploadresource/files/99.jpg", "5");
		long text = activity.Savedownload(activity.wb.RetrieveDataFromServer(textId).split("~")[10], "5");
		activity.Savedownload(activity.wb.RetrieveDataFromServer(fileId).split("~")[10], "5");
		activity.downloadService();
		Robolectric.buildService(DownloadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
		File image = new File(activity.imgPath(), fileId + ".jpg");
		// Exactly the missing row and the non-image row remain, in queue order joined by "~", and
		// the valid image was saved under its file id.
		await(() -> image.length() > 0 && DatabaseMethod.getAllTextID().equals(missing + "~" + text), "the downloaded " + image);
	}

	@Test
	public void customerCalls() throws Exception {
		// A bare WebserviceCall with no activity, so no page or local database is involved.
		WebserviceCall wb = new WebserviceCall();
		String agent = wb.userlogRegistration("Asha Rao", "asha@example.in", "9811111111", "", "A", "");
		String customer = wb.cuslogRegistration("Meera Das", "meera@example.in", "9844444444");
		// Agents and customers share one id sequence, so the customer registered next gets the
		// agent's id plus one.
		assertEquals(Integer.parseInt(agent) + 1, Integer.parseInt(customer));
		// ESIMWebservice reads the same users; a customer carries type "C".
		assertEquals(customer + "~Meera Das~meera@example.in~9844444444~C", new ESIMWebservice().getuserdtl(customer));

		String body = "{\"AgentId\":\"" + agent + "\",\"name\":\"Kiran\"}";
		assertEquals("1", wb.setUserDetail(body));
		assertEquals(body, wb.GetUserDetail(agent));
		assertEquals("1", wb.UpdateCustomer(agent + "~Kiran~Pune"));
		// searchCustomer returns the stored JSON and the updated row, joined by a backtick.
		assertEquals(body + "`" + agent + "~Kiran~Pune", wb.searchCustomer(agent));
		String otp = wb.GetOTP("9844444444", "c");
		assertTrue(otp.matches("\\d{6}"));
		backendLine("WS_GetOTP {strMobileNo=9844444444, checksum=c} -> " + otp);
	}

	@Test
	public void withoutServerCallsGiveMinusOne() throws Exception {
		SNACKSEVM activity = TestApp.start();
		// Stops the back end for this test only; finally restarts it so that @AfterClass and later
		// tests find a running process.
		TestApp.stopBackend();
		try {
			assertEquals("-1", activity.createLogin("9811111111", "secret", "device"));
			assertEquals("javascript:projectList(\"-1\",\"1\");", js(activity, () -> activity.GETProjectList("5", "1")));
			assertEquals("javascript:CustomerDetail(\"-1\",\"5\");", js(activity, () -> activity.GETProjectList("88", "5")));
			assertEquals("-1", activity.wb.GetUserDetail("1"));
			assertEquals("-1", activity.wb.setUserDetail("{\"AgentId\":\"1\"}"));
			assertEquals("-1", activity.wb.searchCustomer("1"));
			assertEquals("-1", activity.wb.UpdateCustomer("1~Kiran~Pune"));

			// an image that could not be uploaded stays queued
			File profile = new File(Environment.getExternalStorageDirectory(), "me.jpg");
			Files.write(profile.toPath(), jpeg());
			long id = activity.insertImageData(profile.getPath(), "me.jpg", "1", "0", "0");
			Robolectric.buildService(ShantiService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
			// ShantiService stops once the upload fails; the row stays unsent, so its id is still
			// the only one listed.
			await(() -> shadowOf(activity).getNextStoppedService() != null, "ShantiService to give up");
			assertEquals("" + id, DBAdapter.getAllTextID());
		} finally {
			TestApp.startBackend();
		}
	}
}
