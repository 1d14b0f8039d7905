/*
 * Fetches car providers from the Data.getcarprovider endpoint, using a guest ID read from shared
 * preferences together with the caller's user and token, and reports the reply through
 * sendMessage. The constructor creates the preferences helper from the given context, and
 * doInBackground reads from it on each run. The reply is classified as in the other services:
 * "401" is unauthorized, "408" is failure, and any other body is success.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;

public class GetCarProvidersService extends CommonService {
	private final String TAG = "GetCarProvidersService";
	private final SharedPreferencesUtility appSp;
	private String url;

	public GetCarProvidersService(Handler handler, Context context) {
		super(handler, context);
		appSp = new SharedPreferencesUtility(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {

		// Positional params: email, user, token; the request below uses only user and token.
		String email = (String) params[0];
		String user = (String) params[1];
		String token = (String) params[2];

		// With no stored guest ID the default is empty, so the request carries "GuestID=" with no
		// value.
		String GuestID = appSp.getString(SharedPreferenceKeys.GuestID, "");

		// GuestID is not encoded; only spaces and newlines in it are escaped below.
		url = Data.WEB_HOST + Data.getcarprovider + "GuestID=" + GuestID + "&user=" + Uri.encode(user) + "&token=" + Uri.encode(token);

		// the token is left out of the log
		MyDebug.setLog(TAG, "" + Data.WEB_HOST + Data.getcarprovider + "GuestID=" + GuestID);
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			String response = Client.getBaseURI(url);
			// The full body is logged before it is classified.
			MyDebug.setLog(TAG, "" + response);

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
			// Sets the static Data.RESPONSE, then sends it as the failure payload.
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
