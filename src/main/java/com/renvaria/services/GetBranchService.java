/*
 * Fetches branches for one corporate ID from the Data.GetBranches_Reg endpoint, with no user or
 * token, and reports the reply through sendMessage. doInBackground does one GET through
 * Client.getBaseURI and classifies the body text. The other overrides only call CommonService.
 */
package com.renvaria.services;

import android.content.Context;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetBranchService extends CommonService {
	private final String TAG = "GetBranchService";
	private String url;

	
	public GetBranchService(Handler handler, Context context) {
		super(handler, context);
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Object... params) {

		// Only params[0] is read; the cast throws before the try block if it is not a String.
		String CorpID = (String) params[0];

		url = Data.WEB_HOST + Data.GetBranches_Reg + "CorpID=" +CorpID;

		// The whole URL is logged because it holds only the corporate ID.
		MyDebug.setLog(TAG, "" + url);
		// CorpID is not encoded, so these replacements are its only escaping; for example "12 3"
		// becomes "12%203".
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			String response = Client.getBaseURI(url);

			// A body of "401" or "408" gives an empty payload; any other body is passed on as
			// success.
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
