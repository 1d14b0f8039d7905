/*
 * Runs the sign-up screen. On creation it starts a background push registration that stores a
 * token in shared preferences. The submit button reads that token, checks the typed fields in a
 * fixed order and hands them to RegisterService, and handlerRegister receives the reply. Picker
 * screens are opened for results 1 to 4, and the call flag lets only one of them start at a time.
 * A success reply returns the user to SingInActivity.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvaria.R;
import com.renvaria.Utils.AddListenerOnTextChange;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.services.RegisterService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are written by validation() and onActivityResult(), and are read back when the submit
 * button sends the registration.
 */
public class SingUpActivity extends Activity {

	private final String TAG = "SingUpActivity";
	private Context mContext;
	/**
	 * validation() fills these from the form on each submit, and they become the arguments passed
	 * to RegisterService.
	 */
	private String email, fristname, employeeid, mobileno, corporate_Name="", designation="",
			costCenter="", division="", subDivision="", manager;
	String ip = "";
	/**
	 * validation() sets this to 1 when the male radio button is checked and to 2 for any other
	 * state, including when no button is checked (id -1).
	 */
	private int gender = 1;
	private EditText ed_emailaddress, ed_Firstname, ed_employeeid,
			ed_Mobileno, ed_corpatername, ed_designation, ed_costdenter,
			ed_division, ed_subdivision, ed_password, ed_confirmPassword;
	
	private TextView txt_title;
	private TextView txt_des, txt_manager,adddesgination;
	private SharedPreferencesUtility appSp;
	private RadioGroup radiogroup,genderGroup;
	private RadioButton radio_card, radio_companybill;
	/**
	 * The radiogroup listener keeps this in step with the checked payment button; it starts as
	 * "Credit card" because initUI checks radio_card.
	 */
	private String payment_mode = "Credit card";
	private RelativeLayout singup_main_layout,  layout_des, layout_rep,add_layout,layout_adddes,layout_org;
	private ImageView show_org, show_des, show_rep;
	private ProgressDialog pDialog;
	private  Dialog dialog=null;
	private EditText ed_addemailaddress, ed_addname;
	private Button btn_submit, btn_cancle;
	String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
	private TextInputLayout layout_ed_addemailaddress,layout_ed_addname;
	private String add_email ,add_name,add_designation;
	
	/**
	 * corporationId is only assigned here, so BranchListActivity always receives "0". branchId and
	 * branchName come back from request code 2.
	 */
	String password = "", gcmkey = "",  corporationId = "0", branchId = "", corporationName = "",
			branchName = "", confirm_password = "";

