/*
 * Shows the signed-in guest's profile in an editable form and sends the edited values to the
 * server. The user picks organisation, designation, manager, branch, gender and corporate entity
 * on a list screen. On start, initUI fires the corporate-entity request and then either fills the
 * form from the cached Data.profileBean or fetches the profile. Each request shows the shared
 * pDialog and locks myprofile_layout until its Handler answers. Most picker rows start
 * SelectItemListActivity with a request code, and the call flag blocks a second launch until
 * onActivityResult or onResume clears it. Submit runs validation and then UpdateProfileService,
 * whose handler copies the saved values into Data.profileBean and the stored branch id before
 * finishing.
 */
package com.renvaria.aaveg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvaria.R;
import com.renvaria.Utils.AddListenerOnTextChange;
import com.renvaria.Utils.Client;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.beans.ProfileBean;
import com.renvaria.services.CommonService;
import com.renvaria.services.GetProfileService;
import com.renvaria.services.UpdateProfileService;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in instance fields, while other screens are reached through static members
 * of Data and Constants. Data.profileBean is read on start and rewritten after a successful
 * update, Data.corporateIDList is refilled by the corporate request, and
 * Constants.Select_listtitle is set before each picker launch.
 */
public class EditProfileActivity extends Activity{

    private final String TAG = "EditProfileActivity";
    private Context mContext;
    private Button btn_submit, btn_cancle;
    /**
     * Branch id sent on update. It is set from the profile's BranchID in setvalues or from the
     * branch picker (request 5), and stays 0 until one of those runs.
     */
    private int branch_id;
    private TextView txt_org, txt_des , adddesgination, txt_manager, txt_title, txt_carlocation, txt_gender;
    private final String payment_mode = "Credit card";
    private EditText ed_Firstname, ed_Mobileno, ed_emailaddress, ed_employeeid, ed_addemailaddress, ed_addname, ed_cardvalidated, ed_corporatename;
    private SharedPreferencesUtility appSp;
    /**
     * Gender code sent on update. setvalues maps profile gender "1" to 1 and anything else to 2,
     * while the gender picker (request 9) stores the numeric id it returns.
     */
    private int gender_value = 0;
    private ScrollView scrollView;
    private String email,fristname,organigation,designation,manager,employeeid,mobileno, add_name, add_email, add_designation;
    private RelativeLayout myprofile_layout, layout_des,layout_org, layout_rep, layout_carlocation, layout_gender,add_layout, layout_adddes ;
    /**
     * Reference to the profile object, taken in initUI when a profile is cached or after a
     * successful update; cancel and discard put this reference back into Data.profileBean. It is
     * the same object, not a copy, and it is still null when the profile had to be fetched.
     */
    private ProfileBean profileBean;
    private LinearLayout bottom_layout,edit_detail_view; 
    /**
     * Shared spinner for all three requests. Each handler dismisses whatever dialog this field
     * holds when its answer arrives, so a later request that replaces it changes which spinner an
     * earlier answer closes.
     */
    private ProgressDialog pDialog;
    private Dialog dialog = null;
    /**
     * Corporate entity id chosen with picker 10; when it is still empty at submit, updateprofile
     * falls back to the stored CorporateID.
     */
    private String corporate_id = "";
    private String corporate_name = "";
    private EditText ed_auth_id;
    private TextView labelAuthEmailid;
    private TextInputLayout layout_ed_addname, layout_ed_addemailaddress;
    private ImageView   show_org,show_des,show_rep;
    private final Boolean system_alert_window = false;
    private final int SYSTEM_ALERT_WINDOW = 100;
    private int flag = 0;
    /**
     * Launch guard for the list pickers. At 0 a picker row may start SelectItemListActivity and
     * sets the guard to 1, so a double tap cannot open two pickers; onResume and onActivityResult
     * set it back to 0.
     */
    private int call = 0;
    
