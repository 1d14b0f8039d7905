/*
 * Shows a searchable list of corporates and returns the one tapped to the calling activity. The
 * list comes from the shared Data.corporationList cache when it holds items; otherwise
 * GetAllCorporatesService fetches it and the reply reaches handlercrop. handlercrop unwraps the
 * reply, parses it into AllCorporateBean objects, refills the cache and builds the adapter. Typing
 * in the search field filters that adapter. Tapping a row calls onButtonClick, which puts the
 * company code and name in the result and finishes. The search row and divider stay hidden until
 * there is at least one item to search.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.SelectCorporateAdapter;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetAllCorporatesService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CorporationListActivity extends Activity implements OnButtonClick {

    /**
     * Log tag passed to MyDebug by the search watcher and by handlercrop.
     */
    private final String TAG = "BranchListActivity";

    private Context mContext;

    private TextView title, txt_nodata;

    private EditText edt_search;
    private ImageView closedropdown;

    /**
     * Created just before each fetch. handlercrop dismisses it without a null check, so it relies
     * on a dialog having been shown before the service was started.
     */
    private ProgressDialog pDialog;

    /**
     * Built only once the list has at least one item, either in initUI from the cache or in
     * handlercrop after a fetch. The search watcher and onButtonClick both read this field, so
     * they use whichever adapter was built last.
     */
    private SelectCorporateAdapter corporateAdapter;

    private ListView item_list;

    private View line;
    private RelativeLayout edt_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_item_list_layout);
        mContext = this;

        // Keeps the soft keyboard closed when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initUI has to run first, because setListener attaches listeners to views that initUI
        // looks up.
        initUI();
        setListener();
    }

    private void initUI() {

        try {

            title = findViewById(R.id.txt_title);
            title.setText("Select Corpate Name");

            txt_nodata = findViewById(R.id.txt_nodata);

            closedropdown = findViewById(R.id.closedropdown);

            edt_layout = findViewById(R.id.edt_layout);
            line = findViewById(R.id.line);

            line.setVisibility(View.GONE);
            edt_layout.setVisibility(View.GONE);
            edt_search = findViewById(R.id.edt_search);

            item_list = findViewById(R.id.item_list);
            // With no adapter set yet, setEmptyView makes txt_nodata visible at once. The next
            // line hides it again so the message does not show while a fetch is still running.
            item_list.setEmptyView(txt_nodata);
            txt_nodata.setVisibility(View.GONE);

            // A null cache and an empty cache are handled the same way: hide search and fetch if
            // online. Only a cache with items is reused without a network call.
            if (Data.corporationList != null) {

                if (Data.corporationList.size() > 0) {

                    corporateAdapter = new SelectCorporateAdapter(mContext, R.layout.select_listitem_layout, Data.corporationList, this);
                    item_list.setAdapter(corporateAdapter);
                    corporateAdapter.notifyDataSetChanged();
                    edt_layout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);

                } else {

                    edt_layout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);

                    // Without a network, a toast is shown and the screen stays with no list and no
                    // search row.
                    if (Utility.isNetworkAvailable(mContext)) {

                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.show();

                        // The service reports back by sending a Message to handlercrop. That
                        // Message carries the result code in arg1 and the response string in obj.
                        new GetAllCorporatesService(handlercrop, mContext).execute();

                    } else {

                        Utility.showToast(Constants.NET_ERROR, mContext);

                    }

                }

            } else {

                edt_layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);


                if (Utility.isNetworkAvailable(mContext)) {

                    pDialog = new ProgressDialog(mContext);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    pDialog.show();

                    new GetAllCorporatesService(handlercrop, mContext).execute();

                } else {

                    Utility.showToast(Constants.NET_ERROR, mContext);

                }
            }


        } catch (Exception e) {
        }

    }

    private void setListener() {

        try {
            // On each text change, the watcher toggles the clear icon and filters the current
            // adapter by the typed text.
            edt_search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    if (arg0.length() != 0) {
                        closedropdown.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE, so the icon keeps its space and the search
                        // row does not shift as it appears and disappears.
                        closedropdown.setVisibility(View.INVISIBLE);
                    }

                    // Android's Filter.filter works asynchronously, so the count logged on the
                    // next line may still reflect the previous filter.
                    corporateAdapter.getFilter().filter(arg0);

                    MyDebug.setLog(TAG, "size of list is " + corporateAdapter.getCount() + arg0);
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {

                    if (arg0.length() > 10) {
                        edt_search.endBatchEdit();
                    }

                }
            });

            closedropdown.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the text fires onTextChanged with empty text, which resets the
                    // filter to the full list. That callback also hides the icon, as the next line
                    // does directly.
                    edt_search.getText().clear();
                    closedropdown.setVisibility(View.INVISIBLE);

                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * The bean is looked up in the adapter by pos; position and view are not read. The result
     * carries the bean's company code under "corporationId" and its name under "corporationName".
     */
    @Override
    public void onButtonClick(int position, View view, Object obj, int pos) {
        Intent result = new Intent();
        result.putExtra("corporationId", corporateAdapter.getItem(pos).getCompanyCode());
        result.putExtra("corporationName", corporateAdapter.getItem(pos).getCorporateName());
        setResult(Constants.RESULT_OK, result);
        finish();
    }

    /**
     * Created when the activity object is constructed, so it is bound to that thread's looper.
     * Service replies are therefore handled on that thread.
     */
    Handler handlercrop = new Handler() {

        public void handleMessage(Message msg) {

            // Dismissed before the result code is checked, so the spinner closes whatever the
            // outcome.
            pDialog.dismiss();

            if (msg.arg1 == Data.RESULT_SUCCESS) {

                String response = (String) msg.obj;

                // For a null or empty reply, nothing else happens: the screen keeps its hidden
                // search row and has no list.
                if (response != null && !response.equalsIgnoreCase("")) {

                    try {

                        // Every backslash is removed, then the first and last characters are
                        // dropped. For example, "[{\"CompanyCode\":\"X\"}]" wrapped in quotes
                        // becomes [{"CompanyCode":"X"}], which JSONArray can parse.
                        String remDoubleslash = response.replace("\\", "");
                        String str = remDoubleslash.substring(1, remDoubleslash.length() - 1);

                        MyDebug.setLogE(TAG, "response" + str);

                        // The cached list is replaced before parsing. If a JSONException stops the
                        // loop, it is emptied again, so a later opening fetches anew.
                        Data.corporationList = new ArrayList<>();

                        JSONArray jsonarray = new JSONArray(str);
                        for (int i = 0; i < jsonarray.length(); i++) {

                            AllCorporateBean bean = new AllCorporateBean();

                            // Each object must hold CorporateName, CompanyCode and PaymentTerms.
                            // If any one is missing, getString throws JSONException and parsing
                            // stops at that object.
                            bean.setCorporateName(jsonarray.getJSONObject(i).getString("CorporateName"));
                            bean.setCompanyCode(jsonarray.getJSONObject(i).getString("CompanyCode"));
                            bean.setPaymentTerms(jsonarray.getJSONObject(i).getString("PaymentTerms"));

                            // Every parsed bean starts unchecked, so no row is marked as selected
                            // when the list first appears.
                            bean.setIscheck(false);

                            Data.corporationList.add(bean);

                        }

                        if (Data.corporationList.size() > 0) {

                            // The adapter is rebuilt from the refilled cache. The watcher reads
                            // the field, so its later filter calls go to this new adapter.
                            corporateAdapter = new SelectCorporateAdapter(mContext, R.layout.select_listitem_layout, Data.corporationList, CorporationListActivity.this);
                            item_list.setAdapter(corporateAdapter);
                            edt_layout.setVisibility(View.VISIBLE);
                            txt_nodata.setVisibility(View.GONE);
                            line.setVisibility(View.VISIBLE);

                            corporateAdapter.notifyDataSetChanged();

                        } else {

                            // A valid but empty array leaves search hidden and shows the no-data
                            // text.
                            edt_layout.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            txt_nodata.setVisibility(View.VISIBLE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Data.corporationList = new ArrayList<>();
                    }

                }

            } else if (msg.arg1 == Data.RESULT_FAILURE) {

            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {

                // An unauthorized reply shows the logout alert. A failure reply, above, shows
                // nothing, and the screen stays without a list.
                Utility.showlogoutalert(mContext);


            }


        }

    };

}
