/*
 * Shows a form for adding a reporting manager, with a name, an email address and a designation
 * chosen from a separate list screen. Tapping the designation row starts SelectItemListActivity
 * for a result, and onActivityResult writes the returned "listitem" text into the designation
 * label. Submitting runs addvalidation, which reads the two fields and that label. Only when every
 * check passes does it start SingUpActivity and clear both fields. Views must be found in initUI
 * before setListener attaches handlers to them.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvaria.R;
import com.renvaria.Utils.AddListenerOnTextChange;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.google.android.material.textfield.TextInputLayout;

public class AddActivity extends Activity {
    private final String TAG = "AddActivity";

    private TextView txt_des, adddesgination, txt_org, txt_title, txt_manager;
    private RelativeLayout layout_org, layout_des, layout_rep, add_layout, layout_adddes;
    private EditText ed_Firstname, ed_emailaddress, ed_Mobileno, ed_employeeid, ed_addname, ed_addemailaddress;
    private TextInputLayout layout_ed_Firstname, layout_ed_emailaddress, layout_ed_Mobileno, layout_ed_employeeid,
            layout_ed_addname, layout_ed_addemailaddress;
    private Button btn_submit, btn_cancle;
    private RadioButton radio_card, radio_companybill;
    private RadioGroup radiogroup;
    private ImageView show_org, show_des, show_rep;
    private final String payment_mode = "Credit card";
    private String organigation, mobileno, email, designation, manager, employeeid, add_name, add_email,
            add_designation, fristname;
    private final Dialog dialog = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addreportingmanger);
        // Keeps the soft keyboard hidden when the screen first opens, even though it starts with
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = AddActivity.this;
        initUI();
        setListener();
    }

    /**
     * Binds only the views this layout uses and sets the header text; any exception during lookup
     * is ignored, so later calls run on whatever views were found.
     */
    public void initUI() {
        try {
            ed_emailaddress = findViewById(R.id.ed_emailaddress);
            ed_Firstname = findViewById(R.id.ed_name);
            layout_des = findViewById(R.id.layout_des);
            txt_des = findViewById(R.id.txt_des);
            layout_ed_emailaddress = findViewById(R.id.layout_ed_emailaddress);
            layout_ed_Firstname = findViewById(R.id.layout_ed_name);
            btn_submit = findViewById(R.id.btn_send);
            txt_title = findViewById(R.id.txt_title);
            txt_title.setText("Add Reporting Manager");
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyDebug.setLog(TAG, "this is onActivityResult");
        // The request code picks which label receives the picked text; code 2 matches the
        // designation picker started from layout_des in setListener. Any result that is not
        // RESULT_OK leaves every label unchanged.
        if (requestCode == 1 && resultCode == Constants.RESULT_OK) {
            String listvalue = data.getStringExtra("listitem");
            txt_org.setText("" + listvalue);
        } else if (requestCode == 2 && resultCode == Constants.RESULT_OK) {
            String listvalue = data.getStringExtra("listitem");
            txt_des.setText("" + listvalue);
        } else if (requestCode == 3 && resultCode == Constants.RESULT_OK) {
            String listvalue = data.getStringExtra("listitem");
            txt_manager.setText("" + listvalue);
        } else if (requestCode == 4 && resultCode == Constants.RESULT_OK) {
            String listvalue = data.getStringExtra("listitem");
            adddesgination.setText("" + listvalue);
        }
    }

    public void setListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigation and clearing happen only after validation returns true; on failure
                // the entered text stays, so the user can correct it.
                if (addvalidation()) {
                    Intent in = new Intent(mContext, SingUpActivity.class);
                    startActivity(in);
                    ed_emailaddress.setText("");
                    ed_Firstname.setText("");
                }
            }
        });

        // Each field gets its own watcher built with the field and its wrapping TextInputLayout,
        // so changes are handled against the matching layout.
        ed_Firstname.addTextChangedListener(new AddListenerOnTextChange(
                mContext, ed_Firstname, layout_ed_Firstname));
        ed_emailaddress.addTextChangedListener(new AddListenerOnTextChange(
                mContext, ed_emailaddress, layout_ed_emailaddress));
        layout_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext,
                        SelectItemListActivity.class);
                // The label's current text is sent as the "from" extra, so the picker receives the
                // current choice, or "Select Designation" if nothing has been picked yet.
                manager = txt_des.getText().toString();

                // Sets the shared static list title before the picker starts; because it is
                // static, whatever ran last decides its value.
                Constants.Select_listtitle = "dis";
                intent.putExtra("from", manager);
                startActivityForResult(intent, 2);
            }
        });
    }


    /**
     * Checks the name, then the designation, then that the email is filled in, then the email
     * pattern. The first failure shows its message, moves focus and returns false, so later checks
     * don't run. For example, a name of "   " trims to empty and stops at "Please Enter Name". If
     * any step throws, the catch falls through to return true.
     */
    public boolean addvalidation() {

        try {


            add_email = ed_emailaddress.getText().toString();
            add_name = ed_Firstname.getText().toString();
            add_designation = txt_des.getText().toString();


            if (add_name.trim().equalsIgnoreCase("") || add_name.length() < 0) {
                layout_ed_Firstname.setErrorEnabled(true);

                layout_ed_Firstname.setError("Please Enter Name");
                ed_Firstname.requestFocus();
                return false;
            } else {
                layout_ed_Firstname.setErrorEnabled(false);
            }

            // The label still holding its placeholder text, compared trimmed and ignoring case,
            // means no designation was picked; this is reported with a toast instead of a field
            // error.
            if (add_designation.trim().equalsIgnoreCase("Select Designation")) {
                Toast.makeText(mContext, "select Designation",
                        Toast.LENGTH_LONG).show();
                txt_des.requestFocus();
                return false;
            }
            if (add_email.trim().equalsIgnoreCase("") || add_email.length() < 0) {

                layout_ed_emailaddress.setErrorEnabled(true);

                layout_ed_emailaddress
                        .setError("Please Enter valid Email Address");
                ed_emailaddress.requestFocus();
                return false;
            } else {
                layout_ed_emailaddress.setErrorEnabled(false);
            }
            // String.matches needs the whole address to fit Data.emailPattern, not just a part of
            // it.
            if (!add_email.matches(Data.emailPattern)) {

                ed_emailaddress.requestFocus();
                layout_ed_emailaddress
                        .setError("Please Enter valid Email Address");
                return false;
            } else {
                layout_ed_emailaddress.setErrorEnabled(false);
            }
        } catch (Exception ignored) {
        }
        return true;
    }

}
