/*
 * Logs in through ESIMWebservice on a background thread while an indeterminate progress dialog is
 * shown, then returns the response to the caller and finishes. The caller supplies an "info" extra
 * split on backticks into id, password and extra data. The response string is parsed into the
 * result Intent's data Uri with RESULT_OK, and LoginRunnable dismisses the dialog once
 * EmployeeLogin returns.
 */
package com.evroza.shantiniketanbuildcon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ServiceActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The dialog is created on the UI thread and handed to the worker so it can be closed when
		// the login call ends.
		new Thread(new LoginRunnable(ProgressDialog.show(this, "Please Wait",
				"Login...", true))).start();
	}

	
	public void EmployeeLogin() {
		
		String data=getIntent().getExtras().getString("info");
		System.out.println("data "+data);
		
		// At least three parts are read, e.g. "u1`pw`x" gives id "u1", password "pw" and extra
		// "x".
		String[] MainList=data.split("`");
		
		ESIMWebservice webservice=new ESIMWebservice();
		System.out.println("hjjjjjjjjjjjjjjjjjjjj"+MainList[0]);
		System.out.println("hjjjjjjjjjjjjjjjjjjjj"+MainList[2]);
		String x=webservice.loginMethod(MainList[0], MainList[1], MainList[2]);
		
	
		
		System.out.println("hjjjjjjjjjjjjjjjjjjjj"+x);
		
		
		Intent out = new Intent();
		// The caller receives the login response as the data Uri of the result Intent.
		out.setData(Uri.parse(x));
		setResult(RESULT_OK, out);
		finish();

	}

	class LoginRunnable implements Runnable {

		private final ProgressDialog dialog;

		LoginRunnable(ProgressDialog progressDialog) {
			this.dialog = progressDialog;
		}

		public void run() {

			EmployeeLogin();
			// Runs after EmployeeLogin has returned, and so after it has already called finish.
			this.dialog.dismiss();
		}
	}

}