	/**
	 * This is created in onCreate before register() uses it on a background thread.
	 */
	private GoogleCloudMessaging gcm; 
    private String	token = "";
    /**
     * This guards against double launches: 0 lets a picker row start an activity and 1 blocks it.
     * Returning from a picker runs onActivityResult (which sets 1) before onResume (which sets 0),
     * so the rows accept taps again afterwards.
     */
    private int call=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singup_layoutnew);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Clears any branch list held statically from an earlier visit.
		Data.branchList = null;
		mContext = this;
		// appSp has to exist before register() runs, because the background task writes the token
		// through it.
		appSp = new SharedPreferencesUtility(mContext);
		gcm = GoogleCloudMessaging.getInstance(mContext);
        // Registration is asynchronous. A submit made before it finishes sends whatever GCM_ID
        // preferences already hold, or "" if none.
        register();
		// initUI must run before setListener, because the listeners are attached to views looked
		// up there.
		initUI();
		setListener();
		 
	}

	public void initUI() {
		try {
			singup_main_layout = findViewById(R.id.singup_main_layout);
			ed_emailaddress = findViewById(R.id.ed_emailaddress);
			ed_Firstname = findViewById(R.id.ed_name);
			ed_employeeid = findViewById(R.id.ed_employee_id);
			ed_Mobileno = findViewById(R.id.ed_mobile);
			ed_password = findViewById(R.id.ed_password);
			ed_confirmPassword = findViewById(R.id.ed_confirmPassword);
			ed_corpatername = findViewById(R.id.ed_corpatername);
			ed_costdenter = findViewById(R.id.ed_costcenter);
			ed_designation = findViewById(R.id.ed_designation);
			ed_division = findViewById(R.id.ed_business);
			ed_subdivision = findViewById(R.id.ed_lab);

			txt_des = findViewById(R.id.txt_designation);
			txt_manager = findViewById(R.id.txt_reporting);

			show_org = findViewById(R.id.show_org);
			show_des = findViewById(R.id.show_des);

			show_rep = findViewById(R.id.show_rep);
			layout_org = findViewById(R.id.layout_org);
			layout_des = findViewById(R.id.layout_des);
			layout_rep = findViewById(R.id.layout_rep);
			add_layout=findViewById(R.id.add_layout);
			btn_submit = findViewById(R.id.btn_submit);
			btn_cancle = findViewById(R.id.btn_cancle);

			txt_title = findViewById(R.id.txt_title);
			txt_title.setText("Sign Up");

			radiogroup = findViewById(R.id.radioGroup);
			genderGroup= findViewById(R.id.gender_group);
			radio_card = findViewById(R.id.radio_card);
			radio_companybill = findViewById(R.id.radio_company);

			// Converts 10dp of extra left padding to pixels with rounding. At density 2.0 this
			// gives (int)(20 + 0.5) = 20 px, and at 1.5 it gives (int)(15.5) = 15 px.
			final float scale = getResources().getDisplayMetrics().density;

			radio_card
					.setPadding(
							radio_card.getPaddingLeft()
									+ (int) (10.0f * scale + 0.5f),
							radio_card.getPaddingTop(),
							radio_card.getPaddingRight(),
							radio_card.getPaddingBottom());
			radio_companybill
					.setPadding(
							radio_companybill.getPaddingLeft()
									+ (int) (10.0f * scale + 0.5f),
							radio_companybill.getPaddingTop(),
							radio_companybill.getPaddingRight(),
							radio_companybill.getPaddingBottom());

			radio_card.setChecked(true);
			radio_companybill.setChecked(false);
			// Hides the soft keyboard in addition to the hidden input state set in onCreate.
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ed_Firstname.getWindowToken(), 0);

		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// super already finishes this activity; the following lines also open the sign-in screen.
		super.onBackPressed();
		Intent intent = new Intent(mContext, SingInActivity.class);
		startActivity(intent);
		finish();
	}

	public void setListener() {
		try {

			// The submit sequence is: network check, then validation(), then token lookup, then a
			// non-cancelable spinner. The main layout is disabled until handlerRegister re-enables
			// it.
			btn_submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (Utility.isNetworkAvailable(mContext)) {

						if (validation()) {
							gcmkey = appSp.getString(
									SharedPreferenceKeys.GCM_ID, "");
							
							MyDebug.setLog(TAG, "gcm value is " + gcmkey);
							
							ip = "ip test";
							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();
							Utility.setClickable(singup_main_layout, false);
							// The values are passed as positional varargs in this order, ending
							// with the push token, and the result comes back through
							// handlerRegister.
							new RegisterService(handlerRegister, mContext).execute(employeeid, fristname, mobileno,
									gender, email, password, costCenter,
									designation, division, subDivision, gcmkey);
						}

					} else {
						Utility.showToast(Constants.NET_ERROR, mContext);
					}
				}
			});
			btn_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SingInActivity.class);
					startActivity(intent);
					finish();
				}
			});
			// Maps each payment radio id to the label stored in payment_mode; any other id leaves
			// the value unchanged.
			radiogroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup radioGroup,
								int checkedId) {
							if (checkedId == R.id.radio_card) {
								payment_mode = "Credit card";
							} else if (checkedId == R.id.radio_company) {
								payment_mode = "Bill By Company";
							}
						}
					});
			// Request code 1 is the corporation picker, and the call flag blocks a second launch
			// until onResume.
			layout_org.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v) {
					
					if(call==0)
					{
					call=1;
					Intent intent = new Intent(mContext,
					CorporationListActivity.class);
					startActivityForResult(intent, 1);
				}
				}
			});
			layout_des.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(call==0)
					{
					call=1;
					// Passes corporationId under the extra key "corporationId"; the chosen branch
					// comes back as request code 2.
					Intent intent = new Intent(mContext,
							BranchListActivity.class);

					intent.putExtra("corporationId", corporationId);

					startActivityForResult(intent, 2);
				}
				}
			});
			layout_rep.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(call==0)
					{
					call=1;
					// The static Select_listtitle is set before launching, and showwindow sets
					// "dis" for its own list. The current manager text goes along as "from", and
					// the choice returns as request code 3.
					Intent intent = new Intent(mContext,
							SelectItemListActivity.class);
					manager= txt_manager.getText().toString();
					Constants.Select_listtitle ="man";
					intent.putExtra("from", manager);

					startActivityForResult(intent, 3);
				
					}
				}
			});
			add_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(call==0)
					{
					call=1;
					// Opened without a result, so only onResume clears the call flag after
					// returning.
					Intent intent = new Intent(mContext,
							AddActivity.class);
		
					startActivity(intent);
					}
				}
			});

			// Only these four fields get the text-change listener; password, confirm and
			// cost-center fields do not.
			ed_emailaddress.addTextChangedListener(new AddListenerOnTextChange(mContext,ed_emailaddress));
			ed_Firstname.addTextChangedListener(new AddListenerOnTextChange(mContext,ed_Firstname));
			ed_employeeid.addTextChangedListener(new AddListenerOnTextChange(mContext,ed_employeeid));
			ed_Mobileno.addTextChangedListener(new AddListenerOnTextChange(mContext,ed_Mobileno));
		
		
		} catch (Exception e) {
		}
	}

	/**
	 * Copies every field into members first, then runs the checks in order. The first failure sets
	 * an error or toast, focuses that field and returns false. The order is: name, mobile (exactly
	 * 10 characters, so "987654321" fails), email presence and pattern, password (trimmed length
	 * at least 4, so " abc " fails), confirm, and cost center. The manager text is read but not
	 * checked.
	 */
	public boolean validation() {
		try {
			ed_emailaddress.clearFocus();
			ed_Firstname.clearFocus();
			ed_employeeid.clearFocus();
			ed_Mobileno.clearFocus();
			ed_password.clearFocus();
			ed_confirmPassword.clearFocus();
			
			email = ed_emailaddress.getText().toString();
			fristname = ed_Firstname.getText().toString();
			employeeid = ed_employeeid.getText().toString();
			mobileno = ed_Mobileno.getText().toString();
			corporate_Name = ed_corpatername.getText().toString();
			costCenter = ed_costdenter.getText().toString().trim();
			designation = ed_designation.getText().toString().trim();
			division = ed_division.getText().toString().trim();
			subDivision = ed_subdivision.getText().toString().trim();
			// Only the male id gives 1; anything else gives 2.
			int selectedId = genderGroup.getCheckedRadioButtonId();
			if(selectedId == R.id.male_chk){
				gender = 1;
			}else{
				gender = 2;
			}
			manager = txt_manager.getText().toString();
			password = ed_password.getText().toString();
			confirm_password = ed_confirmPassword.getText().toString();
			if (fristname.trim().equalsIgnoreCase("") || 
				fristname.length() < 0) {
				ed_Firstname.setError("Please Enter Guest Name");
				ed_Firstname.requestFocus();
				return false;
			}else  if (mobileno.trim().equalsIgnoreCase("")
					|| mobileno.length() < 0) {
				ed_Mobileno.setError("Please Enter Your 10 digit Mobile Number");
				ed_Mobileno.requestFocus();
				return false;
			} else if(mobileno.length() != 10){
				ed_Mobileno.setError("Please Enter Your 10 digit Mobile Number");
				ed_Mobileno.requestFocus();
				return false;
			} else if (email.trim().equalsIgnoreCase("") || email.length() < 0) {
				ed_emailaddress.setError("Please Enter Vaild Email Address");
				ed_emailaddress.requestFocus();
				return false;
			} else if (!email.matches(EMAIL_REGEX)) {
				ed_emailaddress.requestFocus();
				ed_emailaddress.setError("Please Enter correct email address");
				return false;
			}else if (password.trim().equalsIgnoreCase("")
					|| password.length() < 0) {
				ed_password.setError("Please Enter Password");
				ed_password.requestFocus();
				return false;
			} else if (password.trim().length() < 4) {
				ed_password
						.setError("Password should not be less than 4 character");
				ed_password.requestFocus();
				return false;
			} else if (confirm_password.trim().equalsIgnoreCase("")
					|| confirm_password.length() < 0) {
				ed_confirmPassword.setError("Please Enter Confirm Password");
				ed_confirmPassword.requestFocus();
				return false;
			} else if (!password.equals(confirm_password)) {
				ed_confirmPassword.setError("Passwords don't match");
				ed_confirmPassword.requestFocus();
				return false;
			}else if(costCenter.equalsIgnoreCase("")){
				// The duration argument 1 is Toast.LENGTH_LONG.
				Toast.makeText(mContext, "Please enter costcode", 1).show();
				ed_costdenter.requestFocus();
				 return false;
			}
	
		} catch (Exception e) {
		}
		// Reached once every check in the chain has passed.
		return true;
	}

	/**
	 * Returns true when s holds any character other than a letter, digit or space, ignoring case.
	 * "Ab 1" gives false and "ab_1" gives true because of the underscore.
	 */
	public boolean isSpecialCharacter(String s) {
		Pattern pattern = Pattern.compile("[^a-z0-9 ]",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(s);
		return matcher.find();
	}

	@Override
	protected void onResume() {

		super.onResume();
		MyDebug.setLog(TAG, "this is activity on resum");
		// Re-enables the picker rows, as described at the call field.
		call=0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			MyDebug.setLog(TAG, "onActivityResult");
			// Blocks picker taps until the onResume that follows.
			call=1;
			if (requestCode == 1 && resultCode == Constants.RESULT_OK) {
				// the corporation list result is not used
			} else if (requestCode == 2 && resultCode == Constants.RESULT_OK) {
				// For request codes 2 to 4 this expects a non-null data intent carrying the named
				// extras whenever the result is RESULT_OK.
				branchId = data.getStringExtra("branchId");
				branchName = data.getStringExtra("branchName");
				txt_des.setText("" + branchName);
			
			} else if (requestCode == 3 && resultCode == Constants.RESULT_OK) {
				String listItem = data.getStringExtra("listitem");
				txt_manager.setText("" + listItem);
			
			} else if (requestCode == 4 && resultCode == Constants.RESULT_OK) {
				String listItem = data.getStringExtra("listitem");
				// adddesgination only exists after showwindow has built its dialog, and request
				// code 4 is launched only from that dialog.
				adddesgination.setText("" + listItem);
			
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Created with the default constructor on the thread that builds the activity, so
	 * handleMessage runs there and can touch views.
	 */
	Handler handlerRegister = new Handler() {
		public void handleMessage(Message msg) {
			 // Undoes the disabling and the spinner set up by the submit button, whatever the
			 // result.
			 Utility.setClickable(singup_main_layout, true);
			
			 if (pDialog != null) {
			 pDialog.dismiss();
			 }
			if (msg.arg1 == Data.RESULT_SUCCESS) {
				String responseValue = (String) msg.obj;
				if (responseValue != null
						&& !responseValue.equalsIgnoreCase("")) {
					try {
						MyDebug.setLogE(TAG, "Original Sign Up response"
								+ responseValue);
						// The reply comes as a quoted JSON string with escaped quotes. Removing
						// the backslashes and then the first and last characters turns
						// "{\"ErrorCode\":0,\"Information\":\"Done\"}" into
						// {"ErrorCode":0,"Information":"Done"}.
						responseValue = responseValue.replace("\\", "");
						responseValue = responseValue.substring(1,
								responseValue.length() - 1);
						JSONObject jsonObject = new JSONObject(responseValue);
						String information = jsonObject
								.getString("Information");
						int errorCode = jsonObject.getInt("ErrorCode");
						boolean status = false;
						// Only ErrorCode 0 counts as success; that flag decides whether OK leads
						// to the sign-in screen.
						if (errorCode == 0) {
							status = true;
						} else {
							status = false;
						}

						showResponceAlert(information, status);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.arg1 == Data.RESULT_FAILURE) {
				// a failed sign up needs no further handling
			} else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
				// An unauthorized reply hands control to Utility's logout alert.
				Utility.showlogoutalert(mContext);
			}
		}
	};

	/**
	 * Builds a non-cancelable dialog and stores its views in fields. addvalidation() and request
	 * code 4 depend on those fields, so this must run before either is used.
	 */
	public void showwindow() {
		dialog = new Dialog(mContext,
				R.style.mydialogstyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.addreportingmanager_layout);
		dialog.setCancelable(false);
		final Button btn_add = dialog.findViewById(R.id.btn_add);
		final ImageView img_cancel = dialog
				.findViewById(R.id.imgCancel);
		adddesgination = dialog
				.findViewById(R.id.txt_adddes);
		ed_addname = dialog
				.findViewById(R.id.ed_addname);
		ed_addemailaddress = dialog
				.findViewById(R.id.ed_addemailaddress);
		layout_ed_addname=dialog.findViewById(R.id.layout_ed_addname);
		layout_ed_addemailaddress=dialog.findViewById(R.id.layout_ed_addemailaddress);
		layout_adddes=dialog.findViewById(R.id.layout_adddes);
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays open until addvalidation() passes, and the entered values
				// remain in add_name, add_email and add_designation.
				if (addvalidation()) {
					
					dialog.dismiss();	
				}
			}
		});
		img_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_add.setClickable(true);
				dialog.dismiss();
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
		
		ed_addname.addTextChangedListener(new AddListenerOnTextChange(mContext,ed_addname,layout_ed_addname));
		ed_addemailaddress.addTextChangedListener(new AddListenerOnTextChange(mContext,ed_addemailaddress,layout_ed_addemailaddress));
		
		// Unlike the main picker rows, this row has no call-flag guard.
		layout_adddes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,
						SelectItemListActivity.class);
				manager= adddesgination.getText().toString();
				Constants.Select_listtitle ="dis";
				intent.putExtra("from", manager);

				startActivityForResult(intent, 4);
			}
		});
	
	}
	/**
	 * Shows the server's message in a non-cancelable alert. On OK a true status opens the sign-in
	 * screen and finishes this one; a false status only closes the alert so the form can be
	 * corrected and sent again.
	 */
	public void showResponceAlert(String information,
			final boolean status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setCancelable(false);
		builder.setMessage(information);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {

						if (status) {
							Intent intent = new Intent(mContext,
									SingInActivity.class);
							startActivity(intent);
							finish();
						}
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		if (!alert.isShowing()) {
			alert.show();
		}
	}
	
	/**
	 * Checks the name, then the designation, then the email presence, then the email against
	 * Data.emailPattern. Turning error display on and off on each layout clears messages from an
	 * earlier attempt.
	 */
	public boolean addvalidation() {
		try {
			add_email = ed_addemailaddress.getText().toString();
			add_name = ed_addname.getText().toString();
			add_designation=adddesgination.getText().toString();
		
			if (add_name.trim().equalsIgnoreCase("") || add_name.length() < 0) {
				layout_ed_addname.setErrorEnabled(true);
				layout_ed_addname.setError("Please Enter Name");
				ed_addname.requestFocus();
				return false;
				
			}
			else{
				layout_ed_addname.setErrorEnabled(false);
			}
			
				// "Select Designation" is treated as the unchosen state; this check ignores case
				// and surrounding spaces.
				if(add_designation.trim().equalsIgnoreCase("Select Designation"))
				{
					Toast.makeText(mContext, "select Designation", 1).show();
					adddesgination.requestFocus();
					return false;
				}
			
			if (add_email.trim().equalsIgnoreCase("") || add_email.length() < 0) {
				layout_ed_addemailaddress.setErrorEnabled(true);
				layout_ed_addemailaddress.setError("Please Enter valid Email Address");
				ed_addemailaddress.requestFocus();
				return false;
			}
			else{
				layout_ed_addemailaddress.setErrorEnabled(false);
			}
			if (!add_email.matches(Data.emailPattern)) {
				ed_addemailaddress.requestFocus();
				layout_ed_addemailaddress.setError("Please Enter valid Email Address");
				return false;
			}
			else{
				layout_ed_addemailaddress.setErrorEnabled(false);
			}
			
		
		} catch (Exception e) {
		}
		return true;
	}
	/**
	 * Runs the push registration off the main thread, using the sender id stored as string
	 * resource project_number1. The token is saved under GCM_ID, where the submit button reads it.
	 * On failure only a log is written and the stored value is left as it was.
	 */
	private void register() { 
        new AsyncTask() {
            @Override
            protected void onPostExecute(Object result) { 
                super.onPostExecute(result);
            } 

            @Override
            protected Object doInBackground(Object... params) {
                try { 
                	token = gcm.register(getString(R.string.project_number1)); 
                    appSp.setString(SharedPreferenceKeys.GCM_ID, token);
                    Log.i("registrationId", token); 
                } catch (Exception ex) { 
                    Log.i("Registration Error", ex.getMessage());
                } 
                return true; 
            } 
        }.execute( null, null, null ); 
    }
}
