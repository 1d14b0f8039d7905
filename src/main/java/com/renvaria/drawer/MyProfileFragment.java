/*
 * Shows the signed-in user's profile and lets the user change it or change their password. When
 * the view is built, GetProfileService fetches the profile and handlermyprofile parses the first
 * JSON object of the reply into the shared ProfileBean. setvalues then fills a read-only detail
 * view and a locked edit form from that bean. Picker rows start SelectItemListActivity with a
 * request code and a list tag in Constants.Select_listtitle, and onActivityResult writes the
 * choice back into the matching view or into the static branch_id and gender_value. Each network
 * call shows a progress dialog and makes the root layout unclickable until its Handler runs. Many
 * views are static so that setvaluedrawer and uneditable can run without an instance, which works
 * only after initUI has bound them.
 */
package com.renvaria.drawer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renvaria.R;
import com.renvaria.Utils.AddListenerOnTextChange;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.aaveg.EditProfileActivity;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.SelectItemListActivity;
import com.renvaria.beans.ProfileBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.ChangePasswordService;
import com.renvaria.services.GetProfileService;
import com.renvaria.services.UpdateProfileService;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileFragment extends Fragment implements OnButtonClick
{
    /**
     * Tag passed to every MyDebug log call in this class.
     */
    private final String TAG = "MyProfileFragment";
    /**
     * Static and shared with Data.profileBean. getprofile replaces it with a new empty bean before
     * each request, handlermyprofile fills it and publishes it to Data, and setvaluedrawer copies
     * it back from Data.
     */
    public static ProfileBean profileBean;

    private RelativeLayout myprofile_layout, add_layout;
    /**
     * These views are static so the static uneditable and setvalues can reach them. They point at
     * the views bound by the most recent initUI.
     */
    private static RelativeLayout layout_org, layout_des, layout_rep,
            layout_carlocation, layout_gender;

    private static EditText ed_emailaddress;
    private static TextView txt_org, txt_des;
    private static TextView txt_manager,txt_carlocation,txt_gender;

    private static EditText ed_Firstname;
    private static EditText ed_employeeid;
    private static EditText ed_Mobileno;
    private ImageView show_org, show_des, show_rep;
    private LinearLayout bottom_layout;
    private static EditText ed_cardvalidated, ed_corporatename;
    private Context mContext;
    private Button btn_submit, btn_cancle, btn_changepass, btn_update;
    /**
     * payment_mode starts as "Credit card", which matches radio_card being checked in initUI. The
     * other strings hold whatever validation or a picker click last read from the form.
     */
    private String payment_mode = "Credit card", designation, organigation, manager, email, fristname, employeeid, mobileno;
    private SharedPreferencesUtility appSp;
    /**
     * Both are 0 until setvalues or a picker result sets them, and updateprofile sends them as
     * decimal text. For gender_value, 1 means male and 2 means female, both when parsing the
     * server's Gender and when reading the picker result.
     */
    private static int branch_id, gender_value;
    private TextInputLayout layout_ed_emailaddress, layout_ed_cardvalidated, layout_ed_corporatename,
            layout_ed_Firstname, layout_ed_employeeid, layout_ed_Mobileno;
    /**
     * One progress dialog is shared by the profile fetch, the update and the password change. Each
     * handler dismisses whichever instance was created last.
     */
    private ProgressDialog pDialog;
    /**
     * Holds whichever popup was opened last, either the add-manager dialog or the change-password
     * dialog. handlerchangepass dismisses it after a successful password change.
     */
    private Dialog dialog = null;
    private LinearLayout changepass_layout,update_layout;
    private String add_name,add_email,add_designation;
    private RadioGroup radiogroup;
    private RadioButton radio_card, radio_companybill;
    private static ScrollView scrollView;
    private EditText ed_oldpass, ed_newpass, ed_repass;
    private String stroldpass, strnewpass, strrepass;
    private Button btn_newpass;
    /**
     * Set by showchangepassAlert from the screen width and applied to the password dialog's
     * window.
     */
    private int heightpopup, widthofpopup;
    /**
     * 1 keeps bottom_layout hidden even when the keyboard is closed. initUI sets it to 1 before
     * registering the layout listener, and this class only ever assigns 1 after that, so the
     * listener's branch that shows the bar depends on flag holding another value.
     */
    private int flag = 0;
    private EditText ed_addname, ed_addemailaddress;
    private TextView adddesgination;
    private TextInputLayout layout_ed_addname, layout_ed_addemailaddress;
    private RelativeLayout layout_adddes;

    /**
     * Read-only counterparts of the edit fields, shown inside show_detail_view. setvalues fills
     * them with the same upper-cased values as the edit fields.
     */
    private static TextView txt_name,txt_corporatename,
            txt_mobile,txt_employee_id,txt_cardvalidated,
            txt_gendershow,txt_branch;
    /**
     * Two containers, only one of which is visible at a time. initUI and a successful update both
     * show the detail view and hide the edit view.
     */
    private LinearLayout show_detail_view, edit_detail_view;


    /**
     * Caches the host activity as mContext before onCreateView runs. Every later dialog, intent,
     * preference read and toast in this class uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Hides the soft keyboard using the fragment view's window token. getView is non-null here
     * because onCreateView has already returned rootView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Kept across view recreations. On a later onCreateView the existing tree is detached from its
     * old parent and reused instead of being inflated again. If inflation throws InflateException,
     * the exception is ignored and rootView stays null.
     */
    View rootView = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(R.layout.activity_profile_view, container, false);
            } catch (InflateException e) {
            }
        }

        // Both run on every onCreateView, even when rootView is reused. The views are looked up
        // again, the listeners are attached again, and getprofile sends a new request each time.
        initUI();
        setListener();
        return rootView;
    }

    /**
     * Binds every view of the layout, puts the screen in view mode, and sets the default payment
     * radio. It then starts the profile fetch and installs a layout listener that hides the bottom
     * bar while the keyboard is open. The fetch result arrives later through handlermyprofile.
     */
    public void initUI()
    {
        appSp = new SharedPreferencesUtility(mContext);
        myprofile_layout = rootView.findViewById(R.id.myprofile_layout);
        ed_emailaddress = rootView.findViewById(R.id.ed_emailaddress);
        ed_Firstname = rootView.findViewById(R.id.ed_name);
        ed_employeeid = rootView.findViewById(R.id.ed_employee_id);
        ed_Mobileno = rootView.findViewById(R.id.ed_mobile);
        txt_org = rootView.findViewById(R.id.txt_organization);
        txt_des = rootView.findViewById(R.id.txt_designation);
        txt_manager = rootView.findViewById(R.id.txt_reporting);
        show_org = rootView.findViewById(R.id.show_org);
        show_des = rootView.findViewById(R.id.show_des);
        show_rep = rootView.findViewById(R.id.show_rep);
        layout_org = rootView.findViewById(R.id.layout_org);
        layout_des = rootView.findViewById(R.id.layout_des);
        layout_rep = rootView.findViewById(R.id.layout_rep);
        add_layout = rootView.findViewById(R.id.add_layout);
        layout_ed_emailaddress = rootView.findViewById(R.id.layout_ed_emailaddress);
        layout_ed_Firstname = rootView.findViewById(R.id.layout_ed_name);
        layout_ed_employeeid = rootView.findViewById(R.id.layout_ed_employee_id);
        layout_ed_Mobileno = rootView.findViewById(R.id.layout_ed_mobile);
        btn_submit = rootView.findViewById(R.id.btn_submit);
        btn_cancle = rootView.findViewById(R.id.btn_cancle);
        scrollView = rootView.findViewById(R.id.scrollView);

        layout_ed_cardvalidated = rootView.findViewById(R.id.layout_ed_cardvalidated);
        ed_cardvalidated = rootView.findViewById(R.id.ed_cardvalidated);
        layout_ed_corporatename = rootView.findViewById(R.id.layout_ed_corporatename);
        ed_corporatename = rootView.findViewById(R.id.ed_corporatename);

        layout_carlocation = rootView.findViewById(R.id.layout_carlocation);
        txt_carlocation = rootView.findViewById(R.id.txt_carlocation);
        layout_gender = rootView.findViewById(R.id.layout_gender);
        txt_gender = rootView.findViewById(R.id.txt_gender);
        update_layout = rootView.findViewById(R.id.update_layout);
        changepass_layout = rootView.findViewById(R.id.changepass_layout);
        bottom_layout = rootView.findViewById(R.id.bottom_layout);
        btn_changepass = rootView.findViewById(R.id.btn_changepass);
        btn_update = rootView.findViewById(R.id.btn_update);
        // View mode: the bottom action bar is hidden, flag is set to 1 so the keyboard listener
        // keeps the bar hidden, and the update/change-password row is shown.
        bottom_layout.setVisibility(View.GONE);
        flag = 1;
        update_layout.setVisibility(View.VISIBLE);

        show_detail_view = rootView.findViewById(R.id.show_detail_view);
        edit_detail_view = rootView.findViewById(R.id.edit_detail_view);
        txt_name = rootView.findViewById(R.id.txt_name);
        txt_corporatename = rootView.findViewById(R.id.txt_corporatename);
        txt_mobile = rootView.findViewById(R.id.txt_mobile);
        txt_employee_id = rootView.findViewById(R.id.txt_employee_id);
        txt_cardvalidated = rootView.findViewById(R.id.txt_cardvalidated);
        txt_gendershow = rootView.findViewById(R.id.txt_gendershow);
        txt_branch = rootView.findViewById(R.id.txt_branch);

        //showdetail view on myprofile fragment by default
        show_detail_view.setVisibility(View.VISIBLE);
        edit_detail_view.setVisibility(View.GONE);

        radiogroup = rootView.findViewById(R.id.radioGroup);
        radio_card = rootView.findViewById(R.id.radio_card);
        radio_companybill = rootView.findViewById(R.id.radio_company);

        // Converts 10dp into pixels and adds it to each radio button's left padding, rounding to
        // the nearest pixel. For example, at density 2.75: 10 * 2.75 = 27.5, plus 0.5 gives 28.0,
        // so 28 px are added.
        float scale = getResources().getDisplayMetrics().density;

        radio_card.setPadding(radio_card.getPaddingLeft() + (int)(10.0f * scale + 0.5f),
                radio_card.getPaddingTop(), radio_card.getPaddingRight(), radio_card.getPaddingBottom());
        radio_companybill.setPadding(radio_companybill.getPaddingLeft() + (int)(10.0f * scale + 0.5f),
                radio_companybill.getPaddingTop(), radio_companybill.getPaddingRight(), radio_companybill.getPaddingBottom());

        // Matches the initial payment_mode value "Credit card".
        radio_card.setChecked(true);
        radio_companybill.setChecked(false);

        // Called before the keyboard listener is registered. The progress dialog blocks the screen
        // until handlermyprofile dismisses it.
        getprofile();
        final View activityRootView = rootView.findViewById(R.id.myprofile_layout);
        // Guesses whether the keyboard is open by comparing the root view's height with the bottom
        // of the visible window frame. For example, with a root height of 2000 and r.bottom of
        // 1200, the keypad height is 800, which is above 300 (15%), so the bar is hidden. With
        // r.bottom of 1950 the gap is 50, and flag decides what happens.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        int heightView = activityRootView.getRootView().getHeight();
                        int keypadHeight = heightView - r.bottom;
                        MyDebug.setLogD(TAG, "KEYBoradkeypadHeight = " + keypadHeight);
                        if (keypadHeight > heightView * 0.15)
                        {
                            bottom_layout.setVisibility(View.GONE);
                        }
                        else
                        {
                            if (flag == 1)
                            {
                                bottom_layout.setVisibility(View.GONE);
                            }
                            else
                            {
                                bottom_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // Repeats the view-mode state after the listener is attached.
        bottom_layout.setVisibility(View.GONE);
        update_layout.setVisibility(View.VISIBLE);

    }

    /**
     * Wires the drawer's edit icon, the update and change-password buttons, the payment radios,
     * every picker row, and the text-change helpers. It relies on the views bound by initUI, so it
     * must run after initUI.
     */
    public void setListener()
    {
        // Uses the static edit icon owned by MainDrawerActivity. The activity's own
        // startActivityForResult is called here, so request code 11 comes back through the
        // activity's onActivityResult, not through this fragment's request-code routing.
        MainDrawerActivity.drawerrightimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EditProfileActivity.class);
                getActivity().startActivityForResult(intent,11);
            }
        });


        btn_update.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Started from the fragment, so when EditProfileActivity returns OK with request
                // code 11, this fragment's onActivityResult fetches the profile again.
                Intent intent = new Intent(mContext, EditProfileActivity.class);
                startActivityForResult(intent,11);
            }
        });

        btn_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showchangepassAlert();
            }
        });
        // Maps the checked radio id to the payment mode text. An id that matches neither case
        // leaves payment_mode unchanged.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_card:
                        payment_mode = "Credit card";
                        break;
                    case R.id.radio_company:
                        payment_mode = "Bill By Company";
                        break;
                }
            }
        });

        // The list type is passed in the static Constants.Select_listtitle rather than in the
        // intent, so it has to be set before the activity starts. The "from" extra carries the
        // current text. Request code 1 routes the chosen item to txt_org.
        layout_org.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, SelectItemListActivity.class);
                organigation = txt_org.getText().toString();
                intent.putExtra("from", organigation);
                Constants.Select_listtitle = "org";
                startActivityForResult(intent, 1);
            }
        });

        // The branch picker sends no "from" extra. Its result, request code 5, also carries
        // listitemid, which becomes branch_id.
        layout_carlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectItemListActivity.class);
                Constants.Select_listtitle = "branch";
                startActivityForResult(intent,5);
            }
        });

        // Tag "dis" with request code 2 fills txt_des. The add-manager dialog uses the same tag
        // with code 4 to fill its own designation field instead.
        layout_des.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, SelectItemListActivity.class);
                designation = txt_des.getText().toString();
                Constants.Select_listtitle = "dis";
                intent.putExtra("from", designation);
                startActivityForResult(intent, 2);
            }
        });
        // Tag "man" with request code 3 fills txt_manager.
        layout_rep.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, SelectItemListActivity.class);
                manager = txt_manager.getText().toString();
                Constants.Select_listtitle = "man";
                intent.putExtra("from", manager);
                startActivityForResult(intent, 3);
            }
        });
        // Opens the add-reporting-manager dialog built by showwindow.
        add_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showwindow();
            }
        });

        // Uses the application context for the intent. Request code 9 turns the chosen title into
        // gender_value in onActivityResult.
        layout_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext.getApplicationContext(), SelectItemListActivity.class);
                Constants.Select_listtitle = "gender";
                startActivityForResult(intent, 9);
            }
        });

        // Each edit field is paired with its own TextInputLayout wrapper through
        // AddListenerOnTextChange.
        ed_emailaddress.addTextChangedListener(new AddListenerOnTextChange(mContext,
                ed_emailaddress, layout_ed_emailaddress));

        ed_cardvalidated.addTextChangedListener(new AddListenerOnTextChange(mContext,
                ed_cardvalidated, layout_ed_cardvalidated));

        ed_corporatename.addTextChangedListener(new AddListenerOnTextChange(mContext,
                ed_corporatename, layout_ed_corporatename));

        ed_Firstname.addTextChangedListener(new AddListenerOnTextChange(mContext,
                ed_Firstname, layout_ed_Firstname));

        ed_employeeid.addTextChangedListener(new AddListenerOnTextChange(mContext,
                ed_employeeid, layout_ed_employeeid));

        ed_Mobileno.addTextChangedListener(new AddListenerOnTextChange(mContext,
                ed_Mobileno, layout_ed_Mobileno));
    }

    /**
     * Fetches the profile only when a network is available; otherwise it shows a toast and sends
     * nothing. The progress dialog cannot be cancelled, and the root layout stays unclickable
     * until handlermyprofile runs. The first two service arguments both come from the stored EMAIL
     * preference, and the key comes from the KEY preference.
     */
    public void getprofile() {
        if (Utility.isNetworkAvailable(mContext))
        {
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
            Utility.setClickable(myprofile_layout, false);
            // A new empty bean is assigned before the request goes out, so the handler fills this
            // instance, not the one published earlier in Data.profileBean.
            profileBean = new ProfileBean();
            String userEmail = appSp.getString(SharedPreferenceKeys.EMAIL, "");
            String user = appSp.getString(SharedPreferenceKeys.EMAIL, "");
            String key = appSp.getString(SharedPreferenceKeys.KEY, "");
            GetProfileService getprofileService = new GetProfileService(handlermyprofile, mContext);
            getprofileService.execute(userEmail, user, key);
        } else {
            Utility.showToast(Constants.NET_ERROR, mContext);
        }
    }

    /**
     * Sends the guest ID and designation from the fetched bean, plus employeeid and mobileno as
     * last read by validation(). Those two stay null unless validation has run, and profileBean
     * must already hold a fetched profile. branch_id and gender_value are sent as decimal strings,
     * and the sixth argument is always empty.
     */
    public void updateprofile() {
        if (Utility.isNetworkAvailable(mContext)) {
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
            Utility.setClickable(myprofile_layout,false);
            String userEmail = appSp.getString(SharedPreferenceKeys.EMAIL,"");
            String user = appSp.getString(SharedPreferenceKeys.EMAIL,"");
            String key = appSp.getString(SharedPreferenceKeys.KEY,"");
            UpdateProfileService updateprofileService = new UpdateProfileService(handlerupdateprofile,
                    mContext);
            updateprofileService.execute(profileBean.getGuestID(), employeeid, mobileno, profileBean.getDesignation(), branch_id + "", "", gender_value + "", user, userEmail, key);
        } else {
            Utility.showToast(Constants.NET_ERROR, mContext);
        }
    }

    /**
     * Runs on the thread that created the fragment, because the Handler has no explicit Looper. On
     * success with a non-empty reply, it shows the raw reply as a toast and returns the screen to
     * view mode, including showing the drawer's edit icon again. On failure it only dismisses the
     * dialog and unlocks the layout. On an unauthorized reply it shows the logout alert.
     */
    Handler handlerupdateprofile = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utility.setClickable(myprofile_layout, true);
            pDialog.dismiss();

            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {

                    MyDebug.setLogE(TAG, "response" + response);
                    Utility.showToast(response, mContext);
                    bottom_layout.setVisibility(View.GONE);
                    update_layout.setVisibility(View.VISIBLE);
                    flag = 1;
                    MainDrawerActivity.drawerrightimage.setVisibility(View.VISIBLE);

                    ed_cardvalidated.setVisibility(View.VISIBLE);

                    show_detail_view.setVisibility(View.VISIBLE);
                    edit_detail_view.setVisibility(View.GONE);
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }

    };

    /**
     * Static so setvalues can call it. It disables every form input and picker row, including the
     * name and corporate name fields. It relies on the static views bound by the latest initUI.
     */
    public static void uneditable() {
        ed_emailaddress.setEnabled(false);
        ed_Firstname.setEnabled(false);
        ed_Mobileno.setEnabled(false);
        ed_employeeid.setEnabled(false);

        ed_corporatename.setEnabled(false);
        ed_cardvalidated.setEnabled(false);

        scrollView.setEnabled(false);
        layout_org.setEnabled(false);
        layout_des.setEnabled(false);
        layout_rep.setEnabled(false);

        layout_gender.setEnabled(false);
        layout_carlocation.setEnabled(false);
    }

    /**
     * Re-enables email, mobile, employee ID, the scroll view and the picker rows. The name and
     * corporate name fields keep whatever state uneditable gave them, and the card-validated field
     * is always left disabled.
     */
    public void editable() {
        ed_emailaddress.setEnabled(true);
        ed_Mobileno.setEnabled(true);
        ed_employeeid.setEnabled(true);
        ed_cardvalidated.setEnabled(false);
        scrollView.setEnabled(true);
        layout_org.setEnabled(true);
        layout_des.setEnabled(true);
        layout_rep.setEnabled(true);

        layout_gender.setEnabled(true);
        layout_carlocation.setEnabled(true);
    }

    /**
     * Routes each picker result by request code. The intent data is read only when resultCode
     * equals Constants.RESULT_OK. Because of the "" + prefix, a missing "listitem" extra is
     * displayed as the text "null".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyDebug.setLog(TAG,"this is onActivityResult");
        if (requestCode == 1) {
            if (resultCode == Constants.RESULT_OK) {
                String title = data.getStringExtra("listitem");
                txt_org.setText("" + title);
            }
        } else if (requestCode == 2) {
            if (resultCode == Constants.RESULT_OK) {
                String title = data.getStringExtra("listitem");
                txt_des.setText("" + title);
            }
        } else if (requestCode == 3) {
            if (resultCode == Constants.RESULT_OK) {
                String title = data.getStringExtra("listitem");
                txt_manager.setText("" + title);
            }
        } else if (requestCode == 4) {
            if (resultCode == Constants.RESULT_OK) {
                String title = data.getStringExtra("listitem");
                // Code 4 comes from the designation row inside the add-manager dialog.
                // adddesgination is bound only after showwindow has run.
                adddesgination.setText("" + title);
            }
        } else if (requestCode == 5) {
            if (resultCode == Constants.RESULT_OK) {
                String title = data.getStringExtra("listitem");
                // The "listitemid" extra must be decimal integer text, because Integer.parseInt
                // throws on anything else. The id is stored before the title is shown.
                branch_id =Integer.parseInt(data.getStringExtra("listitemid"));
                txt_carlocation.setText("" + title);
            }
        } else if (requestCode == 9) {
            if (resultCode == Constants.RESULT_OK) {
                String title = data.getStringExtra("listitem");
                // Only the exact, case-sensitive titles "Male" and "Female" change gender_value.
                // Any other title is still shown but keeps the previous value.
                switch (title) {
                    case "Male":
                        gender_value = 1;
                        break;
                    case "Female":
                        gender_value = 2;
                        break;
                }
                txt_gender.setText("" + title);
            }
        }
        else if (requestCode == 11) {
            // Code 11 is returned by EditProfileActivity. On OK the whole profile is fetched
            // again, which resets profileBean and refills the views.
            if (resultCode == Constants.RESULT_OK) {
                getprofile();
            }
        }
    }

    /**
     * Static entry point that reloads the views from Data.profileBean. It fills them only when the
     * guest name is non-empty, so an empty or missing bean leaves the current text as it is. The
     * static views must already be bound.
     */
    public static void setvaluedrawer() {
        profileBean = Data.profileBean;
        if (profileBean != null && profileBean.getGuestName() != null
                && !profileBean.getGuestName().equalsIgnoreCase("")) {
            setvalues();
        }
    }
    /**
     * Copies every form value into the instance strings that updateprofile later sends. It then
     * checks name, mobile and employee ID in that order, stopping at the first failure with an
     * error message and focus on that field. Email, organisation, designation and manager are read
     * but not checked here.
     */
    public boolean validation() {
        email = ed_emailaddress.getText().toString();
        fristname = ed_Firstname.getText().toString();
        employeeid = ed_employeeid.getText().toString();
        mobileno = ed_Mobileno.getText().toString();
        organigation = txt_org.getText().toString();
        designation = txt_des.getText().toString();
        manager = txt_manager.getText().toString();

        if (!fristname.trim().equalsIgnoreCase("") && fristname.length() >= 0) {
        } else {
            layout_ed_Firstname.setErrorEnabled(true);
            layout_ed_Firstname.setError("Please Enter First Name");
            ed_Firstname.requestFocus();
            return false;
        }
        // An error is cleared only after its field passes, so a field that failed earlier keeps
        // its message until it is valid.
        layout_ed_Firstname.setErrorEnabled(false);

        if (!mobileno.trim().equalsIgnoreCase("") && mobileno.length() >= 0) {
        } else {
            layout_ed_Mobileno.setErrorEnabled(true);
            layout_ed_Mobileno.setError("Please Enter Your 10 digit Mobile Number");
            ed_Mobileno.requestFocus();
            return false;
        }
        layout_ed_Mobileno.setErrorEnabled(false);
        // Checks the untrimmed length, so "9876543210" passes and "98765" fails with length 5. Any
        // 10 characters pass, including spaces.
        if (mobileno.length() != 10) {
            layout_ed_Mobileno.setErrorEnabled(true);
            layout_ed_Mobileno.setError("Please Enter Your 10 digit Mobile Number");
            ed_Mobileno.requestFocus();
            return false;
        }
        layout_ed_Mobileno.setErrorEnabled(false);

        if (!employeeid.trim().equalsIgnoreCase("") && employeeid.length() >= 0) {
        } else {
            layout_ed_employeeid.setErrorEnabled(true);
            layout_ed_employeeid.setError("Please Enter Employee ID");
            ed_employeeid.requestFocus();
            return false;
        }
        layout_ed_employeeid.setErrorEnabled(false);

        return true;
    }

    /**
     * Builds a non-cancellable add-reporting-manager dialog and stores it in the shared dialog
     * field, replacing any earlier reference. The add button closes it only when addvalidation
     * passes, leaving the entered values in add_name, add_email and add_designation.
     */
    public void showwindow() {
        dialog = new Dialog(mContext, R.style.mydialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.addreportingmanager_layout);
        dialog.setCancelable(false);

        final Button btn_add = dialog.findViewById(R.id.btn_add);
        ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
        adddesgination = dialog.findViewById(R.id.txt_adddes);
        ed_addname = dialog.findViewById(R.id.ed_addname);
        ed_addemailaddress = dialog.findViewById(R.id.ed_addemailaddress);
        layout_ed_addname = dialog.findViewById(R.id.layout_ed_addname);
        layout_ed_addemailaddress = dialog.findViewById(R.id.layout_ed_addemailaddress);
        layout_adddes = dialog.findViewById(R.id.layout_adddes);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addvalidation()) {
                    MyProfileFragment.this.dialog.dismiss();
                }
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the add button clickable again before closing, then dismisses through the
                // shared field, which still points to this dialog unless another popup has
                // replaced it.
                btn_add.setClickable(true);
                MyProfileFragment.this.dialog.dismiss();
            }
        });

        // show() is called only if the dialog is not already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        ed_addname.addTextChangedListener(new AddListenerOnTextChange(mContext,
                ed_addname, layout_ed_addname));
        ed_addemailaddress.addTextChangedListener(new AddListenerOnTextChange(mContext,
                ed_addemailaddress, layout_ed_addemailaddress));
        // Reuses the "dis" list with request code 4, so the result goes to this dialog's
        // designation text rather than to txt_des. It also overwrites the manager field with the
        // current designation text.
        layout_adddes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, SelectItemListActivity.class);
                manager = adddesgination.getText().toString();
                Constants.Select_listtitle = "dis";
                intent.putExtra("from", manager);
                startActivityForResult(intent, 4);
            }
        });
    }

    /**
     * Checks, in order, that the name is not blank, that a designation has been chosen, and that
     * the email is both non-blank and well formed. Each failure sets an error or a toast, moves
     * focus, and returns false.
     */
    public boolean addvalidation() {
        add_email = ed_addemailaddress.getText().toString();
        add_name = ed_addname.getText().toString();
        add_designation = adddesgination.getText().toString();

        if (!add_name.trim().equalsIgnoreCase("") && add_name.length() >= 0) {
        } else {
            layout_ed_addname.setErrorEnabled(true);
            layout_ed_addname.setError("Please Enter Name");
            ed_addname.requestFocus();
            return false;
        }
        layout_ed_addname.setErrorEnabled(false);

        // "Select Designation" is treated as the placeholder, compared after trimming and ignoring
        // case, so leaving it unchanged fails.
        if (add_designation.trim().equalsIgnoreCase("Select Designation")) {
            Toast.makeText(mContext, "select Designation", Toast.LENGTH_LONG).show();
            adddesgination.requestFocus();
            return false;
        }
        if (!add_email.trim().equalsIgnoreCase("") && add_email.length() >= 0) {
        } else {
            layout_ed_addemailaddress.setErrorEnabled(true);
            layout_ed_addemailaddress.setError("Please Enter Email Address");
            ed_addemailaddress.requestFocus();
            return false;
        }
        layout_ed_addemailaddress.setErrorEnabled(false);

        // String.matches needs the whole address to match Data.emailPattern, not just part of it.
        if (!add_email.matches(Data.emailPattern)) {
            ed_addemailaddress.requestFocus();
            layout_ed_addemailaddress.setError("Please Enter Correct Email Address");
            return false;
        }
        layout_ed_addemailaddress.setErrorEnabled(false);
        return true;
    }

    /**
     * Static. It clears the email field and copies each bean value, upper-cased, into both the
     * edit field and its read-only twin. It also sets branch_id and gender_value from the bean. A
     * value that is null or empty in the ||-guarded checks is skipped and leaves the earlier text.
     * The method ends by locking the form through uneditable.
     */
    private static void setvalues()
    {
        ed_emailaddress.setText("");
        if (profileBean.getGuestName() == null && profileBean.getGuestName().equalsIgnoreCase("")) {
            ed_Firstname.setText("");
            txt_name.setText("");

        } else
        {
            ed_Firstname.setText(profileBean.getGuestName().toUpperCase());
            txt_name.setText(profileBean.getGuestName().toUpperCase());
        }

        if (profileBean.getCorporate_Name() == null && profileBean.getCorporate_Name().equalsIgnoreCase("")) {
            ed_corporatename.setText("");
            txt_corporatename.setText("");
        } else {
            ed_corporatename.setText(profileBean.getCorporate_Name().toUpperCase());
            txt_corporatename.setText(profileBean.getCorporate_Name().toUpperCase());
        }

        if (profileBean.getMobile() == null && profileBean.getMobile().equalsIgnoreCase("")) {
            ed_Mobileno.setText("");
            txt_mobile.setText("");
        } else {
            ed_Mobileno.setText(profileBean.getMobile().toUpperCase());
            txt_mobile.setText(profileBean.getMobile().toUpperCase());
        }

        if (profileBean.getEmployeeID() == null && profileBean.getEmployeeID().equalsIgnoreCase("")) {
            ed_employeeid.setText("");
            txt_employee_id.setText("");
        } else {
            ed_employeeid.setText(profileBean.getEmployeeID().toUpperCase());
            txt_employee_id.setText(profileBean.getEmployeeID().toUpperCase());
        }

        if (profileBean.getBranchName() == null && profileBean.getBranchName().equalsIgnoreCase("")) {
            txt_carlocation.setText("");
        } else {
            txt_carlocation.setText(profileBean.getBranchName().toUpperCase());
        }

        // An empty BranchID keeps the previous branch_id. Non-empty values must be integer text,
        // for example "12" becomes 12. handlermyprofile turns a JSON null into "" so that this
        // parse gets integer text or is skipped.
        if (profileBean.getBranchID() == null || profileBean.getBranchID().equalsIgnoreCase("")) {
        } else {
            branch_id = Integer.parseInt(profileBean.getBranchID());
        }

        if (profileBean.getIsCardValidated() == null || profileBean.getIsCardValidated().equalsIgnoreCase("")) {
        } else {
            // Only "1", compared ignoring case, shows YES. Any other non-empty value, such as "0"
            // or "true", shows NO.
            if (profileBean.getIsCardValidated().equalsIgnoreCase("1")) {
                ed_cardvalidated.setText("Yes".toUpperCase());
                txt_cardvalidated.setText("Yes".toUpperCase());
            } else {
                ed_cardvalidated.setText("No".toUpperCase());
                txt_cardvalidated.setText("No".toUpperCase());
            }
        }

        if (profileBean.getGender() == null || profileBean.getGender().equalsIgnoreCase("")) {
        } else {
            // "1" means male and sets gender_value to 1. Any other non-empty value, such as "2",
            // is treated as female and sets it to 2.
            if (profileBean.getGender().equalsIgnoreCase("1")) {
                txt_gender.setText("Male".toUpperCase());
                txt_gendershow.setText("Male".toUpperCase());
                gender_value = 1;
            } else {
                txt_gender.setText("Female".toUpperCase());
                txt_gendershow.setText("Female".toUpperCase());
                gender_value = 2;
            }
        }

        // txt_branch, in the detail view, gets the same branch name as txt_carlocation in the edit
        // form.
        if (profileBean.getBranchName() == null || profileBean.getBranchName().equalsIgnoreCase("")) {
        } else {
            txt_branch.setText(profileBean.getBranchName().toUpperCase());
        }

        // Locks the form, so the values just loaded can't be changed until editable is called.
        uneditable();
    }

    //handler for ChangePassword
    Handler handlerchangepass = new Handler() {
        // Unwraps the reply before parsing. All backslashes are removed, then the first and last
        // characters are cut off. For example, the raw text "{\"bStatus\":true}" becomes
        // "{"bStatus":true}" and then {"bStatus":true}. On success the message is toasted and the
        // password dialog is closed.
        @Override
        public void handleMessage(Message msg) {
            Utility.setClickable(myprofile_layout, true);
            pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    response = response.replace("\\", "");
                    int len = response.length();
                    response = response.substring(1, len - 1);
                    MyDebug.setLogE(TAG, "response" + response);
                    try {
                        String bstatus = "", message = "";
                        JSONObject jsonObject = new JSONObject(response);
                        // Missing keys keep "", so neither branch below runs and nothing is shown.
                        // getString returns a JSON boolean true as the text "true".
                        if (jsonObject.has("bStatus")) {
                            bstatus = jsonObject.getString("bStatus");
                        }
                        if (jsonObject.has("sMessage")) {
                            message = jsonObject.getString("sMessage");
                        }
                        if (bstatus.equalsIgnoreCase("true")) {
                            Utility.showToast(message, mContext);
                            // The dialog is closed only on a true status. On false it stays open
                            // so the user can try again, and the message is still shown.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else if (bstatus.equalsIgnoreCase("false")) {
                            Utility.showToast(message, mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };
    //Handler class definition for GetProfile
    Handler handlermyprofile = new Handler() {
        // Unwraps the reply in the same way as handlerchangepass, then parses it as a JSON array
        // and reads only its first object. A missing key, an empty array or malformed text throws
        // JSONException, which is only printed. In that case Data.profileBean is not updated,
        // setvalues is not called, and the bean may be only partly filled.
        @Override
        public void handleMessage(Message msg) {
            Utility.setClickable(myprofile_layout, true);
            // The null check covers a reply arriving before any progress dialog has been created.
            if (pDialog != null)
                pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) {
                String response = (String) msg.obj;
                if (response != null && !response.equalsIgnoreCase("")) {
                    MyDebug.setLogE(TAG, "response my profile" + response);
                    response = response.replace("\\", "");
                    int len = response.length();
                    response = response.substring(1, len - 1);
                    MyDebug.setLogE(TAG, " response my profile" + response);
                    try {
                        // Every field below is read from index 0. Extra objects in the array are
                        // ignored.
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.getJSONObject(0).getString("GuestID") == null) {
                            profileBean.setGuestID("");
                        } else {
                            profileBean.setGuestID(jsonArray.getJSONObject(0).getString("GuestID"));
                        }
                        if (jsonArray.getJSONObject(0).getString("GuestName") == null) {
                            profileBean.setGuestName("");
                        } else {
                            profileBean.setGuestName(jsonArray.getJSONObject(0).getString("GuestName"));
                        }
                        if (jsonArray.getJSONObject(0).getString("Corporate_Name") == null) {
                            profileBean.setCorporate_Name("");
                        } else {
                            profileBean.setCorporate_Name(jsonArray.getJSONObject(0).getString("Corporate_Name"));
                        }
                        if (jsonArray.getJSONObject(0).getString("Mobile") == null) {
                            profileBean.setMobile("");
                        } else {
                            profileBean.setMobile(jsonArray.getJSONObject(0).getString("Mobile"));
                        }
                        if (jsonArray.getJSONObject(0).getString("Designation") == null) {
                            profileBean.setDesignation("");
                        } else {
                            profileBean.setDesignation(jsonArray.getJSONObject(0).getString("Designation"));
                        }
                        // A JSON null BranchID reads as the text "null", which setvalues cannot
                        // parse, so it is taken as no branch.
                        if (jsonArray.getJSONObject(0).get("BranchID") == JSONObject.NULL) {
                            profileBean.setBranchID("");
                        } else {
                            profileBean.setBranchID(jsonArray.getJSONObject(0).getString("BranchID"));
                        }
                        if (jsonArray.getJSONObject(0).getString("IsCardValidated") == null) {
                            profileBean.setIsCardValidated("");
                        } else {
                            profileBean.setIsCardValidated(jsonArray.getJSONObject(0).getString("IsCardValidated"));
                        }
                        if (jsonArray.getJSONObject(0).getString("Gender") == null) {
                            profileBean.setGender("");
                        } else {
                            profileBean.setGender(jsonArray.getJSONObject(0).getString("Gender"));
                        }
                        if (jsonArray.getJSONObject(0).getString("EmployeeID") == null) {
                            profileBean.setEmployeeID("");
                        } else {
                            profileBean.setEmployeeID(jsonArray.getJSONObject(0).getString("EmployeeID"));
                        }
                        if (jsonArray.getJSONObject(0).getString("BranchName") == null) {
                            profileBean.setEmployeeID("");
                        } else {
                            profileBean.setBranchName(jsonArray.getJSONObject(0).getString("BranchName"));
                        }
                        if (jsonArray.getJSONObject(0).getString("approval_Required") == null) {
                            profileBean.setApproval_Required("");
                        } else {
                            profileBean.setApproval_Required(jsonArray.getJSONObject(0).getString("approval_Required"));
                        }
                        if (jsonArray.getJSONObject(0).getString("CorporateID") == null) {
                            profileBean.setCorporateID("");
                        } else {
                            profileBean.setCorporateID(jsonArray.getJSONObject(0).getString("CorporateID"));
                        }
                        // The bean is published to Data before the views are filled, so
                        // setvaluedrawer elsewhere sees the same profile.
                        Data.profileBean = profileBean;
                        setvalues();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.arg1 == Data.RESULT_FAILURE) {
            } else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
                Utility.showlogoutalert(mContext);
            }
        }
    };

    /**
     * Checks the old, new and re-entered passwords for blanks in that order. It then requires the
     * trimmed re-entry to be at least 6 characters and to equal the untrimmed new password. For
     * example, new "abc123 " with re-entry "abc123" fails the match because of the trailing space.
     * Errors are set on the EditText itself, not on a TextInputLayout.
     */
    public Boolean validationpass() {
        stroldpass = ed_oldpass.getText().toString();
        strnewpass = ed_newpass.getText().toString();
        strrepass = ed_repass.getText().toString();

        if (stroldpass.trim().equalsIgnoreCase("")) {
            ed_oldpass.requestFocus();
            ed_oldpass.setError("Enter your old password");
            return false;
        } else if (strnewpass.trim().equalsIgnoreCase("")) {
            ed_newpass.requestFocus();
            ed_newpass.setError("Enter your new password");
            return false;
        } else if (strrepass.trim().equalsIgnoreCase("")) {
            ed_repass.requestFocus();
            ed_repass.setError("ReEnter new password");
            return false;
        } else if (strrepass.trim().length() < 6) {
            ed_repass.setError("Password should not be less than 6 character");
            ed_repass.requestFocus();
            return false;
        } else if (!strrepass.trim().equals(strnewpass)) {
            ed_repass.requestFocus();
            ed_repass.setError("Passwords don't match");
            return false;
        }
        return true;
    }

    /**
     * Builds the non-cancellable change-password dialog and stores it in the shared dialog field.
     * Its width is 80% of the screen width and its height is 90% of the screen width, so on a 1080
     * px-wide screen it is 864 by 972 px.
     */
    private void showchangepassAlert() {
        dialog = new Dialog(mContext, R.style.mydialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_changepass_layout);
        dialog.setCancelable(false);
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        widthofpopup = (int) (display.widthPixels * 0.80);
        heightpopup = (int) (display.widthPixels * 0.90);
        dialog.getWindow().setLayout(widthofpopup, heightpopup);
        ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
        ed_oldpass = dialog.findViewById(R.id.ed_oldpass);
        ed_newpass = dialog.findViewById(R.id.ed_newpass);
        ed_repass = dialog.findViewById(R.id.ed_repass);
        btn_newpass = dialog.findViewById(R.id.btn_newpass);
        btn_newpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, and the network check follows, so an offline user still
                // sees any field errors. The request sends the stored email twice, then the key,
                // the old password and the new password. handlerchangepass handles the reply.
                if (validationpass()) {
                    if (Utility.isNetworkAvailable(mContext)) {
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        Utility.setClickable(myprofile_layout, false);
                        String userEmail = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String user = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String key = appSp.getString(SharedPreferenceKeys.KEY, "");

                        ChangePasswordService changepasswordService = new ChangePasswordService(handlerchangepass, mContext);
                        changepasswordService.execute(user, userEmail, key, stroldpass, strnewpass);
                    } else {
                        Utility.showToast(Constants.NET_ERROR, mContext);
                    }
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the password dialog. Nothing is sent and the typed passwords are
                // dropped with it.
                dialog.dismiss();
            }
        });
        // Hides the keyboard before the dialog is shown, using the password field's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(ed_oldpass.getWindowToken(), 0);
        if (!dialog.isShowing())
        {
            dialog.show();
        }
    }

    /**
     * Satisfies OnButtonClick with an empty body, so any callback that comes through that
     * interface has no effect here.
     */
    @Override
    public void onButtonClick(int id, View view, Object data, int position) {

    }

}
