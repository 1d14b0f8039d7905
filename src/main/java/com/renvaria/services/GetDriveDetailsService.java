/*
 * Looks up data for one OrderID at the Data.getdriverdetails endpoint, sending it with the
 * caller's email, user and token. The server's reply is classified into unauthorized, failure or
 * success and handed to the inherited sendMessage. onPreExecute and onPostExecute add nothing to
 * CommonService.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetDriveDetailsService extends CommonService {

    private final String TAG = "GetDriveDetailsService";

    /**
     * Set afresh in each doInBackground and used only within it.
     */
    private String url;

    public GetDriveDetailsService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... obj) {


        // The order is fixed: OrderID, email, user, token. Fewer than four elements, or a
        // non-String, throws here, outside the try.
        String OrderID = (String) obj[0];
        String email = (String) obj[1];
        String user = (String) obj[2];
        String token = (String) obj[3];


        // OrderID is not passed through Uri.encode, so only its spaces and newlines get escaped,
        // by the replacements below.
        url = (Data.WEB_HOST + Data.getdriverdetails

                + "OrderID=" + OrderID
                + "&email=" + Uri.encode(email)

                + "&user=" + Uri.encode(user)
                + "&token=" + Uri.encode(token));


        MyDebug.setLog(TAG, "" + this.url);
        // The email, user and token are percent-encoded above; elsewhere only spaces and
        // newlines become %20 and %0A.
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");
        try {
            String response = Client.getBaseURI(url);
            // "401" yields unauthorized and "408" yields failure, both with "". Any other body,
            // including "", is sent as success with the body as payload.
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
            // Catches request errors and the NullPointerException a null response would cause. It
            // stores the fixed message in the static Data.RESPONSE and sends it as a failure.
            MyDebug.setLog(TAG, "this is exception catch");
            Data.RESPONSE = "Server is not reachable, Please try later.";
            sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
        }

        // Nothing is returned to onPostExecute beyond null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
