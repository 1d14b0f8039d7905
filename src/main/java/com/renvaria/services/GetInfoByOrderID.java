/*
 * Looks up one OrderID at the Data.getinfoorderid endpoint, together with the caller's email, user
 * and token encoded by Uri.encode. The server text is sorted into unauthorized, failure or success
 * and sent through the inherited sendMessage. The lifecycle hooks other than doInBackground only
 * call CommonService.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetInfoByOrderID extends CommonService {

    private final String TAG = "GetCardValidate";
    /**
     * Holds the URL for the running call only.
     */
    private String url;

    public GetInfoByOrderID(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... obj) {


        // Expects four Strings: OrderID, email, user, token. Too few elements or a wrong type
        // throws outside the try, so no result message goes out.
        String OrderID = (String) obj[0];
        String email = (String) obj[1];
        String user = (String) obj[2];
        String token = (String) obj[3];


        // OrderID is appended raw, so it should be a value that needs no encoding beyond the space
        // and newline escaping below.
        url = (Data.WEB_HOST + Data.getinfoorderid + "OrderID=" + OrderID
                + "&email=" + Uri.encode(email)
                + "&user=" + Uri.encode(user)
                + "&token=" + Uri.encode(token));


        // Logged before escaping.
        MyDebug.setLog(TAG, "" + this.url);
        // The email, user and token are percent-encoded above; elsewhere "a b" becomes "a%20b".
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");

        try {

            String response = Client.getBaseURI(url);
            // Only the whole bodies "401" and "408" are treated as errors; for example, "HTTP 401"
            // would be sent as success.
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
            // Request errors, and a null response failing on equalsIgnoreCase, are sent as
            // failure. The message is also kept in the static Data.RESPONSE.
            MyDebug.setLog(TAG, "this is exception catch");
            Data.RESPONSE = "Server is not reachable, Please try later.";
            sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
        }
        // The only output is through sendMessage.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
