/*
 * Fetches the list from the Data.getAllCorporates endpoint with a plain GET and no query values,
 * then reports it through sendMessage. doInBackground does the request and classifies the reply.
 * The overrides only defer to CommonService, and the null return carries nothing.
 */
package com.renvaria.services;

import android.content.Context;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetAllCorporatesService extends CommonService {

	private final String TAG = "GetAllCorporatesService";
	private String url;

	public GetAllCorporatesService(final Handler handler, final Context context) {
		super(handler, context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {

		url = Data.WEB_HOST + Data.getAllCorporates;

		// The full URL is logged because it carries no user values or token.
		MyDebug.setLog(TAG, "  login URL " + url);
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			String response = Client.getBaseURI(url);

			// A body of "401" sends RESULT_UNAUTHORIZED with an empty payload, "408" sends
			// RESULT_FAILURE with an empty payload, and any other body is the success payload as
			// is.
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
			// The shared static Data.RESPONSE is overwritten with this text before it is sent as
			// the failure payload.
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
