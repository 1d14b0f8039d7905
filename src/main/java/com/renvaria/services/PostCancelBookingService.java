/*
 * Runs on AsyncTask's background thread and sends one POST to the cancel-booking endpoint, then
 * maps the HTTP status to handler messages. A 200 reply's body is read in full and sent as
 * RESULT_SUCCESS from the finally block. A 401 sends RESULT_UNAUTHORIZED and every other status
 * RESULT_FAILURE, each with an empty text, from inside the try. A failure before any status is
 * known sends RESULT_FAILURE. resCode carries the outcome from the try into the finally block,
 * which also disconnects the connection on every path.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a booking cancellation with its reason and the session token as a form-encoded body and
 * reports the outcome through sendMessage. doInBackground always returns null.
 */
public class PostCancelBookingService extends CommonService {
    private final String TAG = "PostCancelBookingService";

    public PostCancelBookingService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {
        String output;

        String result = "";

        // params must hold six Strings in this order: order id, reason, service type id, guest id,
        // user, token.
        String orderID = (String) params[0];
        String reason = (String) params[1];
        String serviceTypeID = (String) params[2];
        String guestID = (String) params[3];
        String user = (String) params[4];
        String token = (String) params[5];

        // Only devices below Froyo get keep-alive switched off, and the switch is a process-wide
        // system property, so it affects every HTTP connection, not just this one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        // Stays -1 until the server answers.
        int resCode = -1;
        HttpURLConnection conn = null;
        try {

            // Uri.Builder percent-encodes each value, so a reason containing spaces or an
            // ampersand reaches the server intact; for example Reason "late & ill" is sent as
            // Reason=late%20%26%20ill.
            String query = new Uri.Builder()
                    .appendQueryParameter("OrderID", orderID)
                    .appendQueryParameter("Reason", reason)
                    .appendQueryParameter("ServiceTypeID", serviceTypeID)
                    .appendQueryParameter("GuestID", guestID)
                    .appendQueryParameter("user", user)
                    .appendQueryParameter("token", token)
                    .build()
                    .getEncodedQuery();

            URL requestURL = new URL(Data.WEB_HOST + Data.postcancelbooking);
            // the query carries the token, so only the endpoint is logged
            MyDebug.setLog(TAG, "Cancel Booking " + Data.WEB_HOST + Data.postcancelbooking);
            conn = (HttpURLConnection) requestURL.openConnection();
            // A connect timeout, or any other failure before the status line arrives, throws out
            // of the try with resCode still -1, and the finally block then reports RESULT_FAILURE.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // The encoded query is ASCII, so its byte count equals the UTF-8 bytes written below.
            conn.setFixedLengthStreamingMode(query.getBytes().length);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            // Blocks until the server's status line arrives; from here on resCode is no longer -1,
            // so the finally block will not send a failure of its own.
            resCode = conn.getResponseCode();

            MyDebug.setLog(TAG, " reponseCode" + resCode);
            if (resCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br;
                StringBuilder responseOutput = new StringBuilder();
                try {
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
                    // readLine drops the line breaks, so a body of several lines reaches the
                    // handler as one string with the lines joined end to end.
                    while ((output = br.readLine()) != null) {
                        responseOutput.append(output);
                    }
                    result = responseOutput.toString();
                } catch (Exception e) {
                    // A failure while reading a 200 body is caught here and resCode stays 200, so
                    // the finally block still sends RESULT_SUCCESS, with the text "Error".
                    result = "Error";
                    e.printStackTrace();
                }

            } else if (resCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                // result is still "" here, so the handler gets an empty text. Returning from
                // inside the try still runs the finally block, which sends nothing more for this
                // code but does disconnect.
                sendMessage(Data.RESULT_FAILURE, 0, result);
                return null;
            } else if (resCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                sendMessage(Data.RESULT_UNAUTHORIZED, 0, result);
                return null;
            } else {
                sendMessage(Data.RESULT_FAILURE, 0, result);
                return null;
            }

        } catch (MalformedURLException e) {
            MyDebug.setLog(TAG, "this is exception catch 1");
            e.printStackTrace();
        } catch (IOException e) {
            MyDebug.setLog(TAG, "this is exception catch 2");
            e.printStackTrace();
        } catch (Exception e) {
            MyDebug.setLog(TAG, "this is exception catch 3");
            e.printStackTrace();
        } finally {
            // RESULT_SUCCESS only for a 200; RESULT_FAILURE when the request threw before the
            // server answered. Every other answer has sent its own message above.
            if (resCode == HttpURLConnection.HTTP_OK) {
                sendMessage(Constants.RESULT_SUCCESS, 0, result);
            } else if (resCode == -1) {
                sendMessage(Data.RESULT_FAILURE, 0, result);
            }
            // Runs on every path, the early returns included, so the connection is released even
            // when no body was read.
            if (conn != null)
                conn.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
