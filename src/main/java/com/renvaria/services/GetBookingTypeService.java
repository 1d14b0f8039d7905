/*
 * Asks the Data.getbookingtype endpoint for booking types using user and token, sending the
 * request through Client.postBaseURI, and reports the reply through sendMessage. The constructor
 * also builds a SharedPreferencesUtility from the given context. The reply is classified as in the
 * other services: "401" is unauthorized, "408" is failure, and anything else is success.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferencesUtility;

public class GetBookingTypeService extends CommonService {

	private final String TAG = "GetBookingTypeService";
	private String url;
	SharedPreferencesUtility appSp;

	public GetBookingTypeService(Handler handler, Context context) {
		super(handler, context);
		appSp = new SharedPreferencesUtility(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Object... params) {

		// Two positional arguments, user then token; both are percent-encoded below.
		String user = (String) params[0];
		String token = (String) params[1];

		// GuestID is fixed at 0 here, whereas GetCarProvidersService reads it from shared
		// preferences. The query starts with "&" directly after Data.getbookingtype.
		url = Data.WEB_HOST + Data.getbookingtype + "&GuestID=0" + "&user=" + Uri.encode(user) + "&token="
				+ Uri.encode(token);

		// the token is left out of the log
		MyDebug.setLog(TAG, "" + Data.WEB_HOST + Data.getbookingtype);
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\n", "%0A");

		try {
			// Among these services only this one uses postBaseURI; every value is still carried in
			// the URL string passed to it.
			String response = Client.postBaseURI(url);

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
			// The static Data.RESPONSE keeps this text after the call, and it is also the failure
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
