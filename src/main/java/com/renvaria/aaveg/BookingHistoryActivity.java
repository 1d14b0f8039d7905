/*
 * Shows a booking history list in a vertical RecyclerView. initUI builds ten generated BookingBean
 * entries in myDataset, and the activity registers as an OnButtonClick listener. setListner and
 * onButtonClick have empty bodies.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.beans.BookingBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class BookingHistoryActivity extends Activity implements OnButtonClick {
    private CheckBox checkbox_deletall;
    private RecyclerView bookinglist;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private ArrayList<BookingBean> myDataset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history_layout);
        mContext = this;
        initUI();
        setListner();
    }

    public void initUI() {
        bookinglist = findViewById(R.id.bookinghistory_list);
        // Tells RecyclerView that changes to its items never change its own size, so it can skip
        // re-measuring itself.
        bookinglist.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        bookinglist.setLayoutManager(mLayoutManager);
        myDataset = new ArrayList<BookingBean>();
        // Worked example: i = 3 gives booking id "2003", date "25-12-2013" and status "Ride
        // Assign". Only i = 1 and i = 6 to 9 reach the final else and get "Invoice Pending". Only
        // i = 5 gets the longer pickup address.
        for (int i = 0; i < 10; i++) {
            BookingBean bean = new BookingBean();
            bean.setBooking_id("200" + i);
            bean.setDate("25-12-201" + i);
            bean.setTime("12:30 PM");
            if (i == 5) {
                bean.setPicaddress("12 Sample Colony near Example Gate North Block" + i);
            } else {
                bean.setPicaddress("Pune Station" + i);
            }
            bean.setDropaddress("BPL Station" + i);
            bean.setDrivername("Test Driver");
            bean.setCarno("MH 12 700");

            if (i == 0) {
                bean.setStatus("Pending for Approval");
            } else if (i == 2) {
                bean.setStatus("Ride Has Approved");
            } else if (i == 3) {
                bean.setStatus("Ride Assign");
            } else if (i == 4) {
                bean.setStatus("Cancelled");
            } else if (i == 5) {
                bean.setStatus("Unassigned");
            } else {
                bean.setStatus("Invoice Pending");
            }
            myDataset.add(bean);
        }
        // The adapter is assigned after the list is built; myDataset itself is not passed to it in
        // this method.
        bookinglist.setAdapter(mAdapter);
    }

    public void setListner() {
    }

    @Override
    public void onButtonClick(int i, View v, Object value, int flag) {

    }
}
