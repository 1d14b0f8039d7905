/*
 * Shows the feedback screen. After the layout is inflated, ButterKnife fills the toolbar and list
 * fields. initView then sets up the action bar through the BaseActivity helpers and gives the list
 * a vertical LinearLayoutManager with a FeedbackListAdapter.
 */
package com.renvaria.aaveg;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvaria.R;
import com.renvaria.adapter.FeedbackListAdapter;

/**
 * <h>FeedbackActivity</h>
 * <p>
 * This activity is used to show feedback window.
 */
public class FeedbackActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.feedback_list)
    public RecyclerView feedbackList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. It also has to come before initView, which uses the bound toolbar and
        // feedbackList.
        ButterKnife.bind(this);
        // context is the activity itself; it is handed to the layout manager and the adapter.
        context = this;
        initView();
    }

    private void initView() {
        setActionBar();
        feedbackList.setLayoutManager(new LinearLayoutManager(context));
        feedbackList.setAdapter(new FeedbackListAdapter(context));
    }

    /**
     * Below method is used to set Action Bar attribute
     */
    private void setActionBar() {
        // Every action-bar call after this one acts on the toolbar registered here, so this call
        // must run first.
        initToolbar(toolbar);
        setTitle("Your Feedback");
        enableBack(true);
        enableBackPressed();
    }
}
