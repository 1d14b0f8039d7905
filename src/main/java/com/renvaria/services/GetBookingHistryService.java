/*
 * Queries the Data.bookinghistory endpoint by email, user, token and user ID, then reports the
 * reply through sendMessage. doInBackground builds the GET URL from four positional values, calls
 * Client.getBaseURI and classifies the body. GetBookingHistoryNewService calls the same endpoint
 * with paging and filter values.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetBookingHistryService extends CommonService {
	private final String TAG = "GetBookingHistryService";
	private String url;

	public GetBookingHistryService(Handler handler, Context context) {
		super(handler, context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {

		// Expected order is email, user, token, user ID. Casting happens before the try block, so
		// bad arguments throw rather than send a failure.
		String Email = ((String) params[0]);
		String user = ((String) params[1]);
		String token = ((String) params[2]);
		String UserID = ((String) params[3]);

		// The user ID is appended without encoding; the escaping below changes only its spaces and
		// newlines, so "7 1" becomes "7%201".
		url = Data.WEB_HOST + Data.bookinghistory + "email=" + Uri.encode(Email) + "&user=" + Uri.encode(user) + "&token="
				+ Uri.encode(token) + "&userID=" + UserID;

		// the token is left out of the log
		MyDebug.setLog(TAG, "   " + Data.WEB_HOST + Data.bookinghistory);
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			String response = Client.getBaseURI(url);

			// The three branches match exact body text, so a body such as "401 Unauthorized" is
			// treated as success.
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
			// This message is written into the static Data.RESPONSE as well as sent in the failure
			// message.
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
