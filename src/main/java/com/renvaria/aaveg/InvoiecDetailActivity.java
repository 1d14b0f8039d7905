/*
 * Shows one invoice, identified by the "OrderID" intent extra. onCreate builds the screen and
 * initUI starts a GetInvoiceSingle request right away, behind a non-cancelable spinner. The
 * request's result comes back as a Message to handlerinvoicedetail. On success the handler parses
 * the reply into the string fields and the rate list, then setvalue copies them into the
 * TextViews. The card stays hidden from initUI until the handler makes it visible.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.InvoiceRateNormalList;
import com.renvaria.beans.InvoiceRateBean;
import com.renvaria.listeners.DynamicHeight;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetInvoiceSingle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiecDetailActivity extends Activity implements OnButtonClick, DynamicHeight {
    private final String TAG = "InvoiecDetailActivity";
    private Context mContext;
    private LinearLayout invoice_details_mainlayout;
    private ProgressDialog pDialog;
    private Intent intent;
    private TextView txt_title;
    private SharedPreferencesUtility appSp;
    private Bitmap itemHeight;
    private int sumHeight;
    //---------------invoice details---------------------
    private String OrderID;
    private TextView txt_dutyno, txt_invoiceno, txt_paid, txt_nriword, txt_branch, txt_runtype, txt_nodetail;
    /**
     * These start empty, and a key missing from the reply leaves its field at that value. The
     * screen then shows a blank, or "Paid" in the case of IsPaid.
     */
    private String dutyno = "", invoiceno = "";
    private final String carno = "", refno = "";
    private String NetAmount = "", RunType = "", BranchName = "", IsPaid = "", INRWordsLast = "";
    private ListView ratelist;
    /**
     * Replaced with a new list whenever the reply has a "details" key. Only rows with a rate,
     * total or additional value are added.
     */
    private ArrayList<InvoiceRateBean> invoiceRateBeanArrayList;
    private InvoiceRateNormalList invoicenormalAdapter;
    private ImageView imgCancel;
    private CardView card_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_activity_layout);
        mContext = this;
        appSp = new SharedPreferencesUtility(mContext);
        intent = getIntent();
        // OrderID is passed as the first argument to GetInvoiceSingle. It may be null if the extra
        // was not supplied.
        OrderID = intent.getStringExtra("OrderID");
        initUI();
        // Must run after initUI, because imgCancel is only looked up there.
        setListener();
    }

    private void initUI() {
        try {
            txt_title = findViewById(R.id.txt_title);
            txt_title.setText("Invoice Details");

            txt_dutyno = findViewById(R.id.txt_dutyno);
            txt_invoiceno = findViewById(R.id.txt_invoiceno);
            txt_paid = findViewById(R.id.txt_paid);
            txt_nriword = findViewById(R.id.txt_nriword);
            txt_branch = findViewById(R.id.txt_branch);
            txt_runtype = findViewById(R.id.txt_runtype);
            card_layout = findViewById(R.id.card_layout);
            txt_nodetail = findViewById(R.id.txt_nodetail);
            imgCancel = findViewById(R.id.imgCancel);
            imgCancel.setVisibility(View.VISIBLE);

            // Kept invisible rather than gone, so the layout keeps its space until the handler has
            // a reply.
            card_layout.setVisibility(View.INVISIBLE);
            ratelist = findViewById(R.id.ratelist);
            invoiceRateBeanArrayList = new ArrayList<InvoiceRateBean>();
            // The list was created empty on the previous line, so this test always passes and the
            // fetch always starts from here.
            if (invoiceRateBeanArrayList.size() <= 0) {
                getinvoicedetails();
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // =================Button Click Listener==========================
    private void setListener() {
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getinvoicedetails() {
        try {
            if (Utility.isNetworkAvailable(mContext)) {
                MyDebug.setLog(TAG, "gcm value is " + appSp.getString(SharedPreferenceKeys.GCM_ID, ""));
                // Blocks taps for the duration of the request; the handler re-enables them first
                // thing, whatever the result.
                Utility.setClickable(invoice_details_mainlayout, false);
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The spinner cannot be dismissed by the user, so only handlerinvoicedetail closes
                // it once GetInvoiceSingle reports back.
                pDialog.setCancelable(false);
                pDialog.show();
                String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String user = appSp.getString(SharedPreferenceKeys.USER, "");
                String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                // Credentials come from shared preferences, defaulting to empty strings, and are
                // passed in this order after OrderID. The reply arrives on handlerinvoicedetail.
                new GetInvoiceSingle(handlerinvoicedetail, mContext).execute(OrderID, email, user, key);
            } else {
                // Without a network no request is made, so the card stays invisible and only the
                // toast tells the user why.
                Utility.showToast(Constants.NET_ERROR, mContext);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Created with the no-argument Handler constructor during field initialisation, so it is bound
     * to the looper of the thread that builds the activity. handleMessage therefore runs there and
     * may touch views.
     */
    Handler handlerinvoicedetail = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Utility.setClickable(invoice_details_mainlayout, true);
            // Dismissed for every arg1 value, including failure and unauthorized, so the spinner
            // never outlives the request.
            pDialog.dismiss();
            if (message.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) message.obj;
                // An empty or null success body is ignored silently, leaving the card invisible.
                if (null != response && !response.equalsIgnoreCase("")) {
                    try {
                        MyDebug.setLogE("inovice response", "" + response);
                        // strip escape characters and the surrounding quotes of the returned JSON string
                        String unescaped = response.replace("\\", "");
                        // The reply is a JSON string wrapped in quotes. For example,
                        // "{\"bStatus\":\"true\"}" loses its backslashes and becomes
                        // "{"bStatus":"true"}". Dropping the first and last characters then leaves
                        // {"bStatus":"true"}. Any backslash inside a value is removed as well.
                        String json = unescaped.substring(1, unescaped.length() - 1);
                        MyDebug.setLogE("inovice response", "" + json);
                        JSONObject rsp = new JSONObject(json);
                        // A missing bStatus throws JSONException, which is caught below, so
                        // nothing on screen changes.
                        String status = rsp.getString("bStatus");

                        if (status.equalsIgnoreCase("true")) {
                            MyDebug.setLog(TAG, rsp.getString("sMessage"));
                            // Each optional field follows the same rule. It is read only if
                            // present, and a value that reads as the text null is blanked so the
                            // screen never shows the word null.
                            if (rsp.has("DutySlipNumber")) {
                                dutyno = rsp.getString("DutySlipNumber");
                                if (dutyno.equalsIgnoreCase("null")) {
                                    dutyno = "";
                                }
                            }
                            if (rsp.has("INRWordsLast")) {
                                INRWordsLast = rsp.getString("INRWordsLast");
                                if (INRWordsLast.equalsIgnoreCase("null")) {
                                    INRWordsLast = "";
                                }
                            }
                            if (rsp.has("IsPaid")) {
                                IsPaid = rsp.getString("IsPaid");
                                if (IsPaid.equalsIgnoreCase("null")) {
                                    IsPaid = "";
                                }
                            }
                            if (rsp.has("BranchName")) {
                                BranchName = rsp.getString("BranchName");
                                if (BranchName.equalsIgnoreCase("null")) {
                                    BranchName = "";
                                }
                            }
                            if (rsp.has("RunType")) {
                                RunType = rsp.getString("RunType");
                                if (RunType.equalsIgnoreCase("null")) {
                                    RunType = "";
                                }
                            }
                            if (rsp.has("NetAmount")) {
                                NetAmount = rsp.getString("NetAmount");
                                if (NetAmount.equalsIgnoreCase("null")) {
                                    NetAmount = "";
                                }
                            }
                            if (rsp.has("InvoiceNo")) {
                                invoiceno = rsp.getString("InvoiceNo");
                                if (invoiceno.equalsIgnoreCase("null")) {
                                    invoiceno = "";
                                }
                            }
                            if (rsp.has("details")) {
                                invoiceRateBeanArrayList = new ArrayList<>();
                                // The array is read as text and parsed again. Each element must
                                // have all four keys, since a missing key throws and aborts the
                                // rest of this handler.
                                String details = rsp.getString("details");
                                JSONArray detailsobj = new JSONArray(details);
                                if (detailsobj.length() > 0) {
                                    for (int i = 0; i < detailsobj.length(); i++) {
                                        InvoiceRateBean invoiceRateBean = new InvoiceRateBean();
                                        invoiceRateBean.setParticulars(detailsobj.getJSONObject(i).getString("Particulars"));
                                        if (invoiceRateBean.getParticulars().equalsIgnoreCase("null")) {
                                            invoiceRateBean.setParticulars("");
                                        }
                                        invoiceRateBean.setRate(detailsobj.getJSONObject(i).getString("Rate"));
                                        if (invoiceRateBean.getRate().equalsIgnoreCase("null")) {
                                            invoiceRateBean.setRate("");
                                        }
                                        invoiceRateBean.setTotal(detailsobj.getJSONObject(i).getString("Total"));
                                        if (invoiceRateBean.getTotal().equalsIgnoreCase("null")) {
                                            invoiceRateBean.setTotal("");
                                        }
                                        invoiceRateBean.setAdditional(detailsobj.getJSONObject(i).getString("Additional"));
                                        if (invoiceRateBean.getAdditional().equalsIgnoreCase("null")) {
                                            invoiceRateBean.setAdditional("");
                                        }
                                        // Particulars alone does not keep a row. For example,
                                        // {"Particulars":"Toll","Rate":"null","Total":"","Additional":"null"}
                                        // is dropped, because all three amounts end up empty.
                                        if (!invoiceRateBean.getAdditional().equalsIgnoreCase("") || !invoiceRateBean.getRate().equalsIgnoreCase("") || !invoiceRateBean.getTotal().equalsIgnoreCase("")) {
                                            invoiceRateBeanArrayList.add(invoiceRateBean);
                                        }
                                    }
                                }
                            }
                            // The adapter is only attached when at least one row survived.
                            // Otherwise ratelist keeps whatever visibility the layout gives it.
                            if (invoiceRateBeanArrayList != null && invoiceRateBeanArrayList.size() > 0) {
                                // Passes this activity as the adapter's callback target, which is
                                // why the class implements OnButtonClick and DynamicHeight.
                                invoicenormalAdapter = new InvoiceRateNormalList(mContext, R.layout.select_listitem_layout, invoiceRateBeanArrayList, InvoiecDetailActivity.this);
                                ratelist.setAdapter(invoicenormalAdapter);
                                ratelist.setVisibility(View.VISIBLE);
                            }
                            setvalue();
                            card_layout.setVisibility(View.VISIBLE);
                            txt_nodetail.setVisibility(View.INVISIBLE);
                        } else if (status.equalsIgnoreCase("false")) {
                            String sMessage = rsp.getString("sMessage");
                            txt_nodetail.setVisibility(View.INVISIBLE);
                            card_layout.setVisibility(View.VISIBLE);
                            Utility.showToast(sMessage, mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (message.arg1 == Data.RESULT_FAILURE) {

            } else if (message.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized result shows the logout prompt instead of any invoice data.
                Utility.showlogoutalert(mContext);
            }
        }
    };

    /**
     * Only runs on a true status, after all fields have been parsed from the reply.
     */
    private void setvalue() {
        try {
            txt_dutyno.setText(dutyno);
            txt_invoiceno.setText(invoiceno);
            txt_branch.setText(BranchName);
            txt_runtype.setText(RunType);
            // Only an exact "0" counts as unpaid. For example, IsPaid "1", "true" or an empty
            // string from a missing key all display "Paid".
            if (IsPaid.equalsIgnoreCase("0")) {
                txt_paid.setText("Unpaid");
            } else {
                txt_paid.setText("Paid");
            }
            txt_nriword.setText(INRWordsLast);
        } catch (Exception e) {
        }
    }

    /**
     * Required by OnButtonClick for the adapter's callbacks; clicks reported by the rate list are
     * ignored here.
     */
    @Override
    public void onButtonClick(int n, View comingView, Object arrayList, int something) {

    }

    /**
     * Required by DynamicHeight; height changes reported by the adapter are not acted on.
     */
    @Override
    public void HeightChange(int height, int n) {

    }
}
