/*
 * Shows three text lines fetched once through GetAboutUsService and cached in the static
 * Data.aboutusBean, so later visits skip the network call. initUI either fills the views from the
 * cache or shows a blocking spinner and starts the service. The reply reaches handler, which
 * unwraps the response, parses l1 to l3, stores them and calls showdetail. A rating dialog opened
 * from btn_show posts car and driver ratings with a comment through PostRateService and reports
 * the result via handlerrate. Both handlers dismiss the shared pDialog, so each message must
 * follow a show of it.
 */
package com.renvaria.drawer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.beans.AboutusBean;
import com.renvaria.services.GetAboutUsService;
import com.renvaria.services.PostRateService;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment {

    /**
     * Initialize Views*
     */
    private Button  btn_show;
    /**
     * Content container: it stays invisible until showdetail runs and is made unclickable while a
     * request is pending.
     */
    private RelativeLayout main_fixfragment;
    private TextView webview_aboutustitle,webview_aboutusline2,webview_aboutusline3;
    /**
     * One spinner field serves both the fetch and the rating post. The answering handler dismisses
     * whichever instance was last shown.
     */
    private ProgressDialog pDialog;
    private SharedPreferencesUtility appSp;
    private Context mContext;
    private final String TAG = "AboutUsFragment";
    private Dialog dialog = null;
    /**
     * Rating text written by the bars' listeners, for example "3.5" for three and a half stars. It
     * stays empty if the user never moves a bar.
     */
    private String ratingcar_value = "", ratingdriver_value = "";
    /**
     * Kept across view recreations so onCreateView can hand back the already inflated layout
     * instead of inflating again.
     */
    View rootView = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard still open, using this fragment's window token.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

    }
    public AboutUsFragment() {
        //Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment, reusing it if it already exists

        if (rootView != null) {
            // A view can have only one parent, so the reused layout is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                rootView = inflater.inflate(R.layout.squad_layout, container, false);
            } catch (InflateException e) {
            }
        }

        initUI();
        return  rootView;
    }

    public void initUI() {
        appSp=new SharedPreferencesUtility(getActivity());
        btn_show= rootView.findViewById(R.id.btn_show);
        btn_show.setVisibility(View.GONE);
        main_fixfragment= rootView.findViewById(R.id.main_fixfragment);
        main_fixfragment.setVisibility(View.INVISIBLE);
        webview_aboutustitle= rootView.findViewById(R.id.webview_aboutustitle);
        webview_aboutusline2= rootView.findViewById(R.id.webview_aboutusline2);
        webview_aboutusline3= rootView.findViewById(R.id.webview_aboutusline3);


        // The bean is static, so it outlives this fragment and is set only by a successful parse
        // in handler.
        if (Data.aboutusBean!= null) {
            showdetail();
        } else {
                if (Utility.isNetworkAvailable(mContext)) {
                    // Touches are blocked until handler re-enables them when the reply arrives.
                    Utility.setClickable(main_fixfragment,false);
                    pDialog = new ProgressDialog(
                            mContext);
                    pDialog.setMessage("Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // The spinner cannot be cancelled, so it stays until a handler message
                    // dismisses it.
                    pDialog.setCancelable(false);
                    pDialog.show();
                    new GetAboutUsService(handler,mContext).execute();

                } else {
                    Utility.showToast(
                            Constants.NET_ERROR, mContext);
                }

            }
        /**
         * Set Touch listners*
         */
        btn_show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlert();
            }
        });

    }
    private void showAlert() {
        dialog = new Dialog(getActivity(), R.style.mydialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_bar_layout);
        dialog.setCancelable(false);
        Button button = dialog.findViewById(R.id.btn_submit_rating);
        ImageView imgCancelReview = dialog.findViewById(R.id.imgCancelReview);
        final EditText edt_comments_popup = dialog.findViewById(R.id.edt_comments_popup);
        final RatingBar rating_car = dialog.findViewById(R.id.rating_car);
        final RatingBar rating_driver = dialog.findViewById(R.id.rating_driver);
        // The GCM_ID preference holds "Not Done" while the dialog is open and becomes "Done" when
        // submit is pressed.
        appSp.setString(SharedPreferenceKeys.GCM_ID,"Not Done");
        Utility.setClickable(main_fixfragment,false);
        rating_car.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Reads the bar itself rather than the rating argument; both hold the same value
                // here.
                ratingcar_value = String.valueOf(rating_car.getRating());
            }
        });
        rating_driver.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                ratingdriver_value = String.valueOf(rating_driver.getRating());

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appSp.setString(SharedPreferenceKeys.GCM_ID,"Done");
                Utility.setClickable(main_fixfragment,true);
                MyDebug.setLog("This is car rating value ", ratingcar_value);
                MyDebug.setLog("This is driver rating value ", ratingdriver_value);
                if (Utility.isNetworkAvailable(mContext)) {
                    // An empty comment blocks the post and shows a toast; the dialog still closes
                    // below.
                    if (!edt_comments_popup.getText().toString().equalsIgnoreCase("")){
                        pDialog = new ProgressDialog(
                                mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        String ratingEmail,userEmail,key,ratingGuestID,userGuestID;
                        // The email and the guest ID are each read from one preference key and
                        // sent as both the rating value and the user value.
                        ratingEmail = appSp.getString(SharedPreferenceKeys.EMAIL,"");
                        userEmail =appSp.getString(SharedPreferenceKeys.EMAIL,"");
                        key = appSp.getString(SharedPreferenceKeys.KEY,"");
                        ratingGuestID = appSp.getString(SharedPreferenceKeys.GuestID,"");
                        userGuestID = appSp.getString(SharedPreferenceKeys.GuestID,"");
                        // Argument order is two emails, key, two guest IDs, car rating, driver
                        // rating, then comment. The reply comes back through handlerrate.
                        new PostRateService(handlerrate,mContext).execute(ratingEmail,userEmail,key,ratingGuestID,userGuestID,ratingcar_value,ratingdriver_value,edt_comments_popup.getText().toString());
                    }else {
                       Toast.makeText(getActivity().getApplicationContext(),"You don't insert commant",Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(mContext,Constants.NET_ERROR,Toast.LENGTH_SHORT).show();
                }
                // This runs on every branch, so submit always closes the dialog, even when nothing
                // was sent.
                dialog.dismiss();
            }

        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
/**
 * Built without a Looper argument, so messages run on the thread that creates the fragment, where
 * views and toasts can be touched.
 */
Handler handlerrate = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The spinner is dismissed first, whatever the result code, so it never outlives the
            // request.
            pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String data = (String) msg.obj;
                if (data != null
                        && !data.equalsIgnoreCase("")) {
                    Log.e("response", "" + data);
                    // Unwraps a JSON object sent as an escaped string. For example,
                    // "{\"bStatus\":\"true\"}" loses its backslashes to become
                    // "{"bStatus":"true"}", then loses its first and last characters to leave
                    // {"bStatus":"true"}.
                    data = data.replace("\\", "");
                    data = data.substring(1, data.length() - 1);
                    Log.e("response 1", "" + data);

                    JSONObject jObject;
                    try {
                        jObject = new JSONObject(data);
                        String bStatus=jObject.getString("bStatus");
                        // bStatus is compared as text, so any value other than true or false shows
                        // no toast.
                        if(bStatus.equalsIgnoreCase("true")){
                            Utility.showToast(jObject.getString("sMessage"), mContext);
                        }else if(bStatus.equalsIgnoreCase("false")){
                            Utility.showToast("Request Failed. Please Try Again", mContext);
                        }

                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                // An unauthorized result brings up the logout prompt; a failure result only
                // dismisses the spinner.
                Utility.showlogoutalert(mContext);
            }
        }
    };


    /** The following will handle the response from the thread. */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The content is re-enabled for every result code, so a failed fetch leaves it
            // clickable but still invisible.
            Utility.setClickable(main_fixfragment, true);
            pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String data = (String) msg.obj;
                if (data != null
                        && !data.equalsIgnoreCase("")) {
                    data = data.replace("\\", "");
                    // Removing backslashes turns each escaped line break into the letters rn.
                    // These replacements restore a real CR LF after a period or comma; for
                    // example, "end.rnNext" becomes "end." followed by a line break and "Next".
                    data = data.replace(".rn", ".\r\n");
                    data = data.replace(". rn", ". \r\n");
                    data = data.replace(", rn", ", \r\n");

                    // Drops the quote characters left over from the string wrapping.
                    data = data.substring(1, data.length() - 1);

                    MyDebug.setLogE(TAG,"response"+ data);
                    JSONObject jObject;
                    try {
                        jObject = new JSONObject(data);
                        // The cache is set only after parsing begins. If a key is missing, the
                        // partly filled bean is dropped, so the next visit fetches again, and
                        // showdetail() does not run.
                        Data.aboutusBean = new AboutusBean();
                        String l1=jObject.getString("l1");
                        Data.aboutusBean.setL1(l1);
                        String l2=jObject.getString("l2");
                        Data.aboutusBean.setL2(l2);
                        String l3=jObject.getString("l3");
                        Data.aboutusBean.setL3(l3);

                        showdetail();
                    } catch (JSONException je) {
                        je.printStackTrace();
                        Data.aboutusBean = null;
                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };
    /**
     * Requires a non-null Data.aboutusBean and the views found in initUI. This is the only place
     * that makes the content visible.
     */
    private void showdetail() {
        webview_aboutustitle.setText(Data.aboutusBean.getL1());
        webview_aboutusline2.setText(Data.aboutusBean.getL2());
        webview_aboutusline3.setText(Data.aboutusBean.getL3());
        main_fixfragment.setVisibility(View.VISIBLE);
    }
}
