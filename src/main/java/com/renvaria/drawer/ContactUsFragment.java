/*
 * Shows the support contact screen: a title, intro text, two support cards that each hold an email
 * address and a phone number, and three web links. The data comes from the shared
 * Data.contactBean. When that is null, getContactdetails fetches it through GetContactUsService,
 * and handlercontactus parses the reply into a new bean and calls showdetails, which fills the
 * views and hides empty entries. Tapping a phone number records the choice in call and either
 * dials at once or asks for permissions, with onRequestPermissionsResult finishing the dial
 * through callSelectedNumber. Email taps open a chooser, and link taps open the stored URL.
 */
package com.renvaria.drawer;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.RuntimePermissions;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.beans.ContactBean;
import com.renvaria.services.GetContactUsService;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends Fragment {

    private final String TAG = "ContactUsFragment";
    /**
     * Request code that onRequestPermissionsResult matches to recognise the phone permission
     * request made by this fragment.
     */
    private final int REQUEST_CALL_PHONE = 100;
    private SharedPreferencesUtility appSp;
    View rootView = null;
    private Context mContext;
    /**
     * Filled from the bean by showdetails and empty until then; the link listeners read them at
     * tap time, so they pick up data that arrives later.
     */
    private String fbliknk = "", linkdinlink = "", twitterlink = "";
    private ProgressDialog pDialog;
    private TextView txt_a1, txt_title, txt_upper1, txt_upper2, txt_lower1, txt_lower2;
    private LinearLayout main_contact_layout;

    private RelativeLayout layout_address, layout_web1, layout_web2, layout_web3;
    private CardView layout_support1, layout_support2;
    /**
     * Selects the number to dial: 1 for txt_upper2, 2 for txt_lower2. It is set before any
     * permission request so the result callback still knows the choice; any other value makes
     * callSelectedNumber dial nothing.
     */
    private int call = 0;
    /**
     * These are boxed Booleans and stay null until a tap or a permission result sets them. Every
     * path sets both before callSelectedNumber unboxes them.
     */
    private Boolean Call_phone_permision, readphone_state_permision;

    public ContactUsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard left open by the previous screen, using the window token of this
        // fragment's view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the hosting activity as the context used by initUI, the fetch, dialogs and
        // alerts; onCreate runs before onCreateView.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView != null) {

            // A reused root may still be attached to an earlier container, and a view with a
            // parent cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(R.layout.activity_contactusnew,
                        container, false);
            } catch (InflateException e) {
            }
        }
        // initUI also starts loading the data, so the listeners are attached afterwards; they read
        // texts and fields only when tapped.
        initUI();
        setListner();


        return rootView;
    }

    public void initUI() {
        appSp = new SharedPreferencesUtility(mContext);
        main_contact_layout = rootView.findViewById(R.id.main_contact_layout);
        // Hidden until showdetails has filled every field and made it visible again.
        main_contact_layout.setVisibility(View.GONE);
        txt_title = rootView.findViewById(R.id.txt_title);
        txt_a1 = rootView.findViewById(R.id.txt_a1);
        txt_upper1 = rootView.findViewById(R.id.txt_upper1);
        txt_upper2 = rootView.findViewById(R.id.txt_upper2);
        txt_lower1 = rootView.findViewById(R.id.txt_lower1);
        txt_lower2 = rootView.findViewById(R.id.txt_lower2);


        layout_support2 = rootView.findViewById(R.id.layout_support2);
        layout_support1 = rootView.findViewById(R.id.layout_support1);

        layout_web2 = rootView.findViewById(R.id.layout_web2);
        layout_web3 = rootView.findViewById(R.id.layout_web3);
        layout_web1 = rootView.findViewById(R.id.layout_web1);
        // Runs last, after every view is bound, because with a cached bean showdetails runs right
        // away and writes to those views.
        getContactdetails();
    }

    public void setListner() {

        txt_upper2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only CALL_PHONE is checked; when it is granted, both flags are set to true so
                // callSelectedNumber dials straight away.
                if (Utility.hasPermission(mContext, RuntimePermissions.CALL_PHONE)) {
                    Call_phone_permision = true;
                    readphone_state_permision = true;
                    call = 1;

                    callSelectedNumber();


                } else {
                    // Both permissions are requested together. The outcome arrives in
                    // onRequestPermissionsResult, which dials the number chosen here.
                    call = 1;
                    onGetPermissionClick(null, RuntimePermissions.CALL_PHONE, RuntimePermissions.READ_PHONE_STATE, REQUEST_CALL_PHONE);
                }

            }
        });

        // Same flow as the upper number, but call is 2, so txt_lower2 is dialed.
        txt_lower2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.hasPermission(mContext, RuntimePermissions.CALL_PHONE)) {
                    Call_phone_permision = true;
                    readphone_state_permision = true;
                    call = 2;

                    callSelectedNumber();


                } else {
                    call = 2;
                    onGetPermissionClick(null, RuntimePermissions.CALL_PHONE, RuntimePermissions.READ_PHONE_STATE, REQUEST_CALL_PHONE);
                }

            }
        });
        layout_web1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the b1 link from the reply with whatever app handles ACTION_VIEW for it.
                String linktofhb = fbliknk; // Link which you want to show on mobile
                Intent intent_fb = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(linktofhb));
                startActivity(intent_fb);
            }
        });

        layout_web2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the d1 link from the reply; showdetails stores d1 in linkdinlink.
                String linktofhb = linkdinlink; // Link which you want to show on mobile
                Intent intent_f = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(linktofhb));
                startActivity(intent_f);
            }
        });
        layout_web3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the c1 link from the reply; showdetails stores c1 in twitterlink.
                String linktofhb = twitterlink; // Link which you want to show on mobile
                Intent intent_f = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(linktofhb));
                startActivity(intent_f);
            }
        });


        txt_lower1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The address shown in the text view becomes the only recipient; subject and body
                // are left empty.
                String aEmailList = txt_lower1.getText().toString();
                MyDebug.setLog(TAG, aEmailList);

                emailIntent.setData(Uri.parse("mailto:"));
                // setType after setData clears the mailto data, so the chooser lists apps that
                // accept a text/plain send.
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{aEmailList});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                try {
                    // The chooser lets the user pick an app, and the catch shows a toast when no
                    // activity can handle it.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txt_upper1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Same as the lower email, but the recipient is the address in txt_upper1.
                String aEmailList = txt_upper1.getText().toString();
                MyDebug.setLog(TAG, aEmailList);

                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{aEmailList});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * This places the phone call selected by call. ACTION_CALL dials directly
     * and needs CALL_PHONE granted.
     */
    private void callSelectedNumber() {

        // Both flags must be true; if either permission was denied, the user gets a warning
        // pointing to the app's permission settings instead.
        if (Call_phone_permision && readphone_state_permision) {
            String call_phone = "";

            switch (call) {
                case 1:
                    // Example: with call = 1 and txt_upper2 showing 5551234, the intent URI is
                    // tel:5551234, and ACTION_CALL dials it without a confirmation screen.
                    call_phone = "tel:" + txt_upper2.getText().toString();
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(call_phone)));
                    break;
                case 2:
                    call_phone = "tel:" + txt_lower2.getText().toString();
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(call_phone)));
                    break;
            }
        } else {
            Utility.showWarningalert(mContext, "Call Alert", "Please turn on the Call services of Aaveg apps.\n For turn on go to Settings>apps>Aaveg>permission.");
        }

    }

    Handler handlercontactus = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Undoes what getContactdetails set up: the layout becomes clickable again and the
            // spinner is dismissed before the result code is checked.
            Utility.setClickable(main_contact_layout, true);
            if (pDialog != null) {
                pDialog.dismiss();
            }


            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String result = (String) msg.obj;
                if (result != null && !result.equalsIgnoreCase("")) {
                    // Example: a raw result "{\"title\":\"Help\"}" loses its backslashes, then its
                    // first and last characters (the outer quotes), giving {"title":"Help"}.
                    String response = result.replace("\\", "");

                    response = response.substring(1, response.length() - 1);

                    MyDebug.setLogE(TAG, "response" + response);
                    try {
                        JSONObject json_data = new JSONObject(response);

                        // A new bean replaces any previous one in the shared Data holder. Each
                        // field is set, to an empty string when its key is missing, so showdetails
                        // can compare the getters with equalsIgnoreCase.
                        Data.contactBean = new ContactBean();

                        if (json_data.has("title")) {
                            Data.contactBean.setTitle(json_data.getString("title"));
                        } else {
                            Data.contactBean.setTitle("");
                        }
                        if (json_data.has("a1")) {
                            Data.contactBean.setA1(json_data.getString("a1"));
                        } else {
                            Data.contactBean.setA1("");
                        }
                        if (json_data.has("b1")) {
                            Data.contactBean.setB1(json_data.getString("b1"));
                        } else {
                            Data.contactBean.setB1("");
                        }
                        if (json_data.has("c1")) {
                            Data.contactBean.setC1(json_data.getString("c1"));
                        } else {
                            Data.contactBean.setC1("");
                        }

                        if (json_data.has("d1")) {
                            Data.contactBean.setD1(json_data.getString("d1"));
                        } else {
                            Data.contactBean.setD1("");
                        }
                        if (json_data.has("Upper1")) {
                            Data.contactBean.setUpper1(json_data.getString("Upper1"));
                        } else {
                            Data.contactBean.setUpper1("");
                        }
                        if (json_data.has("Upper2")) {
                            Data.contactBean.setUpper2(json_data.getString("Upper2"));
                        } else {
                            Data.contactBean.setUpper2("");
                        }
                        if (json_data.has("Lower1")) {
                            Data.contactBean.setLower1(json_data.getString("Lower1"));
                        } else {
                            Data.contactBean.setLower1("");
                        }
                        if (json_data.has("Lower2")) {
                            Data.contactBean.setLower2(json_data.getString("Lower2"));
                        } else {
                            Data.contactBean.setLower2("");
                        }
                        // Runs only after all nine fields are set; a JSONException skips it, and
                        // the layout stays hidden.
                        showdetails();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else if (msg.arg1 == Data.RESULT_FAILURE) {
                // Failure is ignored
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized result shows the logout prompt instead of any contact data.
                Utility.showlogoutalert(mContext);
            }
        }
    };

    private void getContactdetails() {
        if (Data.contactBean != null) {
            // A bean already held in Data is shown without a network call, so later visits reuse
            // the first successful load.
            showdetails();

        } else {
            if (Utility.isNetworkAvailable(mContext)) {
                // The layout is made unclickable during the request; handlercontactus makes it
                // clickable again.
                Utility.setClickable(main_contact_layout, false);
                String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String user = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                String corporateId = appSp.getString(SharedPreferenceKeys.CorporateID, "");


                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();

                // The four values are passed by position in this order; any missing preference is
                // sent as an empty string.
                new GetContactUsService(handlercontactus, mContext).execute(email, user, key, corporateId);
            } else {
                // Without a network and without a cached bean, only a toast appears and
                // main_contact_layout stays hidden.
                Utility.showToast(Constants.NET_ERROR, mContext);
            }

        }
    }

    private void showdetails() {
        txt_title.setText(Data.contactBean.getTitle());
        txt_a1.setText(Data.contactBean.getA1());
        // b1, d1 and c1 feed the three web links in that order of fields, not the order of the
        // keys.
        fbliknk = Data.contactBean.getB1();
        linkdinlink = Data.contactBean.getD1();
        twitterlink = Data.contactBean.getC1();

        txt_upper1.setText(Data.contactBean.getUpper1());
        txt_upper2.setText(Data.contactBean.getUpper2());
        txt_lower1.setText(Data.contactBean.getLower1());
        txt_lower2.setText(Data.contactBean.getLower2());

        // A support card is shown only when both its email and its phone are non-empty. For
        // example, with Lower1 set and Lower2 empty, layout_support2 is hidden entirely.
        if (!Data.contactBean.getLower1().equalsIgnoreCase("") && !Data.contactBean.getLower2().equalsIgnoreCase("")) {
            layout_support2.setVisibility(View.VISIBLE);
        } else {
            layout_support2.setVisibility(View.GONE);
        }

        if (!Data.contactBean.getUpper1().equalsIgnoreCase("") && !Data.contactBean.getUpper2().equalsIgnoreCase("")) {
            layout_support1.setVisibility(View.VISIBLE);
        } else {
            layout_support1.setVisibility(View.GONE);
        }
        // Each text view is also hidden on its own when its value is empty.
        if (Data.contactBean.getLower1().equalsIgnoreCase("")) {
            txt_lower1.setVisibility(View.GONE);
        } else {
            txt_lower1.setVisibility(View.VISIBLE);
        }
        if (Data.contactBean.getLower2().equalsIgnoreCase("")) {
            txt_lower2.setVisibility(View.GONE);
        } else {
            txt_lower2.setVisibility(View.VISIBLE);
        }

        if (Data.contactBean.getUpper1().equalsIgnoreCase("")) {
            txt_upper1.setVisibility(View.GONE);
        } else {
            txt_upper1.setVisibility(View.VISIBLE);
        }

        if (Data.contactBean.getUpper2().equalsIgnoreCase("")) {
            txt_upper2.setVisibility(View.GONE);
        } else {
            txt_upper2.setVisibility(View.VISIBLE);
        }


        // Made visible only after every text and visibility has been set.
        main_contact_layout.setVisibility(View.VISIBLE);
    }

    private void onGetPermissionClick(final View v, final String permission1, final String permission2, final int requestcode) {
        // Permissions are requested only when Utility.asksPermissionsAtRunTime() returns true. Otherwise
        // nothing happens and no call is placed.
        if (Utility.asksPermissionsAtRunTime()) {
            // Both permissions go in one request under requestcode; calling requestPermissions on
            // the fragment sends the result to this fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{permission1, permission2}, requestcode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An interrupted request delivers empty arrays and places no call.
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 1) {
            // Results are read by position: index 0 is CALL_PHONE and index 1 is READ_PHONE_STATE,
            // the order used in onGetPermissionClick.
            Call_phone_permision = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            readphone_state_permision = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            // Dials the number chosen before the request; if either permission was denied,
            // callSelectedNumber shows the settings warning instead.
            callSelectedNumber();
        }

    }
}
