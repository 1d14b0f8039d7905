/*
 * Requests the fixed endpoint Data.getaboutus on the web host with no query values and forwards
 * the reply through sendMessage. doInBackground makes one GET through Client.getBaseURI and maps
 * the body to unauthorized, failure or success. The lifecycle overrides only call CommonService.
 */
package com.renvaria.services;

import android.content.Context;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetAboutUsService extends CommonService {

	private final String TAG = "GetAboutUsService";
	private String url;

	public GetAboutUsService(final Handler handler, final Context context) {
		super(handler, context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {

		url = Data.WEB_HOST + Data.getaboutus;

		MyDebug.setLog(TAG, "  login URL " + url);
		// No caller value is in this URL, so these replacements change it only if the configured
		// host or path holds a space or newline.
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			String response = Client.getBaseURI(url);

			// Matching is on the whole body: "401" is unauthorized, "408" is failure, and
			// everything else is handed on unchanged as success.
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
			// A failed request lands here, and so would a null body, because equalsIgnoreCase on
			// null throws.
			MyDebug.setLog(TAG, "this is exception catch");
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
