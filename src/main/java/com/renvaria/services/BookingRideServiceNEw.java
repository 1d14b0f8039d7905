/*
 * Sends a ride booking to the server as a form-encoded POST. Results go back through sendMessage,
 * inherited from CommonService, never through the return value. doInBackground unpacks 33
 * positional String arguments and percent-encodes them, with numeric fields parsed first. It then
 * writes them to Data.WEB_HOST + Data.bookingride and reads the reply. The reply code picks the
 * message: RESULT_SUCCESS with the body for 200, RESULT_UNAUTHORIZED for 401, and RESULT_FAILURE
 * for other codes or when no response arrives.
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

public class BookingRideServiceNEw extends CommonService {

    private String url;
    private final Context context;
    private final String TAG = "BookingRideServiceNEw";

    public BookingRideServiceNEw(Handler handler, Context context) {
        super(handler, context);

        this.context = context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {
        // Stays empty unless a 200 body is read; it is the text that RESULT_SUCCESS carries from
        // the finally block.
        String result = "";

        // params must hold at least 33 entries, each a String or null. These casts run before the
        // try, so a shorter array or a non-String entry throws out of the method and no message is
        // sent.
        String corporateID = (String) params[0];
        String passenger = (String) params[1];
        String email = (String) params[2];
        String mobile = (String) params[3];
        String gender = (String) params[4];
        String cabRequiredOn = (String) params[5];
        MyDebug.setLog(TAG, "date time is :" + cabRequiredOn);
        String pickupCityID = (String) params[6];
        String carTypeID = (String) params[7];
        String arrivalDetails = (String) params[8];
        String pickupAddress = (String) params[9];
        String pickupContact = (String) params[10];
        String dropoffDatetime = (String) params[11];
        String dropAddress = (String) params[12];
        String specialInstructions = (String) params[13];
        String payMode = (String) params[14];
        String bookingPassedBy = (String) params[15];
        String branchID =  (String) params[16];
        String uID = (String) params[17];
        String runTypeID = (String) params[18];
        String costCode = (String) params[19];
        String packageID = (String) params[20];
        String transNo = (String) params[21];
        String remarks = (String) params[22];
        String user = (String) params[23];
        MyDebug.setLog(TAG,"user :"+user);
        String token = (String) params[24];
        String emailID = (String) params[25];
        String providerID = (String) params[26];
        String bookingType = (String) params[27];
        String frmlat = (String) params[28];
        String frmlng = (String) params[29];
        String tolat = (String) params[30];
        String tolng = (String) params[31];
        String isVvip = (String) params[32];


        // To handle "http.keepAlive" bug in API lower than 8
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        // Stays -1 until the server answers.
        int resCode = -1;
        // Declared outside the try so the finally block can disconnect it. It is still null when
        // the failure comes before openConnection, hence the null check there.
        HttpURLConnection conn = null;

        try {


            // Numeric fields go through parseInt and back so they are sent in canonical form, e.g.
            // "042" becomes "42". A null or non-numeric value throws NumberFormatException, which
            // the last catch absorbs; the handler then gets RESULT_FAILURE.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("corporateID", Integer.toString(Integer.parseInt(corporateID)))
                    .appendQueryParameter("passenger", passenger)
                    .appendQueryParameter("mobile", mobile)
                    .appendQueryParameter("email", email)
                    .appendQueryParameter("gender", Integer.toString(Integer.parseInt(gender)))
                    .appendQueryParameter("cabRequiredOn", cabRequiredOn)
                    .appendQueryParameter("pickupCityID", Integer.toString(Integer.parseInt(pickupCityID)))
                    .appendQueryParameter("carTypeID",Integer.toString(Integer.parseInt(carTypeID)))
                    .appendQueryParameter("arrivalDetails", arrivalDetails)
                    .appendQueryParameter("pickupAddress", pickupAddress)
                    .appendQueryParameter("pickupContact", pickupContact)
                    .appendQueryParameter("dropoffDatetime", dropoffDatetime)
                    .appendQueryParameter("dropAddress", dropAddress)
                    .appendQueryParameter("specialInstructions", specialInstructions)
                    .appendQueryParameter("payMode", Integer.toString(Integer.parseInt(payMode)))
                    .appendQueryParameter("bookingPassedBy", bookingPassedBy)
                    .appendQueryParameter("branchID", Integer.toString(Integer.parseInt(branchID)))
                    .appendQueryParameter("remarks", remarks)
                    .appendQueryParameter("uID", Integer.toString(Integer.parseInt(uID)))
                    .appendQueryParameter("runTypeID", Integer.toString(Integer.parseInt(runTypeID)))
                    .appendQueryParameter("costCode", costCode)
                    .appendQueryParameter("packageID", packageID)
                    .appendQueryParameter("transNo", transNo)
                    .appendQueryParameter("user", user)
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("BookingType",bookingType)
                    .appendQueryParameter("frmlat",frmlat)
                    .appendQueryParameter("frmlng",frmlng)
                    .appendQueryParameter("tolat",tolat)
                    .appendQueryParameter("tolng",tolng)
                    .appendQueryParameter("IsVVIP",isVvip)
                    .appendQueryParameter("providerID",Integer.toString(Integer.parseInt(providerID)));

            // The percent-encoded name=value pairs, joined by &, become the POST body rather than
            // part of the URL; a space in passenger, for example, is written as %20.
            String query = builder.build().getEncodedQuery();
            // this is to access the server URL
            URL requestURL = new URL(Data.WEB_HOST + Data.bookingride);

            // the query carries the token, so only the endpoint is logged
            Log.e("Confirm Booking...", " URL: " + Data.WEB_HOST + Data.bookingride);
            // this is for to open the connection
            conn = (HttpURLConnection) requestURL.openConnection();

            // this is for to delay the connection
            conn.setConnectTimeout(25000);

            // this is for to delay the reading

            conn.setReadTimeout(25000);

            // POST with doOutput enabled is what lets the query be written as a request body.
            conn.setRequestMethod("POST");

            conn.setDoInput(true);

            conn.setDoOutput(true);

            // The encoded query is plain ASCII, so its byte count equals what the UTF-8 writer
            // below emits. A fixed-length body must match this count exactly.
            conn.setFixedLengthStreamingMode(query.getBytes().length);

            //open
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(query);

            //clean up
            writer.flush();
            writer.close();
            os.close();
            // getOutputStream has already opened the connection, so this call has no further
            // effect. getResponseCode below is what waits for the server.
            conn.connect();


            // Waits up to the 25 s read timeout. A timeout or broken connection throws an
            // IOException, which leaves resCode at -1, so the finally block reports
            // RESULT_FAILURE.
            resCode = conn.getResponseCode();

            Log.v(TAG + " reponseCode", String.valueOf(resCode));

            // Each answer but 200 sends its own message here; the finally block sends no other.
            switch (resCode) {

                // this is to find the success code
                case HttpURLConnection.HTTP_OK:
                    // The body is read below; the RESULT_SUCCESS message itself is sent from the
                    // finally block.
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    sendMessage(Data.RESULT_UNAUTHORIZED,0,"");
                    return null;
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                    sendMessage(Data.RESULT_FAILURE,0,"");
                    throw new Exception("Tempo maximo na comunicação atingido: " + conn.getErrorStream());
                default:
                    sendMessage(Data.RESULT_FAILURE,0,"");
                    return null;
            }

            // Get request result
            BufferedReader br;
            StringBuilder responseOutput = new StringBuilder();
            String output;
            try {
                // readLine drops line terminators, so a multi-line body is joined without
                // newlines; "a\nb" arrives as "ab". The stream is decoded with the platform
                // default charset.
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((output = br.readLine()) != null) {
                    responseOutput.append(output);
                }
                result = responseOutput.toString();
            } catch (Exception e) {
                // resCode is still 200, so the finally block sends RESULT_SUCCESS carrying the
                // literal text Error.
                result = "Error";
                e.printStackTrace();
            }
        } catch (MalformedURLException  e)      // this is to find the URL
        {

            // The catches only log. Which message is sent depends on resCode, checked in the
            // finally block.
            MyDebug.setLog(TAG, "this is exception catch 1");
            e.printStackTrace();
        } catch (IOException  e)     // to get the output or input data
        {
            MyDebug.setLog(TAG, "this is exception catch 2 ");

            e.printStackTrace();
        } catch (Exception  e) {
            MyDebug.setLog(TAG, "this is exception catch 3");
            e.printStackTrace();
        } finally      // close the connection
        {
            // RESULT_SUCCESS only for a 200, with its body (or "Error"); RESULT_FAILURE when the
            // request threw before the server answered.
            if (resCode == HttpURLConnection.HTTP_OK) {
                sendMessage(Constants.RESULT_SUCCESS, 0, result);
            } else if (resCode == -1) {
                sendMessage(Data.RESULT_FAILURE, 0, "");
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Every path returns null, so onPostExecute always receives null.
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

}
