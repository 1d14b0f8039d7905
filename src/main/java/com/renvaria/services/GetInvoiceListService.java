/*
 * Requests the invoice list from the Data.getinvoicelist endpoint with five raw filter values
 * followed by the caller's email, user and token encoded by Uri.encode. The reply text is mapped
 * to one of three result codes and passed to the inherited sendMessage. Only doInBackground has
 * logic of its own.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

public class GetInvoiceListService extends CommonService {

    private final String TAG = "GetInvoiceListService";
    /**
     * Rebuilt on each call.
     */
    private String url;

    public GetInvoiceListService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... obj) {
        // Eight Strings are required, in this order: UID, BranchID, ProviderID, MonthID, Fiscal,
        // email, user, token. A shorter array or a non-String throws here, before the try.
        String UID = (String) obj[0];
        String BranchID = (String) obj[1];
        String ProviderID = (String) obj[2];
        String MonthID = (String) obj[3];
        String Fiscal = (String) obj[4];

        String email = (String) obj[5];
        String user = (String) obj[6];
        String token = (String) obj[7];

        // The first five values are not encoded; only their spaces and newlines are escaped later,
        // so a Fiscal of "x y" is sent as "Fiscal=x%20y".
        url = (Data.WEB_HOST + Data.getinvoicelist + "UID=" + UID
                + "&BranchID=" + BranchID
                + "&ProviderID=" + ProviderID
                + "&MonthID=" + MonthID
                + "&Fiscal=" + Fiscal

                + "&email=" + Uri.encode(email)

                + "&user=" + Uri.encode(user)
                + "&token=" + Uri.encode(token));

        // The log shows the URL before the replacements.
        MyDebug.setLog(TAG, "" + this.url);
        url = url.replaceAll(" ", "%20");
        url = url.replaceAll("\n", "%0A");

        try {

            String response = Client.getBaseURI(url);
            // Exactly "401" means unauthorized and "408" means failure, both with empty payloads.
            // Any other body, even an empty one, is sent as success.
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
            // Any exception, or a null response, is reported as failure with the message also
            // stored in the static Data.RESPONSE.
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