    /**
     * Answers UpdateProfileService, with arg1 holding the result code and obj the raw response.
     * The no-argument Handler binds to the looper of the thread that creates the activity, so this
     * runs on the UI thread and may touch views.
     */
    Handler handlerupdateprofile = new Handler()
    {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg)
        {
            // Unlocks the form and closes the spinner before any parsing, so a parse failure or a
            // FAILURE result still leaves the screen usable.
            Utility.setClickable(myprofile_layout, true);
            pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) 
            {
                String result = (String) msg.obj;
                if (result != null && !result.equalsIgnoreCase("")) 
                {
                    try 
                    {
                        // The body is expected as a quoted JSON string with escaped quotes.
                        // Stripping every backslash and then the first and last character unwraps
                        // it, turning "{\"bStatus\":\"true\"}" into {"bStatus":"true"}. A
                        // backslash that belongs to the data is removed as well.
                        String jsonData = result.replace("\\", "");
                        jsonData = jsonData.substring(1, jsonData.length() - 1);
                        MyDebug.setLogE(TAG, "response" + jsonData);
                        JSONObject jobj = new JSONObject(jsonData);
                        // Missing keys leave status and message empty, and an empty status matches
                        // neither branch below, so nothing is shown.
                        String status = "";
                        String message = "";
                        if (jobj.has("bStatus"))
                            status = jobj.getString("bStatus");
                        if (jobj.has("sMessage"))
                            message = jobj.getString("sMessage");
                        // bStatus is compared as text, ignoring case, so "True" or "TRUE" also
                        // count as success.
                        if(status.equalsIgnoreCase("true"))
                        {
                            Utility.showToast(message, mContext);
                            bottom_layout.setVisibility(View.GONE);
                            flag = 1;
                            // drawerrightimage is a static view on MainDrawerActivity, made
                            // visible directly from here.
                            MainDrawerActivity.drawerrightimage.setVisibility(View.VISIBLE);
                            // Copies the submitted values into the shared profile so other screens
                            // see them without a refetch. Mobile and employee id come from the
                            // fields filled by validation(); corporate and branch names come from
                            // the visible text.
                            Data.profileBean.setBranchID(String.valueOf(branch_id));
                            Data.profileBean.setCorporate_Name(ed_corporatename.getText().toString());
                            Data.profileBean.setBranchName(txt_carlocation.getText().toString());
                            Data.profileBean.setGender(String.valueOf(gender_value));
                            Data.profileBean.setMobile(mobileno);
                            Data.profileBean.setEmployeeID(employeeid);
                            profileBean = Data.profileBean;
                            Intent resultIntent = new Intent();
                            setResult(Constants.RESULT_OK, resultIntent);
                            // The saved branch also becomes the invoice city filter and is
                            // persisted under BranchID, so the in-memory filter and the
                            // preferences both follow the new branch.
                            Data.filterinvoicecity = String.valueOf(branch_id);
                            appSp.setString(SharedPreferenceKeys.BranchID, Data.filterinvoicecity);
                            finish();
                        }
                        else if(status.equalsIgnoreCase("false"))
                        {
                            Utility.showToast(message, mContext);
                        }
                    } 
                    catch (JSONException e) 
                    {
                        e.printStackTrace();
                    }
                }
            } 
            else if (msg.arg1 == Data.RESULT_FAILURE) 
            {
            }
            else if (msg.arg1 == Data.RESULT_UNAUTHORIZED)
            {
                // A 401 from the server ends in the shared logout prompt.
                Utility.showlogoutalert(mContext);
            } 
        }
    };
    
    
    /**
     * Answers GetCorporateEntities by rebuilding Data.corporateIDList, the entities the corporate
     * picker can offer; it updates no view itself.
     */
    Handler handlerCorporateID = new Handler()
    {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg)
        {
            Utility.setClickable(myprofile_layout, true);
            pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) 
            {
                String result = (String) msg.obj;
                if (result != null && !result.equalsIgnoreCase("")) 
                {

                    try 
                    {
                        MyDebug.setLogE(TAG, "response my profile" + result);
                        String jsonData = result.replace("\\", "");
                        jsonData = jsonData.substring(1, jsonData.length() - 1);
                        MyDebug.setLogE(TAG, " response my profile" + jsonData);
                        // The list is cleared before parsing. A response that fails to parse
                        // therefore leaves it empty, or holding only the entries read before the
                        // failing one: if the third object lacks CorporateName, getString throws
                        // and the first two stay.
                        Data.corporateIDList.clear();
                        JSONArray jarry = new JSONArray(jsonData);
                        for (int i = 0; i < jarry.length(); i++) 
                        {
                            JSONObject corporate = jarry.getJSONObject(i);
                            AllCorporateBean corporateBean = new AllCorporateBean();
                            corporateBean.setCompanyCode(corporate.getString("EntityID"));
                            corporateBean.setCorporateName(corporate.getString("CorporateName"));
                            Data.corporateIDList.add(corporateBean);
                        }
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                    }

                }
            } 
            else if (msg.arg1 == Data.RESULT_FAILURE) 
            {
            }
            else if (msg.arg1 == Data.RESULT_UNAUTHORIZED)
            {
                Utility.showlogoutalert(mContext);
            } 
        }
    };
    
    
    /**
     * Answers GetProfileService by filling Data.profileBean from the first array element and then
     * showing it through setvalues.
     */
    Handler handlermyprofile = new Handler()
    {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg)
        {
            Utility.setClickable(myprofile_layout, true);
            pDialog.dismiss();
            if (msg.arg1 == Data.RESULT_SUCCESS) 
            {
                String result = (String) msg.obj;
                if (result != null && !result.equalsIgnoreCase("")) 
                {
                    try 
                    {
                        MyDebug.setLogE(TAG, "response my profile" + result);
                        String jsonData = result.replace("\\", "");
                        jsonData = jsonData.substring(1, jsonData.length() - 1);
                        MyDebug.setLogE(TAG, " response my profile" + jsonData);

                        // A new shared profile is created only when none exists. Otherwise the
                        // existing object is overwritten field by field, so fields not read here,
                        // such as the approval flag, keep their earlier values.
                        if (Data.profileBean == null)
                            Data.profileBean = new ProfileBean();
                        JSONArray jarry = new JSONArray(jsonData);

                        // org.json getString throws JSONException when a key is absent, so one
                        // missing key stops the copy at that point and skips setvalues. An empty
                        // array throws the same way at getJSONObject(0).
                        if (jarry.getJSONObject(0).getString("GuestID") != null)
                            Data.profileBean.setGuestID(jarry.getJSONObject(0).getString("GuestID"));
                        else
                            Data.profileBean.setGuestID("");
                        if (jarry.getJSONObject(0).getString("GuestName") != null)
                            Data.profileBean.setGuestName(jarry.getJSONObject(0).getString("GuestName"));
                        else
                            Data.profileBean.setGuestName("");
                        if (jarry.getJSONObject(0).getString("Corporate_Name") != null)
                            Data.profileBean.setCorporate_Name(jarry.getJSONObject(0).getString("Corporate_Name"));
                        else
                            Data.profileBean.setCorporate_Name("");
                        if (jarry.getJSONObject(0).getString("Mobile") != null)
                            Data.profileBean.setMobile(jarry.getJSONObject(0).getString("Mobile"));
                        else
                            Data.profileBean.setMobile("");
                        if (jarry.getJSONObject(0).getString("Designation") != null)
                            Data.profileBean.setDesignation(jarry.getJSONObject(0).getString("Designation"));
                        else
                            Data.profileBean.setDesignation("");
                        if (jarry.getJSONObject(0).getString("BranchID") != null)
                            Data.profileBean.setBranchID(jarry.getJSONObject(0).getString("BranchID"));
                        else
                            Data.profileBean.setBranchID("");
                        if (jarry.getJSONObject(0).getString("IsCardValidated") != null)
                            Data.profileBean.setIsCardValidated(jarry.getJSONObject(0).getString("IsCardValidated"));
                        else
                            Data.profileBean.setIsCardValidated("");
                        if (jarry.getJSONObject(0).getString("Gender") != null)
                            Data.profileBean.setGender(jarry.getJSONObject(0).getString("Gender"));
                        else
                            Data.profileBean.setGender("");
                        if (jarry.getJSONObject(0).getString("EmployeeID") != null)
                            Data.profileBean.setEmployeeID(jarry.getJSONObject(0).getString("EmployeeID"));
                        else
                            Data.profileBean.setEmployeeID("");
                        if (jarry.getJSONObject(0).getString("BranchName") != null)
                            Data.profileBean.setBranchName(jarry.getJSONObject(0).getString("BranchName"));
                        else
                            Data.profileBean.setEmployeeID("");
                        // Reached only after every key above was read without an exception.
                        setvalues();
                    } 
                    catch (JSONException e) 
                    {
                        e.printStackTrace();
                    }           
                }
            } 
            else if (msg.arg1 == Data.RESULT_FAILURE) 
            {
            }
            else if (msg.arg1 == Data.RESULT_UNAUTHORIZED)
            {
                Utility.showlogoutalert(mContext);
            } 
        }
    };
    
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Setup order is layout, context, a fresh corporate list, then initUI (which starts the
        // requests) and setListener, which needs the views initUI bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile_viewnew);
        mContext = EditProfileActivity.this;
        // A new list replaces any entries left from an earlier screen before initUI starts the
        // corporate request that fills it.
        Data.corporateIDList = new ArrayList<AllCorporateBean>();
        initUI();
        setListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MyDebug.setLog(TAG, "this is activity on resum");
        // Clears the picker guard, so returning from any screen re-opens the picker rows even when
        // no result came back.
        call = 0;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try 
        {
            MyDebug.setLog(TAG, "this is onActivityResult");
            call = 0;
            // Each request code maps one picker to one target: 1 organisation, 2 designation, 3
            // reporting manager, 4 designation inside the add-manager dialog, 5 branch, 9 gender,
            // 10 corporate entity. A result other than RESULT_OK changes nothing.
            if(requestCode== 1 && resultCode == Constants.RESULT_OK)
            {
                String listItem = data.getStringExtra("listitem");
                // Concatenating with "" turns a missing extra into the text "null" rather than
                // failing.
                txt_org.setText(""+listItem);
            }
            else if(requestCode== 2 && resultCode == Constants.RESULT_OK)
            {
                String listItem = data.getStringExtra("listitem");
                txt_des.setText(""+listItem);
            }
            else if(requestCode== 3 && resultCode == Constants.RESULT_OK)
            {
                String listItem = data.getStringExtra("listitem");
                txt_manager.setText(""+listItem);
            }
            else if(requestCode== 4 && resultCode == Constants.RESULT_OK)
            {
                String listItem = data.getStringExtra("listitem");
                adddesgination.setText(""+listItem);
            }
            else if(requestCode== 5 && resultCode == Constants.RESULT_OK)
            {
                String listItem = data.getStringExtra("listitem");
                // Branch and gender also store the numeric id from listitemid. A missing or
                // non-numeric id throws and the empty catch swallows it; because the parse comes
                // first, the label is then left unchanged.
                branch_id = Integer.parseInt(data.getStringExtra("listitemid"));
                txt_carlocation.setText(""+listItem);
            }
            else if(requestCode== 9 && resultCode == Constants.RESULT_OK)
            {
                String listItem = data.getStringExtra("listitem");
                gender_value = Integer.parseInt(data.getStringExtra("listitemid"));
                txt_gender.setText(""+listItem);
            }
            else if(requestCode== 10 && resultCode == Constants.RESULT_OK)
            {
                String listItem = data.getStringExtra("listitem");
                // The corporate id stays a string and is sent unchanged on update.
                corporate_id = data.getStringExtra("listitemid");
                corporate_name = listItem;
                ed_corporatename.setText(""+listItem);
            }
        }catch (Exception e){}
    }

    @Override
    public void onBackPressed() 
    {
        // Back never leaves directly; the user must confirm the discard in showBackMessage.
        showBackMessage(mContext);
    }
    
    
    /**
     * Binds views, starts the corporate request and the profile load, and installs the keyboard
     * listener. Because of the empty catch, a failing step stops the rest of the setup without any
     * message.
     */
    public void initUI()
    {
        try 
        {
            appSp = new SharedPreferencesUtility(mContext);
            myprofile_layout = findViewById(R.id.myprofile_layout);
            
            ed_emailaddress = findViewById(R.id.ed_emailaddress);
            ed_Firstname = findViewById(R.id.ed_name);
            ed_employeeid = findViewById(R.id.ed_employee_id);
            ed_Mobileno = findViewById(R.id.ed_mobile);
            txt_org = findViewById(R.id.txt_organization);
            txt_des = findViewById(R.id.txt_designation);
            txt_manager = findViewById(R.id.txt_reporting);
            
            show_org =  findViewById(R.id.show_org);
            show_des = findViewById(R.id.show_des);
            show_rep = findViewById(R.id.show_rep);

            layout_org = findViewById(R.id.layout_org);
            layout_des = findViewById(R.id.layout_des);
            layout_rep = findViewById(R.id.layout_rep);
            add_layout = findViewById(R.id.add_layout);


            btn_submit = findViewById(R.id.btn_submit);
            btn_cancle = findViewById(R.id.btn_cancle);

            txt_title = findViewById(R.id.txt_title);
            txt_title.setText("Edit Personnal Details");

            scrollView = findViewById(R.id.scrollView);
            layout_carlocation = findViewById(R.id.layout_carlocation);
            ed_cardvalidated = findViewById(R.id.ed_cardvalidated);
            // The card-validated field is hidden, though setvalues still fills it.
            ed_cardvalidated.setVisibility(View.GONE);
            ed_corporatename = findViewById(R.id.ed_corporatename);
            txt_carlocation = findViewById(R.id.txt_carlocation);
            layout_gender = findViewById(R.id.layout_gender);
            txt_gender = findViewById(R.id.txt_gender);
            bottom_layout = findViewById(R.id.bottom_layout);
            
            flag = 1;
            
            edit_detail_view = findViewById(R.id.edit_detail_view);
            ed_auth_id = findViewById(R.id.ed_auth_emailid);
            labelAuthEmailid = findViewById(R.id.auth_label);

            // Started before the profile check.
            getCorporateService();
            
            // A cached profile that has a name fills the form at once. An absent profile or an
            // empty name triggers getprofile instead, and its handler fills the form later.
            if(Data.profileBean != null)
            {
                profileBean = Data.profileBean;
                if(Data.profileBean.getGuestName() == null || Data.profileBean.getGuestName().equalsIgnoreCase("") )
                {
                    getprofile();
                }
                else 
                    setvalues();
            }
            else
            {
                getprofile();
            }
            // Order matters here. When the form was filled synchronously, setvalues has already
            // called uneditable, so this re-enables email, mobile, employee id and the picker
            // rows. When the profile is fetched, the handler's setvalues runs after this, and its
            // uneditable leaves those fields disabled.
            editable();
            
            final View activityRootView = findViewById(R.id.myprofile_layout);
            // Hide the bottom buttons while the soft keyboard takes up more than 15% of the screen
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
            {
                @Override
                public void onGlobalLayout() 
                {
                    Rect r = new Rect();
                    activityRootView.getWindowVisibleDisplayFrame(r);
                    int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
                    MyDebug.setLogD(TAG, "KEYBoradkeypadHeight = " + heightDiff);

                    // Example: a root view 2000 px tall gives a 300 px threshold. With the
                    // keyboard open and the visible frame ending at 1100 px, the difference is 900
                    // px, so the bottom buttons hide; they reappear once the difference drops back
                    // under 300 px.
                    if (heightDiff > (activityRootView.getRootView().getHeight()*0.15)) 
                    {
                        bottom_layout.setVisibility(View.GONE);
                    } 
                    else 
                    {
                        bottom_layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } 
        catch (Exception e) 
        {
        }
    }

    /**
     * Wires the buttons, picker rows and text watchers. It runs once, from onCreate after initUI,
     * so every view it uses must already be bound.
     */
    public void setListener() 
    {
        try 
        {
            btn_submit.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0) 
                {
                    updateprofile();
                }
            });
            btn_cancle.setOnClickListener(new OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    // Cancel skips the discard prompt shown on Back, restores the reference kept
                    // in profileBean, and still reports RESULT_OK.
                    Data.profileBean = profileBean;
                    setResult(Constants.RESULT_OK);
                    finish();
                }
            });

            layout_org.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v) 
                {
                    // Guarded by call; the current organisation text goes along as the from extra.
                    if(call == 0)
                    {
                        call = 1;
                        Intent i = new Intent(mContext,SelectItemListActivity.class);
                        organigation = txt_org.getText().toString();
                        i.putExtra("from", organigation);
                        // The static list key is set just before launch, and the picker's answer
                        // returns to onActivityResult under request code 1.
                        Constants.Select_listtitle = "org";
                        startActivityForResult(i, 1);
                    }
                }
            });

            // Branch picker. It sends no from extra, and its answer under code 5 also carries the
            // branch id.
            layout_carlocation.setOnClickListener(new OnClickListener() 
            {
                public void onClick(View v) 
                {
                    if(call == 0)
                    {
                        call = 1;
                        Intent i = new Intent(mContext,SelectItemListActivity.class);
                        Constants.Select_listtitle = "branch";
                        startActivityForResult(i, 5);
                    }
                }
            });

            layout_des.setOnClickListener(new OnClickListener() 
            {
                public void onClick(View v) 
                {
                    if(call == 0)
                    {
                        call = 1;
                        Intent i = new Intent(mContext,SelectItemListActivity.class);
                        designation = txt_des.getText().toString();
                        Constants.Select_listtitle = "dis";
                        i.putExtra("from", designation);
                        startActivityForResult(i, 2);
                    }
                }
            });

            layout_rep.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v) 
                {
                    if(call == 0)
                    {
                        call = 1;
                        Intent i = new Intent(mContext,SelectItemListActivity.class);
                        manager = txt_manager.getText().toString();
                        Constants.Select_listtitle = "man";
                        i.putExtra("from", manager);
                        startActivityForResult(i, 3);
                    }
                }
            });
            
            // Opens the add-manager dialog with no call guard, so repeated taps build a new dialog
            // each time.
            add_layout.setOnClickListener(new OnClickListener() 
            {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) 
                {
                    showwindow();
                }
            });



            layout_gender.setOnClickListener(new OnClickListener() 
            {
                public void onClick(View v)
                {
                    if(call == 0)
                    {
                        call = 1;
                        // Gender picker; its answer under code 9 sets gender_value from the
                        // returned id.
                        Intent i = new Intent(mContext.getApplicationContext(), SelectItemListActivity.class);
                        Constants.Select_listtitle = "gender";
                        startActivityForResult(i, 9);
                    }
                }
            });

            ed_emailaddress.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_emailaddress));
            ed_cardvalidated.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_cardvalidated));
            ed_corporatename.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_corporatename));
            ed_Firstname.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_Firstname));

            ed_employeeid.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_employeeid));
            ed_Mobileno.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_Mobileno));
            
            // Tapping the corporate name opens a picker (code 10) instead of typing into it. The
            // setEnabled(true) below is undone by uneditable once setvalues runs.
            ed_corporatename.setOnClickListener(new OnClickListener() 
            {
                public void onClick(View v) 
                {
                    if(call == 0)
                    {
                        call = 1;
                        Intent i = new Intent(mContext,SelectItemListActivity.class);
                        Constants.Select_listtitle = "corporateid";
                        startActivityForResult(i, 10);
                    }
                }
            });
            ed_corporatename.setEnabled(true);
        } 
        catch (Exception e) 
        {
        }
    }
    
    
    /**
     * Shows the spinner, locks the form and requests the profile; handlermyprofile releases both.
     * Without a network only a toast appears, and the form keeps whatever it holds.
     */
    public void getprofile()
    {
        try 
        {
            if(Utility.isNetworkAvailable(mContext))
            {
                // The corporate request may have shown the shared spinner already; only one shows.
                if (pDialog != null)
                    pDialog.dismiss();
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();
                Utility.setClickable(myprofile_layout, false);
                // The stored email is passed twice, as both email id and user, followed by the
                // session token.
                String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String user = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String token = appSp.getString(SharedPreferenceKeys.KEY, "");
                new GetProfileService(handlermyprofile, mContext).execute(emailid, user, token);
            }
            else
            {
                Utility.showToast(Constants.NET_ERROR, mContext);
            }
        } 
        catch (Exception e) 
        {
        }
    }
    

    /**
     * Submits the form. validation() must pass first, and it also fills employeeid and mobileno,
     * which are sent below. A null Data.profileBean throws inside the try, and the empty catch
     * ends the call with no message.
     */
    public void updateprofile()
    {
        try 
        {
            if(validation())
            {
                if(Utility.isNetworkAvailable(mContext))
                {
                    String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                    String user = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                    String token = appSp.getString(SharedPreferenceKeys.KEY, "");
                    // The request is sent only when the profile has a guest id; only then is the
                    // layout locked until its answer.
                    if(Data.profileBean.getGuestID() != null && !Data.profileBean.getGuestID().equalsIgnoreCase(""))
                    {
                        Utility.setClickable(myprofile_layout, false);
                        pDialog = new ProgressDialog(mContext);
                        pDialog.setMessage("Please wait...");
                        pDialog.setIndeterminate(false);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setCancelable(false);
                        pDialog.show();
                        String auth_emailid = ed_auth_id.getText().toString();
                        // When no corporate was picked, the stored CorporateID is used. If that
                        // preference is absent, the default passed is the key constant itself, so
                        // that constant's text is sent.
                        if(corporate_id.equalsIgnoreCase(""))
                        {
                            corporate_id = appSp.getString(SharedPreferenceKeys.CorporateID, SharedPreferenceKeys.CorporateID);
                        }                       
                        // Twelve positional arguments. Designation comes from the profile object
                        // rather than the designation label, and the sixth argument is an empty
                        // string. Branch and gender go as decimal text, so branch 7 is sent as
                        // "7".
                        new UpdateProfileService(handlerupdateprofile, mContext).execute(Data.profileBean.getGuestID(), employeeid, mobileno, Data.profileBean.getDesignation(),
                                String.valueOf(branch_id), "", String.valueOf(gender_value), user, emailid, token, auth_emailid,""+corporate_id);
                    }
                }
                else
                {
                    Utility.showToast(Constants.NET_ERROR, mContext);
                }
            }
        }
        catch(Exception e)
        {}
    }
    
    /**
     * Starts the corporate-entity request with its own spinner and form lock, both released by
     * handlerCorporateID. It runs first in initUI, and getprofile may then replace the spinner it
     * shows.
     */
    public void getCorporateService()
    {
        try 
        {
            if(Utility.isNetworkAvailable(mContext))
            {
                pDialog = new ProgressDialog(mContext);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.show();
                Utility.setClickable(myprofile_layout, false);
                String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                String token = appSp.getString(SharedPreferenceKeys.KEY, "");
                // Sends guest id, token and email, in that order, as GetCorporateEntities expects.
                // The guest id is the signed-in one, since the profile may not be loaded yet.
                new GetCorporateEntities(handlerCorporateID, mContext).execute(appSp.getString(SharedPreferenceKeys.GuestID, ""), token, emailid);
            }
            else
            {
                Utility.showToast(Constants.NET_ERROR, mContext);
            }
        } 
        catch (Exception e) 
        {}
    }

    /**
     * Enables the fields and picker rows the user may change. The name and corporate name fields
     * are not enabled here, and card-validated is explicitly kept disabled.
     */
    public void editable() 
    {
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
     * Disables every form field and picker row, including the name and corporate fields that
     * editable never re-enables; setvalues calls it after filling the form.
     */
    public void uneditable()
    {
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
     * Reads the form into the fields that updateprofile sends, then checks name, mobile and
     * employee id in that order. The first failure puts an error on its field, focuses it and
     * returns false. Email, organisation, designation and manager are read but not checked here.
     */
    public boolean validation() 
    {
        try
        {
            ed_emailaddress.clearFocus();
            ed_employeeid.clearFocus();
            ed_Firstname.clearFocus();
            ed_Mobileno.clearFocus();
            email = ed_emailaddress.getText().toString();
            fristname = ed_Firstname.getText().toString();
            employeeid = ed_employeeid.getText().toString();
            mobileno = ed_Mobileno.getText().toString();
            organigation = txt_org.getText().toString();
            designation = txt_des.getText().toString();
            manager = txt_manager.getText().toString();
            if (fristname.trim().equalsIgnoreCase("") || fristname.length() < 0) 
            {
                ed_Firstname.setError("Please Enter First Name");
                ed_Firstname.requestFocus();
                return false;
            } 
            if (mobileno.trim().equalsIgnoreCase("") || mobileno.length() < 0)
            {
                ed_Mobileno.setError("Please Enter Your 10 digit Mobile Number");
                ed_Mobileno.requestFocus();
                return false;
            }
            // The mobile must be exactly 10 characters, counted untrimmed and with no digit check.
            // "98765 4321" passes, while "+919876543210" (13 characters) fails.
            if (mobileno.length() != 10) 
            {
                ed_Mobileno.setError("Please Enter Your 10 digit Mobile Number");
                ed_Mobileno.requestFocus();
                return false;
            }
            if (employeeid.trim().equalsIgnoreCase("") || employeeid.length() < 0)
            {
                ed_employeeid.setError("Please Enter Employee ID");
                ed_employeeid.requestFocus();
                return false;
            }
        } 
        catch (Exception e) 
        {}
        // Also reached when an exception is swallowed above, so an unexpected error counts as a
        // pass.
        return true;
    }

    
    /**
     * Null is rejected; any other text must match Patterns.EMAIL_ADDRESS in full, not merely
     * contain an address.
     */
    public static final boolean isValidEmail(CharSequence target)
    {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Builds a fresh add-manager dialog on every call and rebinds adddesgination, ed_addname,
     * ed_addemailaddress and their layouts to its views. onActivityResult code 4 and addvalidation
     * therefore always work on the latest dialog. setCancelable(false) keeps Back and outside
     * touches from closing it.
     */
    public void showwindow() 
    {
        try 
        {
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
            btn_add.setOnClickListener(new OnClickListener() 
            {
                @Override
                public void onClick(View arg0) 
                {
                    // The dialog closes only when addvalidation passes; the checked values stay in
                    // add_name, add_email and add_designation.
                    if (addvalidation()) 
                    {
                        dialog.dismiss();
                    } 
                }
            });
            imgCancel.setOnClickListener(new OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    btn_add.setClickable(true);
                    dialog.dismiss();
                }
            });
            if(!dialog.isShowing())
            {
                dialog.show();    
            }

            ed_addname.addTextChangedListener(new AddListenerOnTextChange(mContext,ed_addname,layout_ed_addname));
            ed_addemailaddress.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_addemailaddress,layout_ed_addemailaddress));
            
            // Designation picker for the dialog. It has no call guard, reuses the manager field
            // for the current text, uses the same "dis" list key as the main designation row, and
            // answers under code 4.
            layout_adddes.setOnClickListener(new OnClickListener() 
            {
                public void onClick(View v) 
                {
                    Intent i = new Intent(mContext,SelectItemListActivity.class);
                    manager = adddesgination.getText().toString();
                    Constants.Select_listtitle = "dis";
                    i.putExtra("from", manager);
                    startActivityForResult(i, 4);
                }
            });
        } 
        catch (Exception e) 
        {
        }
    }

    /**
     * Checks the dialog in order: name, designation, email presence, then email format. Name and
     * email failures show their error on the TextInputLayout. A designation still at the "Select
     * Designation" placeholder (compared trimmed, ignoring case) gets a toast. Exceptions fall
     * through to true.
     */
    public boolean addvalidation() 
    {
        try 
        {
            add_email = ed_addemailaddress.getText().toString();
            add_name = ed_addname.getText().toString();
            add_designation = adddesgination.getText().toString();

            if (add_name.trim().equalsIgnoreCase("") || add_name.length() < 0) 
            {
                layout_ed_addname.setErrorEnabled(true);
                layout_ed_addname.setError("Please Enter Name");
                ed_addname.requestFocus();
                return false;
            }
            else
            {
                layout_ed_addname.setErrorEnabled(false);
            }
            if (add_designation.trim().equalsIgnoreCase("Select Designation")) 
            {
                Toast toast = Toast.makeText(mContext, "select Designation",Toast.LENGTH_LONG);
                toast.show();
                adddesgination.requestFocus();
                return false;
            }
            if (add_email.trim().equalsIgnoreCase("") || add_email.length() < 0) 
            {
                layout_ed_addemailaddress.setErrorEnabled(true);
                layout_ed_addemailaddress.setError("Please Enter Email Address");
                ed_addemailaddress.requestFocus();
                return false;
            }
            else
            {
                layout_ed_addemailaddress.setErrorEnabled(false);
            }
            // String.matches needs the whole address to fit Data.emailPattern, so any text after
            // an otherwise valid address fails.
            if (!add_email.matches(Data.emailPattern)) 
            {
                ed_addemailaddress.requestFocus();
                layout_ed_addemailaddress.setError("Please Enter Correct Email Address");
                return false;
            }
            else
            {
                layout_ed_addemailaddress.setErrorEnabled(false);
            }
        } 
        catch (Exception e) 
        {
        }
        return true;
    }

    /**
     * Copies Data.profileBean into the form in upper case, sets branch_id and gender_value from
     * it, and locks the form with uneditable. A null getter value or a non-numeric BranchID
     * throws, and the empty catch then skips every later step, including uneditable.
     */
    private void setvalues()
    {
        try 
        {
            // The authorizer email row is shown only when approval is required ("1"); a profile
            // fetched here carries no approval flag.
            if("1".equalsIgnoreCase(Data.profileBean.getApproval_Required()))
            {
                ed_auth_id.setVisibility(View.VISIBLE);
                labelAuthEmailid.setVisibility(View.VISIBLE);
            }
            else
            {
                ed_auth_id.setVisibility(View.GONE);
                labelAuthEmailid.setVisibility(View.GONE);
            }
            // The email field is always cleared, not filled from the profile.
            ed_emailaddress.setText("");
            ed_Firstname.setText(Data.profileBean.getGuestName().toUpperCase());
            ed_corporatename.setText(Data.profileBean.getCorporate_Name().toUpperCase());
            ed_Mobileno.setText(Data.profileBean.getMobile().toUpperCase());
            ed_employeeid.setText(Data.profileBean.getEmployeeID().toUpperCase());

            txt_carlocation.setText(Data.profileBean.getBranchName().toUpperCase());
            // For example, BranchID "12" gives branch_id 12, which updateprofile sends back as
            // "12".
            branch_id = Integer.parseInt(Data.profileBean.getBranchID());
            
            // Only "1" counts as validated; any other value, including "", shows NO.
            if(Data.profileBean.getIsCardValidated().equalsIgnoreCase("1"))
                ed_cardvalidated.setText("Yes".toUpperCase());
            else
                ed_cardvalidated.setText("No".toUpperCase());

            // Only "1" is male; any other gender value, including "0" or "", shows FEMALE and sets
            // gender_value to 2.
            if(Data.profileBean.getGender().equalsIgnoreCase("1"))
            {
                txt_gender.setText("Male".toUpperCase());
                gender_value = 1;
            }
            else
            {
                txt_gender.setText("Female".toUpperCase());
                gender_value = 2;
            }
            uneditable();
        } 
        catch (Exception e) 
        {
        }
    }

    /**
     * Asks before leaving. Discard restores the profile reference and finishes with RESULT_OK, the
     * same result as cancel; the negative button only closes the prompt. The prompt is not
     * cancellable, so Back while it shows does nothing. The context parameter shadows the field,
     * and onBackPressed passes the activity's own.
     */
    public void showBackMessage(Context mContext) 
    {
        try 
        {
            AlertDialog.Builder backalertdialog = new AlertDialog.Builder(mContext);
            backalertdialog.setCancelable(false);
            backalertdialog.setMessage("Are you sure you want to discard the changes made to the profile?");
            backalertdialog.setPositiveButton("Discard",
                    new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            dialog.dismiss();

                            Data.profileBean = profileBean;
                            setResult(Constants.RESULT_OK);
                            finish();
                        }
                    });
            backalertdialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();   

                        }
                    });
            AlertDialog alert = backalertdialog.create();
            if(!alert.isShowing())
            {
                alert.show();
            }
        } 
        catch (Exception e) 
        {
        }
    }

    /**
     * Asks for the permission only on API 23 and above and when Utility.asksPermissionsAtRunTime() is true;
     * view is not used.
     */
    private void onGetPermissionClick(View view, String permission, int requestCode) 
    {//check permission on runtime
        if(Utility.asksPermissionsAtRunTime() && Build.VERSION.SDK_INT >= 23) 
        {
            requestPermissions(new String[]{permission},requestCode);
        }
    }

    /**
     * Fetches corporate entities and reports through CommonService's sendMessage. "401" maps to
     * RESULT_UNAUTHORIZED; "408" or any exception maps to RESULT_FAILURE; anything else maps to
     * RESULT_SUCCESS with the raw body. Being an inner class, each instance holds a reference to
     * the activity.
     */
    public class GetCorporateEntities extends CommonService {
        private final String TAG = "GetCorporateEntities";
        public GetCorporateEntities(Handler h, Context c) {
            super(h, c);
        }

        /**
         * Rebuilt on every doInBackground call.
         */
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... arg) {
            // Arguments by position: guest id, token, user email, the order in which
            // getCorporateService passes them.
            String GuestID = (String) arg[0];
            String token = (String) arg[1];
            String user = (String) arg[2];
            url = Data.WEB_HOST + Data.GetCorporateEntities + "GuestID=" + GuestID + "&token=" + Uri.encode(token) + "&user=" + Uri.encode(user);
            // The logged URL leaves out the token.
            MyDebug.setLog(TAG, Data.WEB_HOST + Data.GetCorporateEntities + "GuestID=" + GuestID + "&user=" + user);

            // The token and user are percent-encoded above; in the guest id only spaces and
            // newlines are encoded. replaceAll takes a regex, but " " and "\n" match literally.
            url = url.replaceAll(" ", "%20");
            url = url.replaceAll("\n", "%0A");
            String result = null;
            try {
                // The text returned by Client.getBaseURI decides the outcome, with the status
                // codes compared as the literal strings "401" and "408". A null result throws on
                // equalsIgnoreCase and is reported as a failure through the catch.
                result = Client.getBaseURI(url);
                if (result.equalsIgnoreCase("401")) {
                    MyDebug.setLog(TAG, "this is  401");
                    sendMessage(Data.RESULT_UNAUTHORIZED, "");
                } else if (result.equalsIgnoreCase("408")) {
                    MyDebug.setLog(TAG, "this is  408");
                    sendMessage(Data.RESULT_FAILURE, "");
                } else {
                    MyDebug.setLog(TAG, "this is");
                    sendMessage(Data.RESULT_SUCCESS, result);
                }
            } catch (Exception e) {
                MyDebug.setLog(TAG, "this is exception catch");
                // The failure text is stored in the shared Data.RESPONSE as well as sent;
                // handlerCorporateID does nothing with failure messages.
                Data.RESPONSE = "Server is not reachable, Please try later.";
                sendMessage(Data.RESULT_FAILURE, Data.RESPONSE);
            }

            // The outcome travels only through the message, so onPostExecute receives null.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
