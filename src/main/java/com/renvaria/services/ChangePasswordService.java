/*
 * Submits a password change as a form-encoded POST to Data.WEB_HOST + Data.PostUpdatePassword and
 * reports through sendMessage, inherited from CommonService. doInBackground takes the user, email,
 * token, old and new passwords as five positional Strings, writes them as the request body and
 * reads the reply. A 200 yields RESULT_SUCCESS with the body, 401 yields RESULT_UNAUTHORIZED, and
 * any other code or a request that throws before a response yields RESULT_FAILURE.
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

public class ChangePasswordService extends CommonService {
    private final String TAG = "BookingRideService";

    public ChangePasswordService(Handler handler, Context context) {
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

        // params must hold at least five String or null entries. These casts run before the try,
        // so a bad array throws out of the method without any message.
        String user = (String) params[0];
        String email_id = (String) params[1];
        String token = (String) params[2];
        String oldPassword = (String) params[3];
        String newPassword = (String) params[4];

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        // -100 marks "no response yet". The finally block sends RESULT_FAILURE only while it still
        // holds this value.
        int resCode = -100;
        HttpURLConnection conn = null;
        Uri.Builder builder;
        try {

            builder = new Uri.Builder()
                    .appendQueryParameter("oldPassword", oldPassword)
                    .appendQueryParameter("password", newPassword)
                    .appendQueryParameter("emailID", email_id)
                    .appendQueryParameter("user", user)
                    .appendQueryParameter("token", token);

            // Percent-encoding makes the query ASCII, so query.getBytes().length below matches the
            // UTF-8 bytes actually written.
            String query = builder.build().getEncodedQuery();

            URL requestURL = new URL(Data.WEB_HOST + Data.PostUpdatePassword);
            // the query carries the passwords and token, so only the endpoint is logged
            MyDebug.setLog(TAG, "Change Password" + Data.WEB_HOST + Data.PostUpdatePassword);
            conn = (HttpURLConnection) requestURL.openConnection();
            // this is for to delay the connection
            conn.setConnectTimeout(20000);
            // this is for to delay the reading
            conn.setReadTimeout(15000);
            // POST with doOutput enabled lets the query travel as the request body.
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(query.getBytes().length);
            //open
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(query);
            //clean up
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            // Waits up to the 15 s read timeout. If it throws, resCode stays -100 and the finally
            // block reports failure.
            resCode = conn.getResponseCode();

            MyDebug.setLog(TAG, " reponseCode" + resCode);
            // Only this branch falls through to the finally block's RESULT_SUCCESS; every other
            // branch sends its own message and leaves.
            if (resCode == HttpURLConnection.HTTP_OK) {
                // Get request result
                BufferedReader br;
                StringBuilder responseOutput = new StringBuilder();
                try {
                    // readLine strips line breaks, so a multi-line reply is joined into one
                    // string.
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((output = br.readLine()) != null) {
                        responseOutput.append(output);
                    }
                    result = responseOutput.toString();
                } catch (Exception e) {
                    // resCode is still 200, so the text Error is sent as the RESULT_SUCCESS
                    // payload.
                    result = "Error";
                    e.printStackTrace();
                }


            } else if (resCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                // result is still empty here, so the failure message carries "".
                sendMessage(Data.RESULT_FAILURE, 0, result);
                // This goes to the generic catch; the finally block sends nothing more.
                throw new Exception("Tempo maximo na comunicação atingido: " + conn.getErrorStream());
            } else if (resCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                sendMessage(Data.RESULT_UNAUTHORIZED, 0, result);
                return null;
            } else {
                result = "";
                sendMessage(Data.RESULT_FAILURE, 0, result);
                return null;
            }


        } catch (MalformedURLException e)      // this is to find the URL
        {

            MyDebug.setLog(TAG, "this is exception catch 1");


            e.printStackTrace();
        } catch (IOException e)     // to get the output or input data
        {
            MyDebug.setLog(TAG, "this is exception catch 2");

            e.printStackTrace();
        } catch (Exception e) {
            MyDebug.setLog(TAG, "this is exception catch 3");

            e.printStackTrace();
        } finally      // close the connection
        {
            // RESULT_SUCCESS only for a 200; RESULT_FAILURE when the request threw before the
            // server answered. Every other answer has sent its own message above.
            if (resCode == HttpURLConnection.HTTP_OK) {
                sendMessage(Constants.RESULT_SUCCESS, 0, result);
            } else if (resCode == -100) {
                sendMessage(Data.RESULT_FAILURE, 0, result);
            }
            conn.disconnect();
        }
        // Every path ends with null; the outcome travels only through the messages sent above.
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }


}
