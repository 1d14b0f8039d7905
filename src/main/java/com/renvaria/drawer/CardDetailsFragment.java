/*
 * Shows whether the user's card is validated and lets the user open a registration page for it.
 * Each time the view is created, getCardValidation reads the guest id, email, user and key from
 * shared preferences, shows a blocking spinner and hands them to GetCardValidate with
 * handlercardvalidation as the callback. The handler dismisses the spinner, parses the reply,
 * stores IsCardValidated and ValidationReg_URL in fields and updates the texts and layouts. The
 * click listener on layout_browser reads ValidationReg_URL at tap time, so it opens a page only
 * after a successful reply has filled that field.
 */
package com.renvaria.drawer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.services.GetCardValidate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsFragment extends Fragment {
    private final String TAG = "CardDetailsFragment";
    private final Dialog dialog = null;
    /**
     * Kept across view recreation so onCreateView can return the same inflated tree instead of
     * inflating it again.
     */
    View rootView = null;
    private ProgressDialog pDialog;
    private Context mContext;
    private SharedPreferencesUtility appSp;
    private LinearLayout layout_browser;
    private CardView layout_notverify, layout_verify;
    /**
     * Starts empty and is set only from a successful reply that carries the key; while it is
     * empty, taps on layout_browser do nothing.
     */
    private String ValidationReg_URL = "";
    /**
     * Holds the server flag as text, and only the value 1 counts as verified; it keeps its last
     * value when a reply omits the key.
     */
    private String IsCardValidated = "";
    TextView verifyTExt, verifyButton;

    public CardDetailsFragment() {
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
        // Caches the hosting activity as the context for preferences, dialogs, toasts and the
        // service call; onCreate runs before onCreateView, so it is set when initUI needs it.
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

                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                rootView = inflater.inflate(R.layout.carddetails_layout,
                        container, false);

            } catch (InflateException e) {
            }
        }

        // Order matters: initUI binds the views and creates appSp before getCardValidation reads
        // preferences and the handler touches views. The request runs again on every view
        // creation, even when the root is reused.
        initUI();
        getCardValidation();
        setListner();
        return rootView;
    }

    public void initUI() {
        appSp = new SharedPreferencesUtility(mContext);
        layout_notverify = rootView.findViewById(R.id.layout_notverify);
        layout_verify = rootView.findViewById(R.id.layout_verify);
        layout_browser =  rootView.findViewById(R.id.layout_browser);
        verifyTExt = rootView.findViewById(R.id.verifyText);
        verifyButton = rootView.findViewById(R.id.verifyButton);
    }

    private void setListner() {
        layout_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ValidationReg_URL.equalsIgnoreCase("")) {
                    final String url = ValidationReg_URL;
                    // Sets the shared title in the hosting activity before the web page is stacked
                    // on top.
                    MainDrawerActivity.title.setText("Card Details");
                    Fragment fragment = new WebViewFragment();
                    Bundle args = new Bundle();
                    args.putString("Url", url);
                    fragment.setArguments(args);
                    // add rather than replace keeps this fragment underneath the web page, and
                    // addToBackStack lets Back return to it.
                    MainDrawerActivity.fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    MainDrawerActivity.fragmentTransaction.add(R.id.containerView, fragment);
                    MainDrawerActivity.fragmentTransaction.addToBackStack(null);
                    MainDrawerActivity.fragmentTransaction.commit();
                }
            }
        });
    }

    /**
     * A Handler built with no arguments posts to the Looper of the thread that creates it, and
     * handleMessage runs there.
     */
    Handler handlercardvalidation = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is dismissed before the result code is checked, so failure and
            // unauthorized replies also unblock the screen.
            if (pDialog != null) {
                pDialog.dismiss();
            }

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String result = (String) msg.obj;
                if (result != null && !result.equalsIgnoreCase("")) {
                    MyDebug.setLogE("card validation response", "" + result);
                    // Example: a raw result "[{\"bStatus\":\"true\"}]" loses its backslashes, then
                    // its first and last characters (the outer quotes), giving
                    // [{"bStatus":"true"}].
                    String response = result.replace("\\", "");
                    response = response.substring(1, response.length() - 1);
                    MyDebug.setLogE("card validation response", "" + response);
                    try {
                        // Only the first array element is read. Any JSONException in this block,
                        // including a missing bStatus, moves to the single-object parse below.
                        JSONArray array = new JSONArray(response);
                        String status = array.getJSONObject(0).getString("bStatus");
                        if (status.equalsIgnoreCase("true")) {
                            MyDebug.setLog(TAG, array.getJSONObject(0).getString("sMessage"));
                            if (array.getJSONObject(0).has("IsCardValidated")) {
                                IsCardValidated = array.getJSONObject(0).getString("IsCardValidated");
                            }
                            if (array.getJSONObject(0).has("ValidationReg_URL")) {
                                ValidationReg_URL = array.getJSONObject(0).getString("ValidationReg_URL");
                            }

                            // Both branches show layout_browser and layout_notverify and hide
                            // layout_verify; the verified branch only changes the two texts so the
                            // button reads as an update.
                            if (IsCardValidated.equalsIgnoreCase("1")) {
                                verifyTExt.setText("Your card is verified");
                                verifyButton.setText("Update Card Details");
                                layout_browser.setVisibility(View.VISIBLE);
                                layout_notverify.setVisibility(View.VISIBLE);
                                layout_verify.setVisibility(View.INVISIBLE);
                            } else {
                                layout_browser.setVisibility(View.VISIBLE);
                                layout_notverify.setVisibility(View.VISIBLE);
                                layout_verify.setVisibility(View.INVISIBLE);
                            }
                        } else if (status.equalsIgnoreCase("false")) {
                            // A bStatus of false shows the server's sMessage; any other value
                            // leaves the screen unchanged.
                            Utility.showToast(array.getJSONObject(0).getString("sMessage"), mContext);


                        }
                    } catch (JSONException e1) {
                        // Response is a single object instead of an array
                        try {

                            JSONObject json_data = new JSONObject(response);
                            String status = json_data.getString("bStatus");
                            if (status.equalsIgnoreCase("true")) {
                                MyDebug.setLog(TAG, json_data.getString("sMessage"));
                                if (json_data.has("IsCardValidated")) {
                                    IsCardValidated = json_data.getString("IsCardValidated");
                                }
                                if (json_data.has("ValidationReg_URL")) {
                                    ValidationReg_URL = json_data.getString("ValidationReg_URL");
                                }

                                if (IsCardValidated.equalsIgnoreCase("1")) {
                                    verifyTExt.setText("Your card is verified");
                                    verifyButton.setText("Update Card Details");
                                    layout_browser.setVisibility(View.VISIBLE);
                                    layout_notverify.setVisibility(View.VISIBLE);
                                    layout_verify.setVisibility(View.INVISIBLE);
                                } else {
                                    layout_browser.setVisibility(View.VISIBLE);
                                    layout_notverify.setVisibility(View.VISIBLE);
                                    layout_verify.setVisibility(View.INVISIBLE);
                                }

                            } else if (status.equalsIgnoreCase("false")) {
                                Utility.showToast(json_data.getString("sMessage"), mContext);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
                // Failure is ignored
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized result shows the logout prompt and no card state.
                Utility.showlogoutalert(mContext);
            }
        }
    };

    private void getCardValidation() {
        // Without a network the user gets only a toast, no spinner is shown and the fields keep
        // their earlier values.
        if (Utility.isNetworkAvailable(mContext)) {
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
            // Not cancelable, so the screen stays blocked until the handler dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
            String user = appSp.getString(SharedPreferenceKeys.USER, "");
            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
            String guid = appSp.getString(SharedPreferenceKeys.GuestID, "");

            // The four values are passed by position in this order; any missing preference is sent
            // as an empty string.
            new GetCardValidate(handlercardvalidation, mContext).execute(guid, email, user, key);
        } else {
            Utility.showToast(Constants.NET_ERROR, mContext);
        }
    }
}
