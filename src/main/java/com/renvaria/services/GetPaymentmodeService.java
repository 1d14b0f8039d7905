/*
 * Requests the Data.getpaymode endpoint with the email, user and token encoded by Uri.encode and a
 * GuestID left as given. The reply text is mapped to unauthorized, failure or success and sent
 * through the inherited sendMessage. All the logic is in doInBackground.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetPaymentmodeService extends CommonService {

    private final String TAG = "GetPaymentmodeService";
    /**
     * Holds the URL only while one call runs.
     */
    private String url;

    public GetPaymentmodeService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... obj) {


        // Four Strings are required, in this order: email, user, token, GuestID. A missing or
        // wrongly typed element throws before the try, so no message is sent.
        String email = (String) obj[0];
        String user = (String) obj[1];
        String token = (String) obj[2];
        String GuestID = (String) obj[3];


        // GuestID is the only value not passed through Uri.encode.
        url = (Data.WEB_HOST + Data.getpaymode + "email=" + Uri.encode(email)

                + "&user=" + Uri.encode(user)
                + "&token=" + Uri.encode(token)

                + "&GuestID=" + GuestID);


        // The log line shows the URL as built.
        MyDebug.setLog(TAG, "" + this.url);
        // Applied after logging, to the parts not encoded above: "a b" becomes "a%20b", and only
        // newlines are escaped besides.
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");

        try {

            String response = Client.getBaseURI(url);
            // Exact matching: "401" gives unauthorized and "408" gives failure. Other text,
            // including an empty string, is a success whose payload is that text.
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
            // Request errors and a null response both end here. The failure text is also stored in
            // the static Data.RESPONSE.
            MyDebug.setLog(TAG, "this is exception catch");
            Data.RESPONSE = "Server is not reachable, Please try later.";
            sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
        }

        // Output goes only through sendMessage, and the task result is null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
