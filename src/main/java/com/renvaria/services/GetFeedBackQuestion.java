/*
 * Requests the Data.getfeedbackquestion endpoint for a CorpID, sending the email, user and token
 * encoded by Uri.encode. The raw reply is mapped to a result code and sent through the inherited
 * sendMessage. doInBackground does all the work, and the other hooks only call super.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetFeedBackQuestion extends CommonService {

    private final String TAG = "GetFeedBackQuestion";
    /**
     * Holds the URL of the current call only.
     */
    private String url;

    public GetFeedBackQuestion(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... obj) {


        // Needs four Strings: CorpID, email, user, token. A bad count or type throws before the
        // try, so the handler gets no message.
        String CorpID = (String) obj[0];
        String email = (String) obj[1];
        String user = (String) obj[2];
        String token = (String) obj[3];


        // CorpID goes in raw; a space in it, as in "a b", becomes "a%20b" at the replaceAll below.
        url = (Data.WEB_HOST + Data.getfeedbackquestion + "CorpID=" + CorpID

                + "&email=" + Uri.encode(email)

                + "&user=" + Uri.encode(user)
                + "&token=" + Uri.encode(token));


        // Logs the URL before escaping.
        MyDebug.setLog(TAG, "" + this.url);
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");

        try {
            String response = Client.getBaseURI(url);
            // Compares the whole body: "401" means unauthorized and "408" means failure. Every
            // other body is a success carrying the body text.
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
            // Any exception, including a null response, is reported as a failure with the message
            // also saved in the static Data.RESPONSE.
            MyDebug.setLog(TAG, "this is exception catch");
            Data.RESPONSE = "Server is not reachable, Please try later.";
            sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
        }

        // onPostExecute is handed null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
