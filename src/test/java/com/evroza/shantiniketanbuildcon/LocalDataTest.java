/*
 * Checks the features that keep data in the app's local SQLite tables, through a started SNACKSEVM
 * and through DatabaseMethod directly. It covers dashboard rows and their active flag, chat
 * messages and conversation summaries, session values, a status table, and the upload and download
 * queues. No back end is started, so the message from an unknown sender shows what happens when a
 * name can't be fetched.
 */
package com.evroza.shantiniketanbuildcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evroza.database.DatabaseMethod;
import com.evroza.database.Q101;
import com.evroza.database.Q102;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs that keep their data on the device, through the bridge of a started SNACKSEVM. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	@Test
	public void dashboardData() throws Exception {
		SNACKSEVM activity = TestApp.start();
		// The insert returns the row id, which getActiveDataById later reports as the Q101's ID.
		activity.insertUserDashBoardData("6", "Asha Rao", "Agent", "Pune", "Mohan");
		long row = activity.insertUserDashBoardData("7", "Ravi Kumar", "Agent", "Pune", "Mohan");
		assertEquals("7~Ravi Kumar~Agent~Pune~Mohan", activity.getUserDashBoardDetailById("7"));

		Q101 active = DatabaseMethod.getActiveDataById("7");
		assertEquals(row, active.getID());
		assertEquals("Ravi Kumar", active.getuserName());
		assertEquals("1", active.getActive());
		assertTrue(active.getDate().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));

		// Clearing the flag hides the row: getActiveDataById gives a Q101 with no fields set, and
		// the bridge call gives an empty string, not "-1".
		assertEquals(1, DatabaseMethod.updateActiveStatus(7, "0"));
		assertNull(DatabaseMethod.getActiveDataById("7").getuserID());
		assertEquals("", activity.getUserDashBoardDetailById("7"));
	}

	@Test
	public void messages() throws Exception {
		SNACKSEVM activity = TestApp.start();
		activity.AuthenticateUserLogin("5");
		activity.saveUserName("5", "Me");
		activity.saveUserName("9", "Ravi");
		activity.SaveMessage("9", "5", "hello", "t1", "mt", "1", "d1");
		activity.SaveMessage("5", "9", "hi", "t2", "mt", "2", "d2");
		activity.SaveMessage("5", "9", "news", "t3", "mt", "3", "d3");
		// Message id 3 comes again; the duplicate is dropped, so "news" stays and the highest id
		// is still 3.
		activity.SaveMessage("5", "9", "duplicate", "t4", "mt", "3", "d4");

		assertEquals("3", activity.getDF1("5"));
		assertEquals("5~hello~t1~1~1~t1~mt`9~hi~t2~2~1~t2~mt`9~news~t3~3~1~t3~mt",
				activity.getMessageByUserId("5", "9"));
		// A limit of "3" gives only the messages with ids below 3.
		assertEquals("5~hello~t1~1~1~t1~mt`9~hi~t2~2~1~t2~mt", activity.getLimitMessageByUserId("5", "9", "3"));
		// Gives unread messages with ids above the one given, here 2 and 3; after updateNewMessage
		// below there are none.
		assertEquals("9~hi~t2~2~1~t2~mt`9~news~t3~3~1~t3~mt", activity.getNewMessageByUserId("5", "9", "1"));
		// one conversation (the row SQLite's GROUP BY keeps), unread, max id 3, first unread id 2
		assertEquals("9~hi~t2~5~1~3~2~2", activity.getGroupByMessage("5"));

		// Marks the conversation read; the summary then shows empty unread and first-unread fields
		// but keeps max id 3.
		activity.updateNewMessage("9", "5", "3", "2");
		assertEquals("", activity.getNewMessageByUserId("5", "9", "0"));
		assertEquals("9~hi~t2~5~~3~~2", activity.getGroupByMessage("5"));

		// a name the server can't give (here it can't be reached) is not stored
		activity.SaveMessage("5", "12", "hey", "t5", "mt", "4", "d5");
		// The new conversation comes first, with unread 1 and both max and first-unread id 4.
		assertEquals("12~hey~t5~5~1~4~4~4`9~hi~t2~5~~3~~2", activity.getGroupByMessage("5"));
		assertNull(activity.getUserName("12"));
	}

	@Test
	public void session() throws Exception {
		SNACKSEVM activity = TestApp.start();
		activity.AuthenticateUserLogin("42");
		activity.saveUserName("9", "Ravi");
		activity.saveUserDetail("42~Asha");
		assertEquals("42", activity.getUserID());
		assertEquals("Ravi", activity.getUserName("9"));
		assertEquals("42~Asha", activity.getUserDetail());
		// logout clears both the session id and the stored user names.
		activity.logout();
		assertNull(activity.getUserID());
		assertNull(activity.getUserName("9"));
	}

	@Test
	public void statusAndErrors() throws Exception {
		TestApp.start();
		Q102 status = new Q102();
		status.setID(1);
		status.setStatus(2);
		// setStatus inserts; a second insert with the same ID is refused and leaves status 2,
		// while updateStatus changes the one row and returns 1.
		DatabaseMethod.setStatus(status);
		status.setStatus(5);
		DatabaseMethod.setStatus(status); // the id is taken: refused
		assertEquals(2, DatabaseMethod.getStatus().get(0).getStatus());
		status.setStatus(3);
		assertEquals(1, DatabaseMethod.updateStatus(status));
		List<Q102> all = DatabaseMethod.getStatus();
		assertEquals(1, all.size());
		assertEquals(3, all.get(0).getStatus());
		// SaveError returns a positive row id when the insert succeeds.
		assertTrue(DatabaseMethod.SaveError("upload", "E17") > 0);
	}

	@Test
	public void insertImageDataQueuesUpload() throws Exception {
		SNACKSEVM activity = TestApp.start();
		long first = activity.insertImageData("/sdcard/Pictures/a.jpg", "a.jpg", "5", "9", "1");
		// Queuing an upload starts ShantiService.
		assertEquals(ShantiService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		long second = activity.insertImageData("b.jpg", "b.jpg", "5", "0", "0");

		// Rows read path~name~status~userId~type~toId~id, with status "0" until the row is sent.
		assertEquals("/sdcard/Pictures/a.jpg~a.jpg~0~5~1~9~" + first, DBAdapter.getFileDetailsById("" + first));
		assertEquals(first + "~" + second, DBAdapter.getAllTextID());
		assertEquals(1, DBAdapter.updateImageStatus("" + first));
		// Once marked sent, a row is no longer found by id and drops out of the unsent list.
		assertEquals("-1", DBAdapter.getFileDetailsById("" + first));
		assertEquals("" + second, DBAdapter.getAllTextID());
	}

	@Test
	public void savedownloadQueuesDownload() throws Exception {
		SNACKSEVM activity = TestApp.start();
		long id = activity.Savedownload("http://203.0.113.20/uploadresource/files/3.jpg", "5");
		// Download rows take their name from the URL's last segment and the type DownloadProfile.
		assertEquals("http://203.0.113.20/uploadresource/files/3.jpg~3.jpg~0~5~DownloadProfile~" + id,
				DatabaseMethod.getFileDetailsById("" + id));
		assertEquals("" + id, DatabaseMethod.getAllTextID());
	}
}
