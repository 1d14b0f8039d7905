/*
 * Shows the driver name, driver number, car model and car number taken from the launching intent's
 * string extras. A close icon finishes the activity.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvaria.R;

public class DriverDetailsNewActivity extends Activity {

    private final String TAG = "DriverDetailsNewActivity";
    private Intent intent;

    /**
     * These "" defaults are overwritten in initUI by getStringExtra, which returns null for a
     * missing extra. TextView.setText shows null as empty text.
     */
    private String drivername = "", driverno = "", carmodel = "", carno = "";

    private TextView txt_drivername, txt_driverno, txt_carmodel, txt_carno, txt_nohistory;
    private ImageView img_close;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverdetailsactivity_layout);
        mContext = this;

        initUI();
        setListener();
    }

    private void initUI() {
        try {

            txt_drivername = findViewById(R.id.txt_drivername);
            txt_driverno = findViewById(R.id.txt_driverno);
            txt_carmodel = findViewById(R.id.txt_carmodel);
            txt_carno = findViewById(R.id.txt_carno);

            // The extras are read under the keys "carmodel", "carno", "driverno" and "drivername".
            intent = getIntent();
            carmodel = intent.getStringExtra("carmodel");
            carno = intent.getStringExtra("carno");
            driverno = intent.getStringExtra("driverno");
            drivername = intent.getStringExtra("drivername");

            txt_drivername.setText(drivername);
            txt_driverno.setText(driverno);
            txt_carmodel.setText(carmodel);
            txt_carno.setText(carno);

            img_close = findViewById(R.id.imgCancel);

        } catch (Exception e) {
        }
    }

    /**
     * Depends on initUI having found img_close, which is why onCreate calls initUI before this
     * method.
     */
    private void setListener() {

        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
