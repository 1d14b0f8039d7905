/*
 * Posts a guest's answer to one feedback question as a POST from a background task and reports the
 * outcome to a Handler. doInBackground reads eight strings by position and rewrites the guest,
 * order and question IDs as ints. It encodes every field into one query string, which is appended
 * to the URL and also sent as the body, then turns the HTTP status into a single message:
 * RESULT_SUCCESS with the response text for 200, RESULT_UNAUTHORIZED for 401, and RESULT_FAILURE
 * for any other status or for an exception before a status arrives.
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
 * The handler messages are the only output, because doInBackground returns null on every path.
 */
public class PostFeedBackAnswer extends CommonService {


    private final String TAG = "PostFeedBackAnswer";
    private String url;


    public PostFeedBackAnswer(Handler mHandler, Context context) {
        super(mHandler, context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... requestparams) {

        String result = "";

        // The array needs at least 8 String elements in this order. A shorter array or a
        // non-String element throws before the try, so the handler gets no message.
        final String GuestID = (String) requestparams[0];
        final String OrderID = (String) requestparams[1];
        final String QuestionID = (String) requestparams[2];
        final String Answers = (String) requestparams[3];
        final String Remarks = (String) requestparams[4];
        final String email = (String) requestparams[5];
        final String user = (String) requestparams[6];
        final String token = (String) requestparams[7];

        HttpURLConnection apiUrlConnection = null;

        // The property is global to the process, so on pre-FROYO devices it disables keep-alive
        // for all later connections.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");

        // Stays -1 until the server answers.
        int responseCode = -1;
        // A null ID also throws NumberFormatException in Integer.parseInt and so ends in
        // RESULT_FAILURE.
        try {



            // The three IDs are reparsed as ints, so "+12" is sent as "12". A non-numeric ID
            // reaches the last catch and ends in RESULT_FAILURE.
            String parameters = new Uri.Builder()
                    .appendQueryParameter("GuestID", Integer.toString(Integer.parseInt(GuestID)))
                    .appendQueryParameter("OrderID", Integer.toString(Integer.parseInt(OrderID)))
                    .appendQueryParameter("QuestionID", Integer.toString(Integer.parseInt(QuestionID)))
                    .appendQueryParameter("Answers", Answers)
                    .appendQueryParameter("Remarks", Remarks)
                    .appendQueryParameter("email", email)
                    .appendQueryParameter("user", user)
                    .appendQueryParameter("token", token)
                    .build()
                    .getEncodedQuery();


            //generate url
            URL url = new URL(Data.WEB_HOST + Data.postfeedbackanswer + parameters);

            // the query carries the token, so only the endpoint is logged
            MyDebug.setLogE(TAG, "ravi url :" + Data.WEB_HOST + Data.postfeedbackanswer);

            //Type a httpURLConnection object
            apiUrlConnection = (HttpURLConnection) url.openConnection();

            // A local connect or read timeout throws SocketTimeoutException, an IOException, and
            // leaves responseCode at -1, so the finally block reports the failure.
            apiUrlConnection.setConnectTimeout(25000);
            apiUrlConnection.setReadTimeout(25000);
            apiUrlConnection.setRequestMethod("POST");
            apiUrlConnection.setDoInput(true);
            apiUrlConnection.setDoOutput(true);
            // The query is percent-encoded ASCII, so its default-charset length equals the UTF-8
            // bytes written below. For example, "ok!" stays 3 bytes.
            apiUrlConnection.setFixedLengthStreamingMode(parameters.getBytes().length);
            OutputStream os = apiUrlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));

            writer.write(parameters);

            writer.flush();
            writer.close();
            os.close();


            // The stream opened by getOutputStream has already connected, so this call adds
            // nothing; getResponseCode is what waits for the reply.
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
                        // Lines are joined without their breaks, so a body with the lines "x" and
                        // "y" yields "xy".
                        while ((line = reader.readLine()) != null) {
                            responseOutput.append(line);
                        }


                        result = responseOutput.toString();

                    } catch (Exception e) {

                        // A failed read is handled here, so responseCode stays 200 and the finally
                        // block still sends RESULT_SUCCESS with "Error".
                        result = "Error";
                        e.printStackTrace();
                    }


                    break;
                // Caught by the last catch below.
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT: // if timeout occurs
                    // This path needs its own message, because the finally block sends none for a
                    // 408.
                    sendMessage(Data.RESULT_FAILURE, 0, "");
                    throw new Exception("Tempo maximo na comunição atingido: "
                            + apiUrlConnection.getErrorStream());

                case HttpURLConnection.HTTP_UNAUTHORIZED: // if user doesn`t have permission
                    // sets an appropriate message
                    sendMessage(Data.RESULT_UNAUTHORIZED, 0, "");
                    // The finally block runs after this return and only disconnects.
                    return null;

                default: // if some error occurs
                    // reports the failure to the handler
                    sendMessage(Data.RESULT_FAILURE, 0, "");
                    // The finally block adds no second message for any status other than 200.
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
            // RESULT_SUCCESS only for a 200; RESULT_FAILURE when the request threw before the
            // server answered. Every other answer has sent its own message above.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                sendMessage(Constants.RESULT_SUCCESS, 0, result);
            } else if (responseCode == -1) {
                sendMessage(Data.RESULT_FAILURE, 0, "");
            }
            // The connection is closed after every outcome that entered the try.
            if (apiUrlConnection != null)
                apiUrlConnection.disconnect();
        }
        // The result reaches callers only inside the RESULT_SUCCESS message.
        return null;
    }

    /**
     * Receives null on every returning path and only calls the superclass.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
