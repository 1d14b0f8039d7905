/*
 * Runs the login screen and a forgot-password dialog, sending each request through a service that
 * reports back to one of four Handlers by message arg1 (success, failure or unauthorized). A
 * successful login stores the returned account fields in shared preferences, opens
 * MainDrawerActivity and, if the shared corporate list in Data is null or empty, fetches it.
 * Password reset is two steps: ResetPassService sends a code to an email, then ConfirmPassService
 * submits the code, the email field and a new password. Every server reply is unwrapped the same
 * way before JSON parsing. The fields stremail, strpass, pDialog and dialog are shared between
 * click listeners and handlers.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.renvaria.R;
import com.renvaria.Utils.AddListenerOnTextChange;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.listeners.DrawableClickListener;
import com.renvaria.services.ConfirmPassService;
import com.renvaria.services.GetAllCorporatesService;
import com.renvaria.services.LoginService;
import com.renvaria.services.ResetPassService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the sign-in layout; its DrawableClickListener callback does nothing.
 */
public class SingInActivity extends Activity implements DrawableClickListener {

	private final String TAG = "SingInActivity";
	private Context mContext;
	private RelativeLayout singin_main_layout;
	private EditText ed_emailaddress;
	private EditText ed_Password;
	private CheckBox showpass;
	private TextView txt_forgot;
	private TextView txt_nosingin;
	private TextInputLayout layout_ed_emailaddress;
	private TextInputLayout layout_ed_Password;
	private Button btn_singin;

	/**
	 * Filled by validation() from the two login fields and read again by the login Handler;
	 * strpass is also overwritten by validationConfirm() with the new password.
	 */
	private String stremail = "";
	private String strpass = "";
	private final String device_id = "";
	private final String login_from = "";
	private GoogleCloudMessaging gcm;
	private ProgressDialog pDialog;

	private SharedPreferencesUtility appSp;
	private TextView txt_title;
	/**
	 * Forgot-password values: strforgotemail comes from validationForgot(), while strforgoteid and
	 * strOtp come from validationConfirm().
	 */
	private String strforgotemail = "", strforgoteid = "", strOtp = "";
	private final String strPassword = "";

	String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

	private Button btn_send;
	private Button btn_confirm;
	private EditText edt_email;
	private EditText edt_otp;
	private EditText edt_password;
	private TextView textAlert;
	private TextView adddesgination;
	private Button btn_resend;
	private TextView otp_pass;

