package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferencesUtility;

/**
 * This class is used for sending an SOS alert for the user to the server
 */
public class SosAlertService extends  CommonService {

	private final String TAG = "SosAlertService";
	private  String url;
	SharedPreferencesUtility appSp;
	public SosAlertService(Handler handler, Context context) {
		super(handler, context);
		appSp = new  SharedPreferencesUtility(context);
	}
	
	 @Override
	    protected void onPreExecute() {

	        super.onPreExecute();

	    }

	    @Override
	    protected String doInBackground(Object... params) {


		// Params are the user and token Strings, in that order.
		String User=(String)params[0];
		String Token=(String)params[1];


	        // Both values go percent-encoded into the URL query even though the request is a POST.
	        url = Data.WEB_HOST + Data.sosalert +  "user=" + Uri.encode(User) +  "&token=" + Uri.encode(Token);
	        
	        // the token is left out of the log
	        MyDebug.setLog(TAG,""+Data.WEB_HOST + Data.sosalert +  "user=" + User);
	     // all spaces should be written as %20 in the URL; beware of it
	        // any space or blank is an invalid character for a URI
	        
			url = url.replaceAll(" ", "%20");
			url = url.replaceAll("\n", "%0A");

	        try {

	            // A "401" reply maps to unauthorized and "408" to failure; any other text is
	            // passed on as success.
	            String resp = Client.postBaseURI(url);
	            if (resp.equalsIgnoreCase("401")) {
					MyDebug.setLog(TAG,"this is  401");
	                sendMessage(Data.RESULT_UNAUTHORIZED, "");
	            } else if (resp.equalsIgnoreCase("408")) {
					MyDebug.setLog(TAG,"this is  408");
					sendMessage(Data.RESULT_FAILURE, "");
	            }else{
					MyDebug.setLog(TAG,"this is");


					sendMessage(Data.RESULT_SUCCESS, resp);
	            }

				} catch (Exception e) {
					MyDebug.setLog(TAG, "this is exception catch");
					// On any exception, Data.RESPONSE is overwritten and the same text is sent as
					// a failure.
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
