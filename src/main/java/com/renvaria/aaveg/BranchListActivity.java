/*
 * Lets the user pick a branch from a list loaded over the network. onCreate works out a
 * corporation id, and initUI sends it to GetBranchService behind a blocking progress dialog.
 * handlerBrach gets the reply, rebuilds the shared static Data.branchList and attaches a
 * SelectbrachAdapter. Only then does it show the search row, because setListener's text watcher
 * filters through that adapter. A tapped row comes back through onButtonClick, which returns the
 * branch id and name as the activity result and closes the screen.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.SelectbrachAdapter;
import com.renvaria.beans.BranchBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetBranchService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BranchListActivity extends Activity implements OnButtonClick {
    private final String TAG = "BranchListActivity";
    private Context mContext;
    private ImageView closedropdown;
    private TextView title, txt_nodata;
    private RelativeLayout edt_layout;
    private View line;
    private EditText edt_search;
    private ListView itemlist;
    private ProgressDialog pDialog;
    private SharedPreferencesUtility appSp;
    /**
     * Corporation id sent to the branch service: taken from preferences first, then from the
     * launching intent, and finally "0".
     */
    private String corporationId = "";
    private Intent intent;
    private SelectbrachAdapter selectbrachAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_item_list_layout);
        mContext = this;
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        intent = getIntent();
        appSp = new SharedPreferencesUtility(BranchListActivity.this);
        // The preference default is "0", so the intent extra is only consulted when an empty
        // string is actually stored under CorporateID.
        corporationId = appSp.getString(SharedPreferenceKeys.CorporateID, "0");

        if (corporationId.equalsIgnoreCase("")
                || corporationId.length() < 0) {
            // getStringExtra gives null when the extra is absent; the check below turns that into
            // "0".
            corporationId = intent.getStringExtra("corporationId");
        }
        // "0" (every branch) only when neither the stored nor the passed id is there.
        if (corporationId == null)
            corporationId = "0";
        initUI();
        setListener();
    }

    private void initUI() {
        try {
            title = findViewById(R.id.txt_title);
            title.setText("Select Car Rental Location");
            txt_nodata = findViewById(R.id.txt_nodata);
            line = findViewById(R.id.line);
            closedropdown = findViewById(R.id.closedropdown);
            edt_layout = findViewById(R.id.edt_layout);
            edt_layout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            edt_search = findViewById(R.id.edt_search);
            itemlist = findViewById(R.id.item_list);
            // setEmptyView shows txt_nodata at once because no adapter is set yet, and the next
            // line hides it again. The handler sets an adapter only when at least one branch
            // arrives, so an empty reply leaves the text hidden.
            itemlist.setEmptyView(txt_nodata);
            txt_nodata.setVisibility(View.GONE);
            // Both branches do the same work: hide the search row and line, then fetch if online.
            // A list already held in Data.branchList is not shown directly; it is rebuilt from the
            // reply.
            if (Data.branchList != null) {
                edt_layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                if (Utility.isNetworkAvailable(BranchListActivity.this)) {
                    pDialog = new ProgressDialog(BranchListActivity.this);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // Not cancelable, so the spinner blocks the screen until handlerBrach
                    // dismisses it.
                    pDialog.setCancelable(false);
                    pDialog.show();
                    MyDebug.setLog(TAG, "cropid is " + corporationId);
                    // The service reports back through handlerBrach with a Message whose arg1 is a
                    // Data result code and whose obj holds the raw reply string.
                    new GetBranchService(handlerBrach, mContext)
                            .execute(corporationId);
                } else {
                    // Offline: no request is sent, so the list and the search row stay hidden.
                    Utility.showToast(Constants.NET_ERROR,
                            BranchListActivity.this);
                }
            } else {
                edt_layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                if (Utility.isNetworkAvailable(BranchListActivity.this)) {
                    pDialog = new ProgressDialog(BranchListActivity.this);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    MyDebug.setLog(TAG, "cropid is " + corporationId);
                    new GetBranchService(handlerBrach, mContext)
                            .execute(corporationId);
                } else {
                    Utility.showToast(Constants.NET_ERROR,
                            BranchListActivity.this);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Built during construction on the main thread, so it handles messages there and may update
     * views directly.
     */
    Handler handlerBrach = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String response = "";
            // Dismissed before the result code is checked, so every outcome closes the spinner.
            pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) {
                response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    try {
                        // response arrives as an escaped, quoted JSON string
                        response = response.replace("\\", "");
                        // After the backslashes are removed, the reply is still wrapped in one
                        // pair of quotes; dropping the first and last character leaves the bare
                        // JSON array text, such as [{"BranchID":"7","BranchName":"X"}].
                        response = response.substring(1, response.length() - 1);
                        MyDebug.setLogE(TAG, "response" + response);
                        // The shared list is replaced before parsing, so if parsing fails partway
                        // Data.branchList keeps only the rows read so far.
                        Data.branchList = new ArrayList<BranchBean>();
                        JSONArray jArray = new JSONArray(response);
                        for (int i = 0; i < jArray.length(); i++) {
                            BranchBean branchBean = new BranchBean();
                            // getString throws JSONException when BranchID or BranchName is
                            // missing; that ends the loop and skips the adapter setup below.
                            branchBean.setBranchID(jArray.getJSONObject(i)
                                    .getString("BranchID"));
                            branchBean.setBranchName(jArray.getJSONObject(i)
                                    .getString("BranchName"));
                            Data.branchList.add(branchBean);
                        }
                        // With zero branches no adapter is set and the search row stays hidden.
                        if (Data.branchList.size() > 0) {
                            // This activity is passed as the adapter's OnButtonClick listener, so
                            // row taps arrive in onButtonClick.
                            selectbrachAdapter = new SelectbrachAdapter(
                                    mContext, R.layout.select_listitem_layout,
                                    Data.branchList,
                                    BranchListActivity.this);
                            itemlist.setAdapter(selectbrachAdapter);
                            selectbrachAdapter.notifyDataSetChanged();
                            // The search row appears only once selectbrachAdapter exists for the
                            // text watcher to filter.
                            edt_layout.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {

            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized reply shows the logout alert instead of a list.
                Utility.showlogoutalert(mContext);
            }
        }

    };

    private void setListener() {
        try {

            edt_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (s.length() != 0) {
                        closedropdown.setVisibility(View.VISIBLE);
                    } else {
                        closedropdown.setVisibility(View.INVISIBLE);
                    }
                    // Filtering runs through the adapter's Filter, which works asynchronously, so
                    // the count logged just below may still reflect the previous filter.
                    selectbrachAdapter.getFilter().filter(s);

                    MyDebug.setLog("size of list is ",
                            "" + selectbrachAdapter.getCount() + s);

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() > 10) {
                        edt_search.endBatchEdit();
                    }

                }
            });
            closedropdown.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the text fires onTextChanged with an empty string, which hides this
                    // icon and filters with an empty constraint.
                    edt_search.getText().clear();
                    closedropdown.setVisibility(View.INVISIBLE);
                }
            });

            itemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Reads the branch at position from the adapter and returns its id and name under the extras
     * "branchId" and "branchName" with Constants.RESULT_OK; the caller must read these same keys.
     */
    @Override
    public void onButtonClick(int resorces, View view, Object object, int position) {
        Intent result = new Intent();
        result.putExtra("branchId", selectbrachAdapter.getItem(position).getBranchID());
        result.putExtra("branchName", selectbrachAdapter.getItem(position).getBranchName());
        setResult(Constants.RESULT_OK, result);
        finish();
    }


}
