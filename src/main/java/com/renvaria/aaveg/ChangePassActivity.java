/*
 * Change-password screen: it inflates its layout, keeps the keyboard hidden and creates a
 * preferences helper, then calls initUI and setListener, both of which are empty. validation reads
 * the email and password fields and treats text that is blank after trimming as missing. At the
 * first missing value it enables the error on that field's TextInputLayout, focuses the field and
 * returns false. It returns true only when both fields are filled.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.google.android.material.textfield.TextInputLayout;

public class ChangePassActivity extends Activity {
    private Context mContext;
    private TextView txt_title, adddesgination;
    private EditText ed_emailaddress, edt_email, ed_Password;
    private TextInputLayout layout_ed_emailaddress, layout_ed_forgotemail, layout_ed_Password;
    private RelativeLayout singin_main_layout;
    private ProgressDialog pDialog;
    private Button btn_singin;
    private SharedPreferencesUtility appSp;
    private String stremail = "",strpass="";
    private final String strrepass = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass_layout);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = this;
        appSp = new SharedPreferencesUtility(mContext);
        initUI();
        setListener();

    }

    private final Dialog dialog = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void initUI() {

    }

    public void setListener() {

    }

    public boolean validation() {
        stremail = ed_emailaddress.getText().toString();
        strpass = ed_Password.getText().toString();
        // Trimming first means a value made only of spaces, such as three blanks, counts as empty
        // and fails.
        if (stremail.trim().equalsIgnoreCase("") || stremail.length() < 0) {
            layout_ed_emailaddress.setErrorEnabled(true);
            layout_ed_emailaddress.setError("Please Enter Email Address");
            ed_emailaddress.requestFocus();
            return false;
        } else {
            layout_ed_emailaddress.setErrorEnabled(false);
        }
        if (strpass.trim().equalsIgnoreCase("") || strpass.length() < 0) {
            layout_ed_Password.setErrorEnabled(true);
            layout_ed_Password.setError("Please Enter Password");
            ed_Password.requestFocus();
            return false;
        } else {
            layout_ed_Password.setErrorEnabled(false);
        }



        return true;
    }
}
