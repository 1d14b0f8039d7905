/*
 * Registers an employee account by POSTing a form-encoded body built from eleven positional
 * arguments, and reports the result through sendMessage. doInBackground encodes the fields,
 * streams them with a fixed length, reads the status, and picks a result code. Statuses other than
 * 200 are reported in the try, and the finally block reports 200 with the body, or failure when no
 * status arrived. The constructor keeps the Context passed to the CommonService constructor in a
 * field of its own.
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

public class RegisterService extends CommonService {

    private final String TAG = "RegisterService";
    private final Context context;
    private String url;

    public RegisterService(Handler handler, Context context) {
        super(handler,context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = "";
        // params must hold, in order: employee ID, name, mobile, gender, email, password, cost
        // center, designation, department name, department code and android_gcm. All are Strings
        // except gender.
        String employeeId = (String) params[0];
        String employeeName = (String) params[1];
        String mobile = (String) params[2];
        // Casting the Object to int unboxes an Integer. A null or a non-Integer value throws here,
        // before the try, so no failure message is sent for it.
        int gender = (int) params[3];
        String email = (String) params[4];
        String password = (String) params[5];
        String costCenter = (String) params[6];
        String designation = (String) params[7];
        String departmentName = (String) params[8];
        String departmentCode = (String)params[9];
        String android_gcm = (String)params[10];




        HttpURLConnection conn = null;
        URL requestURL;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");

        // Stays -1 until the server answers.
        int responseCode = -1;
        try {
            String Employee_id = "employeeId";
            String Employee_Name = "employeeName";
            String Mobile    = "mobile";
            String Gender    = "gender";
            String Email    = "email";
            String Password   = "password";
            String Cost_Center   = "costCenter";
            String Branch_Name   = "branchName";
            String AndroidGCM       = "android_gcm";
            String Designation       = "designation";
            String DepartmentName       = "departmentName";
            String Department_Code      = "departmentCode";



            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter(Employee_id,employeeId)
                    .appendQueryParameter(Employee_Name,employeeName)
                    .appendQueryParameter(Gender,""+gender)
                    .appendQueryParameter(Mobile,mobile)
                    .appendQueryParameter(Email,email)
                    .appendQueryParameter(Password,password)
                    .appendQueryParameter(Cost_Center,costCenter)
                    .appendQueryParameter(Branch_Name, "")
                    .appendQueryParameter(AndroidGCM,android_gcm)
                    .appendQueryParameter(Designation,designation)
                    .appendQueryParameter(DepartmentName,departmentName)
                    .appendQueryParameter(Department_Code,departmentCode);

            // Only the encoded pairs are taken, e.g. employeeId=E1&employeeName=A%20B&gender=2&…,
            // and this text becomes the request body.
            String query = builder.build().getEncodedQuery();
            requestURL = new URL(Data.WEB_HOST + Data.Registerurl);

            // the query holds the password, so it travels in the body and only the endpoint is logged
            Log.e("Register Url",""+Data.WEB_HOST + Data.Registerurl);

            conn = (HttpURLConnection) requestURL.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // The encoded query is pure ASCII, so the length counted here equals the UTF-8 bytes
            // written next. A mismatch would make fixed-length streaming fail.
            conn.setFixedLengthStreamingMode(query.getBytes().length);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            conn.connect();
            // If the server does not answer within the timeouts, an IOException skips the
            // assignment and the finally block reports RESULT_FAILURE.
            responseCode = conn.getResponseCode();
            MyDebug.setLog("RegisterService reponseCode", String.valueOf(responseCode));

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                StringBuilder response = new StringBuilder();  //using string builder for efficiency;

                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    // Lines are appended without separators, so a multi-line reply is joined into
                    // one string.
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }

                    result = response.toString();
                } catch (Exception e) {
                    // Even this read error ends in RESULT_SUCCESS from the finally block, with
                    // Error as its text, because the status was 200.
                    result = "Error";
                    e.printStackTrace();
                }

            } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                sendMessage(Data.RESULT_FAILURE, 0, "");
                // Failure is sent before throwing, and the finally block skips a 408, so this path
                // reports failure once.
                throw new Exception("Tempo maximo na comunicação atingido: " + conn.getErrorStream());
            } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // A 401 is reported as RESULT_UNAUTHORIZED, and the finally block adds nothing,
                // since the code is neither 200 nor -1.
                sendMessage(Data.RESULT_UNAUTHORIZED, 0, "");
            } else {
                sendMessage(Data.RESULT_FAILURE, 0, "");
            }


        } catch (MalformedURLException e) {
            MyDebug.setLog("RegisterService", "this is exception catch 1");
            e.printStackTrace();


        } catch (IOException e) {
            MyDebug.setLog("RegisterService", "this is exception catch 2");

            e.printStackTrace();
        } catch (Exception e) {
            MyDebug.setLog("RegisterService", "this is exception catch 3");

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
        // The task result is always null; every outcome above travels through sendMessage.
        return null;

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

}
