/*
 * Runs on AsyncTask's background thread: it builds the URL, calls Client.getBaseURI and turns the
 * reply into a message for the handler. The texts "401" and "408" become RESULT_UNAUTHORIZED and
 * RESULT_FAILURE with an empty text, and any other reply is passed on as RESULT_SUCCESS. A thrown
 * exception becomes RESULT_FAILURE carrying a fixed error text.
 */
package com.renvaria.services;

import android.content.Context;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

/**
 * Fetches the run (pickup) types from a fixed URL and relays the raw reply to the handler.
 */
public class GetRunetypeService extends CommonService {

    private final String TAG = "GetRunetypeService";

    private String url;

    public GetRunetypeService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Takes no arguments; the URL is built from two constants.
     */
    @Override
    protected String doInBackground(Object... obj) {

        url = (Data.WEB_HOST + Data.getruntype);

        MyDebug.setLog(TAG, "" + this.url);
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");

        try {

            String result = Client.getBaseURI(url);
            // The reply is compared with the strings "401" and "408", case ignored, so a body
            // equal to either text is taken as that status rather than as data.
            if (result.equalsIgnoreCase("401")) {
                MyDebug.setLog(TAG, "this is  401");
                sendMessage(Data.RESULT_UNAUTHORIZED, "");

            } else if (result.equalsIgnoreCase("408")) {
                MyDebug.setLog(TAG, "this is  408");
                sendMessage(Data.RESULT_FAILURE, "");

            } else {
                MyDebug.setLog(TAG, "this is");
                sendMessage(Data.RESULT_SUCCESS, result);
            }

        } catch (Exception e) {
            MyDebug.setLog(TAG, "this is exception catch");
            // Data.RESPONSE is a shared static field, so it keeps this text for other readers
            // after the message is sent.
            Data.RESPONSE = "Server is not reachable, Please try later.";
            sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
        }
        // The outcome reaches the caller only through the handler, so onPostExecute always
        // receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
