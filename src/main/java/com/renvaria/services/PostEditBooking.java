/*
 * Sends an edited booking to the web service as a POST from a background task and reports the
 * outcome to a Handler rather than through a return value. doInBackground reads fifteen strings by
 * position and rewrites four of them as canonical ints. It percent-encodes every field into one
 * query string, which is appended to the endpoint URL and also written as the request body. It
 * then maps the HTTP status to a message: RESULT_SUCCESS with the response text for 200,
 * RESULT_UNAUTHORIZED for 401, and RESULT_FAILURE otherwise. Once the parameters are read, every
 * path sends one such message and disconnects.
 */
package com.renvaria.services;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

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
 * Callers get the outcome only from the handler messages sent by sendMessage; the String that
 * doInBackground returns is null on every path.
 */
public class PostEditBooking extends CommonService {


    private final String TAG = "BookingRideServiceNEw";
    private String url;
    private final Context context;

    public PostEditBooking(Handler mHandler, Context context) {
        super(mHandler, context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... requestparams) {

        String result = "";

        // The array needs at least 15 String elements in this order, with index 12 the user and 13
        // the email. A shorter array or a non-String element throws here, before the try, so no
        // handler message is sent.
        final String d_orderid = (String) requestparams[0];
        final String sp_costcenter = (String) requestparams[1];
        final String datetime = (String) requestparams[2];
        MyDebug.setLog(TAG, "date time is :" + datetime);
        final String ddl_cartypes = (String) requestparams[3];
        final String StartLoc = (String) requestparams[4];
        final String driverNotes = (String) requestparams[5];
        final String MobileNumber = (String) requestparams[6];
        final String runtypeid = (String) requestparams[7];
        final String flightNumber = (String) requestparams[8];
        final String EndLoc = (String) requestparams[9];
        final String DriverRequestNotes = (String) requestparams[10];
        final String uID = (String) requestparams[11];
        final String email = (String) requestparams[13];
         final String user = (String) requestparams[12];
        final String token = (String) requestparams[14];

        HttpURLConnection apiUrlConnection = null;

        // This sets a process-wide system property, so on pre-FROYO devices keep-alive is turned
        // off for every later HttpURLConnection, not just this one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");

        // Stays -1 until the server answers.
        int responseCode = -1;
        // A null ID also fails in Integer.parseInt with NumberFormatException, so it ends in the
        // same RESULT_FAILURE path as a non-numeric one.
        try {
            // Each ID goes through parseInt and back, so "007" is sent as "7". A non-numeric ID
            // throws NumberFormatException into the last catch, which ends in RESULT_FAILURE.
            String parameters = new Uri.Builder()
                    .appendQueryParameter("OrderID", Integer.toString(Integer.parseInt(d_orderid)))
                    .appendQueryParameter("costCode", sp_costcenter)
                    .appendQueryParameter("cabRequiredOn", datetime)
                    .appendQueryParameter("carTypeID", Integer.toString(Integer.parseInt(ddl_cartypes)))
                    .appendQueryParameter("pickupAddress", StartLoc)
                    .appendQueryParameter("transNo", driverNotes)
                    .appendQueryParameter("mobile", MobileNumber)
                    .appendQueryParameter("runTypeID", Integer.toString(Integer.parseInt(runtypeid)))
                    .appendQueryParameter("arrivalDetails", flightNumber)
                    .appendQueryParameter("dropAddress", EndLoc)
                    .appendQueryParameter("specialInstructions", DriverRequestNotes)
                    .appendQueryParameter("uID", Integer.toString(Integer.parseInt(uID)))
                    .appendQueryParameter("email", email)
                    .appendQueryParameter("user", user)
                    .appendQueryParameter("token",  token )
                    .build()
                    .getEncodedQuery();

            //generate url
            URL url = new URL(Data.WEB_HOST + Data.posteditbooking + parameters);

            // the query carries the token, so only the endpoint is logged
            MyDebug.setLogE(TAG, "Edit Booking :" + Data.WEB_HOST + Data.posteditbooking);
            //Type a httpURLConnection object
            apiUrlConnection = (HttpURLConnection) url.openConnection();

            // Each wait is capped at 25 seconds. A local timeout surfaces as
            // SocketTimeoutException, an IOException, and leaves responseCode at -1; it never
            // reaches the 408 case below.
            apiUrlConnection.setConnectTimeout(25000);
            apiUrlConnection.setReadTimeout(25000);
            apiUrlConnection.setRequestMethod("POST");
            apiUrlConnection.setDoInput(true);
            apiUrlConnection.setDoOutput(true);
            // Uri.Builder percent-encodes the query to ASCII, so this default-charset byte count
            // matches what the UTF-8 writer emits. For example, "a b" becomes "a%20b", which is 5
            // bytes in both. If the counts differed, the fixed-length body would fail.
            apiUrlConnection.setFixedLengthStreamingMode(parameters.getBytes().length);
            OutputStream os = apiUrlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));

            writer.write(parameters);

            writer.flush();
            // The body is complete only once all the declared bytes are written, so the writer
            // must be flushed and closed before the status is read.
            writer.close();
            os.close();


            // getOutputStream has already opened the connection, so this call adds nothing;
            // getResponseCode is what waits for the server.
            apiUrlConnection.connect();

            responseCode = apiUrlConnection.getResponseCode();

            Log.v(TAG + " reponseCode", "" + responseCode);

            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:

                    StringBuilder responseOutput = new StringBuilder();
                    String line;
                    try {
                        // parse buffer returned from web service
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                apiUrlConnection.getInputStream()));
                        // readLine drops line breaks, so a body with the lines "a" and "b" arrives
                        // as "ab".
                        while ((line = reader.readLine()) != null) {
                            responseOutput.append(line);
                        }


