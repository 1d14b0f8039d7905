/*
 * Sends the email, user and token, each run through Uri.encode, plus CorpID to the
 * Data.getcontactus endpoint under Data.WEB_HOST. doInBackground builds the URL, fetches it with
 * Client.getBaseURI and turns the text it gets back into one of three result codes passed to the
 * inherited sendMessage. The other two hooks only call CommonService.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetContactUsService extends CommonService {

    private final String TAG = "GetContactUsService";
    /**
     * Rebuilt on each doInBackground call and used only to hold the URL from building to fetching.
     */
    private String url;

    public GetContactUsService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... obj) {


        // The caller must pass at least four Strings in this order. A shorter array or a
        // non-String element throws here, before the try, so no failure message is sent.
        String email = (String) obj[0];
        String user = (String) obj[1];
        String token = (String) obj[2];
        String CorpID = (String) obj[3];


        // CorpID is appended without encoding, so it should hold only characters that are valid in
        // a query value.
        url = (Data.WEB_HOST + Data.getcontactus + "email=" + Uri.encode(email)

                + "&user=" + Uri.encode(user)
                + "&token=" + Uri.encode(token)

                + "&CorpID=" + CorpID);

        MyDebug.setLog(TAG, "    URL " + this.url);
        // The email, user and token are percent-encoded above; elsewhere "a b" becomes "a%20b".
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");

        try {

            String response = Client.getBaseURI(url);
            // The exact text "401" maps to unauthorized and "408" to failure, both with an empty
            // payload. Any other text, including an empty string, is passed on as success.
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
            // Any exception lands here, including one from a null response meeting
            // equalsIgnoreCase. The message is written to the static Data.RESPONSE before it is
            // sent.
            MyDebug.setLog(TAG, "this is exception catch");
            Data.RESPONSE = "Server is not reachable, Please try later.";
            sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
        }
        // Results leave only through sendMessage, so onPostExecute receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
