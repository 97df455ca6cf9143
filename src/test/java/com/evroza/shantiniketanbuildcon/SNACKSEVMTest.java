/*
 * Checks that SNACKSEVM starts by loading the startup page into its WebView, with itself exposed
 * to JavaScript as "shanti". It also checks that the device methods read IMEI, Android version,
 * date, phone format, GPS and network state, and the image folder from Robolectric's shadowed
 * system services.
 */
package com.evroza.shantiniketanbuildcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app's start (also the README's start command) and its device bridge. */
@RunWith(RobolectricTestRunner.class)
public class SNACKSEVMTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		TestApp.startBackend();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		TestApp.stopBackend();
	}

	@Test
	public void startLoadsStartupPageWithShantiBridge() throws Exception {
		SNACKSEVM activity = TestApp.start();
		String page = shadowOf(TestApp.webView(activity)).getLastLoadedUrl();
		System.out.println("SNACKSEVM started and loaded " + page);
		assertEquals("file:///android_asset/www/Startup.html", page);
		assertSame(activity, shadowOf(TestApp.webView(activity)).getJavascriptInterface("shanti"));
	}

	@Test
	public void deviceBridge() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The device id is set before the activity starts, so getIMEI reads the shadowed value.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		SNACKSEVM activity = TestApp.start();
		assertEquals("356938035643809", activity.getIMEI());
		assertEquals("Android " + Build.VERSION.RELEASE, activity.getAndroidVersion());
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), activity.getDate());
		// Spaces and a leading + are accepted; letters are not.
		assertTrue(activity.validCellPhone("+91 98765 43210"));
		assertFalse(activity.validCellPhone("call me"));

		LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// checkGps answers "1" or "0" as text, following only the GPS provider.
		assertEquals("1", activity.checkGps());
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals("0", activity.checkGps());

		assertTrue(activity.isInternetOn());
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Types 0 and 1 are the mobile and Wi-Fi networks; with both disconnected, the check
		// fails.
		for (int type = 0; type < 2; type++) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(activity.isInternetOn());
		// a wifi-only device has no mobile network
		shadowOf(connectivity).setNetworkInfo(0, null);
		shadowOf(connectivity).setNetworkInfo(1, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				1, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(activity.isInternetOn());

		// imgPath both names the folder and creates it.
		File folder = new File(activity.imgPath());
		assertEquals("Shantiniketan", folder.getName());
		assertTrue(folder.isDirectory());
	}
}
