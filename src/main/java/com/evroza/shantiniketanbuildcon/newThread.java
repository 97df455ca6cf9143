/*
 * Polls the server on a timer thread for messages addressed to the stored user and saves each one.
 * Image messages are also recorded and trigger a download of every pending image into a
 * Shantiniketan folder on external storage. The user ID comes from session, and a value from
 * DatabaseMethod.getDF1 goes with the request. A notification is raised when at least one saved
 * message fails the ID match against the current user.
 */
package com.evroza.shantiniketanbuildcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.evroza.database.DatabaseMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimerTask;

public class  newThread extends TimerTask {

	/**
	 * Incremented on every getBitmapFromURL call across all instances.
	 */
	static int counts = 0;
	Context _con;

	public newThread(Context _context) {
		_con = _context;
	}

	public void run() {
		saveMessageFromServer();

	}

	public void saveMessageFromServer() {

		session _objSession = new session(_con);
		ESIMWebservice com = new ESIMWebservice();
		MyContext _objMyContext = new MyContext();
		try {
			int Val = DatabaseMethod.getDF1(_objSession.getUserId());
			String MyID = _objSession.getUserId();
			String Response = com.WSgetMyMessage(MyID, String.valueOf(Val));
			boolean flag = true;
			// A response of exactly "S", "-1" or the empty string means there is nothing to
			// process.
			if (Response.matches("S"))
				flag = false;
			else if (Response.matches("-1"))
				flag = false;
			else if (Response.matches(""))
				flag = false;
			if (flag == true) {
				System.out.println("Response" + Response);
				if (Response != "") {
					String[] getDataByMessage = Response.split("`");
					int count = 0;
					for (int i = 0; i < getDataByMessage.length; i++) {
						System.out.println("id is" + getDataByMessage[i]);

						if (getDataByMessage[i] != null
								&& getDataByMessage[i].length() != 0) {
							String[] oneByoneMessage = getDataByMessage[i]
									.split("~", -1);
							System.out.println("id is"
									+ oneByoneMessage[5]
									+ "~"
									+ oneByoneMessage[1]
									+ "~"
									+ oneByoneMessage[0]
									+ "~"
									+ oneByoneMessage[3]
									+ "~"
									+ oneByoneMessage[4]);
							// Fields are passed in the order 5, 1, 0, 3, 4, 2, 6; fewer than 7
							// fields throws and ends the whole poll in the catch.
							long id = DatabaseMethod
									.SaveMessage(oneByoneMessage[5],
											oneByoneMessage[1],
											oneByoneMessage[0],
											oneByoneMessage[3],
											oneByoneMessage[4],
											oneByoneMessage[2],
											oneByoneMessage[6]);

							// For "mi" messages field 0 is the image URL, and its last "/" segment
							// becomes the file name, so ".../img/p.jpg" gives "p.jpg".
							if (oneByoneMessage[4].equals("mi")) {
								String[] ImageName = oneByoneMessage[0]
										.split("/");
								DatabaseMethod.insertImgData(
										oneByoneMessage[0],
										ImageName[ImageName.length - 1],
										oneByoneMessage[5],
										oneByoneMessage[1]);
								// This walks every pending image record, not only the one just
								// saved.
								downloading();

							}

							System.out.println("id is" + id);
							// matches treats field 1 as a regular expression against the user's
							// ID; only non-matching messages are counted for the notification.
							if (!MyID.matches(oneByoneMessage[1]))
								count++;
						}
					}
					System.out.println("new Message(" + (count + 1) + ")");
					if (count > 0)
						_objMyContext.notifyme("ESPL", "new Message(" + count
								+ ")");

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * For each pending record, field 0 is the URL, field 1 the file name and field 5 the key whose
	 * status is updated once the download returns a bitmap.
	 */
	public void downloading() {
		try {
			String[] TextId = DatabaseMethod.getAllTextID().split("~");
			System.out.println("TextId[0]:" + DatabaseMethod.getAllTextID());
			for (int i = 0; i < TextId.length; i++) {
				String[] FileDetails = DatabaseMethod.getFileDetailsById(
						TextId[i]).split("`");
				for (int j = 0; j < FileDetails.length; j++) {
					System.out.println("FileDetails[0]hghgh:"
							+ FileDetails[j]);

					if (FileDetails.length > 0) {

						System.out.println("FileDetails[0]:"
								+ FileDetails[j].split("~")[0]);

						if (getBitmapFromURL(FileDetails[j].split("~")[0],
								FileDetails[j].split("~")[1]) != null)
							DatabaseMethod.updateImageStatus(FileDetails[j]
									.split("~")[5]);

					}
				}
			}
		} catch (Exception ex) {
			System.out.println("error:" + ex.toString());

		}

	}

	/**
	 * Downloads and decodes the image, writes it as JPEG into the Shantiniketan folder, and
	 * returns the bitmap, or null on any IOException. Write failures inside the inner try are only
	 * printed, so a bitmap can be returned even if nothing was saved.
	 */
	public static Bitmap getBitmapFromURL(String link, String imgName) {
		counts++;
		Bitmap myBitmap = null;
		try {
			URL url = new URL(link);
			HttpURLConnection myConnection = (HttpURLConnection) url
					.openConnection();
			myConnection.setDoInput(true);
			myConnection.connect();
			InputStream input = myConnection.getInputStream();
			myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			myConnection.disconnect();
			if (myBitmap == null) {
				throw new IOException("Not an image: " + link);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File file = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/Shantiniketan");
			if (!file.exists()) {
				file.mkdirs();
			}

			File f = new File(file.getAbsolutePath() + File.separator + imgName);
			String basePath = file.getCanonicalPath() + File.separator;
			// The canonical path must stay inside the folder, so a name such as "../x.jpg" is
			// rejected.
			if (!f.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("Invalid image name: " + imgName);
			}
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream fo;
			try {
				fo = new FileOutputStream(f);

				fo.write(bytes.toByteArray());
				fo.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			// in case of exception return null and print stack
			e.printStackTrace();
			Log.e("getBmpFromUrl error: ", String.valueOf(e.getMessage()));
			myBitmap = null;
		}
		return myBitmap;
	}

}
