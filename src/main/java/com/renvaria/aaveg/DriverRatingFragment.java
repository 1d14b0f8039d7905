/*
 * Collects feedback for one order. Entry 0 of the shared Data.ratingQueBeanArrayList is a yes/no
 * question answered with a radio group. The remaining entries are listed through
 * RatingQuestionListAdapter, which reports each score to onButtonClick. Every answer is stored on
 * its bean as "<Q_id>.<value>". On submit, the non-empty answers are joined with commas and posted
 * by PostFeedBackAnswer, along with the order, the question id, a remark and the stored
 * credentials. handlersendfeedback finishes with RESULT_RATE when bStatus is "true" and shows an
 * alert for a "false" status or a failure. The close icon finishes with RESULT_CLOSE.
 */
package com.renvaria.aaveg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.renvaria.R;
import com.renvaria.Utils.AppVersions;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.RatingQuestionListAdapter;
import com.renvaria.beans.RatingQueBean;
import com.renvaria.listeners.onRadioButtonClick;
import com.renvaria.services.PostFeedBackAnswer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DriverRatingFragment extends FragmentActivity implements onRadioButtonClick {

    private final String TAG = "DriverRatingFragment";
    /**
     * Taken from the "QuestionID" extra and sent unchanged as the third value in the feedback
     * post.
     */
    private String QuestionID = "";
    private String NoOfQuestions = "";
    /**
     * Rebuilt from scratch on every submit by the btn_rate listener.
     */
    private String Answer = "";
    private String remark = "";
    private TextView serviceQueTxt;
    private LinearLayout layout_list, layout_remark, layout_bottom, layout_submitrating;
    private ImageView img_close, img_info;
    private ListView option_list;
    private Button btn_rate;
    private EditText ed_comment;
    private Intent intent;
    private String order_id;

    private SharedPreferencesUtility appSp;

    private Context mContext;
    private AppVersions mAppVersions;

    private ProgressDialog pDialog;

    private RatingQuestionListAdapter ratingQuestionListAdapter;

    private RadioGroup radioGroup;

    private RelativeLayout main_filter_layout;

    private Fragment fragment;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driverratingfragmetn_layout);
        mContext = this;

        appSp = new SharedPreferencesUtility(mContext);
        mAppVersions = new AppVersions(DriverRatingFragment.this);

        intent = getIntent();
        // The order id from the "order_id" extra becomes the second value posted with the
        // feedback.
        order_id = intent.getStringExtra("order_id");
        QuestionID = intent.getStringExtra("QuestionID");
        NoOfQuestions = intent.getStringExtra("NoOfQuestions");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        MyDebug.setLog(TAG, "order id is " + order_id);

        // initUI fills the questions first. setListener then checks Yes, and that check change
        // runs the radio group listener.
        initUI();
        setListener();

    }

    private void initUI() {

        try {

            main_filter_layout = findViewById(R.id.main_filter_layout);

            img_close = findViewById(R.id.img_close);
            img_info = findViewById(R.id.img_info);
            ed_comment = findViewById(R.id.ed_comment);
            btn_rate = findViewById(R.id.btn_rate);

            layout_list = findViewById(R.id.layout_list);
            layout_remark = findViewById(R.id.layout_remark);
            layout_bottom = findViewById(R.id.layout_bottom);

            serviceQueTxt = findViewById(R.id.service_question_txt);

            option_list = findViewById(R.id.option_list);

            radioGroup = findViewById(R.id.radioGroup);

            getquestion();

        } catch (Exception e) {

        }
    }

    private void setListener() {

        try {

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    Answer = "";

                    // Yes stores "<Q_id>.1" on entry 0 and then calls getquestion. getquestion
                    // resets every other answer to "" and hides the list and remark layouts, so
                    // switching back to Yes discards any scores already given.
                    if (checkedId == R.id.rbt_y) {

                        RatingQueBean bean = Data.ratingQueBeanArrayList.get(0);

                        bean.setAns(bean.getQ_id() + "." + "1");

                        Data.ratingQueBeanArrayList.set(0, bean);
                        getquestion();

                    } else if (checkedId == R.id.rbt_n) {

                        RatingQueBean bean = Data.ratingQueBeanArrayList.get(0);

                        bean.setAns(bean.getQ_id() + "." + "0");

                        Data.ratingQueBeanArrayList.set(0, bean);

                        layout_list.setVisibility(View.VISIBLE);
                        layout_remark.setVisibility(View.VISIBLE);

                    }
                }
            });

            // Done after the listener is attached, so a change in check state reaches it and
            // records "<Q_id>.1" for the first question.
            RadioButton rbtyes = findViewById(R.id.rbt_y);
            rbtyes.setChecked(true);


            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ret = new Intent();
                    // RESULT_CLOSE tells the caller the screen was dismissed without any feedback
                    // being sent.
                    setResult(Constants.RESULT_CLOSE, ret);
                    finish();
                }
            });

            img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.showResponceAlert(DriverRatingFragment.this, "Rate on the scale of 1-5, 1 being poor & 5 being excellent.");
                }
            });

            btn_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Answer = "";

                    // Joins the non-empty answers in list order. For example, entry 0 "7.0", entry
                    // 1 "", and entry 2 "9.4" give "7.0,9.4".
                    for (int i = 0; i < Data.ratingQueBeanArrayList.size(); i++) {

                        if (!Data.ratingQueBeanArrayList.get(i).getAns().equalsIgnoreCase("")) {

                            if (Answer.equalsIgnoreCase("")) {
                                Answer = Data.ratingQueBeanArrayList.get(i).getAns();
                            } else {
                                Answer = Answer + "," + Data.ratingQueBeanArrayList.get(i).getAns();
                            }

                        }

                    }

                    // The submit is refused only when No is checked, the joined answer is exactly
                    // "1.0" and the trimmed remark is blank. That matches the case where entry 0
                    // has Q_id 1 and no row was scored; a score or a remark lets it through.
                    if (radioGroup.getCheckedRadioButtonId() == R.id.rbt_n) {

                        String remark = ed_comment.getText().toString().trim();

                        if (Answer.equals("1.0") && remark.isEmpty()) {
                            showFaildAlert(mContext, "Please select at least one option or enter remarks.");
                            return;
                        }
                    }

                    sendfeedback();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Reads guest id, email, user and key from shared preferences, each defaulting to "". It then
     * shows a spinner, locks the layout and starts the post.
     */
    private void sendfeedback() {

        try {

            if (Utility.isNetworkAvailable(mContext)) {

                String guest_id = appSp.getString(SharedPreferenceKeys.GuestID, "");
                String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String user = appSp.getString(SharedPreferenceKeys.USER, "");
                String key = appSp.getString(SharedPreferenceKeys.KEY, "");

                // The remark is sent exactly as typed, without the trimming used in the submit
                // check.
                remark = ed_comment.getText().toString();

                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();

                MyDebug.setLogE(TAG, "this is service call");


                // Stops further taps, such as a second submit, until handlersendfeedback makes the
                // layout clickable again.
                Utility.setClickable(main_filter_layout, false);

                PostFeedBackAnswer callsubmitrating = new PostFeedBackAnswer(handlersendfeedback, mContext);
                // The eight values are passed by position, so changing their order changes what
                // the service receives for each one.
                callsubmitrating.execute(guest_id, order_id, QuestionID, Answer, remark, email, user, key);

            } else {

                Utility.showToast(Constants.NET_ERROR, mContext);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Puts entry 0's question text in the header. Entries 1 to n-1 get their answers reset to ""
     * and go into a new list of the same bean objects. Adapter row i therefore maps to cache index
     * i + 1, and nothing happens when the cache is null or empty.
     */
    private void getquestion() {

        if (Data.ratingQueBeanArrayList != null) {

            MyDebug.setLog(TAG, "size of list is " + Data.ratingQueBeanArrayList.size());

            if (Data.ratingQueBeanArrayList.size() > 0) {

                serviceQueTxt.setText(Data.ratingQueBeanArrayList.get(0).getQuestion());
                ArrayList<RatingQueBean> arrlist = new ArrayList<>();

                for (int i = 1; i < Data.ratingQueBeanArrayList.size(); i++) {

                    Data.ratingQueBeanArrayList.get(i).setAns("");
                    arrlist.add(Data.ratingQueBeanArrayList.get(i));
                }

                ratingQuestionListAdapter = new RatingQuestionListAdapter(mContext, arrlist, this);
                option_list.setAdapter(ratingQuestionListAdapter);

                // The list itself is made visible, but layout_list and layout_remark stay hidden
                // until No is chosen.
                option_list.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
                layout_remark.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * row holds the adapter position as an Integer, and type is not read. The offset of one skips
     * entry 0, the yes/no question.
     */
    @Override
    public void onButtonClick(int rating, Object row, int type) {

        try {

            // Example: row 2 rated 4 sets entry 3 to "<Q_id>.4".
            int pos = (Integer) row;

            MyDebug.setLog(TAG, "postiion is " + pos);

            RatingQueBean bean = Data.ratingQueBeanArrayList.get(pos + 1);

            bean.setAns(bean.getQ_id() + "." + rating);

            // setAns has already changed the shared bean in place; set stores that same object
            // back at the same index.
            Data.ratingQueBeanArrayList.set(pos + 1, bean);

        } catch (Exception e) {
        }

    }

    /**
     * Non-cancelable alert whose Ok button finishes with RESULT_RATE.
     */
    public void showSucccessAlert(Context context, String responce) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialog.setTitle("Thanks !");
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage(responce);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent ret = new Intent();
                setResult(Constants.RESULT_RATE, ret);
                finish();

            }
        });

        // Showing Alert Message
        alertDialog.create().show();
    }


    /**
     * Non-cancelable alert whose Ok button only dismisses it, leaving the form open for another
     * try. It is used for the submit check, a "false" status and a failed post.
     */
    public void showFaildAlert(Context context, String responce) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            // Setting Dialog Title
            alertDialog.setTitle("Sorry !!");
            alertDialog.setCancelable(false);
            // Setting Dialog Message
            alertDialog.setMessage(responce);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // Showing Alert Message
            alertDialog.create().show();
        } catch (Exception e) {
        }
    }


    /**
     * Re-enables the layout and dismisses the spinner before the result code is checked, so the
     * form is usable again whatever the outcome.
     */
    Handler handlersendfeedback = new Handler() {

        public void handleMessage(Message msg) {

            Utility.setClickable(main_filter_layout, true);

            if (pDialog != null) {
                pDialog.dismiss();
            }


            if (msg.arg1 == Data.RESULT_SUCCESS) {

                String response = (String) msg.obj;

                if (response != null && !response.equalsIgnoreCase("")) {

                    try {

                        // The same unwrap as the corporate list: backslashes are removed, then the
                        // outer characters are dropped, for example a quoted
                        // "[{\"bStatus\":\"true\"}]" becomes [{"bStatus":"true"}].
                        String remDoubleslash = response.replace("\\", "");
                        String str = remDoubleslash.substring(1, remDoubleslash.length() - 1);

                        MyDebug.setLogE(TAG, "response " + str);

                        JSONArray jsonarray = new JSONArray(str);

                        // Only the first object is read. A bStatus other than "true" or "false",
                        // compared case-insensitively, leaves the form open with no message.
                        String bStatus = jsonarray.getJSONObject(0).getString("bStatus");

                        if (bStatus.equalsIgnoreCase("true")) {

                            String sMessage = jsonarray.getJSONObject(0).getString("sMessage");

                            // A true status finishes straight away with RESULT_RATE. The server's
                            // sMessage is not shown to the user.
                            Intent ret = new Intent();
                            setResult(Constants.RESULT_RATE, ret);
                            finish();

                        } else if (bStatus.equalsIgnoreCase("false")) {

                            String sMessage = jsonarray.getJSONObject(0).getString("sMessage");

                            showFaildAlert(mContext, sMessage);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else if (msg.arg1 == Data.RESULT_FAILURE) {
                showFaildAlert(mContext, "Your rating could not be sent. Please try again.");
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {

                // An unauthorized reply shows the logout alert instead of a rating message.
                Utility.showlogoutalert(mContext);

            }

        }

    };

}
