/*
 * Loads an existing booking by order id into an edit form, lets the user change run type, car
 * model, pickup date and time and the text fields, then posts the edited booking. onCreate reads
 * the "order_id" extra, and initUI calls getvalue, which starts GetInfoByOrderID. handlerdetails
 * copies the first reply object into string fields, then setvalues fills the views while
 * getruntype and getcarmodellist fetch lists whose handlers fill Data.runtype and Data.carmodel
 * and label the booking's current choices. Picks from SelectItemListActivity return through
 * onActivityResult, and the call field keeps a second picker or list screen from opening while one
 * is pending. Submit runs validation and then editbookride, whose reply handler shows an alert
 * and, on success, returns RESULT_EDIT.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.renvaria.R;
import com.renvaria.Utils.AddListenerOnTextChange;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.PickupListAdapter;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.beans.PickupAddressBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetCarModerService;
import com.renvaria.services.GetInfoByOrderID;
import com.renvaria.services.GetPastAddressService;
import com.renvaria.services.GetRunetypeService;
import com.renvaria.services.PostEditBooking;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every service reply arrives through one of the Handler fields below. These are built while the
 * activity is constructed on the main thread, so their handleMessage runs on that thread and can
 * touch views directly.
 */
public class BookingEditRide extends Activity implements
		OnButtonClick {

	/**
	 * Set to this in onCreate. Every dialog, toast, service and adapter here uses it, so none of
	 * them may be created before onCreate runs.
	 */
	private Context mContext;
	private String TAG = "BookingEditRide";
	
	

	private LinearLayout layout_date, layout_time, bottom_layout;
	private ScrollView child_scrollview, main_scrollview;
	private ImageView setreminder_close;
	private TextView txt_date, txt_time, txt_carmodel, txt_runTypeID,
			txt_title, txt_datetime;
	/**
	 * Source of the stored email, user, key, guest id, branch id and corporate id that are passed
	 * to each service call.
	 */
	private SharedPreferencesUtility appSp;
	/**
	 * One reference shared by settime and setdate. Each call builds a new Dialog and overwrites
	 * it, and the close and Set buttons act on whichever dialog was built last.
	 */
	private Dialog picker;
	private Button btn_settimedate,btn_submit;
	private TimePicker timep;
	private DatePicker datep;
	private Spinner spinnerDay, spinnerDays;

	private EditText ed_pickuplocation,ed_altmobile,ed_arrivalDetails,ed_dropAddress,
					 ed_Instructions,ed_userref;
	
	/**
	 * These fields hold the booking as handlerdetails parsed it. strcaldate is the display date in
	 * dd-MM-yyyy form, strcaltime is HH:mm, and str_cabre is the raw CabRequiredOn text that
	 * getdatetime splits into both.
	 */
	private String strcostcode = "", str_bokingId = "", strpickup = "", 
			strdate = "", strcaldate = "", strcaltime = "", strpickuptype = "",struserref="",
			str_UID = "",str_make = "",str_carmodel = "",str_branch = "",str_email = "",str_cabre = "";
    private String strarrived = "",strdropaddress = "",strinstructions = "";
  
	
	Integer curhour, curmin, cursecond;
	/**
	 * Boxed so that null means no date is known yet: setdate seeds its picker only when all three
	 * are set. month is zero based, as Calendar and DatePicker expect.
	 */
	Integer month, year, day;
	/**
	 * Pads to two digits, so 7 is formatted as "07" and 12 as "12".
	 */
	DecimalFormat formatter = new DecimalFormat("00");
	
	/**
	 * Order_id comes from the launching intent and is sent as the booking id when the edit is
	 * posted.
	 */
	private String straltmobile = "" ,strcarmodel = "" ,Order_id = "";
	private String AM_PM;
	private Calendar calendar;
	/**
	 * Shared progress dialog. Each request that shows one replaces this reference, and the
	 * handlers dismiss whichever dialog is current.
	 */
	private ProgressDialog pDialog;
	private PickupListAdapter pickupListAdapter;
	/**
	 * Both start at 0, so settime shows 0:00 until getdatetime or an earlier Set stores the
	 * booking's time.
	 */
	Integer minute = 0, hour = 0;
	private final int hourOfDay = 0;

	/**
	 * pickerfrom is set to 1 before the date or time picker opens, and their Set buttons write to
	 * the labels only while it is 1. cartype_id is the car type id sent with the edit.
	 */
	private int pickerfrom = 0, gender_value=0,branch_id,provider_id,cartype_id;

	/**
	 * Assigned the same list object as Data.pichupaddress, not a copy. The pickup watcher puts it
	 * back into Data.pichupaddress when the field is cleared.
	 */
	private ArrayList<PickupAddressBean> copyaddresslist = new ArrayList<PickupAddressBean>();
	/**
	 * 1 means the next pickup text change reloads the address list, and the address reply that
	 * follows leaves the field and adapter alone. It is set to 1 only after a successful edit, and
	 * both the watcher and getlastpickupaddress set it back to 0.
	 */
	private int for_pickaddres = 0;
	private final int REQUEST_DETAILS = 101;
	private Intent intent;
	/**
	 * Run type id as text. It comes from the booking reply or from the run type list. It filters
	 * the car model request, is sent with the edit, and is parsed into Data.runTypeID, so it must
	 * be numeric.
	 */
	private String runTypeID ="";
	/**
	 * Step, in minutes, that the time picker snaps to through getRoundedMinute.
	 */
	public static final int TIME_PICKER_INTERVAL = 5;
	/**
	 * Stops re-entry. setCurrentMinute inside onTimeChanged fires onTimeChanged again, and this
	 * flag makes that second call do nothing.
	 */
	private boolean mIgnoreEvent = false;
	private RelativeLayout layout_cartype, layout_carmodel,layout_runTypeID;
	private RelativeLayout main_booking_ride;
	private TextInputLayout layout_ed_altmobile;
	
	/**
	 * Popup listing past pickup addresses, anchored to ed_pickuplocation once its adapter is set.
	 */
	private ListPopupWindow lpw;
	/**
	 * Holds Data.brachid while the car model list screen is open, so it can be restored when a
	 * model is chosen.
	 */
	private String tmp_branch_id = "";
	/**
	 * Tap guard. It is 0 when no picker or list screen is open and is set to 1 when one opens. It
	 * returns to 0 on any activity result, on a dialog's close button, on a successful Set and on
	 * each resume. Taps that arrive while it is 1 are ignored, so a double tap cannot open two
	 * screens.
	 */
	private int call = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: Order_id must be read before initUI, because initUI calls getvalue,
		// which sends it. setListener comes after the views are found.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_edit_layout);
		mContext = this;
		intent = getIntent();
		Order_id = intent.getStringExtra("order_id");
		initUI();
		setListener();
	}

	@Override
	public void onResume() {
		// Clears the tap guard whenever the screen comes back to the front, so it cannot stay at 1
		// after another screen or dialog has closed.
		super.onResume();
		MyDebug.setLog(TAG, "this is fragmetn on resum");
		call = 0;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Finds the views and then starts the booking load. An exception is only printed, and the
	 * screen keeps whatever views were found before it.
	 */
	public void initUI() {
		try {
			appSp = new SharedPreferencesUtility(mContext);
			
			txt_title = findViewById(R.id.txt_title);
			txt_title.setText("Booking Details");
			
			main_booking_ride = findViewById(R.id.main_booking_ride);
			ed_pickuplocation  =findViewById(R.id.ed_pickuplocation);
			
			lpw = new ListPopupWindow(mContext);

			layout_cartype = findViewById(R.id.layout_cartype);
			layout_date = findViewById(R.id.layout_date);
			layout_time = findViewById(R.id.layout_time);
			txt_date = findViewById(R.id.txt_date);
			txt_time = findViewById(R.id.txt_time);
			txt_runTypeID = findViewById(R.id.txt_runTypeID);
			ed_dropAddress  =findViewById(R.id.ed_dropAddress);
			ed_arrivalDetails  =findViewById(R.id.ed_arrivalDetails);
			ed_Instructions  =findViewById(R.id.ed_Instructions);
			ed_userref  =findViewById(R.id.ed_userref);
			
			layout_runTypeID = findViewById(R.id.layout_runTypeID);
			ed_altmobile  =findViewById(R.id.ed_altmobile);
			txt_carmodel = findViewById(R.id.txt_carmodel);
			layout_carmodel = findViewById(R.id.layout_carmodel);
			bottom_layout = findViewById(R.id.bottom_layout);
			btn_submit  = findViewById(R.id.btn_submit);
			
			// Must run after every view is found, because the reply handlers write straight into
			// these views.
			getvalue();
			
			
			 
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Wires the submit button, the run type, car model, date and time rows, the text watchers and
	 * the pickup address popup. The try only guards the registration itself, not the code inside
	 * the listeners.
	 */
	public void setListener() {
		try {
			
			btn_submit.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Network is checked first, so an offline tap shows the toast without
							// running validation or touching the form.
							if (Utility.isNetworkAvailable(mContext)) {
								if (validation()) {
								
									editbookride();
									
								}
							} else {
								Utility.showToast(Constants.NET_ERROR, mContext);
							}

						}
					});

			// Opens the run type list with request code 6. Constants.Select_listtitle is static
			// state that the list screen reads, so it is set before the screen starts.
			layout_runTypeID.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				if(call==0)
				{
				call =1;
				Intent intent = new Intent(mContext.getApplicationContext(), SelectItemListActivity.class);
				Constants.Select_listtitle = "runtype";
				startActivityForResult(intent, 6);
				}
				}
			});
			layout_carmodel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(call==0)
					{
					call =1;
				// Data.brachid is shared state that the list screen reads. It is saved here and
				// replaced with this booking's branch so the models listed belong to that branch.
				// onActivityResult puts the saved value back once a model is chosen.
				tmp_branch_id =String.valueOf(Data.brachid);
				
				// str_branch is the BranchID from the booking details reply and is parsed as an
				// int here.
				Data.brachid = Integer.parseInt(str_branch);				
				Intent intent = new Intent(mContext.getApplicationContext(), SelectItemListActivity.class);
				Constants.Select_listtitle = "carmodel";

				// Request code 7 routes the chosen model to the car model branch of
				// onActivityResult.
				startActivityForResult(intent, 7);
				}
				}
			});

			
			layout_date.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before the guard check, so a tap that the guard ignores still marks the
					// date picker as the source.
					pickerfrom = 1;
					if(call==0)
					{
						call=1;
					setdate();
					}
				}
			});

			layout_time.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A date must exist first, because the Set check in settime builds its
					// calendar from year, month and day.
					if(!strcaldate.equalsIgnoreCase(""))
					{
					if(call==0)
					{
					call =1;
					pickerfrom = 1;
				
					
					settime();
					}
					}else
					{
						Toast.makeText(mContext ,"Please Select Date", Toast.LENGTH_SHORT).show();
					}
				}
			});

			ed_dropAddress.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_dropAddress));
			ed_arrivalDetails.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_arrivalDetails));
			ed_Instructions.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_Instructions));
			
			
			ed_altmobile.addTextChangedListener(new AddListenerOnTextChange(mContext, ed_altmobile,layout_ed_altmobile));

			// Filters past addresses as the user types. The popup shows while there are matches
			// and closes when there are none. Clearing the field restores the saved full list.
			ed_pickuplocation
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence arg0,
								int arg1, int arg2, int arg3) {
							try
							{
							// Only true after a successful edit, and it reloads the address list
							// once. The flag is cleared on the next line whichever branch runs.
							if(for_pickaddres==1)
							{
							getlastpickupaddress();
							}
							for_pickaddres = 0;
							if(arg0.toString().length()>0)
							{
							MyDebug.setLogD(TAG, "size 1 ="+arg0.toString().length());
							if (pickupListAdapter != null) {
								pickupListAdapter.getFilter().filter(arg0);
							  setaddressadapter();	
								if (pickupListAdapter.getCount() > 0) {
									MyDebug.setLogD(TAG, "size 2 ="+pickupListAdapter.getCount());
									if(!lpw.isShowing())
									{
									lpw.show();
									}
								}else
								{
									MyDebug.setLogD(TAG, "size 3 ="+pickupListAdapter.getCount());
									if(lpw.isShowing())
									{
										lpw.dismiss();
										}
								}

							}
							}else
							{
								MyDebug.setLogD(TAG, "size 4 ="+arg0.toString().length());
								// Puts the list saved in copyaddresslist back as the data source
								// before the adapter is refreshed.
								Data.pichupaddress=copyaddresslist;
								if(lpw.isShowing())
								{
									lpw.dismiss();
									}
								setaddressadapter();	
							}
							}catch(Exception e)
							{
								e.printStackTrace();
							}

						}

						@Override
						public void beforeTextChanged(CharSequence arg0,
								int arg1, int arg2, int arg3) {

						}

						@Override
						public void afterTextChanged(Editable arg0) {

						}
					});

			// Copies the tapped address into the pickup field. A position outside the adapter's
			// current count yields empty text instead. The setText fires the pickup watcher again.
			lpw
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View v, int position, long id) {
							String pickup_address="";
							if (pickupListAdapter != null
									&& pickupListAdapter.getCount() > 0
									&& position < pickupListAdapter.getCount()) {
								pickup_address=((PickupAddressBean) pickupListAdapter
										.getItem(position)).getPickupAddress();
							}else
							{
								pickup_address = "";
							}
							ed_pickuplocation.setText(pickup_address);
							lpw.dismiss();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyDebug.setLog(TAG, "onActivityResult");
		// Cleared before the request code is checked, so any result, including a cancelled one,
		// releases the tap guard.
		call = 0;
		// A new run type can change which car models are offered. The model label is therefore
		// reset to the placeholder that validation rejects, and the models are fetched again. If
		// the reply still lists the booking's MakeID, handlercarmodel puts that model's label
		// back.
		if (requestCode == 6 && resultCode == Constants.RESULT_OK) {
			String strbranchname = data.getStringExtra("listitem");
			txt_runTypeID.setText("" + strbranchname.toUpperCase());
			txt_runTypeID.setTextColor(Color.BLACK);
			
			runTypeID = data.getStringExtra("listitemid");
			// Shared integer copy of the run type. parseInt throws if the list returns a
			// non-numeric id.
			Data.runTypeID= Integer.parseInt(runTypeID); 
			String guid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
			String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
			String key = appSp.getString(SharedPreferenceKeys.KEY, "");
			String corpID = appSp.getString(SharedPreferenceKeys.CorporateID, "");
			

			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(false);
			// handlercarmodel dismisses this dialog when the model list arrives.
			pDialog.show();
			
			txt_carmodel.setText("Select Car Model");
			
			new GetCarModerService(handlercarmodel, mContext).execute(
					guid, email, key, corpID,String.valueOf(str_branch),runTypeID);

		} else if (requestCode == 7 && resultCode == Constants.RESULT_OK) {

			String strcategoryname = data.getStringExtra("listitem");
			// The list screen returns the model's id as text, and it is sent with the edit as the
			// car type id.
			cartype_id = Integer.parseInt(data.getStringExtra("listitemid"));
			txt_carmodel.setText("" + strcategoryname.toUpperCase());
			txt_carmodel.setTextColor(Color.BLACK);
			// Restores the branch id that was saved when the car model row was tapped.
			Data.brachid = Integer.parseInt(tmp_branch_id);

		} else if (requestCode == REQUEST_DETAILS
				&& resultCode == Constants.RESULT_OK) {
			MyDebug.setLog(TAG, "onActivityResult Creal Data ");

		} 

	}
	
	/**
	 * Shows a non-cancelable progress dialog and disables the main layout before requesting the
	 * booking. handlerdetails enables the layout again, and the car model reply dismisses the
	 * dialog.
	 */
	private void getvalue()
	{
		try
		{
		pDialog = new ProgressDialog(mContext);
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setCancelable(false);
		pDialog.show();
		Utility.setClickable(main_booking_ride, false);
		
		String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
		String user = appSp.getString(SharedPreferenceKeys.USER, "");
		String key = appSp.getString(SharedPreferenceKeys.KEY, "");
	
		new GetInfoByOrderID(handlerdetails, mContext).execute(
				Order_id, email, user,key);
		
		
		
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Runs after the booking details are parsed, so str_branch and runTypeID hold the booking's
	 * values. It reuses the progress dialog that getvalue showed, and handlercarmodel dismisses
	 * it.
	 */
	private void getcarmodellist() {
		
		try
		{
		
		if (Utility.isNetworkAvailable(mContext)) { 
			String guid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
			String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
			String key = appSp.getString(SharedPreferenceKeys.KEY, "");
			String corpID = appSp.getString(SharedPreferenceKeys.CorporateID, "");
			MyDebug.setLogE(TAG, "this is service call"+"branch id is "+str_branch);
			
			new GetCarModerService(handlercarmodel, mContext).execute(
					guid, email, key, corpID,String.valueOf(str_branch),runTypeID);
		} else {
			Utility.showToast(Constants.NET_ERROR, mContext);
		}
		
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Rebuilds Data.carmodel from the "models" array, using CarType as each entry's name and
	 * MakeID as its code. The entry whose code matches the booking's str_make becomes the shown
	 * model and cartype_id. For example, with str_make "12", the entry with MakeID "12" sets the
	 * label to its CarType and cartype_id to 12.
	 */
	Handler handlercarmodel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// There is no null check here. getvalue or onActivityResult sets pDialog before each
			// request that reports to this handler.
			pDialog.dismiss();
			Utility.setClickable(main_booking_ride, true);
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String responsestr = (String) msg.obj;
				if (responsestr != null
						&& !responsestr.equalsIgnoreCase("")) {

					try {
						// the response arrives as an escaped, quoted JSON string
						responsestr = responsestr.replace("\\", "");
						// After every backslash is removed, the outer quote pair is cut off. For
						// example, "{\"bStatus\":true}" becomes {"bStatus":true}. Backslashes
						// inside values are removed as well.
						responsestr = responsestr.substring(1,
								responsestr.length() - 1);
						MyDebug.setLogE(TAG, "response car model" + responsestr);
						JSONObject jObj = new JSONObject(responsestr);
						String strstatus = "";
						String str_Message = "";
						// A missing bStatus leaves the status as "", which matches neither branch
						// below, so the reply is ignored.
						if (jObj.has("bStatus")) {
							strstatus = jObj.getString("bStatus");
						}
						if (jObj.has("sMessage")) {
							str_Message = jObj.getString("sMessage");
						}

						
						if (strstatus
								.equalsIgnoreCase("true")) {

							// Replaced only when the status is true. An empty "models" array
							// leaves an empty list.
							Data.carmodel = new ArrayList<AllCorporateBean>();
							JSONArray jsonArray = jObj
									.getJSONArray("models");
							if (jsonArray != null
									&& jsonArray.length() > 0) {

								for (int i = 0; i < jsonArray
										.length(); i++) {
									AllCorporateBean allCorporateBean = new AllCorporateBean();
									allCorporateBean
											.setCorporateName(jsonArray
													.getJSONObject(i)
													.getString(
															"CarType"));
									
									allCorporateBean.setCompanyCode(jsonArray
											.getJSONObject(i)
											.getString(
													"MakeID"));
									allCorporateBean.setIscheck(false);
									
									if (str_make.equalsIgnoreCase(allCorporateBean.getCompanyCode())) {
										str_carmodel= allCorporateBean.getCorporateName();
										txt_carmodel.setText(str_carmodel);
										cartype_id= Integer.parseInt(allCorporateBean.getCompanyCode());
									}

									Data.carmodel
											.add(allCorporateBean);
								}

							}

						} else if (strstatus
								.equalsIgnoreCase("false")) {
							Utility.showToast(str_Message,
									mContext);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			} else if (msg.arg1 == Data.RESULT_FAILURE) {

				
			} else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {

				// An unauthorized reply shows the logout alert. A failure reply does nothing
				// beyond the dismiss and re-enable above.
				Utility.showlogoutalert(mContext);

			}
		}
	};
	/**
	 * Fills Data.pichupaddress from PickUpAddressHistory, reading PickupAddress, Passenger,
	 * BookingID and BookingNo from each entry. When for_pickaddres is 0 it also puts the first
	 * address into the pickup field and builds the popup adapter. A load started after a
	 * successful edit has the flag at 1 and leaves both alone.
	 */
	Handler handlerpickaddress = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (pDialog != null) {

				pDialog.dismiss();
			}
			Utility.setClickable(main_booking_ride, true);
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String responsestr = (String) msg.obj;
				if (responsestr != null
						&& (!responsestr.equalsIgnoreCase("")
						|| responsestr.length() > 0)) {
					try {
						responsestr = responsestr.replace("\\", "");
						responsestr = responsestr.substring(1, responsestr.length() - 1);
						MyDebug.setLogE("response", "" + responsestr);
						JSONObject jObj = new JSONObject(responsestr);
						// getString throws on a missing key. The JSONException catch then skips
						// the rest of the reply.
						String strstatus = jObj.getString("bStatus");
						String str_Message = jObj.getString("sMessage");

						if (strstatus.equalsIgnoreCase("true")) {
							if (jObj.has("PickUpAddressHistory")) {
								// The list is recreated only when the history key is present.
								// Otherwise the previous contents stay.
								Data.pichupaddress = new ArrayList<PickupAddressBean>();
								JSONArray jAry = new JSONArray(
										jObj.getString("PickUpAddressHistory"));
								if (jAry.length() > 0) {

									for (int i = 0; i < jAry.length(); i++) {
										PickupAddressBean pickupAddressBean = new PickupAddressBean();
										pickupAddressBean.setPickupAddress(jAry
												.getJSONObject(i).getString(
														"PickupAddress"));
										pickupAddressBean.setPassenger(jAry
												.getJSONObject(i).getString(
														"Passenger"));
										pickupAddressBean.setBookingID(jAry
												.getJSONObject(i).getString(
														"BookingID"));
										pickupAddressBean.setBookingNo(jAry
												.getJSONObject(i).getString(
														"BookingNo"));
										Data.pichupaddress
												.add(pickupAddressBean);
										// Points at the same list being filled, so the watcher can
										// restore it when the field is cleared.
										copyaddresslist=Data.pichupaddress;
									}
								}

								if(for_pickaddres==0)
								{
									if(Data.pichupaddress!=null && !Data.pichupaddress.isEmpty())
									{
                                     // This setText fires the pickup watcher. That watcher only
                                     // filters when pickupListAdapter is already set, and the
                                     // adapter for this list is built just below.
                                     ed_pickuplocation.setText(Data.pichupaddress.get(0).getPickupAddress());
									Log.e("Data.pichupaddress size",Data.pichupaddress.size()+"");
									}
									pickupListAdapter = new PickupListAdapter(
											mContext, Data.pichupaddress);
									lpw.setAnchorView(ed_pickuplocation);
									lpw.setAdapter(pickupListAdapter);
									pickupListAdapter.notifyDataSetChanged();
								}

							} else {
								MyDebug.setLog(TAG, "Log 1");
							}

						} else if (strstatus.equalsIgnoreCase("false")) {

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
	
	/**
	 * The reply is a JSON array whose first object holds the booking. Each field is copied into
	 * its string field, and a missing key throws into the catch, so fields read before it are
	 * kept. After that come setvalues, getruntype and getcarmodellist, in that order. setvalues
	 * needs str_cabre, and the two list handlers compare entries against runTypeID and str_make
	 * set here.
	 */
	Handler handlerdetails = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only the layout is re-enabled here. On success the progress dialog stays up until
			// the car model reply dismisses it.
			Utility.setClickable(main_booking_ride, true);
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String responsestr1 = (String) msg.obj;
				if (responsestr1 != null
						&& !responsestr1.equalsIgnoreCase("")) {

					try {
						
						MyDebug.setLogE(TAG, "response details" + responsestr1);
						responsestr1 = responsestr1.replace("\\", "");
						responsestr1 = responsestr1.substring(1,
								responsestr1.length() - 1);

						MyDebug.setLogE(TAG,
								" response details" + responsestr1);

						JSONArray jArr = new JSONArray(responsestr1);
						
						String responsstatus = jArr.getJSONObject(0).getString(
								"bStatus");
						
						if (responsstatus.equalsIgnoreCase("true")) {

							
							if(jArr.getJSONObject(0).getString(
									"BookingID") != null) 
							str_bokingId = jArr.getJSONObject(0).getString(
									"BookingID");
							if(jArr.getJSONObject(0).getString(
									"CostCode") != null) 
							strcostcode = jArr.getJSONObject(0).getString(
									"CostCode");
							if(jArr.getJSONObject(0).getString(
									"BranchID") != null) 
							str_branch = jArr.getJSONObject(0).getString(
									"BranchID");
							if(jArr.getJSONObject(0).getString(
									"Email") != null) 
							str_email = jArr.getJSONObject(0).getString(
									"Email");
							if(jArr.getJSONObject(0).getString(
									"CabRequiredOn") != null) 
							str_cabre = jArr.getJSONObject(0).getString(
									"CabRequiredOn");
							if(jArr.getJSONObject(0).getString(
									"MakeID") != null) 
							str_make = jArr.getJSONObject(0).getString(
									"MakeID");
							if(jArr.getJSONObject(0).getString(
									"PickupAddress") != null) 
							strpickup = jArr.getJSONObject(0).getString(
									"PickupAddress");
							if(jArr.getJSONObject(0).getString(
									"TransNo") != null) 
							struserref = jArr.getJSONObject(0).getString(
									"TransNo");
							if(jArr.getJSONObject(0).getString(
									"Mobile") != null) 
							straltmobile = jArr.getJSONObject(0).getString(
									"Mobile");
							if(jArr.getJSONObject(0).getString(
									"RunTypeID") != null) 
							{
							runTypeID =jArr.getJSONObject(0).getString(
									"RunTypeID");
							// Keeps the shared integer run type in step with the booking's run
							// type.
							Data.runTypeID= Integer.parseInt(runTypeID);
							}
							if(jArr.getJSONObject(0).getString(
									"ArrivalDetails") != null) 
							strarrived = jArr.getJSONObject(0).getString(
									"ArrivalDetails");
							if(jArr.getJSONObject(0).getString(
									"DropAddress") != null) 
							strdropaddress = jArr.getJSONObject(0).getString(
									"DropAddress");
							if(jArr.getJSONObject(0).getString(
									"SpecialInstructions") != null) 
							strinstructions = jArr.getJSONObject(0).getString(
									"SpecialInstructions");
							if(jArr.getJSONObject(0).getString(
									"UID") != null) 
							str_UID = jArr.getJSONObject(0).getString(
									"UID");
							setvalues();
							getruntype();
							getcarmodellist();
							
						} else if (responsstatus.equalsIgnoreCase("false")) 
						{
							// A false status ends the load by closing the dialog, and no message
							// is shown.
							if(pDialog!=null)
							{
							pDialog.dismiss();
							}
						}  
						

					}catch (JSONException e) {
						e.printStackTrace();
						// A reply that lacks a field ends the load too.
						if(pDialog!=null)
						{
						pDialog.dismiss();
						}
					}

				}

			} else if (msg.arg1 == Data.RESULT_FAILURE) {
				if(pDialog!=null)
				{
				pDialog.dismiss();
				}

			} else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {
				if(pDialog!=null)
				{
				pDialog.dismiss();
				}

				Utility.showlogoutalert(mContext);
			}
		}
	};

	/**
	 * Requests the full run type list with no arguments. handlerruntype receives it.
	 */
	private void getruntype() {

		if (Utility.isNetworkAvailable(mContext)) {
			new GetRunetypeService(handlerruntype, mContext).execute();
		} else {
			Utility.showToast(Constants.NET_ERROR, mContext);
		}

	}

	/**
	 * Rebuilds Data.runtype from the reply array, with RunTypeID as the code, Run as the name and
	 * Remarks stored through setPaymentTerms. It relabels txt_runTypeID with the entry that
	 * matches runTypeID. It never touches the progress dialog.
	 */
	Handler handlerruntype = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Utility.setClickable(main_booking_ride, true);
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String responsestr1         = (String) msg.obj;
				if (responsestr1            != null 
						&& !responsestr1.equalsIgnoreCase("")) {

					try {
						responsestr1 = responsestr1.replace("\\", "");
						responsestr1 = responsestr1.substring(1,
								responsestr1.length() - 1);

						MyDebug.setLogE(TAG, "response" + responsestr1);
						Data.runtype = new ArrayList<AllCorporateBean>();

						JSONArray jArray = new JSONArray(responsestr1);

						for (int i = 0; i < jArray.length(); ++i) {

							AllCorporateBean allCorporateBean = new AllCorporateBean();
							allCorporateBean.setCompanyCode(jArray.getJSONObject(i).getString("RunTypeID"));
							allCorporateBean.setCorporateName(jArray.getJSONObject(i).getString("Run"));
							// Compares the texts ignoring case, so a numeric id must match digit
							// for digit.
							if(runTypeID.equalsIgnoreCase(allCorporateBean.getCompanyCode()))
							{
							txt_runTypeID.setText(allCorporateBean.getCorporateName());
							}
							allCorporateBean.setIscheck(false);
							allCorporateBean.setPaymentTerms(jArray.getJSONObject(i).getString("Remarks"));

							Data.runtype.add(allCorporateBean);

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

	/**
	 * On a true status it shows the success alert, empties Data.pichupaddress and sets
	 * for_pickaddres to 1. It then reloads past addresses with the stored guest id and branch id.
	 * On a false status the server's sMessage is shown in the failure alert.
	 */
	Handler handlerbookride = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Utility.setClickable(main_booking_ride, true);
			if (pDialog != null) {

				pDialog.dismiss();
			}
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String responsestr = (String) msg.obj;
				if (responsestr != null
						&& !responsestr.equalsIgnoreCase("")) {

					try {
						responsestr = responsestr.replace("\\", "");
						responsestr = responsestr.substring(1,
								responsestr.length() - 1);
						MyDebug.setLogE(TAG, "response" + responsestr);
						JSONObject jObj = new JSONObject(responsestr);
						String strstatus = jObj.getString("bStatus");

						if (strstatus.equalsIgnoreCase("true")) {

							String str_Messsage = jObj
									.getString("sMessage");
							
							showSucccessAlert(mContext, "Your booking has been successfully modified.");
							String UID = appSp.getString(SharedPreferenceKeys.GuestID, "");
							String strbrachID = appSp.getString(SharedPreferenceKeys.BranchID, "");
							String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
							String key = appSp.getString(SharedPreferenceKeys.KEY, "");
							
							
							// Emptied so that stale addresses are not offered before the reload
							// arrives.
							Data.pichupaddress = new ArrayList<PickupAddressBean>();
							for_pickaddres = 1;
							new GetPastAddressService(
									handlerpickaddress, mContext).execute(UID,
									strbrachID, email, key);
							

						} else if (strstatus.equalsIgnoreCase("false")) {

							String str_Messsage = jObj
									.getString("sMessage");
							showFaildAlert(mContext, str_Messsage);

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

	/**
	 * Builds a time dialog seeded with the stored hour and minute. Minute changes snap to
	 * TIME_PICKER_INTERVAL. Set accepts the time only if the full date and time lies more than
	 * Constants.BOOK_AFTER minutes in the future.
	 */
	public void settime() {
		try {
			picker = new Dialog(mContext);
			picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
			picker.setContentView(R.layout.timepicker);
			timep = picker.findViewById(R.id.timePicker1);
			timep
					.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

			timep.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay,
						int minute) {
					// The minute parameter shadows the field, so the snapping below changes only
					// the picker and not the stored minute.
					if (!mIgnoreEvent) {

						// For example, stepping up from 10 to 11 gives 15, and stepping down from
						// 15 to 14 gives 10.
						minute = getRoundedMinute(minute);
						mIgnoreEvent = true;
						timep.setCurrentMinute(minute);
						mIgnoreEvent = false;
					}
				}
			});

			if (hour != null) {
				MyDebug.setLogE(TAG,"hour 1 "+hour+"  min  1  "+minute);
				timep.setCurrentHour(hour);
				timep.setCurrentMinute(minute);
			}

			btn_settimedate = picker.findViewById(R.id.btnSet);
			setreminder_close = picker
					.findViewById(R.id.setreminder_close);
			main_scrollview = picker
					.findViewById(R.id.main_scrollview);

			setreminder_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					call =0;
					picker.cancel();

				}
			});
			btn_settimedate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Stored before the check, so reopening the picker shows the last choice even
					// if Set rejected it.
					hour = timep.getCurrentHour();
					minute = timep.getCurrentMinute();

					AM_PM = " AM";

					calendar = Calendar.getInstance();

					Calendar userTime = Calendar.getInstance();

					// userTime is now plus BOOK_AFTER minutes. If it is 10:00 and BOOK_AFTER is
					// 30, 10:30 is rejected because the comparison is strict, while 10:35 passes.
					userTime.add(Calendar.MINUTE, Constants.BOOK_AFTER);

					// clear zeroes every field, including seconds and milliseconds. The stored
					// date is then applied, so year, month and day must already be set by
					// getdatetime or setdate.
					calendar.clear();
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.DAY_OF_MONTH, day);
					calendar.set(Calendar.MONTH, month);
					
					calendar.set(Calendar.HOUR_OF_DAY, timep.getCurrentHour());
                    calendar.set(Calendar.MINUTE, timep.getCurrentMinute());
					
					
					MyDebug.setLog(TAG,
							"current time " + userTime.getTimeInMillis());

					MyDebug.setLog(TAG,
							"select time" + userTime.getTimeInMillis());
					
					// The chosen date and time must be Constants.BOOK_AFTER minutes from now, or
					// the picker stays open with a toast.
					if (calendar.getTimeInMillis()  > userTime.getTimeInMillis()) 
					{

					if (pickerfrom == 1) {
						// For example, hour 9 and minute 5 give "09:05".
						String hour1 = formatter.format(hour);
						String min = formatter.format(minute);
						
						strcaltime = hour1 + ":" + min;
						txt_time.setText(strcaltime);
						txt_time.setTextColor(Color.BLACK);
					} 
						// Released only on the accepted path. A rejected time keeps the dialog
						// open and the guard held.
						call = 0;
					picker.dismiss();
				} else {
					Toast.makeText(
							mContext,
							"Car reporting time must be 30 minutes in advance",
							Toast.LENGTH_SHORT).show();
				}

				}
			});
			if(!picker.isShowing())
			{
			picker.show();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Builds a date dialog that cannot go before today and is seeded with the stored date. Set
	 * stores the year, month and day for settime's check and shows the date as dd-MM-yyyy.
	 */
	public void setdate() {
		try {
			picker = new Dialog(mContext);
			picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
			picker.setContentView(R.layout.datepicker);
			datep = picker.findViewById(R.id.datePickerselection);

			// Past days cannot be picked, and today still can.
			datep.setMinDate(System.currentTimeMillis() - 1000);
			datep.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

			// Shows the booking's date, or the last one set, when the dialog opens.
			if (month != null && year != null && day != null) {

				datep.updateDate(year, month, day);
				
			}

			spinnerDay = picker.findViewById(R.id.spinnerDay);
			spinnerDays = picker.findViewById(R.id.spinnerDays);

			btn_settimedate = picker.findViewById(R.id.btnSet);
			setreminder_close = picker
					.findViewById(R.id.setreminder_close);
			main_scrollview = picker
					.findViewById(R.id.main_scrollview);

			spinnerDays
					.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			spinnerDay
					.setOnItemSelectedListener(new CustomOnItemSelectedListener());

			setreminder_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					call = 0;
					picker.cancel();

				}
			});

			// Stops the scrolling parent from taking the gesture, so the date wheels scroll.
			// Returning false lets the DatePicker still handle the touch.
			datep.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}

			});

			btn_settimedate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// These fields feed the calendar check in settime. Changing the date here does
					// not re-check a time that was set earlier.
					month = datep.getMonth();
					day = datep.getDayOfMonth();
					year = datep.getYear();

					AM_PM = " AM";

					calendar = Calendar.getInstance();

					calendar.clear();
					calendar.set(Calendar.YEAR, datep.getYear());
					calendar.set(Calendar.DAY_OF_MONTH,
							datep.getDayOfMonth());
					calendar.set(Calendar.MONTH, datep.getMonth());

					// For example, day 3 and month index 2 give "03-03-" followed by the year,
					// because the month is shifted from zero based.
					String sDay = formatter.format(day);
					String sMonth = formatter.format(month + 1);
					MyDebug.setLog(TAG,
							"month is " + month + " #$#$#$ " + sMonth);
					if (pickerfrom == 1) {
						
						strcaldate = sDay + "-" + sMonth + "-" + year;
						txt_date.setText(strcaldate);
						txt_date.setTextColor(Color.BLACK);
					} 
						call =0;
					picker.dismiss();
				}
			});

			if(!picker.isShowing())
			{
			picker.show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Colours a spinner's shown item black when it is selected. The child can be null before the
	 * spinner is laid out, so it is checked first.
	 */
	public class CustomOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> spinnerDay, View view,
				int position, long id) {

			TextView myText = (TextView) spinnerDay.getChildAt(0);
			if (myText != null)
				myText.setTextColor(Color.BLACK);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}
	
	

	/**
	 * Copies the form into the string fields and builds strdate as year-month-day plus " " plus
	 * strcaltime from the dd-MM-yyyy display date. For example, "05-03-" plus a year becomes that
	 * year, then "-03-05", then the time. The checks run in order: mobile present, mobile length
	 * 10, a model chosen, pickup present, date, then time. The first failure shows an error or
	 * toast and returns false.
	 */
	public boolean validation() {
		try {
		  // Focus is cleared so that the requestFocus on a failing field below can move to it.
		  ed_pickuplocation .clearFocus();
		 ed_arrivalDetails .clearFocus();
		 ed_dropAddress .clearFocus();
		 ed_Instructions .clearFocus();
		 ed_altmobile .clearFocus();
		 ed_altmobile .clearFocus();
		 
		 

			strpickup = ed_pickuplocation.getText().toString();
			String tmpCaldate[] = strcaldate.split("-");

			String d1 = tmpCaldate[0];
			String m1 = tmpCaldate[1];
			String y1 = tmpCaldate[2];
			String tmpfinaldatetime = y1 + "-" + m1 + "-" + d1;
			strdate = tmpfinaldatetime + " " + strcaltime;
			strarrived = ed_arrivalDetails.getText().toString();
			strdropaddress = ed_dropAddress.getText().toString();
			strinstructions = ed_Instructions.getText().toString();
			straltmobile = ed_altmobile.getText().toString();
			strcarmodel = txt_carmodel.getText().toString();			

			if (straltmobile.trim().equalsIgnoreCase("")) {
				ed_altmobile.requestFocus();
				ed_altmobile
						.setError("Please Enter 10 Digit Alternate Mobile No.");
				return false;
						}else
				{
					ed_altmobile.setError(null);
				}
			
			if (straltmobile.length()>0) {
			// Only the character count is checked, so any 10-character text passes here.
			if (straltmobile.length()!=10) {
				ed_altmobile.requestFocus();
				ed_altmobile
						.setError("Please Enter 10 Digit Alternate Mobile No.");
				return false;
						}else
				{
					ed_altmobile.setError(null);
				}
			}

			// This is the placeholder text onActivityResult writes after a run type change, so a
			// new model must be chosen unless the model reply restored one.
			if (strcarmodel.trim().equalsIgnoreCase("Select Car Model")) {

				Toast.makeText(mContext, "Please Select Car Model",
						Toast.LENGTH_LONG).show();
				txt_carmodel.requestFocus();
				return false;
			} 
			else if (strpickup.trim().equalsIgnoreCase("") || strpickup.length() < 0) {
				ed_pickuplocation.requestFocus();
				ed_pickuplocation
						.setError("Please Enter Pickup Location");
				return false;
						}
				else
				{
					ed_pickuplocation.setError(null);
				}

			if (strcaldate.trim().equalsIgnoreCase("") || strcaldate.length() < 0) {

				Toast.makeText(mContext, "Please Select Date",
						Toast.LENGTH_LONG).show();
				txt_date.requestFocus();
				return false;
						}
				
			if (strcaltime.trim().equalsIgnoreCase("") || strcaltime.length() < 0) {

				Toast.makeText(mContext, "Please Select Time",
						Toast.LENGTH_LONG).show();
				txt_time.requestFocus();
				return false;
						}

			
			
		} catch (Exception e) {
			// A date that does not split into day, month and year fails the check.
			return false;
		}
		return true;
	}
	
	/**
	 * Reuses the cached Data.pichupaddress when it is non-empty and refreshes the popup. Otherwise
	 * it fetches past addresses. for_pickaddres is cleared first, so the fetched reply fills the
	 * pickup field and builds the adapter.
	 */
	private void getlastpickupaddress() {

		try {
			for_pickaddres = 0;
			String strbrachID ="",guid="",email ="",key ="";
			
			guid = appSp.getString(SharedPreferenceKeys.GuestID, "");
			strbrachID = appSp.getString(SharedPreferenceKeys.BranchID, "");
			email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
			key = appSp.getString(SharedPreferenceKeys.KEY, "");

			if (Data.pichupaddress != null) 
			{
				if(Data.pichupaddress.size()>0)
				{
				copyaddresslist=Data.pichupaddress;
				MyDebug.setLogE(TAG+"Data.pichupaddress size dfafs",Data.pichupaddress.size()+"");
				setaddressadapter();
				}else
				{
				new GetPastAddressService(handlerpickaddress, mContext).execute(
						guid, strbrachID, email, key);
				}
			}else
			{
				new GetPastAddressService(handlerpickaddress, mContext).execute(
						guid, strbrachID, email, key);	
			}
			
			

		} catch (Exception e) {

		}
	}
	
	private void putintenvalue()
	{
		Intent intent = new Intent(mContext, BookingDetailActivity.class);
		intent.putExtra("mobile", ed_altmobile.getText().toString());
		intent.putExtra("carmodel", txt_carmodel.getText().toString());
		intent.putExtra("picktype", txt_runTypeID.getText().toString());
		intent.putExtra("pickaddress", ed_pickuplocation
				.getText().toString());
		intent.putExtra("spi", ed_Instructions.getText().toString());
		intent.putExtra("pickdate", strdate);
		intent.putExtra("flightno", ed_arrivalDetails.getText().toString());
		intent.putExtra("dropaddress", ed_dropAddress.getText().toString());
		intent.putExtra("cartype_id", cartype_id);
		intent.putExtra("runTypeID", runTypeID);
		startActivityForResult(intent, REQUEST_DETAILS);
		
	}
	
	/**
	 * Shows the progress dialog, disables the layout and posts the 15 values in the fixed order
	 * PostEditBooking takes. The service type is always "1". It posts only when both the booking
	 * id and the run type id are non-empty and not "0". Otherwise a warning alert is shown.
	 */
	private void editbookride() {
    try
		{
		String guid ="",email ="",key ="",UID ="";
		pDialog = new ProgressDialog(mContext);
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setCancelable(false);
		pDialog.show();
		Utility.setClickable(main_booking_ride, false);
		
		guid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
		email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
		key = appSp.getString(SharedPreferenceKeys.KEY, "");
		UID = appSp.getString(SharedPreferenceKeys.GuestID, "");
		
		// The user reference is read from its field at submit time, because validation does not
		// copy it.
		struserref = ed_userref.getText().toString();
		
		String bookingID   = Order_id;
		String servicetyid  = "1";
		// strdate is built by validation, so validation must run before this method.
		String cabreqd  = strdate;
		String cartypeid =String.valueOf(cartype_id);
		String pickuplocid = strpickup;
		String transno = struserref;
		String mobile = straltmobile;
		String rundytype  =runTypeID;
		String arrivaldetail = strarrived;
		String dropaddress = strdropaddress;
		String spcialinst = strinstructions;
		
		if(bookingID !=null && !bookingID.equalsIgnoreCase("") && !bookingID.equalsIgnoreCase("0"))
		{
			if(rundytype !=null && !rundytype.equalsIgnoreCase("") && !rundytype.equalsIgnoreCase("0"))
			{
			new PostEditBooking(handlerbookride, mContext).execute(bookingID ,servicetyid
						,cabreqd,cartypeid,pickuplocid,transno,mobile,rundytype,arrivaldetail,dropaddress
						,spcialinst,UID,guid,email,key);
		} else
		{
			Utility.showWarningalert(mContext,
					"Something went wrong Please try again", "Oops!", true);
			}
		}else 
		{
			Utility.showWarningalert(mContext,
					"Something went wrong Please try again", "Oops!", true);
		}
		}catch(Exception e)
		{
		}
	}
	/**
	 * Calls getdatetime first, so strcaldate and strcaltime are ready before they are written to
	 * the labels. org.json returns a JSON null as the text "null", so the fields that are checked
	 * here are blanked before they are shown.
	 */
	private void setvalues()
	{
		try
		{
			
			getdatetime();
			
            if(strinstructions.equalsIgnoreCase("null"))
            {
            	strinstructions = "";
            }
            if(straltmobile.equalsIgnoreCase("null"))
            {
            	straltmobile = "";
            }
            if(struserref.equalsIgnoreCase("null"))
            {
            	struserref = "";
            }
            if(strpickup.equalsIgnoreCase("null"))
            {
            	strpickup = "";
            }
            if(strdropaddress.equalsIgnoreCase("null"))
            {
            	strdropaddress = "";
            }
            if(strarrived.equalsIgnoreCase("null"))
            {
            	strarrived = "";
            }
            
            MyDebug.setLog(TAG, "this is sertvalue"+straltmobile+strpickup+strinstructions+strdropaddress+struserref);
            MyDebug.setLog(TAG, "this is str_cabre"+str_cabre);
            ed_altmobile.setText(straltmobile);
            ed_pickuplocation.setText(strpickup);
            ed_Instructions.setText(strinstructions);
            ed_arrivalDetails.setText(strarrived);
            ed_dropAddress.setText(strdropaddress);
            ed_userref.setText(struserref);
            
            txt_date.setText(strcaldate);
            txt_time.setText(strcaltime);
		
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Splits CabRequiredOn on its first space into a date part and a time part. For example, a
	 * date part of some year followed by "-07-04" with a time part of "09:05:00.123" gives month 6
	 * and day 4, strcaldate "04-07-" plus the year, strcaltime "09:05", hour 9 and minute 5. A
	 * value with no time part leaves strcaldate as the raw date text, and the outer catch skips
	 * the rest.
	 */
	private void getdatetime()
	{
		try
		{
		String[] tmpdatetime = str_cabre.split(" ");
	    
	    strcaldate = tmpdatetime[0];
	    String time = tmpdatetime[1];
	 
	    String tmpCaldate[] = strcaldate.split("-");
	    year = Integer.parseInt(tmpCaldate[0]);
	    month = Integer.parseInt(tmpCaldate[1]) - 1;
	    day = Integer.parseInt(tmpCaldate[2]);
	    String sMonth = formatter.format(month + 1);
	    String sDay = formatter.format(day);
	    strcaldate = sDay + "-" + sMonth + "-" + year;
	    
	    Log.v("time is ", time);
        // Drops any fractional seconds so that the HH:mm:ss pattern can parse the rest.
        String gettime        = time.split("\\.")[0];
        SimpleDateFormat input = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("HH:mm");
        Date date;
        try  
        {
        	date = input.parse(gettime);     // parse input
            strcaltime = output.format(date);   // format output
           
            String[] arrOftime = strcaltime.split(":");
    		    hour = Integer.parseInt(arrOftime[0]);
    		    minute = Integer.parseInt(arrOftime[1]);
    		    MyDebug.setLogE(TAG,"hour"+hour+"  min "+minute);
            
            System.out.println(output.format(date) +" = "+input.format(date));
        }
        catch ( ParseException e ) 
        {
            e.printStackTrace();
        }
		
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * With an adapter already built, it refreshes the list and shows the popup while the pickup
	 * field has text. Otherwise it builds the adapter over Data.pichupaddress, anchors the popup
	 * to the pickup field and shows it.
	 */
	private void setaddressadapter()
	{
		if (pickupListAdapter != null  ) {
			MyDebug.setLog(TAG, "size of pickup address "+ Data.pichupaddress.size());
			pickupListAdapter.notifyDataSetChanged();
			if(ed_pickuplocation.getText().toString().length()>0)
			{
				if(!lpw.isShowing())
				{
				lpw.show();
				}
			}else
			{
				if(!lpw.isShowing())
				{
				lpw.dismiss();
				}
			}
		}else
		{
			pickupListAdapter = new PickupListAdapter(mContext,
					Data.pichupaddress);
			MyDebug.setLog(TAG, "size of pickup address "+ Data.pichupaddress.size());
			lpw.setAnchorView(ed_pickuplocation);
			lpw.setAdapter(pickupListAdapter);
			if(!lpw.isShowing())
			{
			lpw.show();
			}
			pickupListAdapter.notifyDataSetChanged();
			
		}
	}

	/**
	 * The alert cannot be cancelled, so the only way out is Ok. The RESULT_EDIT result code tells
	 * the opening screen that the booking changed.
	 */
	public void showSucccessAlert(Context context, String msg) {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("Thanks !");
			alertDialog.setCancelable(false);
			alertDialog.setMessage(msg);
			alertDialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						// Ok returns RESULT_EDIT and closes the screen.
						public void onClick(DialogInterface dialog, int which) {
							Intent returnIntent = new Intent();
							setResult(Constants.RESULT_EDIT,returnIntent);
							finish();
						}
					});
			AlertDialog alert = alertDialog.create();
			alert.show();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Shows the server's message. Ok only closes the alert, and the form stays open for another
	 * try.
	 */
	public void showFaildAlert(Context context, String msg) {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("Sorry !!");
			alertDialog.setCancelable(false);
			alertDialog.setMessage(msg);
			alertDialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alert = alertDialog.create();
			alert.show();
		} catch (Exception e) {

		}
	}

	// Moves an off-interval minute to a multiple of the interval: one step past a
	// multiple jumps to the next one, anything else falls back to the lower one.
	public static int getRoundedMinute(int minute) {
		// Examples: 11 has floor 10 and is one past it, so it becomes 15. 14 becomes 10, 59
		// becomes 55, and 56 becomes 60, which wraps to 0.
		if (minute % TIME_PICKER_INTERVAL != 0) {
			int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
			minute = minuteFloor + (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : 0);
			// Wraps to 0 so the minute stays in the 0 to 59 range. The hour is not advanced.
			if (minute == 60) {
				minute = 0;
			}
		}

		return minute;
	}
	
	private boolean validateTime(long cabreq, long date) {
		if (date > cabreq) {
			return true;
		}

		return false;
	}

	@Override
	public void onButtonClick(int position, View v, Object item, int req_cod) {

	}

}
