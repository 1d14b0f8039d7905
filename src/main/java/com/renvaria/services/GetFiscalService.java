/*
 * Fetches Data.WEB_HOST plus Data.getfiscal with no query parameters. It reports the reply through
 * the inherited sendMessage as success, unauthorized or failure.
 */
package com.renvaria.services;

import android.content.Context;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetFiscalService extends CommonService {

    private final String TAG = "GetFiscalService";
    private String url;

    public GetFiscalService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... obj) {


        // Reads nothing from obj, so callers may pass no arguments.
        url = (Data.WEB_HOST + Data.getfiscal);

        MyDebug.setLog(TAG, "" + this.url);
        // Only the two constants can contain spaces or newlines here. A space in either becomes
        // %20.
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");

        try {

            String response = Client.getBaseURI(url);
            // The body "401" gives unauthorized and "408" gives failure, each with an empty
            // payload. Other text is sent as success.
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
            // A thrown exception or a null response leads here, and the message is stored in the
            // static Data.RESPONSE too.
            MyDebug.setLog(TAG, "this is exception catch");
            Data.RESPONSE = "Server is not reachable, Please try later.";
            sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
        }

        // The return value is unused and onPostExecute receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
