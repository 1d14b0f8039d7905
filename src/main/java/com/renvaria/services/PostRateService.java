/*
 * Sends a ride rating to the server as a form-encoded POST from a background task, and reports the
 * outcome through sendMessage instead of the task's return value. doInBackground takes eight
 * positional strings, rounds the two ratings to whole numbers, and writes them with the IDs,
 * remarks and credentials as the request body. It then maps the HTTP status to a result code. The
 * branches inside the try report non-200 statuses, and the finally block reports 200 and the case
 * where no status was received.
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

public class PostRateService extends CommonService {

    private final String TAG = "PostRateService";
    private String url;

    public PostRateService(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = "";
        // params must hold eight Strings in this order: email, user, token, user ID, booking ID,
        // car rating, driver rating, remarks. These casts and the two float parses run before the
        // try, so a wrong type or a non-numeric rating throws out of doInBackground rather than
        // ending in a failure message.
        String Email = (String) params[0];
        String user  = (String) params[1];
        String token  = (String) params[2];

        String UserID  = (String) params[3];

        String BookingID  = (String) params[4];
        float car_rating  = Float.parseFloat((String) params[5]);
        float driver_rating = Float.parseFloat((String) params[6]);
        String ride_remarks = (String) params[7];


        // Math.round rounds half up to the nearest int, so ratings of 3.5 and 4.49 are both sent
        // as 4.
        int roundedCarRating =  Math.round(car_rating);
        int roundedDriverRating =  Math.round(driver_rating);

        HttpURLConnection conn = null;
        URL requestURL;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");

        // Stays -1 until the server answers.
        int responseCode = -1;
        try {

            final String PARAM_USER_ID = "userID";
            final String PARAM_BOOKING_ID = "bookingID";
            final String PARAM_CAR_RATING    = "car_rating";
            final String PARAM_DRIVER_RATING = "driver_rating";
            final String PARAM_RIDE_REMARKS = "ride_remarks";
            final String PARAM_Email   = "Email";
            final String PARAM_user    = "user";
            final String PARAM_token   = "token";


            // Parsing and re-printing the IDs normalises them, so "007" is sent as "7"; a
            // non-numeric ID is caught by the last catch below and ends in RESULT_FAILURE.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter(PARAM_USER_ID,Integer.toString(Integer.parseInt(UserID)))
                    .appendQueryParameter(PARAM_BOOKING_ID,Long.toString(Long.parseLong(BookingID)))
                    .appendQueryParameter(PARAM_CAR_RATING,Integer.toString(roundedCarRating))
                    .appendQueryParameter(PARAM_DRIVER_RATING,Integer.toString(roundedDriverRating))
                    .appendQueryParameter(PARAM_RIDE_REMARKS,ride_remarks)
                    .appendQueryParameter(PARAM_Email, Email)
                    .appendQueryParameter(PARAM_user, user)
                    .appendQueryParameter(PARAM_token, token);

            // The builder has no scheme or path, so this yields only the percent-encoded pairs
            // joined by &, such as userID=7&bookingID=12&car_rating=4&…, which becomes the form
            // body.
            String query = builder.build().getEncodedQuery();
            requestURL = new URL(Data.WEB_HOST + Data.rateride);
            conn = (HttpURLConnection) requestURL.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Percent-encoding keeps the query all ASCII, so its byte count under the default
            // charset equals the UTF-8 bytes written below. Fixed-length mode needs that exact
            // count before streaming.
            conn.setFixedLengthStreamingMode(query.getBytes().length);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            conn.connect();
            // A connect or read timeout throws an IOException here, leaving responseCode at -1 for
            // the finally block.
            responseCode = conn.getResponseCode();
            MyDebug.setLog("PostRateService reponseCode", String.valueOf(responseCode));

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                StringBuilder response = new StringBuilder();  //using string builder for efficiency;

                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    // readLine drops line terminators, so a body with the lines ok and done is
                    // stored as okdone.
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }

                    result = response.toString();
                } catch (Exception e) {
                    // responseCode is still 200 here, so the finally block reports RESULT_SUCCESS
                    // with Error as its payload.
                    result = "Error";
                    e.printStackTrace();
                }

            } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                sendMessage(Data.RESULT_FAILURE, 0, "");
                // Failure has already been sent, and 408 is neither 200 nor -1. After this throw
                // reaches the last catch, the finally block sends nothing more.
                throw new Exception("Tempo maximo na comunicação atingido: " + conn.getErrorStream());
            } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                sendMessage(Data.RESULT_UNAUTHORIZED, 0, "");
            } else {
                // Any other status, such as 500, is reported only here, because the finally block
                // acts only on 200 and -1.
                sendMessage(Data.RESULT_FAILURE, 0, "");
            }


        } catch (MalformedURLException e) {
            MyDebug.setLog("PostRateService", "this is exception catch 1");
            e.printStackTrace();


        } catch (IOException e) {
            MyDebug.setLog("PostRateService", "this is exception catch 2");

            e.printStackTrace();
        } catch (Exception e) {
            MyDebug.setLog("PostRateService", "this is exception catch 3");

            e.printStackTrace();
        } finally {
            // RESULT_SUCCESS only for a 200, with the body or "Error"; RESULT_FAILURE when the
            // request threw before the server answered.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                sendMessage(Constants.RESULT_SUCCESS, 0, result);
            } else if (responseCode == -1) {
                sendMessage(Data.RESULT_FAILURE, 0, "");
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Callers get the outcome only through sendMessage; the task result is always null.
        return null;

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

}
