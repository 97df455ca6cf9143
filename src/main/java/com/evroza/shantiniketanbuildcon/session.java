/*
 * Keeps the logged-in user's ID, details and per-user display names in a private SharedPreferences
 * file named "cookie", and writes each change synchronously with commit. The getters return null
 * for absent keys, and logoutUser removes every key, names included.
 */
package com.evroza.shantiniketanbuildcon;

import android.content.Context;
import android.content.SharedPreferences;

public class session {

	public static final String cookie1 = "userId";
	public static final String cookie2 = "userDetails";

	SharedPreferences pref;

	SharedPreferences.Editor editor;

	Context _context;

	int PRIVATE_MODE = Context.MODE_PRIVATE;

	private static final String PREFER_NAME = "cookie";

	public session(Context context) {
		System.out.println("session" + context);
		this._context = context;
		pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public void saveUserID(String value) {

		editor.putString(cookie1, value);
		editor.commit();
	}

	public void saveUserDetail(String value) {

		editor.putString(cookie2, value);
		editor.commit();
	}
	
	public void saveUserName(String userId,String Name) {

		// The user ID itself is the key, so an ID of "userId" or "userDetails" would overwrite the
		// stored ID or details.
		editor.putString(userId, Name);
		editor.commit();
	}
	
	public String getUserName(String userId) {
		return pref.getString(userId, null);

	}

	public String getUserId() {
		return pref.getString(cookie1, null);

	}

	public String getUserDetail() {
		return pref.getString(cookie2, null);

	}

	public void logoutUser() {
		editor.clear();
		editor.commit();

	}
}
