/*
 * Sends a user ID, email, user and token to the Data.getcardvalidation endpoint and reports the
 * reply through sendMessage. doInBackground builds the GET URL, calls Client.getBaseURI and maps
 * the body to unauthorized, failure or success. The other overrides only defer to CommonService.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetCardValidate extends CommonService {
	private final String TAG = "GetCardValidate";
	private String url;

	public GetCardValidate(Handler handler, Context context) {
		super(handler, context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {

		// Order of params: UID, email, user, token. The casts run before the try block, so a wrong
		// argument throws instead of sending a failure message.
		String uid = (String) params[0];
		String email = (String) params[1];
		String user = (String) params[2];
		String token = (String) params[3];

		// The UID is not encoded, so only its spaces and newlines are escaped below; a null UID is
		// sent as "UID=null".
		url = Data.WEB_HOST + Data.getcardvalidation + "UID=" + uid + "&email=" + Uri.encode(email) + "&user=" + Uri.encode(user) + "&token=" + Uri.encode(token);

		// the token is left out of the log
		MyDebug.setLog(TAG, "" + Data.WEB_HOST + Data.getcardvalidation + "UID=" + uid);
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			String response = Client.getBaseURI(url);

			// Only the exact bodies "401" and "408" are errors; any other text, including empty,
			// is the success payload.
			if (response.equalsIgnoreCase("401")) {
				MyDebug.setLog(TAG, "this is  401");
				sendMessage(Data.RESULT_UNAUTHORIZED, "");

			} else if (response.equalsIgnoreCase("408")) {
				MyDebug.setLog(TAG, "this is  408");
				sendMessage(Data.RESULT_FAILURE, "");

			}

			else {
				MyDebug.setLog(TAG, "this is");
				sendMessage(Data.RESULT_SUCCESS, response);

			}
		} catch (Exception e) {
			MyDebug.setLog(TAG, "this is exception catch");
			// The static Data.RESPONSE holds this text after the call, and it is also the failure
			// payload.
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
