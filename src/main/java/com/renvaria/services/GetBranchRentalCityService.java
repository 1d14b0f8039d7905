/*
 * Fetches rental cities for one corporate ID from the Data.GetRentalCity endpoint and reports the
 * reply through sendMessage. doInBackground takes the corporate ID, user and token by position,
 * makes one GET through Client.getBaseURI and maps the body to a result code. Log entries appear
 * under the tag "GetRentalCity", not under the class name.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetBranchRentalCityService extends CommonService {
	private final String TAG = "GetRentalCity";
	private String url;

	public GetBranchRentalCityService(Handler handler, Context context) {
		super(handler, context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {

		// Order of params: corporate ID, user, token. A short array or a non-String value throws
		// before the try block.
		String CorpID = (String) params[0];
		String user = (String) params[1];
		String token = (String) params[2];

		// CorpID is not encoded, so only a space or newline in it is escaped by the replacements
		// below; a null ID is sent as "CorpID=null".
		url = Data.WEB_HOST + Data.GetRentalCity + "CorpID=" + CorpID + "&user=" + Uri.encode(user) + "&token=" + Uri.encode(token);

		// the token is left out of the log
		MyDebug.setLog(TAG, "" + Data.WEB_HOST + Data.GetRentalCity + "CorpID=" + CorpID);
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			String response = Client.getBaseURI(url);

			// Exact match on "401" or "408"; any other body, including empty, is the success
			// payload.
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
			// Overwrites the static Data.RESPONSE and sends the same text as the failure payload.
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