	private String token = "";
	/**
	 * The forgot-password dialog, built in showAlert() and closed by handlerPass when a reset
	 * succeeds or fails.
	 */
	private Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_singin_layout);
		// Keeps the keyboard closed when the screen opens, even though the code field may be
		// prefilled.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mContext = this;
		appSp = new SharedPreferencesUtility(mContext);

		gcm = GoogleCloudMessaging.getInstance(mContext);

		initUI();
		setListener();
		checkPermissionForAll();
	}

	public void initUI() {
		try {

			singin_main_layout = findViewById(R.id.singin_main_layout);

			ed_emailaddress = findViewById(R.id.ed_emailaddress);
			ed_emailaddress.setSelection(ed_emailaddress.getText().length());

			// Prefills the last employee code that signed in successfully, which the login Handler
			// saves under E_CODE.
			if (!appSp.getString(SharedPreferenceKeys.E_CODE, "").equalsIgnoreCase("")) {
				ed_emailaddress.setText(appSp.getString(SharedPreferenceKeys.E_CODE, ""));
			}
			ed_Password = findViewById(R.id.ed_Password);

			layout_ed_emailaddress = findViewById(R.id.layout_ed_emailaddress);
			layout_ed_Password = findViewById(R.id.layout_ed_Password);

			showpass = findViewById(R.id.showpass);

			txt_forgot = findViewById(R.id.txt_forgot);
			txt_nosingin = findViewById(R.id.txt_nosing);

			btn_singin = findViewById(R.id.btn_singin);

			txt_title = findViewById(R.id.txt_title);

			txt_title.setText("Log In");

		} catch (Exception e) {

		}

	}

	public void setListener() {
		try {

			btn_singin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The network check comes before validation, so the offline toast appears even
					// when the fields are empty.
					if (Utility.isNetworkAvailable(mContext)) {

						if (validation()) {

							String gcmregid = appSp.getString(SharedPreferenceKeys.GCM_ID, "");

							MyDebug.setLog(TAG, "gcm value is " + gcmregid);

							// Turns off clicks on the whole layout while the request runs; the
							// login Handler turns them back on whatever the result.
							Utility.setClickable(singin_main_layout,
									false);
							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();
							// The stored GCM id goes along with the credentials and is an empty
							// string when none was saved.
							new LoginService(handler,
									mContext).execute(stremail, strpass, gcmregid);

						}

					} else {

						Utility.showToast(Constants.NET_ERROR,
								mContext);

					}

				}
			});

			txt_nosingin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, SingUpActivity.class);
					startActivity(intent);

				}
			});

			showpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {

					// Unchecked masks the password and checked shows it. Either way the cursor
					// moves back to the end, because changing the transformation method would
					// otherwise move it.
					if (!isChecked) {
						ed_Password
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
						ed_Password.setSelection(ed_Password.getText()
								.length());
					} else {
						ed_Password
								.setTransformationMethod(HideReturnsTransformationMethod
										.getInstance());
						ed_Password.setSelection(ed_Password.getText()
								.length());
					}

				}
			});

			// Each text field gets a listener tied to its TextInputLayout, which is the layout
			// validation() sets errors on.
			ed_emailaddress.addTextChangedListener(new AddListenerOnTextChange(
					mContext, ed_emailaddress, layout_ed_emailaddress));

			ed_Password
					.addTextChangedListener(new AddListenerOnTextChange(mContext,
							ed_Password, layout_ed_Password));

			txt_forgot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					showAlert();
				}
			});

		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// finishAffinity also closes the activities below this one in the task, so Back leaves the
		// app instead of going to an earlier screen.
		finishAffinity();

	}

	/**
	 * Copies both fields into stremail and strpass, then checks them in order and stops at the
	 * first empty one, setting its error and focus. A value of only spaces counts as empty. If an
	 * exception is thrown, the catch falls through and the method returns true.
	 */
	public boolean validation() {
		try {

			stremail = ed_emailaddress.getText().toString();
			strpass = ed_Password.getText().toString();

			if (stremail.trim().equalsIgnoreCase("") || stremail.length() < 0) {
				layout_ed_emailaddress.setErrorEnabled(true);
				layout_ed_emailaddress.setError("Please Enter Employee Code");
				ed_emailaddress.requestFocus();
				return false;
			} else {
				layout_ed_emailaddress.setErrorEnabled(false);
			}
			if (strpass.trim().equalsIgnoreCase("") || strpass.length() < 0) {
				layout_ed_Password.setErrorEnabled(true);
				layout_ed_Password.setError("Please Enter Password");
				ed_Password.requestFocus();
				return false;
			} else {
				layout_ed_Password.setErrorEnabled(false);
			}

		} catch (Exception e) {

		}

		return true;
	}

	/**
	 * Receives the LoginService result on the thread that created it. RESULT_FAILURE is ignored
	 * silently, and RESULT_UNAUTHORIZED shows the logout alert.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// The progress dialog and click blocking are undone before the result is read, so the
			// screen is usable again after any outcome.
			if (pDialog != null) {
				pDialog.dismiss();
			}
			Utility.setClickable(singin_main_layout, true);


			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {

					try {

						// The reply comes back as a quoted, escaped JSON string. For example,
						// "{\"bStatus\":\"true\"}" first loses its backslashes and becomes
						// "{"bStatus":"true"}", and then the substring drops the outer quotes.
						response = response.replace("\\", "");

						response = response.substring(1,
								response.length() - 1);
						MyDebug.setLogE(TAG, "response" + response);

						JSONObject obj = new JSONObject(response);

						String bStatus = obj.getString("bStatus");
						if (bStatus.equalsIgnoreCase("true")) {

							String sMessage = obj.getString("sMessage");

							// Set before the optional keys are read; each key below is stored only
							// when the reply contains it, so values missing from this reply keep
							// what was stored before.
							appSp.setString(SharedPreferenceKeys.LOGIN_FLAG, "1");

							if (obj.has("GuestID")) {

								String guestId = obj.getString("GuestID");

								appSp.setString(SharedPreferenceKeys.GuestID, guestId);
								MyDebug.setLogE(TAG, "guest id "
										+ appSp.getString(SharedPreferenceKeys.GuestID, ""));

							}

							if (obj.has("GuestName")) {

								String guestName = obj.getString("GuestName");

								appSp.setString(SharedPreferenceKeys.GuestName, guestName);

							}

							if (obj.has("LogoPath")) {

								String logo = obj.getString("LogoPath");

								appSp.setString(SharedPreferenceKeys.ClientLogo, logo);

							}

							if (obj.has("key")) {

								String key = obj.getString("key");

								appSp.setString(SharedPreferenceKeys.KEY, key);

								MyDebug.setLogE(TAG, "key id "
										+ appSp.getString(SharedPreferenceKeys.KEY, ""));

							}

							if (obj.has("BranchID")) {

								String BranchID = obj.getString("BranchID");

								appSp.setString(SharedPreferenceKeys.BranchID, BranchID);

								MyDebug.setLogE(TAG, "BranchID  "
										+ appSp.getString(SharedPreferenceKeys.BranchID, ""));

							}

							if (obj.has("SubbranchID")) {

								String subbranchId = obj.getString("SubbranchID");

								appSp.setString(SharedPreferenceKeys.SubbranchID, subbranchId);

								MyDebug.setLogE(TAG, "SubbranchID "
										+ appSp.getString(SharedPreferenceKeys.SubbranchID, ""));

							}

							if (obj.has("CorpID")) {

								String corpId = obj.getString("CorpID");

								appSp.setString(SharedPreferenceKeys.CorporateID, corpId);

								MyDebug.setLogE(TAG, "CorporateID "
										+ appSp.getString(SharedPreferenceKeys.CorporateID, ""));

								appSp.setString(SharedPreferenceKeys.CorporateID, corpId);


							}

							if (obj.has("PayModeID")) {

								String PayModeID = obj.getString("PayModeID");

								appSp.setString(SharedPreferenceKeys.PayModeID, PayModeID);

								MyDebug.setLogE(TAG, "PayModeID "
										+ appSp.getString(SharedPreferenceKeys.PayModeID, ""));

							}

							// Read with getBoolean, so the reply may hold either a JSON boolean or
							// the text "true"/"false".
							if (obj.has("last_ride_booking_rating_flag")) {

								Boolean ratingFlag = obj.getBoolean("last_ride_booking_rating_flag");

								appSp.setBoolean(SharedPreferenceKeys.last_ride_booking_rating_flag, ratingFlag);

								MyDebug.setLogE(TAG, "last_ride_booking_rating_flag  "
										+ appSp.getPreferenceBoolean(SharedPreferenceKeys.last_ride_booking_rating_flag,
										false));

							}


							// The one employee email is saved under three preference keys: EMAIL,
							// LAST_EMAIL and USER.
							if (obj.has("EmployeeEmail")) {

								appSp.setString(SharedPreferenceKeys.EMAIL, obj.getString("EmployeeEmail"));
								appSp.setString(SharedPreferenceKeys.LAST_EMAIL, obj.getString("EmployeeEmail"));
								appSp.setString(SharedPreferenceKeys.USER, obj.getString("EmployeeEmail"));
							}

							// Saves the code as typed, and initUI() uses it to prefill the field
							// next time.
							appSp.setString(SharedPreferenceKeys.E_CODE,
									stremail);

							Intent intent = new Intent(mContext,
									MainDrawerActivity.class);
							// CLEAR_TOP together with NEW_TASK starts the main screen, and
							// finish() then removes this login screen from the back stack.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();

							// Runs after finish(), and handlercrop still gets the reply because it
							// posts to the main looper rather than to this activity. The list is
							// fetched when it is null or empty and skipped when it already has
							// entries.
							if (Data.corporationList == null) {

								if (Utility.isNetworkAvailable(mContext)) {

									new GetAllCorporatesService(handlercrop,
											mContext).execute();

								} else {

									Utility.showToast(Constants.NET_ERROR,
											mContext);

								}

							} else if (Data.corporationList.size() > 0) {
								// Corporates already loaded

							} else {

								if (Utility.isNetworkAvailable(mContext)) {

									new GetAllCorporatesService(handlercrop,
											mContext).execute();

								} else {

									Utility.showToast(Constants.NET_ERROR,
											mContext);

								}

							}

						} else if (bStatus.equalsIgnoreCase("false")) {

							Utility.showToast("Login Failed. Please Try Again", mContext);

						}

					} catch (JSONException e) {

						e.printStackTrace();

					}
				}

			} else if (msg.arg1 == Data.RESULT_FAILURE) {
				// Failures are not reported here

			} else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {


				Utility.showlogoutalert(mContext);

			}

		}

	};

	/**
	 * Handles ResetPassService replies. A GuestID of 0 leaves the dialog open after showing
	 * sMessage, while any other value closes it. A parse error or RESULT_FAILURE closes the dialog
	 * and shows a generic server error.
	 */
	Handler handlerPass = new Handler() {

		public void handleMessage(Message msg) {

			Utility.setClickable(singin_main_layout, true);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				pDialog.dismiss();
				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {

					try {
						response = response.replace("\\", "");
						response = response.substring(1, response.length() - 1);
						MyDebug.setLogE(TAG, "response" + response);
						JSONObject obj = new JSONObject(response);

						String sMessage = obj.getString("sMessage");
						// Read with getInt, so the key must be present and numeric, or the
						// JSONException branch runs.
						int EmployeeId = obj.getInt("GuestID");
						Utility.showToast(sMessage, mContext);
						if (EmployeeId != 0) {

							if (dialog != null)
								dialog.dismiss();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						if (dialog != null)
							dialog.dismiss();
						Utility.showToast("Server error. Please try later.", mContext);
					}

				}

			} else if (msg.arg1 == Data.RESULT_FAILURE) {
				if (dialog != null)
					dialog.dismiss();
				Utility.showToast("Server error. Please try later.", mContext);
			} else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {

				Utility.showlogoutalert(mContext);
			}

		}

	};

	/**
	 * Handles ConfirmPassService replies with the same unwrapping as the login reply, showing only
	 * a toast. The forgot dialog stays open in every case.
	 */
	Handler handlerConfirm = new Handler() {

		public void handleMessage(Message msg) {
			if (pDialog != null) {
				pDialog.dismiss();
			}
			Utility.setClickable(singin_main_layout, true);

			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {
					try {

						response = response.replace("\\", "");
						response = response.substring(1, response.length() - 1);
						MyDebug.setLogE(TAG, "response" + response);
						JSONObject obj = new JSONObject(response);
						String bStatus = obj.getString("bStatus");

						if (bStatus.equalsIgnoreCase("true")) {

							// The part after the first comma is shown, or the whole message when it
							// has no comma. Example: "OK,Password changed" shows "Password changed".
							String[] successText = obj.getString("sMessage").split(",");

							Toast.makeText(mContext, successText[successText.length > 1 ? 1 : 0],
									Toast.LENGTH_SHORT).show();

						} else if (bStatus.equalsIgnoreCase("false")) {

							// On failure the part before the first comma is shown; for example,
							// "Invalid OTP,code 2" shows "Invalid OTP".
							String[] errorText = obj.getString("sMessage").split(",");

							Toast.makeText(mContext, errorText[0],
									Toast.LENGTH_SHORT).show();

						}


					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (msg.arg1 == Data.RESULT_FAILURE) {
				// Failures are not reported here

			} else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {

				Utility.showlogoutalert(mContext);

			}

		}

	};

	/**
	 * Does not touch pDialog or clickability, since the corporate fetch runs in the background
	 * after login.
	 */
	Handler handlercrop = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {

					try {

						response = response.replace("\\", "");

						response = response.substring(1,
								response.length() - 1);
						MyDebug.setLogE(TAG, "response" + response);
						// The shared list is replaced before parsing, so a JSON error partway
						// through leaves Data.corporationList holding only the entries parsed so
						// far, not the old list.
						Data.corporationList = new ArrayList<AllCorporateBean>();
						JSONArray array = new JSONArray(response);

						// Each array element must have CorporateName, CompanyCode and
						// PaymentTerms, or getString throws and the loop stops. Every bean starts
						// unchecked.
						for (int i = 0; i < array.length(); i++) {
							AllCorporateBean bean = new AllCorporateBean();

							bean.setCorporateName(array.getJSONObject(i)
									.getString("CorporateName"));
							bean.setCompanyCode(array.getJSONObject(i)
									.getString("CompanyCode"));
							bean.setPaymentTerms(array.getJSONObject(i)
									.getString("PaymentTerms"));
							bean.setIscheck(false);
							Data.corporationList.add(bean);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			} else if (msg.arg1 == Data.RESULT_FAILURE) {
				// Failures are not reported here

			} else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {

				Utility.showlogoutalert(mContext);

			}

		}

	};

	@Override
	public void onClick(DrawablePosition target) {

	}

	/**
	 * Builds a new forgot-password dialog on every call and rewires its buttons. It starts in send
	 * mode, and the otp_pass link switches it to confirm mode. Any exception while building it is
	 * swallowed, and then no dialog is shown.
	 */
	private void showAlert() {
		try {

			dialog = new Dialog(mContext, R.style.mydialogstyle);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.forgot_pass_layout);
			dialog.setCancelable(true);

			ImageView imgCancel = dialog
					.findViewById(R.id.imgCancel);

			textAlert = dialog
					.findViewById(R.id.textalert_write_review);
			btn_confirm = dialog.findViewById(R.id.btn_confirm);
			otp_pass = dialog.findViewById(R.id.otp_pass);
			btn_resend = dialog.findViewById(R.id.btn_resend);
			btn_send = dialog.findViewById(R.id.btn_send);
			edt_email = dialog.findViewById(R.id.ed_emailforgot);
			edt_otp = dialog.findViewById(R.id.ed_otp);
			edt_password = dialog.findViewById(R.id.ed_password);

			// Sends a reset request for the validated email. The reply goes to handlerPass, which
			// dismisses pDialog.
			btn_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (validationForgot()) {

						if (Utility.isNetworkAvailable(mContext)) {

							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();

							MyDebug.setLog(TAG, "strEmail" + stremail);

							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(edt_email.getWindowToken(), 0);

							new ResetPassService(
									handlerPass, mContext).execute(strforgotemail);

						} else {
							Toast.makeText(mContext, Constants.NET_ERROR,
									Toast.LENGTH_SHORT).show();
						}
					}

				}
			});

			// Moves to the second step on the client side only: it shows the OTP and password
			// fields, swaps Send for Confirm and Resend, and hides this link, so it does not come
			// back until the dialog is rebuilt.
			otp_pass.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					edt_otp.setVisibility(View.VISIBLE);
					edt_password.setVisibility(View.VISIBLE);
					btn_send.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.VISIBLE);
					btn_resend.setVisibility(View.VISIBLE);
					textAlert.setText("Enter OTP");

					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(
							edt_email.getWindowToken(), 0);

					otp_pass.setVisibility(View.GONE);

				}
			});

			// Does the same as Send and resends the code to the current email field, so the email
			// is validated again.
			btn_resend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (validationForgot()) {

						if (Utility.isNetworkAvailable(mContext)) {

							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();

							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(edt_email.getWindowToken(), 0);

							new ResetPassService(
									handlerPass, mContext).execute(strforgotemail);

						} else {
							Toast.makeText(mContext, Constants.NET_ERROR,
									Toast.LENGTH_SHORT).show();
						}
					}

				}
			});

			// validationConfirm() has already copied the three fields into strforgoteid, strOtp
			// and strpass, so clearing them afterwards does not change what gets sent.
			btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (validationConfirm()) {

						if (Utility.isNetworkAvailable(mContext)) {

							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();

							MyDebug.setLog(TAG, "strEmail" + stremail);

							edt_email.setText("");
							edt_otp.setText("");
							edt_password.setText("");

							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(edt_password.getWindowToken(), 0);

							// Parameter order is OTP, email field, then new password, and the
							// reply goes to handlerConfirm.
							new ConfirmPassService(
									handlerConfirm, mContext).execute(strOtp,
									strforgoteid, strpass);

						} else {
							Toast.makeText(mContext, Constants.NET_ERROR,
									Toast.LENGTH_SHORT).show();
						}
					}

				}
			});

			// Only closes the dialog. Any service request already started still reports to its
			// Handler.
			imgCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					btn_send.setClickable(true);
					dialog.dismiss();

				}
			});

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(edt_email.getWindowToken(), 0);
			// The guard avoids calling show() again on a dialog that is already visible.
			if (!dialog.isShowing()) {
				dialog.show();
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Checks email, then OTP, then password, and stops at the first one that is blank after
	 * trimming. Unlike validationForgot(), it does not check the email format.
	 */
	private boolean validationConfirm() {

		try {

			// The email field's text is stored as strforgoteid, and that is what
			// ConfirmPassService receives.
			strforgoteid = edt_email.getText().toString();
			strOtp = edt_otp.getText().toString();
			strpass = edt_password.getText().toString();

			if (strforgoteid.trim().equalsIgnoreCase("")
					|| strforgoteid.length() < 0) {

				edt_email.requestFocus();
				edt_email.setError("Please Enter Email Address");
				return false;

			} else if (strOtp.trim().equalsIgnoreCase("")
					|| strOtp.length() < 0) {
				edt_otp.requestFocus();
				edt_otp.setError("Please Enter OTP First");
				return false;
			} else if (strpass.trim().equalsIgnoreCase("")
					|| strpass.length() < 0) {
				edt_password.requestFocus();
				edt_password.setError("Please Enter Password");
				return false;
			}

		} catch (Exception e) {

		}
		return true;
	}

	/**
	 * Sets strforgotemail from the email field even when validation fails, then rejects a blank
	 * value before testing the value against EMAIL_REGEX.
	 */
	public boolean validationForgot() {

		strforgotemail = edt_email.getText().toString();

		if (strforgotemail.trim().equalsIgnoreCase("")
				|| strforgotemail.length() < 0) {

			edt_email.requestFocus();
			edt_email.setError("Please Enter Email Address");
			return false;

		} else if (!strforgotemail.matches(EMAIL_REGEX)) {

			edt_email.requestFocus();
			edt_email.setError("Please Enter correct email address");
			return false;

		} else {
			return true;
		}
	}

	/**
	 * Registers with GoogleCloudMessaging on a background thread and stores the token under
	 * GCM_ID, which the login click later sends. On an IOException only the message is logged and
	 * the saved id stays unchanged.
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
					token =
							gcm.register(getString(R.string.project_number1));

					appSp.setString(SharedPreferenceKeys.GCM_ID, token);
					Log.i("registrationId", token);

				} catch (IOException e) {
					Log.i("Registration Error", e.getMessage());
				}

				return true;
			}
		}.execute(null, null, null);
	}

	/**
	 * Asks for external storage write access only on API levels from M up to, but not including,
	 * Q, using request code 1, which onRequestPermissionsResult checks.
	 */
	void checkPermissionForAll() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion < Build.VERSION_CODES.Q) {
			if (currentapiVersion >= Build.VERSION_CODES.M) {

				String[] permissions = new String[]{
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				if (!hasPermissions(this, permissions)) {
					ActivityCompat.requestPermissions(this, permissions, 1);
				}
			}
		}
	}

	/**
	 * Returns true without checking anything below API level M or when context or permissions is
	 * null. Otherwise it returns false as soon as one permission is not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A denial, or an empty grant array from an interrupted request, only shows a toast, and the
	 * screen keeps working.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Check which request we're responding to
		if (requestCode == 1) {
			// Make sure the request was successful
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Granted: nothing to do
			} else
				Toast.makeText(getApplicationContext(), "Permission Denied.", Toast.LENGTH_LONG).show();
		}

	}

}
