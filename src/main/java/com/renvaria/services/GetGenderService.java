/*
 * Fetches Data.WEB_HOST plus Data.getgender, which takes no parameters. The reply is passed
 * through the inherited sendMessage as a success, unauthorized or failure result.
 */
package com.renvaria.services;

import android.content.Context;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetGenderService extends CommonService {

    private final String TAG = "GetGenderService";

    /**
     * Overwritten on each call and read only while sending the request.
     */
    private String url;

    public GetGenderService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... obj) {


        // obj is ignored, so an empty argument list is enough.
        url = (Data.WEB_HOST + Data.getgender);


        MyDebug.setLog(TAG, "" + this.url);
        // The escaping can only affect spaces or newlines inside the two constants.
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");

        try {

            String response = Client.getBaseURI(url);
            // The exact body "401" means unauthorized and "408" means failure. Any other body,
            // including an empty one, becomes the success payload.
            if (response.equalsIgnoreCase("401")) {
                MyDebug.setLog(TAG, "this is  401");

                sendMessage(Data.RESULT_UNAUTHORIZED, "");

            }
            else if (response.equalsIgnoreCase("408")) {
                MyDebug.setLog(TAG, "this is  408");

                sendMessage(Data.RESULT_FAILURE, "");

            }

            else {
                MyDebug.setLog(TAG, "this is");

                sendMessage(Data.RESULT_SUCCESS, response);

            }


        } catch (Exception e) {
            // A null response or any request exception is reported as a failure, and Data.RESPONSE
            // keeps the message.
            MyDebug.setLog(TAG, "this is exception catch");
            Data.RESPONSE = "Server is not reachable, Please try later.";
            sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
        }
        // onPostExecute gets null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
