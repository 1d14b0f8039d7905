package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

/**
 * Sends the employee code, password and GCM token to the login endpoint. The outcome reaches the
 * handler only through sendMessage.
 */
public class LoginService extends CommonService {
	private final String TAG = "LoginService";

	private String url;

	public LoginService(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Object... params) {

		// Params are read by position as employee code, password, GCM token (may be "").
		String employeeCode = (String) params[0];
		String password = (String) params[1];
		String gcmId = (String) params[2];

		url = Data.WEB_HOST + Data.loginurl + "EmployeeCode=" + Uri.encode(employeeCode) + "&Password=" + Uri.encode(password)
				+ "&android_gcm=" + Uri.encode(gcmId);
		// The password is left out of the log
		MyDebug.setLog(TAG, "  login URL " + Data.WEB_HOST + Data.loginurl + "EmployeeCode=" + employeeCode);

		// The values are percent-encoded above, so these find nothing more to escape.
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			String response = Client.getBaseURI(url);

			if (response.equalsIgnoreCase("401")) {
				MyDebug.setLog(TAG, "this is  401");
				sendMessage(Data.RESULT_UNAUTHORIZED, "");

			} else if (response.equalsIgnoreCase("408")) {
				MyDebug.setLog(TAG, "this is  408");
				sendMessage(Data.RESULT_FAILURE, "");

			} else {
				MyDebug.setLog(TAG, "this is");
				sendMessage(Data.RESULT_SUCCESS, response);
			}
		} catch (Exception e) {
			MyDebug.setLog(TAG, "this is exception catch ");
			Data.RESPONSE = "Server is not reachable, Please try later.";

			sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}
