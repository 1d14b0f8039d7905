/*
 * Requests the Data.getpastaddress endpoint with a GID and BranchID left as given and a user and
 * token encoded by Uri.encode; unlike most requests here, it sends no email. The reply becomes one
 * of three result codes passed to the inherited sendMessage. The other hooks only call
 * CommonService.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetPastAddressService extends CommonService {

    private final String TAG = "GetPastAddressService";
    /**
     * Overwritten on each call.
     */
    private String url;

    public GetPastAddressService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... obj) {


        // Order: GID, BranchID, user, token. Fewer than four Strings throws here, outside the try.
        String GID = (String) obj[0];
        String BranchID = (String) obj[1];
        String user = (String) obj[2];
        String token = (String) obj[3];

        // Logs only whether the token is null, with "***" in place of any value.
        MyDebug.setLog(TAG, " token  " + (token == null ? "null" : "***"));

        // GID and BranchID are not encoded, so only their spaces and newlines are escaped later;
        // for example, "a b" becomes "a%20b".
        url = (Data.WEB_HOST + Data.getpastaddress + "GID=" + GID
                + "&BranchID=" + BranchID
                + "&user=" + Uri.encode(user)
                + "&token=" + Uri.encode(token));


        // Printed before the escaping.
        MyDebug.setLog(TAG, " URL " + this.url);
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");

        try {

            String response = Client.getBaseURI(url);
            // The body "401" maps to unauthorized and "408" to failure, both with "". Anything
            // else goes out as success with the body.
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
            // Any exception, or a null response failing on equalsIgnoreCase, is reported as
            // failure. The message is also saved in the static Data.RESPONSE.
            MyDebug.setLog(TAG, "this is exception catch");
            MyDebug.setLog(TAG, "this is exception catch");
            Data.RESPONSE = "Server is not reachable, Please try later.";
            sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
        }
        // onPostExecute receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
