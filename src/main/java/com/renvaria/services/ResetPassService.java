package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class ResetPassService extends CommonService {


    private final String TAG = "ResetPassService";
    private String url;

	public ResetPassService(Handler handler, Context context) {
		super(handler, context);
	}
	
	 @Override
	    protected void onPreExecute() {

	        super.onPreExecute();

	    }

	    @Override
	    protected String doInBackground(Object... params) {

	        // The email is percent-encoded, so characters such as & or + reach the server as
	        // written.
	        String email = (String) params[0];
	        
	    
	        url = Data.WEB_HOST + Data.getresetpass + "Email=" + Uri.encode(email);
	        
	        MyDebug.setLog(TAG,""+url);
	     	// all spaces should be written as %20 in the URL; beware of it
	        // any space or blank is an invalid character for a URI
	        
			url = url.replaceAll(" ", "%20");
			url = url.replaceAll("\n", "%0A");
		
	        try {

	            String resp = Client.getBaseURI(url);
	            // Client reports these status codes as the strings "401" and "408"; any other
	            // text, including an empty body, counts as success.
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
					// This overwrites Data.RESPONSE for every reader of it, not just this task.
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
