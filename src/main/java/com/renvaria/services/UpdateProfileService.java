/*
 * Sends a profile update for one employee to the web host as a POST request from doInBackground
 * and reports the outcome through sendMessage rather than through the task's return value.
 * doInBackground takes positional string arguments and builds a URL-encoded query from them. It
 * appends that query to the endpoint URL and also writes it as the request body. The HTTP status
 * picks the message: a 200 passes the response text on as success, a 401 reports unauthorized, and
 * any other status, or a failure before any status arrives, reports failure. doInBackground always
 * returns null, so onPostExecute receives null and callers depend on the handler message.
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

public class UpdateProfileService extends CommonService {
    private final String TAG = "UpdateProfileService";
    private String url;
    private final Context context;
    public UpdateProfileService(Handler handler, Context context) {
        super(handler, context);
        this.context = context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    @SuppressWarnings("deprecation")
    protected String doInBackground(Object... params) {
        String result = "";

        // These casts run before the try block, so an array shorter than twelve entries or a
        // non-String entry throws out of doInBackground and no message is sent; index 8 is never
        // read.
        String gID = (String) params[0];
        String employeeID = (String) params[1];
        String mobile= (String) params[2];
        String designation= (String) params[3];
        String branchID= (String) params[4];
        String costCode=(String)params[5];
        String gender=(String) params[6];
        String user=(String) params[7];
        String token=(String) params[9];
        String approving_auth_emailID=(String) params[10];
        String corporateID=(String) params[11];


        // On releases older than Froyo, HTTP keep-alive is switched off for the whole process
        // before any connection is opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");

        HttpURLConnection urlConnection = null;
        // Stays -1 until the server answers.
        int responseCode = -1;
        try {

            StringBuilder stringBuilder = new StringBuilder();

            // gID, branchID and gender must parse as int. Otherwise the generic catch takes the
            // error and the finally block sends RESULT_FAILURE. Parsing also
            // normalizes, e.g. "007" is sent as "7".
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("gID", Integer.toString(Integer.parseInt(gID)))
                    .appendQueryParameter("employeeID", employeeID)
                    .appendQueryParameter("mobile", mobile)
                    .appendQueryParameter("designation",designation)
                    .appendQueryParameter("branchID", Integer.toString(Integer.parseInt(branchID)))
                    .appendQueryParameter("costCode",costCode)
                    .appendQueryParameter("gender", Integer.toString(Integer.parseInt(gender)))
                    .appendQueryParameter("user", user)
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("approving_auth_emailID",approving_auth_emailID)
                    .appendQueryParameter("corporateID",corporateID);
            String query = builder.build().getEncodedQuery();


            // The same encoded query goes into the URL here and is written again as the POST body
            // below.
            url = Data.WEB_HOST + Data.postUpdateProfile + query;

            // the query carries the session token, so only the endpoint is logged
            MyDebug.setLog("UpdateProfileService update profile url", Data.WEB_HOST + Data.postUpdateProfile);

            URL requestURL = new URL(url);
            urlConnection = (HttpURLConnection) requestURL.openConnection();
            // A connect that takes longer than 20 s or a read that takes longer than 15 s raises
            // an IOException; if no status has been read yet, responseCode stays -1 and the
            // finally block reports failure.
            urlConnection.setConnectTimeout(1000 * 20);
            urlConnection.setReadTimeout(1000 * 15);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            // Fixed-length mode sends a Content-Length equal to the query's byte count and streams
            // the body without buffering it, so exactly that many bytes must be written.
            urlConnection.setFixedLengthStreamingMode(query.getBytes().length);

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            bufferedWriter.write(query);
            bufferedWriter.flush();
            bufferedWriter.close();
            os.close();
            urlConnection.connect();

            responseCode = urlConnection.getResponseCode();
            MyDebug.setLog("UpdateProfileService reponseCode", String.valueOf(responseCode));

            if (responseCode == HttpURLConnection.HTTP_OK) {

                try {
                    String line;
                    // Lines are joined without their line breaks, so a body of "a" and "b" on two
                    // lines arrives as "ab".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    result = stringBuilder.toString();
                } catch (Exception e) {
                    result = "Error";
                    e.printStackTrace();
                }

            } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                // For a 408 the failure message goes out here, and the exception that follows
                // lands in the generic catch; because responseCode is 408 rather than 200 or -1,
                // the finally block sends nothing more, so only one message is sent.
                sendMessage(Data.RESULT_FAILURE, 0, "");
                throw new Exception("Tempo maximo na comunicação atingido: " + urlConnection.getErrorStream());

            } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // Only the unauthorized message is sent; the finally block adds none, since 401 is
                // neither 200 nor -1.
                sendMessage(Data.RESULT_UNAUTHORIZED, 0, "");

            } else {
                sendMessage(Data.RESULT_FAILURE, 0, "");
            }
        } catch (MalformedURLException e) {
            MyDebug.setLog(TAG,"this is exception catch  1");
            e.printStackTrace();
        } catch (IOException e) {
            MyDebug.setLog(TAG,"this is exception catch 2");
            e.printStackTrace();
        } catch (Exception ex) {
            MyDebug.setLog(TAG,"this is exception catch 3");
            ex.printStackTrace();
        } finally {
            // RESULT_SUCCESS only for a 200, with the body or "Error" on a failed read;
            // RESULT_FAILURE when the request threw before the server answered.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                sendMessage(Constants.RESULT_SUCCESS, 0, result);
            } else if (responseCode == -1) {
                sendMessage(Data.RESULT_FAILURE, 0, "");
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    }

}
