/*
 * Runs a started background service that uploads pending images to a server and then reports each
 * stored image path onward. onStartCommand starts AsyncTaskRunner, which sleeps 3000 ms and posts
 * TimerRunnable to the main looper. TimerRunnable calls timer(), which starts a plain thread that
 * runs uploading(). uploading() reads pending records as text split on "`" and "~", turns each
 * file into JPEG bytes through ConvertImage and FileBytes, sends them, and then calls a
 * profile-update or message-send web call, depending on the record's type code. Any exception in
 * that pass stops the service.
 */
package com.evroza.shantiniketanbuildcon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShantiService extends Service {
	/**
	 * 1000 * 60 = 60000 ms, one minute.
	 */
	static final long when = 1000 * (60);
	static int count = 0;
	static final long Update_Interval = 1000 * (60);
	/**
	 * Set to true on every start command and printed at the start of uploading().
	 */
	static boolean status = true;
	/**
	 * Cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	DBAdapter db = new DBAdapter(this);
	static boolean uploadingStatus = false;
	/**
	 * Used by uploading() for the file upload, the path lookup and the profile update call.
	 */
	WebserviceCall com = new WebserviceCall();

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		status = true;
		db.initialize(this.getBaseContext());
		// The string is parsed as the delay in milliseconds before the upload thread is launched.
		new AsyncTaskRunner().execute("3000");
		// START_STICKY asks the system to recreate the service if it is killed, which calls this
		// method again and starts another upload pass.
		return START_STICKY;

	}

	/**
	 * Returns the current date as two-digit day, two-digit month and four-digit year joined by
	 * dashes; uploading() passes it to WsSendMessage.
	 */
	public String getDate() {
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		Date dateobj = new Date();

		System.out.println("Hello");
		System.out.println(df.format(dateobj));
		return df.format(dateobj);

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void notifyme(String header, String data) {
		// Sound failures are caught here so the notification below is still posted.
		try {
			Uri alarmSound = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getBaseContext(),
					alarmSound);
			r.play();
		} catch (Exception e) {
			System.out.println("notify error sound");
			e.printStackTrace();
		}
		NotificationManager notificationManager = (NotificationManager) getBaseContext()
				.getSystemService(NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(getBaseContext(), SNACKSEVM.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Notification mBuilder = new Notification.Builder(this)
				.setTicker("Ticker").setSmallIcon(R.drawable.icon)
				.setContentTitle("Notification Alert, Click Me!")
				.setContentText("Hi, This is Android Notification Detail!")
				.setContentIntent(

				PendingIntent.getActivity(getBaseContext(), 0,
						notificationIntent, 0)).getNotification();
		// The assignment replaces any flags the builder set; auto-cancel removes the notification
		// when it is tapped.
		mBuilder.flags = Notification.FLAG_AUTO_CANCEL;
		// Every call uses id 0, so each new notification replaces the previous one.
		notificationManager.notify(0, mBuilder);

	}
	
	public void uploading() {
		System.out.println("status:bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb"
						+ status);
		try {
			// IDs come back joined by "~"; each ID then yields records joined by "`", whose fields
			// are joined by "~".
			String[] TextId = DBAdapter.getAllTextID().split("~");
			System.out.println("TextId[0]:" + DBAdapter.getAllTextID());
			for (int i = 0; i < TextId.length; i++) {
				String[] FileDetails = DBAdapter
						.getFileDetailsById(TextId[i]).split("`");
				for (int j = 0; j < FileDetails.length; j++) {
					System.out.println("FileDetails[0]:" + FileDetails[j]);

					System.out.println("FileDetails[0]:" + FileDetails.length);

					if (FileDetails.length > 0) {

						System.out.println("FileDetails[0]:"
								+ FileDetails.length);
						// Field 0 is the file reference and field 4 is the type code that tells
						// ConvertImage how to resolve it; a null result fails at byt.length and
						// ends the pass in the catch below.
						byte[] byt = ConvertImage(
								FileDetails[j].split("~")[0],
								FileDetails[j].split("~")[4]);

						System.out.println("FileDetails[0]:"
								+ FileDetails.length);
						System.out.println("byt" + byt.length);

						String FileUploadedId = com.saveDataToServer(
								FileDetails[j].split("~")[1], byt);

						// "-1" is treated as a failed upload and leaves the record's status
						// unchanged (field 6 is the record key); the path lookup below still runs
						// with the returned ID.
						if (!FileUploadedId.equals("-1"))
							DBAdapter.updateImageStatus(FileDetails[j]
									.split("~")[6]);
						System.out.println("FileUploadedId" + FileUploadedId);

						String FileUploadPath = com
								.RetrieveDataFromServer(FileUploadedId);
						System.out.println("FileUploaded Path "
								+ FileUploadPath);
						// The lookup response must have at least 11 "~" fields, or the index
						// throws and the service is stopped.
						String imgPath = FileUploadPath.split("~")[10]; 

						ESIMWebservice Ewb = new ESIMWebservice();
						if (FileDetails[j].split("~")[4].equals("0")) {
							// Type "0" sends a JSON body built by concatenation; for example user
							// "42" and path "a/b.jpg" give {"userId":"42","imagePath":"a/b.jpg"}.
							String JData="{\"userId\":\""
									+ FileDetails[j].split("~")[3]
									+ "\",\"imagePath\":\"" + imgPath + "\"}";
							System.out.println("OTPhhhhhhhhhhhhhhhh"+JData); 
							System.out.println("FileUploaded Path "
									+ com.GetCustomerCount(JData,
											"http://203.0.113.10/asnphp_dev/webservice.php?op=WS_updateProfile"));
						} else if (FileDetails[j].split("~")[4].equals("1")) {

							System.out.println(FileDetails[j].split("~")[3]);
							System.out.println(FileDetails[j].split("~").length);

							// Types "1" and "2" both send field 5, field 3 and the stored path as
							// an "mi" message stamped with today's date.
							Ewb.WsSendMessage(FileDetails[j].split("~")[5],
									FileDetails[j].split("~")[3], imgPath, "mi",
									getDate());
						}

						else if (FileDetails[j].split("~")[4].equals("2")) {
							System.out.println(FileDetails[j].split("~")[3]);
							System.out.println(FileDetails[j].split("~").length);
							
							Ewb.WsSendMessage(FileDetails[j].split("~")[5],
									FileDetails[j].split("~")[3], imgPath, "mi",
									getDate());

						}

					}
				}
			}
		} catch (Exception ex) {
			// Any failure, including a bad index or a null byte array, skips all remaining records
			// and stops this service.
			System.out.println("error:" + ex.toString());

			stopService(new Intent(getBaseContext(), ShantiService.class));
		}

	}

	private void timer() {
		// The upload does network and file I/O, so it runs on its own thread rather than on the
		// main thread, where TimerRunnable calls this.
		new Thread(new UploadRunnable()).start();

	}

	/**
	 * Resolves a file path from the type code: "0" uses the name as a full path, "1" looks under
	 * Pictures on external storage, and "2" treats the name as a content URI. Any other code
	 * leaves the path empty.
	 */
	public byte[] ConvertImage(String fileName, String imgType) {
		String realPath = "";
		if (imgType.equals("0")) {
			realPath = fileName;
			System.out.println("Image real path is" + realPath);
		} else if (imgType.equals("1")) {
			File imgFile = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/Pictures/" + fileName);

			realPath = imgFile.getAbsolutePath();
		} else if (imgType.equals("2")) {
			realPath = getRealPathFromUri(getBaseContext(), Uri.parse(fileName));

			System.out.println("Image real path is" + realPath);
		}
		return FileBytes(realPath);
	}

	/**
	 * Reads the MediaStore DATA column of the first row; the cursor is assumed non-null with at
	 * least one row, otherwise a call here throws.
	 */
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri,
				filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	/**
	 * Re-encodes the image at the path as JPEG at quality 100 after downsampling, and returns null
	 * on any exception, including a failed decode that leaves bm null.
	 */
	public byte[] FileBytes(String Path) {
		try {

			System.out.println(Path);
			File filee;
			// A path such as "raw:/storage/x.jpg" becomes "/storage/x.jpg"; only the text between
			// the first and second colon is kept.
			if (Path.contains(":")) {
				filee = new File(Path.split(":")[1]);
			} else {
				filee = new File(Path);
			}
			System.out.println(filee.getAbsolutePath());
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(filee));
			byte[] bam = new byte[(int) filee.length()];
			// These raw bytes are only used for the size log; the returned bytes come from the
			// decoded bitmap.
			bis.read(bam);
			System.out.println("original image size: " + bam.length);

			Bitmap bm;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inSampleSize 8 each side shrinks by eight, so a 4000x3000 image decodes to
			// 500x375.
			options.inSampleSize = 8; // reduces in size

			if (Path.contains(":")) {
				bm = BitmapFactory.decodeFile(Path.split(":")[1], options);
			} else {
				bm = BitmapFactory.decodeFile(Path, options);
			}

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] bytes = stream.toByteArray();
			System.out.println("changed image size: " + bytes.length);

			System.out.println("changed image size: " + Arrays.toString(bytes));
			bis.close();
			stream.close();
			return bytes;

		} catch (Exception e) {
			System.out.println("asd" + e.toString());
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopService(new Intent(getBaseContext(), ShantiService.class));

		// Stops the service's Timer thread when the service is destroyed.
		timer.cancel();

	}

	class UploadRunnable implements Runnable {
		public void run() {
			uploading();
		}
	}

	private class AsyncTaskRunner extends AsyncTask<String, String, String> {

		private String resp;

		@Override
		protected String doInBackground(String... params) {
			publishProgress("Sleeping..."); // Calls onProgressUpdate()
			try {
				// A non-numeric argument throws NumberFormatException, which is caught below; the
				// upload is then never posted.
				int time = Integer.parseInt(params[0]);
				Thread.sleep(time);
				resp = "Slept for " + time + "milliseconds";
				// Posting to the main looper moves the start of the upload from the AsyncTask
				// worker back to the main thread.
				new Handler(Looper.getMainLooper())
						.post(new TimerRunnable());

			} catch (InterruptedException e) {
				e.printStackTrace();
				resp = e.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				resp = e.getMessage();
			}
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}

		class TimerRunnable implements Runnable {
			@Override
			public void run() {

				timer();
			}
		}
	}

	/**
	 * Returns true when mobile or Wi-Fi is connected or connecting, as reported by
	 * SNACKSEVM.networkState; every other state leaves the initial false.
	 */
	public final boolean isInternetOn() {

		boolean connected = false;

		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		if (SNACKSEVM.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTED
				|| SNACKSEVM.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTING
				|| SNACKSEVM.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTING
				|| SNACKSEVM.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTED) {

			connected = true;

		} else if (SNACKSEVM.networkState(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.DISCONNECTED
				|| SNACKSEVM.networkState(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.DISCONNECTED) {

			connected = false;
		}
		return connected;

	}

}
