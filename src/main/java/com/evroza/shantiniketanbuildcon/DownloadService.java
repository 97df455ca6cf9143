/*
 * When started, initialises DatabaseMethod with the application context, runs one download pass on
 * a new thread off the main thread, and then stops itself.
 */
package com.evroza.shantiniketanbuildcon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evroza.database.DatabaseMethod;

/** Downloads the images queued in DatabaseMethod's table (Savedownload), then stops. */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DatabaseMethod.init(getApplicationContext());
		new Thread(new Runnable() {
			public void run() {
				new newThread(getBaseContext()).downloading();
				stopSelf();
			}
		}).start();
		// Not sticky: if the service is killed, it isn't restarted, so queued rows wait for the
		// next start.
		return START_NOT_STICKY;
	}
}
