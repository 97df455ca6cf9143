package com.evroza.shantiniketanbuildcon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evroza.database.DatabaseMethod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the app as its launcher does, and the back-end stand-in (stubs/BackendStub.java). */
class TestApp {

	static Process backend;
	static final StringBuffer backendLog = new StringBuffer();

	/** Starts SNACKSEVM with fresh databases (the app opens each one once per process) and a fresh stand-in log. */
	static SNACKSEVM start() throws Exception {
		backendLog.setLength(0);
		for (Class<?> owner : new Class<?>[] { DatabaseMethod.class, DBAdapter.class }) {
			Field helper = owner.getDeclaredField("DBHelper");
			helper.setAccessible(true);
			helper.set(null, null);
		}
		return Robolectric.buildActivity(SNACKSEVM.class).setup().get();
	}

	static WebView webView(SNACKSEVM activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Runs a bridge call and gives the javascript: URL that it then loads into the page. */
	static String js(SNACKSEVM activity, Runnable call) {
		WebView view = webView(activity);
		view.loadUrl("about:blank");
		call.run();
		await(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:"), "a call into the page");
		return shadowOf(view).getLastLoadedUrl();
	}

	/** Waits up to 15 s for the condition, running the main looper meanwhile. */
	static void await(BooleanSupplier condition, String what) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a line of the stand-in's output that holds all the fragments, and gives it. */
	static String backendLine(String... fragments) {
		String[] found = new String[1];
		await(() -> {
			for (String line : backendLog.toString().split("\n")) {
				boolean all = true;
				for (String fragment : fragments) {
					all &= line.contains(fragment);
				}
				if (all) {
					found[0] = line;
					return true;
				}
			}
			return false;
		}, "the stand-in to print " + String.join(" and ", fragments));
		return found[0];
	}

	/** Starts the stand-in on the port that surefire's http.proxyPort names, as the README says. */
	static void startBackend() throws Exception {
		backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/BackendStub.java",
				System.getProperty("http.proxyPort")).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(backend.getInputStream()));
		String first = out.readLine();
		assertTrue("stand-in did not start: " + first, first != null && first.contains("listening"));
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					System.out.println("[stand-in] " + line);
					backendLog.append(line).append('\n');
				}
			} catch (Exception ended) {
				// the stand-in was stopped
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	static void stopBackend() throws Exception {
		backend.destroy();
		backend.waitFor();
	}
}
