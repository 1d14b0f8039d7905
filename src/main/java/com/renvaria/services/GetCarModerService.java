/*
 * Fetches car models for a corporate ID, branch and run type from the Data.getcarmordel endpoint
 * and reports the reply through sendMessage. doInBackground takes six values by position, builds
 * the GET URL, calls Client.getBaseURI and maps "401" to unauthorized, "408" to failure and any
 * other body to success. Lifecycle overrides only call CommonService.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetCarModerService extends CommonService {
	private final String TAG = "GetCarModerService";
	private String url;

	public GetCarModerService(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {

		// Order of params: email, user, token, corporate ID, branch ID, run type ID. Any missing
		// or non-String entry throws here, before the try block.
		String email = (String) params[0];
		String user = (String) params[1];
		String token = (String) params[2];
		String CorpID = (String) params[3];
		String BranchID = (String) params[4];
		String RunTypeID = (String) params[5];

		// A null ID is concatenated as the text "null", for example "&BranchID=null".
		url = Data.WEB_HOST + Data.getcarmordel + "email=" + Uri.encode(email) + "&user=" + Uri.encode(user) + "&token=" + Uri.encode(token) + "&CorpID=" + CorpID
				+ "&BranchID=" + BranchID + "&RunTypeID=" + RunTypeID;

		// the token is left out of the log
		MyDebug.setLog(TAG, "" + Data.WEB_HOST + Data.getcarmordel + "CorpID=" + CorpID
				+ "&BranchID=" + BranchID + "&RunTypeID=" + RunTypeID);
		// The email, user and token are percent-encoded above. In the IDs only spaces and newlines
		// are escaped; other characters reach the query unchanged.
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			// After the replacements a branch ID of "3 4" is sent as "BranchID=3%204".
			String response = Client.getBaseURI(url);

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
			// The static Data.RESPONSE keeps this text, which is also sent as the failure payload.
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
