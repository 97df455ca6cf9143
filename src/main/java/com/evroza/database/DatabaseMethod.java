/*
 * Keeps the app's local SQLite data behind static methods. init builds one SQLiteOpenHelper, and
 * each method gets the writable database through open() to read or write users (Q101), status rows
 * (Q102), log entries (Log4), chat messages (SMS01) or queued images (Img01). init must run before
 * any other call, because open() uses the helper that init creates, and getGroupByMessage also
 * needs the context it stores. Most readers flatten cursor rows into strings, with "~" between
 * fields and "`" between rows, which callers split again. Message rows carry a caller-supplied DF1
 * key that orders a conversation, and a DF7 flag that SaveMessage sets to 1 and updateNewMessage
 * clears to 0.
 */
package com.evroza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evroza.shantiniketanbuildcon.ESIMWebservice;
import com.evroza.shantiniketanbuildcon.session;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseMethod {

	public static final String DATABASE_NAME = "db011";
	public static final int DATABASE_VERSION = 1;
	/**
	 * Table and column names used by the queries. Img01001 to Img01005 are the image table's first
	 * five columns, in the order select * returns them; User_Data, status, message and error are
	 * table names.
	 */
	public static final String ImagePath="Img01001", ImageName = "Img01002" , Status="Img01003" , RcedId="Img01004" ,Sender="Img01005", User_Data = "Q101A", status = "Q102", message = "SMS01" ,error = "Log4";
	/**
	 * Reaching imgLibraryTable through the class name is what lets this initializer refer to a
	 * field declared below it, and as a compile-time constant it already holds "Img01" here. Only
	 * Img01df1 has a type, so it becomes the auto-incrementing row id.
	 */
	private static final String imgLibrary = "CREATE TABLE IF NOT EXISTS "+ DatabaseMethod.imgLibraryTable +"("+ ImagePath +","+ ImageName +","+ Status +","+ RcedId +","+ Sender +",Img01df1 INTEGER PRIMARY KEY AUTOINCREMENT)";
	public static final String imgLibraryTable = "Img01";
	/**
	 * Column positions matter, because getActiveDataById reads by index: 0 to 4 for the five A
	 * columns, 5 for the ADF1 key, 6 for the ADF3 date and 7 for the ADF7 active flag.
	 */
	private static final String userData = "CREATE TABLE IF NOT EXISTS "+ User_Data +" (Q101A001 , Q101A002,Q101A003,Q101A004,Q101A005,Q101ADF1  INTEGER PRIMARY KEY AUTOINCREMENT,Q101ADF3 DATETIME ,Q101ADF7 ); ";
	private static final String status1 = "create table IF NOT EXISTS  Q102(Q102001 integer primary key autoincrement, Q102002 INTEGER );";
	private static final String error1 ="create table IF NOT EXISTS  Log4(Log4001 , Log4002,Log4DF1  INTEGER PRIMARY KEY AUTOINCREMENT,Log4DF3 DATETIME   );";

	/**
	 * SMS01DF1 is INTEGER PRIMARY KEY without AUTOINCREMENT, so SaveMessage supplies it and a
	 * repeated value makes the insert fail. SMS01DF6 fills itself with the insert time.
	 */
	private static final String SMS = "CREATE TABLE IF NOT EXISTS SMS01 (SMS01001,SMS01002,SMS01003,SMS01004,SMS01005,SMS01DF1  INTEGER PRIMARY KEY,SMS01DF3 DATETIME,SMS01DF6 DATETIME DEFAULT CURRENT_TIMESTAMP,SMS01DF7); ";
	
	/**
	 * Tables dropped by onUpgrade. Img01 is not listed, so its rows survive an upgrade, and
	 * onCreate's IF NOT EXISTS leaves that table as it was.
	 */
	private static final String[] ALL_TABLES = { User_Data, status, error,  message};
	/**
	 * Single helper shared by every method. It stays null until init runs, so open() throws a
	 * NullPointerException if init was never called.
	 */
	private static DataBaseHelper DBHelper = null;
	public static Context _context=null;

	protected DatabaseMethod() {
		// Exists only to defeat instantiation.
	}

	/**
	 * Initialize database. DB will be created if not exists.
	 * 
	 * @param context
	 */
	public static void init (Context context) {
		// Only the first call creates the helper and stores the context; later calls, even with
		// another context, change nothing.
		if (DBHelper == null) {
			DBHelper = new DataBaseHelper(context);
			_context=context;
		}
	}

	/**
	 * getWritableDatabase hands back the helper's open database, reopening it if setStatus closed
	 * it, and creates or upgrades the schema on first use.
	 */
	private synchronized static SQLiteDatabase open() throws SQLException {
		SQLiteDatabase db = DBHelper.getWritableDatabase();		
		return db;
	}
	
	private static class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs once, when the database file is first created. The statements run in this order
		 * inside one try, so if one throws, the ones after it are skipped.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			try {				
				db.execSQL(userData);
				db.execSQL(status1);
				db.execSQL(error1);
				db.execSQL(SMS);
				db.execSQL(imgLibrary);

			} catch (Exception e) {

			}
		}

		/**
		 * On a version upgrade, the tables in ALL_TABLES lose all their data before onCreate
		 * rebuilds them.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (String table : ALL_TABLES) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			onCreate(db);
		}
	}
	
	
	/**
	 * Looks up an active user (ADF7 "1") by user id. If several rows match, each later row
	 * overwrites the fields, so the last one wins; with no match or on an error, the Q101 comes
	 * back as its constructor left it.
	 */
	public static Q101 getActiveDataById(String Id) {
		
		  Q101 data = new Q101();
         
		  
		  try {

		  Cursor cur = open().query(User_Data, null, "Q101A001=?"+" and "+"Q101ADF7=?", new String[] { String.valueOf(Id),"1"}, null, null, null, null);
		  if (cur.moveToFirst()) {
		               do {
		                    // Index 5 is the ADF1 key, read as text and then parsed.
		                    data.setID(Integer.parseInt(cur.getString(5)));
		                    data.setuserID(cur.getString(0));
		                    data.setuserName(cur.getString(1));
		                    data.setDesignation(cur.getString(2));
		                    data.setOffice(cur.getString(3));
		                    data.setRMName(cur.getString(4));
		                    data.setActive(cur.getString(7));
		                    data.setDate(cur.getString(6));
		               } while (cur.moveToNext());
		  		}
		  cur.close();
		  
		  

		  }catch (Exception ex){
			  System.out.println(""+ex.toString());
		     
		     
		  }
		  return data;
		 }
	
	

	/**
	 * Same filter as getActiveDataById, but the open cursor goes to the caller, who must close it;
	 * null comes back if the query throws.
	 */
	public static Cursor getUserDetailById(String Id) {
		
		SQLiteDatabase db = open();
		 Cursor cur = null;
		 System.out.println("getUserDetailByIddmnsmds"+Id);
		  try {
			
			cur = db.query(User_Data, null, "Q101A001=?" +" and "+"Q101ADF7=?" , new String[] {  String.valueOf(Id), "1" }, null, null, null, null);
		     
		  }catch (Exception ex){
			  System.out.println("getUserDetailById"+ex.toString());
		  }
		  return cur;
		 }

	/**
	 * Insert user data as an active record.
	 * 
	 * @return row ID of the new row, or -1 if it can't be inserted.
	 */

	public static long insertData(String userId,String userName,String Designation,String Office,String RMName)
	{
		SQLiteDatabase db = open();
	
		
		ContentValues values = new ContentValues();
		values.put("Q101A001",userId);
		values.put("Q101A002",userName);
		values.put("Q101A003",Designation);
		values.put("Q101A004",Office);
		values.put("Q101A005",RMName);
		// ADF3 gets the dd-MM-yyyy HH:mm:ss text from getDate, and ADF7 "1" marks the row active
		// so that getActiveDataById and getUserDetailById find it.
		values.put("Q101ADF3",getDate());
		values.put("Q101ADF7","1");
		return db.insert(User_Data,null, values);
	
	}
	
	

	/**
	 * Queues an image row with status "0", the value getAllTextID and getFileDetailsById look for;
	 * updateImageStatus later sets it to "1".
	 */
	public static long insertImgData(String ImagePath,String ImageName,String userId,String SendID)
	{
	
		SQLiteDatabase db = open();
		ContentValues values = new ContentValues();
		values.put(DatabaseMethod.ImagePath, ImagePath);
		values.put(DatabaseMethod.ImageName, ImageName);
		values.put(Status,"0");
		values.put(RcedId,userId);
		values.put(Sender,SendID);
		return db.insert(imgLibraryTable,null, values);
	
	}
	
	// updating status in table after sent to server	
	public static int updateImageStatus(String fileID)
	{
		SQLiteDatabase db = open();
		
		ContentValues values = new ContentValues();
		values.put(Status,"1");
		
		String[] args={fileID};
		// Matches on the auto-increment row id, so fileID is one of the ids that getAllTextID
		// returns.
		return db.update(imgLibraryTable, values, " Img01df1 = ?", args);
		
	}

	//getting all image Text that are not sent to server and having status = 0
	public static String getAllTextID(){
		// Joins the ids of unsent rows with "~". For example, ids 3 and 7 give "3~7~", which
		// becomes "3~7" once the last character is cut.
		String selectQuery ="";
		try{
			SQLiteDatabase db = open();
			String[] args={"0"};
			Cursor c = db.rawQuery("select distinct Img01df1 from Img01 where Img01003=?", args);
			selectQuery = "";
			if (c.moveToFirst()) 
			{
				
				do {

					System.out.println("cursor.getString(0):"+c.getString(0));
					selectQuery =	selectQuery + c.getString(0)+ "~";
				} while (c.moveToNext());
			}

			c.close();

			// With no unsent rows the string is empty and substring(0, -1) throws
			// StringIndexOutOfBoundsException, so the catch returns "-1", the same value a
			// database error gives.
			selectQuery = selectQuery.substring(0, selectQuery.length() - 1);
		}
		catch(Exception e)
		{
			System.out.println("Error is = "+e.toString());
			selectQuery = "-1";
		}

		return selectQuery;
	}

	// getting image detail from databse using its ID
	public static String getFileDetailsById(String ID)
	{
		// Returns the row's six columns in table order, path~name~status~receiver~sender~id,
		// ending each row with "`" and then cutting the last one. Only rows still at status "0"
		// qualify, so an unknown or already sent id leaves the string empty and ends in "-1".
		String selectQuery = "";
		try{
			SQLiteDatabase db = open();
			Cursor c = db.rawQuery("select * from Img01 where Img01df1=? and Img01003=?", new String[]{ID,"0"});
			selectQuery = "";
			if (c.moveToFirst()) 
			{
				do {
			
					selectQuery =	selectQuery + c.getString(0)+ "~"+
							c.getString(1)+ "~"+
							c.getString(2)+ "~"+
							c.getString(3)+ "~"+
							c.getString(4)+ "~"+
							c.getString(5)+ "`";
					
					System.out.println("cursor.getString(0):"+selectQuery);
				} while (c.moveToNext());
			}

			c.close();

			selectQuery = selectQuery.substring(0, selectQuery.length() - 1);
		}
		catch(Exception e)
		{
			System.out.println("Error is = "+e.toString());
			selectQuery = "-1";
		}
		return selectQuery;
	}
	
	
	/**
	 * Current local time as dd-MM-yyyy HH:mm:ss; getDate builds the same text.
	 */
	public static String getDF3(){

		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date datt = new Date();
		String date_df3 = dateFormat.format(datt);
		return date_df3;
		

	}

	/**
	 * Insert a message.
	 * 
	 * @return row ID of the new row, or -1 if it can't be inserted.
	 */


	public static long SaveMessage(String receiverID,String senderId,String TextMessage,String dateTime,String type,String DF1,String DF3)
	{
		
		System.out.println("ddsffvvvvvvfffffffffffffffffffffffffffffffffffffffffffffffffffffv"+type);
		SQLiteDatabase db = open();
		ContentValues values = new ContentValues();
		
		System.out.println("In insert data function");
		values.put("SMS01001", receiverID);
		values.put("SMS01002",senderId);
		values.put("SMS01003",TextMessage);
		values.put("SMS01004",dateTime);
		values.put("SMS01005",type);
		// The caller's DF1 becomes the primary key. A DF1 that is already stored makes insert
		// return -1, and a null DF1 lets SQLite assign the next rowid.
		values.put("SMS01DF1",DF1);
		values.put("SMS01DF3",DF3);
		// DF7 starts at 1. getNewMessage, getNewMessageByUserId and getGroupByMessage look for 1,
		// and updateNewMessage resets it to 0.
		values.put("SMS01DF7",1);
			
		System.out.println("After table assigning");
		long InsertData = db.insert(message,null, values);
		System.out.println("InsertData = "+InsertData);
		return InsertData;

	}

	/**
	 * Update the active flag of a user record.
	 * 
	 * @return number of rows updated.
	 */
	public static int updateActiveStatus(int userId, String Value) 
	{

		SQLiteDatabase db = open();
		ContentValues values = new ContentValues();
		values.put("Q101ADF7", Value);
		String[] args={String.valueOf(userId)};
		// This sets the active flag on every Q101 row whose user id is userId.
		return db.update(User_Data, values, " Q101A001 = ?", args);
	}


	/**
	 * Get Status
	 * 
	 * @return List of Status
	 */
	public static List<Q102> getStatus() {
		List<Q102> DataList = new ArrayList<Q102>();
		SQLiteDatabase db = open();
		String selectQuery = "SELECT  * FROM " + status;
		Cursor c = db.rawQuery(selectQuery, null);
		try {
			if (c.moveToFirst()) {
				do {
					Q102 data = new Q102();
					// Both columns are read as text and parsed. If a value does not parse, the
					// catch closes the cursor and the list holds only the rows read before it.
					data.setID(Integer.parseInt(c.getString(0)));
					data.setStatus(Integer.parseInt(c.getString(1)));
					DataList.add(data);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception ex) {
			c.close();
			ex.printStackTrace();
		}
		return DataList;
	}

	/**
	 * Finds the highest DF1 among messages where Id is the sender or the receiver. The aggregate
	 * yields a single row, so the loop body runs once.
	 */
	public static int getDF1(String Id)
	{
		 String selectQuery = ""; 
		 selectQuery = "SELECT MAX(SMS01DF1) FROM " + message+" where SMS01001=? or SMS01002=?" ;
		 System.out.println(selectQuery);
		 int returnMax = 0;
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Id), String.valueOf(Id)});
		try {
			if (c.moveToFirst()) 
			{
				do {
					returnMax = c.getInt(0);
				} while (c.moveToNext());
			}
			c.close();
		} 
		catch (Exception ex) {
			c.close();
			ex.printStackTrace();
		}
		return returnMax;
	}

	/**
	 * Save Status
	 * 
	 * @param uData
	 */
	public static void setStatus(Q102 uData) {

		// Inserts with the caller's ID as the primary key, so an ID already present leaves the
		// table unchanged. It then closes the shared database, and the next open() call reopens
		// it.
		SQLiteDatabase db = open();
		int Flag2 = uData.getStatus();
		ContentValues cVal = new ContentValues();
		cVal.put("Q102001", uData.getID());
		cVal.put("Q102002", Flag2);
		db.insert(status, null, cVal);
		db.close(); 

	}
	
	/**
	 * Rewrites the row whose Q102001 equals data's ID, setting the key to the same value. Returns
	 * the number of rows changed, which is 0 when no row has that ID.
	 */
	public static int updateStatus(Q102 data) 
	{

		SQLiteDatabase db = open();
		ContentValues values = new ContentValues();
		values.put("Q102001", data.getID());
		values.put("Q102002", data.getStatus());
		String[] args={String.valueOf(data.getID())};
		return db.update(status, values, " Q102001 = ?", args);

	}

	public static String getDate(){

		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date datt = new Date();
		String date_df3 = dateFormat.format(datt);
		return date_df3;
	}

	/**
	 * The binding puts receiverID in sms01001 and senderId in sms01002, the reverse of the
	 * parameter order; lowercase names work because SQLite ignores case in identifiers. The result
	 * is sender~receiver~maxDF1~minDF1~DF7~type over the DF7=1 rows of that one direction, or "N"
	 * when there are none.
	 */
	public static String getNewMessage(String senderId, String receiverID)
	{
		SQLiteDatabase db = open();
		String selectQuery = "";
		selectQuery = "select sms01002,sms01001,max(sms01df1),min(sms01df1),sms01df7,sms01005 from sms01 where sms01001 =? and sms01002=? and sms01df7=1 " +
				" group by sms01001,sms01002 ;";

		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(receiverID), String.valueOf(senderId)});
		String newOrNot="N";
		if (c.moveToFirst()) 
		{
			do {
			
				newOrNot=c.getString(0)+"~"+c.getString(1)+"~"+c.getString(2)+"~"+c.getString(3)+"~"+c.getString(4)+"~"+c.getString(5);
				
				
			} while (c.moveToNext());
		}

		c.close();

		return newOrNot;

	}

	/**
	 * Finds the latest DF1 across both directions of the pair; the four arguments bind receiverID,
	 * senderId, receiverID, senderId to fill both bracketed pairs.
	 */
	public static String getmaxNewMessageId(String senderId, String receiverID)
	{
		SQLiteDatabase db = open();
		String selectQuery = "";
		selectQuery = "select max(sms01df1),sms01df7 from sms01 where (sms01001 =? and sms01002=?) or " +
				"(sms01002 =? and sms01001=?) ;";

		System.out.println("selectQuery "+selectQuery);
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(receiverID), String.valueOf(senderId), String.valueOf(receiverID), String.valueOf(senderId)});
		String maxdf1="";
		if (c.moveToFirst()) 
		{
			do {
			
				 maxdf1= c.getString(0);
				System.out.println("maxdf1 "+maxdf1);
				
			} while (c.moveToNext());
		}

		c.close();

		return maxdf1;
	}
	
	

	/**
	 * Sets DF7 to 0 on every message up to maxDF1, in both directions. The DF1 is bound as text
	 * but compared numerically, because the column has integer affinity, so "9" stays below "10".
	 * Only the count for the senderId-to-receiverID direction is returned.
	 */
	public static int updateNewMessage( String senderId, String receiverID, String maxDF1, String minDF1) 
	{
		
		SQLiteDatabase db = open();
		int id=0;
		int id2=0;
		ContentValues values = new ContentValues();
		values.put("sms01df7",0);
		System.out.println("maxDF1"+maxDF1);
		System.out.println("minDF1"+minDF1);
		System.out.println("senderId"+senderId);
		System.out.println("receiverID"+receiverID);
		 id= db.update("SMS01", values, "sms01001= ? and sms01002= ? " +
				" and sms01df1<= ?" , new String[]{receiverID, senderId, maxDF1});
		id2= db.update("SMS01", values, "sms01001= ? and sms01002= ? " +
				" and sms01df1<= ?" , new String[]{senderId, receiverID, maxDF1});
		System.out.println("update"+id);
		System.out.println("update"+id2);
		
		return id;
	   }
	
	/**
	 * Lists the conversations that involve senderId, newest first, with partners worked out
	 * relative to the session's user id. Each entry is
	 * sender~text~dateTime~receiver~newFlag~maxDF1~minNewDF1~DF1, and entries are joined by "`".
	 * The query gives one row per sender-receiver direction, and the loop keeps one row per
	 * partner.
	 */
	public static String getGroupByMessage(String senderId)
	{
		 String selectQuery ="";
		 selectQuery = "select sms01002,sms01003,sms01004,SMS01001,sms01df3,sms01df1 from(select sms01002,sms01003,sms01004,SMS01001,sms01df3,sms01df1 from sms01 where SMS01002=? or SMS01001=? order by sms01df1 asc ) as sb group by sms01002,sms01001 " +
		 		" order by sms01df1 desc;" ;

		System.out.println(selectQuery);
		session _objSession=new session(_context);
		String newOrNot;
		String maxdf1;
		String mindf1;
		String returnMax ;
		returnMax = "";
		List<String> ids=new ArrayList<String>();
		SQLiteDatabase db = open();
		int count=1;
		newOrNot="";
		maxdf1="";
		mindf1="";
		String userIds="";
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(senderId), String.valueOf(senderId)});
		try {
			if (c.moveToFirst()) 
			{
				do {
					System.out.println("2 Data is"+c.getString(0)+"~"+c.getString(1)+"~"+c.getString(2)+"~"+c.getString(3)+"~"+c.getString(4)+"~"+c.getString(5));
					// A row whose two ids are both already listed is the other direction of a pair
					// that was already added, so it is skipped. For example, after (U,A) the list
					// holds U and A, so a later (A,U) is dropped while (U,B) still gets an entry.
					if(ids.contains(c.getString(0)) && ids.contains(c.getString(3)))
					{
						
					}
					else
					{
						String UserIdNewMessage="";
					// String.matches takes its argument as a regular expression, which for plain
					// ids works as a whole-string equality test. The partner is whichever side is
					// not the session user.
					if(_objSession.getUserId().matches(c.getString(0)))
					{
						UserIdNewMessage=c.getString(3);
					}
					else
					{
						UserIdNewMessage=c.getString(0);
					}
					
					String messagedata=getNewMessage(UserIdNewMessage,_objSession.getUserId());
					// count is never changed from 1, so every entry gets its own latest DF1 for
					// its pair.
					if(count==1)
					{
						maxdf1 =getmaxNewMessageId(UserIdNewMessage,_objSession.getUserId());
					}
					if(messagedata.matches("N"))
					{
						newOrNot="";
						
					}
					else
					{
						// newOrNot becomes "1" and mindf1 takes the lowest DF1 of the pending
						// messages only when the partner-to-user summary from getNewMessage names
						// this row's two ids.
						if(messagedata.split("~")[0].matches(c.getString(0)) || messagedata.split("~")[0].matches(c.getString(3)))
						{
							if(messagedata.split("~")[1].matches(c.getString(0)) || messagedata.split("~")[1].matches(c.getString(3)))
							{
								if(messagedata.split("~")[4].matches("1"))
								{
									newOrNot="1";
								}
								
								mindf1 =messagedata.split("~")[3];
							}
						}
					}
					// Every id of every kept row is collected, repeats included, for the name
					// lookup below.
					userIds+=","+c.getString(0)+","+c.getString(3);
					returnMax =	returnMax + "`"+c.getString(0)+"~"+c.getString(1)+"~"+c.getString(2)+"~"
							+c.getString(3)+ "~"+newOrNot+"~"+maxdf1+"~"+mindf1+"~"+c.getString(5);
					// Reset so the next entry does not inherit this partner's flag or lowest DF1.
					newOrNot="";
					mindf1="";
					System.out.println("1 Data is"+returnMax);
					
					if(!ids.contains(c.getString(0)))
					{
						ids.add(c.getString(0));
					}
						if(!ids.contains(c.getString(3)))
						{
							ids.add(c.getString(3));
						}
				}
				} while (c.moveToNext());
			}

			c.close();
		}

		catch (Exception ex) {
			c.close();
			ex.printStackTrace();
		}
		
		// Cuts the leading "`" that was added before the first entry.
		if(returnMax != "")
			returnMax = returnMax.substring(1);
		
		System.out.println(returnMax);
	
		
	if(userIds != "")
	{
		// Cuts the leading comma before splitting the collected ids.
		userIds = userIds.substring(1);
		String[] resultIds=userIds.split(",");
		String userIdForName="";
		for(int i=0;i<resultIds.length;i++)
		{
			// Only ids whose name is not yet held by session are sent to the web service.
			if((_objSession.getUserName(resultIds[i]))==null)
			{
				userIdForName+=","+resultIds[i];
			}
		}
		
		if(userIdForName!="")
		{
			userIdForName = userIdForName.substring(1);
			ESIMWebservice WS =new ESIMWebservice();
			// This makes a web service call on the calling thread. The reply is split as "id~full
			// name" entries joined by "`", and only the first word of each name is stored; a
			// failed call ("-1"), an empty reply or an entry without a name stores nothing.
			String data=WS.dashBoardMethod(userIdForName);
			System.out.println("username are"+data);
			String[] result=data.split("`");
			for(int i=0;i<result.length;i++)
			{
				if(result[i].split("~").length>1)
					_objSession.saveUserName(result[i].split("~")[0],result[i].split("~")[1].split(" ")[0]);
			}
		}
		
	}
		return returnMax;
		
	}
	
	
	
	/**
	 * Returns the newest 20 messages of the pair in either direction, oldest first: the inner
	 * query takes them by DF1 descending with limit 20, and the outer one reverses them. With DF1
	 * values 1 to 30, the result is 11 to 30. Each entry is
	 * sender~text~dateTime~DF1~DF7~dateTime~type, because sms01004 is selected twice.
	 */
	public static String getMessageByUserId(String receiverID,String senderId) {
       
		String returnMax = "";
		 String selectQuery ="";
		 selectQuery = "select * from (select sms01002,sms01003,sms01004,sms01df1,sms01df7,sms01004,sms01005 from sms01 where (sms01001 =? and sms01002=?) or (sms01002 =? and sms01001=?) " +
		 		"order by sms01df1 desc  limit 20) as sb order by sms01df1 asc;" ;
		 System.out.println("asdfg"+selectQuery);
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(receiverID), String.valueOf(senderId), String.valueOf(receiverID), String.valueOf(senderId)});
		try {
			if (c.moveToFirst()) 
			{
				do {
					returnMax =	returnMax + "`"+c.getString(0)+"~"+c.getString(1)+"~"+c.getString(2)+"~"+c.getString(3)+"~"+c.getString(4)+"~"+c.getString(5)+"~"+c.getString(6);
					
				} while (c.moveToNext());
			}

			c.close();
		}
		 
		catch (Exception ex) {
			c.close();
			ex.printStackTrace();
		}
		if(returnMax != "")
		returnMax = returnMax.substring(1);
		return returnMax;
	}
	
	

 /**
  * Returns the next page back for the same pair: the 20 messages just below Maxdf1, oldest first.
  * If the earliest DF1 shown is 11, passing it returns 1 to 10. Entries have the same fields as in
  * getMessageByUserId.
  */
 public static String getLimitMessageByUserId(String receiverID,String senderId,String Maxdf1) {
    
	String returnMax = "";
	 String selectQuery ="";
	 System.out.println("maxdf1"+Maxdf1);
	 selectQuery = "select * from (select sms01002,sms01003,sms01004,sms01df1,sms01df7,sms01004,sms01005 from sms01 where ((sms01001 =? and sms01002=?) or (sms01002 =? and sms01001=?))" +
	 		" and sms01df1<? order by sms01df1 desc  limit 20) as sb order by sms01df1 asc;" ;
	 System.out.println("asdfg1"+selectQuery);
	SQLiteDatabase db = open();
	Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(receiverID), String.valueOf(senderId), String.valueOf(receiverID), String.valueOf(senderId), String.valueOf(Maxdf1)});
	try {
		if (c.moveToFirst()) 
		{
			do {
				returnMax =	returnMax + "`"+c.getString(0)+"~"+c.getString(1)+"~"+c.getString(2)+"~"+c.getString(3)+"~"+c.getString(4)+"~"+c.getString(5)+"~"+c.getString(6);
				
			} while (c.moveToNext());
		}

		c.close();
	}
	 
	catch (Exception ex) {
		c.close();
		ex.printStackTrace();
	}
	if(returnMax != "")
	returnMax = returnMax.substring(1);
	return returnMax;
}
 
 /**
  * Returns the messages of the pair with DF1 above maxdf1 and DF7 still 1, in the same entry
  * format. There is no ORDER BY, so the rows come in whatever order SQLite yields.
  */
 public static String getNewMessageByUserId(String receiverID,String senderId,String maxdf1) {
	    
		String returnMax = "";
		 String selectQuery ="";
		 selectQuery = "select sms01002,sms01003,sms01004,sms01df1,sms01df7,sms01004,sms01005 from sms01 where ((sms01001 =? and sms01002=?) or (sms01002 =? and sms01001=?))" +
		 		" and sms01df1 > ? and sms01df7=1;" ;
		 System.out.println("asdfg"+selectQuery);
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(receiverID), String.valueOf(senderId), String.valueOf(receiverID), String.valueOf(senderId), String.valueOf(maxdf1)});
		System.out.println(c.getColumnCount());
		try {
			if (c.moveToFirst()) 
			{
				do {
					returnMax =	returnMax + "`"+c.getString(0)+"~"+c.getString(1)+"~"+c.getString(2)+"~"+c.getString(3)+"~"+c.getString(4)+"~"+c.getString(5)+"~"+c.getString(6);
					
				} while (c.moveToNext());
			}

			c.close();
		}
		 
		catch (Exception ex) {
			c.close();
			ex.printStackTrace();
		}
		if(returnMax != "")
		returnMax = returnMax.substring(1);
		System.out.println("getMaxValue = "+returnMax);
		return returnMax;
	}
	

	/**
	 * Adds a Log4 row stamped with getDate and returns its row id. The result is -1 if insert
	 * fails and 0 if an exception escapes before insert returns.
	 */
	public static long SaveError(String refrenceID, String errorId)
	{


		SQLiteDatabase db = open();
		long id =0;
		try{
			ContentValues values = new ContentValues();

			values.put("Log4001", refrenceID);
			values.put("Log4002",errorId);
			values.put("Log4DF3", getDate());

			id=db.insert("Log4",null,values);
			System.out.println("errrorid:"+id);
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}

		return id;

	}
}