                        result = responseOutput.toString();

                    } catch (Exception e) {

                        // This catch covers only the body read. The outer catches are skipped,
                        // responseCode stays 200, and the finally block still treats the request
                        // as a success.
                        result = "Error";
                        e.printStackTrace();
                    }


                    break;
                // The thrown exception lands in the last catch.
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT: // if timeout occurs
                    // The failure has to be sent here, because responseCode is already 408 and the
                    // finally block sends nothing for that value.
                    sendMessage(Data.RESULT_FAILURE, 0, "");
                    throw new Exception("Tempo maximo na comunição atingido: "
                            + apiUrlConnection.getErrorStream());

                case HttpURLConnection.HTTP_UNAUTHORIZED: // if user doesn`t have permission
                    // sets an appropriate message
                    sendMessage(Data.RESULT_UNAUTHORIZED, 0, "");
                    // The finally block still runs after this return. It only disconnects, because
                    // 401 is neither 200 nor -1.
                    return null;

                default: // if some error occurs
                    // reports the failure to the handler
                    sendMessage(Data.RESULT_FAILURE, 0, "");
                    // A 500, for example, gets this single RESULT_FAILURE; the finally block adds
                    // no second message.
                    return null;
            }

        } catch (MalformedURLException e) {
            MyDebug.setLog(TAG, "this is exception catch 1");
            e.printStackTrace();
        } catch (IOException e) {
            MyDebug.setLog(TAG, "this is exception catch 2 ");
            e.printStackTrace();
        } catch (Exception e) {
            MyDebug.setLog(TAG, "this is exception catch 3");
            e.printStackTrace();
        } finally {
            // RESULT_SUCCESS only for a 200, with the body or "Error" if reading it failed;
            // RESULT_FAILURE when the request threw before the server answered.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                sendMessage(Constants.RESULT_SUCCESS, 0, result);
            } else if (responseCode == -1) {
                sendMessage(Data.RESULT_FAILURE, 0, "");
            }
            // The connection is released on every path that entered the try, including the early
            // returns and the rethrown 408.
            if (apiUrlConnection != null)
                apiUrlConnection.disconnect();
        }
        // The response text travels only in the RESULT_SUCCESS message.
        return null;
    }

    /**
     * On every path that returns, this receives null from doInBackground; it only delegates to the
     * superclass.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
