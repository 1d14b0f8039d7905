/*
 * Collects credit card details: name, number, CVV and an expiry month and year chosen in a dialog.
 * Tapping the date row builds a new picker dialog each time, and its Set button writes the chosen
 * month and year into txt_year, which validation later reads as the expiry. Each of the three text
 * fields gets an AddListenerOnTextChange watcher tied to its TextInputLayout. Saving runs
 * validation, which checks the fields in order and stops at the first failure; when every check
 * passes it opens MainDrawerActivity.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvaria.R;
import com.renvaria.Utils.AddListenerOnTextChange;
import com.renvaria.Utils.Utility;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;

public class CardDetailActivity extends Activity {
    private Context mContext;
    private TextView toolbartitle;

    private EditText ed_cardname,ed_cardnumber,ed_cvv,ed_expire;
    private String expire;
    private TextInputLayout layout_ed_cardname,layout_ed_cardnumber,layout_ed_cvv;
    private TextView txt_year;
    private LinearLayout datePicker_layout;
    private Dialog picker;
    private DatePicker datep;
    private Spinner spinnerDays, spinnerDay;
    private Button btn_settimedate,btn_save;
    private TimePicker timep;
    private ImageView setreminder_close;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddetail_layout);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext=this;
        initUI();
        setlistner();
    }

    public void initUI(){
        try {
            toolbartitle=findViewById(R.id.txt_title);
            toolbartitle.setText("Add Credit Card");

            ed_cvv = findViewById(R.id.ed_cvv);
            ed_cardname = findViewById(R.id.ed_cardname);
            ed_cardnumber = findViewById(R.id.ed_cardnumber);
            layout_ed_cvv=findViewById(R.id.layout_ed_cvv);
            layout_ed_cardnumber=findViewById(R.id.layout_ed_cardnumber);
            layout_ed_cardname=findViewById(R.id.layout_ed_cardname);
            datePicker_layout = findViewById(R.id.datePicker_layout);
            txt_year = findViewById(R.id.txt_year);
            btn_save = findViewById(R.id.btn_save);
        }catch (Exception e){

        }
    }
    public void setlistner(){
        try {
            datePicker_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setdatetime();
                }
            });
            ed_cardname.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_cardname, layout_ed_cardname));
            ed_cardnumber.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_cardnumber, layout_ed_cardnumber));
            ed_cvv.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_cvv, layout_ed_cvv));
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validation()) {
                        // Started without finish(), so pressing back from the drawer returns to
                        // this form.
                        Intent maindash = new Intent(CardDetailActivity.this,MainDrawerActivity.class);
                        startActivity(maindash);

                    }
                }
            });
        }catch (Exception e){

        }
    }


    /**
     * Each call inflates a new dialog and wires fresh listeners, so no picker state carries over
     * between openings. Choices reach the activity only through the day, month and year fields and
     * txt_year.
     */
    public void setdatetime() {
        try {
            picker = new Dialog(mContext);
            picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
            picker.setContentView(R.layout.custom_datepicker);
            datep = picker.findViewById(R.id.datePicker);
            spinnerDay = picker.findViewById(R.id.spinnerDay);
            spinnerDays = picker.findViewById(R.id.spinnerDays);

            btn_settimedate = picker.findViewById(R.id.btnSet);
            setreminder_close = picker.findViewById(R.id.setreminder_close);


            // Both spinners get the same listener, which only recolors the shown selection.
            spinnerDays
                    .setOnItemSelectedListener(new CustomOnItemSelectedListener());
            spinnerDay
                    .setOnItemSelectedListener(new CustomOnItemSelectedListener());
            final TextView textalert_write_review = picker
                    .findViewById(R.id.textalert_write_review);

            setreminder_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.cancel();
                }
            });

            // One second is subtracted so the current moment is not earlier than the minimum and
            // today stays selectable.
            datep.setMinDate(System.currentTimeMillis() - 1000);
            // wire up listener
            datep.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    month = datep.getMonth();
                    day = datep.getDayOfMonth();
                    year = datep.getYear();
                    textalert_write_review.setText(month + "| " + year);
                }
            });
            btn_settimedate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so whatever the picker shows when Set is pressed becomes
                    // the expiry.
                    month = datep.getMonth();
                    day = datep.getDayOfMonth();
                    year = datep.getYear();
                    // DatePicker months are zero-based
                    month = month + 1;
                    // For example, picking March gives getMonth() 2, which becomes 3 and is shown
                    // as "3| " followed by the year. The day is read but not shown.
                    txt_year.setText(month + "| " + year);
                    picker.dismiss();
                }
            });
            picker.show();

        }catch (Exception e){

        }
    }


    Integer hour;
    Integer minute;
    private String AM_PM;
    private final int hourOfDay = 0;

    private final String str_Months = "", str_Year = "";
    /**
     * Last date read from the picker. These are boxed, so they stay null until one of the picker's
     * listeners runs.
     */
    Integer day, month, year;

    /**
     * Full month names in calendar order: index 0 is January, the same base as
     * DatePicker.getMonth().
     */
    public static final String[] MONTHS = {"January", "February", "March",
            "April", "May", "June", "July", "August", "September", "October", "November",
            "December"};


    private String cardname, cardnumber, cvv;
    /**
     * Child 0 of the spinner is the view showing the current selection; it is set to black on each
     * selection. The null check covers a spinner that has no child laid out yet.
     */
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int pos, long id) {
            TextView myText = (TextView) adapterView.getChildAt(0);
            if (myText != null) {
                myText.setTextColor(Color.BLACK);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

    /**
     * Each check that fails enables the error on its field's layout, moves focus there and returns
     * false. Each check that passes clears the error, so a message goes away once the field is
     * corrected.
     */
    public boolean validation() {
        try {
            cardname = ed_cardname.getText().toString();
            cardnumber = ed_cardnumber.getText().toString();
            cvv = ed_cvv.getText().toString();
            expire =  txt_year.getText().toString();


            if (cardname.trim().equalsIgnoreCase("") || cardname.length() < 0) {
                layout_ed_cardname.setErrorEnabled(true);
                layout_ed_cardname.setError("Please Enter Card Name");
                ed_cardname.requestFocus();
                return false;
            }else{
                layout_ed_cardname.setErrorEnabled(false);
            }

            if (cardnumber.trim().equalsIgnoreCase("") || cardnumber.length() < 0) {
                layout_ed_cardnumber.setErrorEnabled(true);
                layout_ed_cardnumber.setError("Please Enter Card Number");
                ed_cardnumber.requestFocus();
                return false;
            }else{
                layout_ed_cardnumber.setErrorEnabled(false);
            }

            // Length counts every character, so both a 15-digit entry and a 16-digit number typed
            // with spaces (19 characters) fail here.
            if (cardnumber.length()!=16){
                layout_ed_cardnumber.setErrorEnabled(true);
                layout_ed_cardnumber.setError("Please Enter 16 digit Card Number");
                ed_cardnumber.requestFocus();
                return false;
            }else{
                layout_ed_cardnumber.setErrorEnabled(false);
            }

            if (cvv.trim().equalsIgnoreCase("") || cvv.length() < 0) {
                layout_ed_cvv.setErrorEnabled(true);
                layout_ed_cvv.setError("Please Enter CVV");
                ed_cvv.requestFocus();
                return false;
            }else{
                layout_ed_cvv.setErrorEnabled(false);
            }


            // CVV must be 3 or 4 characters (the field takes at most 4).
            if (cvv.length() < 3){
                layout_ed_cvv.setErrorEnabled(true);
                layout_ed_cvv.setError("Please Enter 3 or 4 digit CVV");
                ed_cvv.requestFocus();
                return false;
            }else{
                layout_ed_cvv.setErrorEnabled(false);
            }

            // The expiry counts as missing only while txt_year still reads exactly "Month   Year".
            // Once the dialog's Set button has written a month and year, this check passes and the
            // error shows as a toast, not on a layout.
            if (expire.trim().equalsIgnoreCase("Month   Year") || expire.length() < 0) {
                txt_year.requestFocus();
                Utility.showToast("Please Enter Expire date", mContext);
                return false;
            }
        }catch (Exception e){

        }
        return true;
    }

}
