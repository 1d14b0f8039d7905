/*
 * Presents a single-choice list whose contents depend on the static key
 * Constants.Select_listtitle, and returns the tapped row to the calling screen. getvalues picks
 * the data for the key: a cached list in a static Data field is bound at once if it has items,
 * otherwise a background service is started while a non-cancelable progress dialog shows and the
 * main layout ignores taps. Each service posts its result to a matching Handler field, which
 * unblocks the screen, strips backslashes and the outer quote characters from the reply, parses
 * the JSON into AllCorporateBean rows, stores them back into Data and binds a
 * SelectCorporateAdapter. Typing in the search box filters that adapter. A row tap arrives through
 * onButtonClick, which puts the row's name and code into the result Intent and finishes the
 * activity.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.SelectCorporateAdapter;
import com.renvaria.beans.AllCorporateBean;
import com.renvaria.beans.BranchBean;
import com.renvaria.beans.CommonBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.services.GetAllCorporatesService;
import com.renvaria.services.GetBranchRentalCityService;
import com.renvaria.services.GetCarModerService;
import com.renvaria.services.GetCarProvidersService;
import com.renvaria.services.GetGenderService;
import com.renvaria.services.GetPaymentmodeService;
import com.renvaria.services.GetRunetypeService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is given this activity as its OnButtonClick listener, so row taps come back through
 * onButtonClick with the tapped position.
 */
public class SelectItemListActivity extends Activity implements
		OnButtonClick {

	private final String TAG = "SelectItemListActivity";
	private ListView itemlist;
	private Context mContext;
	/**
	 * Created empty in initUI; the fallback branch of getvalues binds it only when it holds items,
	 * and the "city" case of onButtonClick reads names from it by position.
	 */
	private ArrayList<AllCorporateBean> myDataset;
	/**
	 * The adapter currently bound to itemlist; getvalues and every handler replace it whenever
	 * they bind a list. The search watcher filters through it and onButtonClick resolves the
	 * tapped position through it, so it must be the adapter that reported the tap.
	 */
	private SelectCorporateAdapter corporateAdapter;
	private TextView title;
	private Intent intent;
	private TextView txt_nodata;
	private RelativeLayout edt_layout;
	private EditText edt_search;
	private ImageView closedropdown;
	/**
	 * Shared by every request path: each getvalues branch that starts a service creates and shows
	 * a new dialog here, and the handler that receives the reply dismisses it if non-null.
	 */
	private ProgressDialog pDialog;
	private ArrayList<CommonBean> commonBeanArrayList;
	private View line;
	private SelectCorporateAdapter mAdapternew;
	/**
	 * Handlers point this at the Data list they just bound; plain assignment, so it refers to the
	 * same list object rather than holding a copy.
	 */
	private ArrayList<AllCorporateBean> copyarraylist;
	/**
	 * Source of the email, key, corporate ID and guest ID values sent as arguments to the
	 * services.
	 */
	private SharedPreferencesUtility appSp;
	private final String from = "";
	private  final String gender[]={"Male","Female"};
	private  final String runtype[]={"Local","Apt.Transfer / Office Drop","Outstation"};
	/**
	 * Made unclickable just before a service starts and clickable again as the first step of every
	 * handler, so taps are ignored only while a request is pending.
	 */
	private LinearLayout main_select_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initUI, because every findViewById there needs the
		// inflated layout; initUI also calls getvalues, so a request may already be running when
		// setListener attaches the search listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_item_list_layout);
		mContext = this;
		// Keeps the keyboard closed on entry so the search field does not open it before the user
		// taps it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initUI();
		// setListener relies on edt_search and closedropdown found in initUI; if initUI failed
		// before finding them, setListener's own catch swallows the resulting exception and no
		// search listeners are attached.
		setListener();
	}

	/**
	 * Finds the views, hides the search row and divider until a list is bound, then hands off to
	 * getvalues as the final step. Any exception is swallowed, leaving the screen in whatever
	 * state it had reached.
	 */
	private void initUI() {
		try {
			main_select_layout=findViewById(R.id.main_select_layout);
			title = findViewById(R.id.txt_title);
			txt_nodata = findViewById(R.id.txt_nodata);
			line = findViewById(R.id.line);
			appSp = new SharedPreferencesUtility(mContext);
			edt_layout = findViewById(R.id.edt_layout);
			// The search row and divider stay hidden until a non-empty list is bound; getvalues
			// and the handlers show them again in that case.
			edt_layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			closedropdown = findViewById(R.id.closedropdown);
			edt_search = findViewById(R.id.edt_search);
			itemlist = findViewById(R.id.item_list);
			// With an empty view set, the ListView itself toggles txt_nodata according to whether
			// its adapter has items, in addition to the explicit visibility calls elsewhere.
			itemlist.setEmptyView(txt_nodata);
			copyarraylist = new ArrayList<AllCorporateBean>();
			txt_nodata.setVisibility(View.GONE);
			itemlist.setVisibility(View.VISIBLE);
			myDataset = new ArrayList<AllCorporateBean>();
			for (int i = 0; i < 6; i++) {
				if (Constants.Select_listtitle.equalsIgnoreCase("org")) {

				} else if (Constants.Select_listtitle.equalsIgnoreCase("picktype")) {

				} else {
				
				}
			}
			// myDataset was just created, so this logs a size of zero.
			MyDebug.setLog(TAG,"this is the length of list item"+myDataset.size());
			// Called last so that every view field used by getvalues has already been found.
			getvalues();
		} catch (Exception e) {

		}
	}

	/**
	 * Wires the search field to the bound adapter's filter and the clear button to empty the
	 * field.
	 */
	private void setListener() {
		try {
			
			
			edt_search.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// The clear button is shown only while the field holds text, e.g. typing "a"
					// shows it and deleting that "a" hides it again.
					if (s.length() != 0) {
						closedropdown.setVisibility(View.VISIBLE);
					} else {
						closedropdown.setVisibility(View.INVISIBLE);
					}
						// Each keystroke hands the whole current text to the adapter's filter, so
						// the list always reflects the full query rather than the last character
						// typed.
						corporateAdapter.getFilter().filter(s);
						
					

				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)
				{
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Once the query grows past 10 characters, endBatchEdit is called on the field
					// after each further change.
					if ((s.length() > 10)) {
					
						edt_search.endBatchEdit();
					}
				}
			});
			
			
			
	
			// Clearing the text also fires onTextChanged with an empty sequence, which hides the
			// button and re-filters with an empty query; the explicit setVisibility here repeats
			// the hide.
			closedropdown.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					edt_search.getText().clear();
					closedropdown.setVisibility(View.INVISIBLE);
				}
			});

		} catch (Exception e) {

		}
	}

	/**
	 * Case-insensitive dispatch on Constants.Select_listtitle. For each key with a service, a Data
	 * list that is non-null and non-empty is bound immediately; null and empty both lead to a
	 * request if Utility.isNetworkAvailable is true, or to a NET_ERROR toast if not. A started
	 * request leaves the dialog up and taps blocked until its handler runs. Keys not matched here
	 * fall through to myDataset. Exceptions are swallowed.
	 */
	public void getvalues() {
		try {
			
			// "org" uses Data.corporationList and GetAllCorporatesService, which takes no
			// arguments; this branch does not change the title text.
			if (Constants.Select_listtitle.equalsIgnoreCase("org")) {
				
				// A null list and an empty list take the same path below: hide the search row and
				// fetch.
				if(Data.corporationList!=null)
				{
					if (Data.corporationList.size() > 0) {

						corporateAdapter = new SelectCorporateAdapter(mContext,
								R.layout.select_listitem_layout, Data.corporationList,this);
						itemlist.setAdapter(corporateAdapter);
						
						edt_layout.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						txt_nodata.setVisibility(View.GONE);
						
					} else {
						// Search row and divider are hidden before fetching, so a stale filter box
						// is not shown over a list that is still empty.
						line.setVisibility(View.GONE);
						edt_layout.setVisibility(View.GONE);
						
						if (Utility.isNetworkAvailable(mContext)) 
						{

							// Non-cancelable, so the user cannot dismiss it; only handlercrop's
							// dismiss removes it.
							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();
							
							// Taps on the main layout are ignored until handlercrop turns clicking
							// back on.
							Utility.setClickable(main_select_layout, false);
							// The service reports back through handlercrop; Handler() with no
							// looper argument binds to the thread creating it, which for an
							// Activity field initializer is the main thread, so the handler may
							// update views directly.
							new GetAllCorporatesService(handlercrop, mContext).execute();
						}
						else
						{
							Utility.showToast(Constants.NET_ERROR, mContext);
						}
					}
				}
				else
				{
					edt_layout.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					
					if (Utility.isNetworkAvailable(mContext)) 
					{

						pDialog = new ProgressDialog(mContext);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setCancelable(false);
						pDialog.show();
						
						Utility.setClickable(main_select_layout, false);
						new GetAllCorporatesService(handlercrop, mContext).execute();
					}
					else
					{
						Utility.showToast(Constants.NET_ERROR, mContext);
					}
				}

			} else if (Constants.Select_listtitle.equalsIgnoreCase("picktype")) {
				
				// "picktype" lists car providers from Data.carprovider, fetched through
				// GetCarProvidersService into handlercarprovider.
				title.setText("Select Car Provider");
				if(Data.carprovider!=null)
				{
					if (Data.carprovider.size() > 0) {

						corporateAdapter = new SelectCorporateAdapter(mContext,
								R.layout.select_listitem_layout, Data.carprovider,this);
						itemlist.setAdapter(corporateAdapter);
						txt_nodata.setVisibility(View.GONE);
						edt_layout.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
				
					} else {
						txt_nodata.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						edt_layout.setVisibility(View.GONE);
						
						if (Utility.isNetworkAvailable(mContext)) 
						{
							// Both userName and emailid are read from the EMAIL preference;
							// together with KEY they are passed to the service in the order
							// userName, emailid, key.
							String userName = appSp.getString(SharedPreferenceKeys.EMAIL, "");
							String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
							String key= appSp.getString(SharedPreferenceKeys.KEY, "");

							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();
							
							MyDebug.setLogE(TAG, "this is service call");
							Utility.setClickable(main_select_layout, false);
							// Reply arrives in handlercarprovider, which rebuilds Data.carprovider
							// and marks its first row checked.
							new GetCarProvidersService(handlercarprovider, mContext).execute(userName, emailid, key);
							
							
						}
						else
						{
							Utility.showToast(Constants.NET_ERROR, mContext);
						}
					}
				}
				else
				{
					
					edt_layout.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					txt_nodata.setVisibility(View.GONE);
					if (Utility.isNetworkAvailable(mContext)) 
					{
						String userName = appSp.getString(SharedPreferenceKeys.EMAIL, "");
						String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
						String key= appSp.getString(SharedPreferenceKeys.KEY, "");

						pDialog = new ProgressDialog(mContext);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setCancelable(false);
						pDialog.show();
						
						MyDebug.setLogE(TAG, "this is service call");
						Utility.setClickable(main_select_layout, false);
						new GetCarProvidersService(handlercarprovider, mContext).execute(userName, emailid, key);
						
					}
					else
					{
						Utility.showToast(Constants.NET_ERROR, mContext);
					}
				}

			} else if (Constants.Select_listtitle.equalsIgnoreCase("carmodel")) {
				
				// "carmodel" depends on earlier choices: besides the credentials it sends the
				// stored corporate ID and the branch and run type IDs held in Data.
				title.setText("Select Car Model");
				if(Data.carmodel!=null)
				{
					if (Data.carmodel.size() > 0) {

						corporateAdapter = new SelectCorporateAdapter(mContext,
								R.layout.select_listitem_layout, Data.carmodel,this);
						itemlist.setAdapter(corporateAdapter);
						edt_layout.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						txt_nodata.setVisibility(View.GONE);
						
					} else {
						
						line.setVisibility(View.GONE);
						txt_nodata.setVisibility(View.GONE);
						edt_layout.setVisibility(View.GONE);
						
						if (Utility.isNetworkAvailable(mContext)) 
						{
							String key = appSp.getString(SharedPreferenceKeys.KEY, "");
							String userName = appSp.getString(SharedPreferenceKeys.EMAIL, "");
							String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
							
							String corporateid = appSp.getString(SharedPreferenceKeys.CorporateID, "");
							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();
							
							MyDebug.setLogE(TAG, "this is service call");
							Utility.setClickable(main_select_layout, false);
							// Argument order is userName, emailid, key, corporateid, branch ID,
							// run type ID; the two Data IDs are sent as their String.valueOf text.
							new GetCarModerService(handlercarmodel, mContext).execute(userName, emailid, key, corporateid, String.valueOf(Data.brachid), String.valueOf(Data.runTypeID));
							
							
						}
						else
						{

							Utility.showToast(Constants.NET_ERROR, mContext);
							}
					}
				}
				else
				{
				
					txt_nodata.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					edt_layout.setVisibility(View.GONE);
					if (Utility.isNetworkAvailable(mContext)) 
					{
						String key = appSp.getString(SharedPreferenceKeys.KEY, "");
						String userName = appSp.getString(SharedPreferenceKeys.EMAIL, "");
						String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
						
						String corporateid = appSp.getString(SharedPreferenceKeys.CorporateID, "");
						pDialog = new ProgressDialog(mContext);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setCancelable(false);
						pDialog.show();
						
						MyDebug.setLogE(TAG, "this is service call");
						Utility.setClickable(main_select_layout, false);
						new GetCarModerService(handlercarmodel, mContext).execute(userName, emailid, key, corporateid, String.valueOf(Data.brachid), String.valueOf(Data.runTypeID));
					}
					else
					{
						Utility.showToast(Constants.NET_ERROR, mContext);
					}
				}

			} else if (Constants.Select_listtitle.equalsIgnoreCase("paymode")) {
				
				// "paymode" also sends the GuestID preference as a fourth argument.
				title.setText("Select Payment Mode");
				if(Data.paymode!=null)
				{
					if (Data.paymode.size() > 0) {
					
						corporateAdapter = new SelectCorporateAdapter(mContext,
								R.layout.select_listitem_layout, Data.paymode,this);
						itemlist.setAdapter(corporateAdapter);
						txt_nodata.setVisibility(View.GONE);
						itemlist.setVisibility(View.VISIBLE);
						edt_layout.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						txt_nodata.setVisibility(View.GONE);
					
					} else {
						edt_layout.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						txt_nodata.setVisibility(View.GONE);
						
						if (Utility.isNetworkAvailable(mContext)) 
						{
							
							String userName = appSp.getString(SharedPreferenceKeys.EMAIL, "");
							String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
							String key= appSp.getString(SharedPreferenceKeys.KEY, "");
							String guestId= appSp.getString(SharedPreferenceKeys.GuestID, "");
							
							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();
							
							MyDebug.setLogE(TAG, "this is service call");
							Utility.setClickable(main_select_layout, false);
							// Reply arrives in handlerpaymode, which expects a JSON object with
							// bStatus and a "mode" array.
							new GetPaymentmodeService(handlerpaymode, mContext).execute(userName, emailid, key, guestId);
							
						}
						else
						{
							Utility.showToast(Constants.NET_ERROR, mContext);
						}
					}
				}
				else
				{
				
					edt_layout.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					txt_nodata.setVisibility(View.GONE);
					
					if (Utility.isNetworkAvailable(mContext)) 
					{
						
						String userName = appSp.getString(SharedPreferenceKeys.EMAIL, "");
						String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
						String key= appSp.getString(SharedPreferenceKeys.KEY, "");
						String guestId= appSp.getString(SharedPreferenceKeys.GuestID, "");
						
						pDialog = new ProgressDialog(mContext);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setCancelable(false);
						pDialog.show();
						
						MyDebug.setLogE(TAG, "this is service call");
						Utility.setClickable(main_select_layout, false);
						new GetPaymentmodeService(handlerpaymode, mContext).execute(userName, emailid, key, guestId);
						
					}
					else
					{
						Utility.showToast(Constants.NET_ERROR, mContext);
					}
				}

			} 
			else if (Constants.Select_listtitle.equalsIgnoreCase("branch")) {
				// "branch" fills Data.branchlistselection for display; handlerBrach also rebuilds
				// Data.branchList from the same reply.
				title.setText("Select Car Rental City");
				if(Data.branchlistselection!=null)
				{
					if (Data.branchlistselection.size() > 0) {
					
						corporateAdapter = new SelectCorporateAdapter(mContext,
								R.layout.select_listitem_layout, Data.branchlistselection,this);
						itemlist.setAdapter(corporateAdapter);
						txt_nodata.setVisibility(View.GONE);
						itemlist.setVisibility(View.VISIBLE);
						edt_layout.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						txt_nodata.setVisibility(View.GONE);
						
					} else {
						txt_nodata.setVisibility(View.GONE);
						edt_layout.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						if (Utility.isNetworkAvailable(mContext)) 
						{
							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();
							Utility.setClickable(main_select_layout, false);

							String corporateID = appSp.getString(
									SharedPreferenceKeys.CorporateID, "");
							String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
							String key = appSp.getString(SharedPreferenceKeys.KEY, "");
							
							// Unlike the other services, the corporate ID comes first here:
							// corporateID, emailid, key.
							new GetBranchRentalCityService(handlerBrach, mContext).execute(corporateID, emailid, key);

						} else {

							Utility.showToast(Constants.NET_ERROR, mContext);
						}
					}
				}
				else
				{
					edt_layout.setVisibility(View.GONE);
					txt_nodata.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					if (Utility.isNetworkAvailable(mContext)) 
					{
						pDialog = new ProgressDialog(mContext);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setCancelable(false);
						pDialog.show();
						Utility.setClickable(main_select_layout, false);

						String corporateID = appSp.getString(
								SharedPreferenceKeys.CorporateID, "");
						String emailid = appSp.getString(SharedPreferenceKeys.EMAIL, "");
						String key = appSp.getString(SharedPreferenceKeys.KEY, "");
						
						new GetBranchRentalCityService(handlerBrach, mContext).execute(corporateID, emailid, key);

					} 
					else
					{

						Utility.showToast(Constants.NET_ERROR, mContext);
					}
					
				}

			}
			else if (Constants.Select_listtitle.equalsIgnoreCase("corporateid")) {
				// No service exists for "corporateid": a missing or empty Data.corporateIDList
				// only produces the NET_ERROR toast, whichever way the network check goes.
				title.setText("Select CorporateID");
				if(Data.corporateIDList!=null)
				{
					if (Data.corporateIDList.size() > 0) {
					
						corporateAdapter = new SelectCorporateAdapter(mContext,
								R.layout.select_listitem_layout, Data.corporateIDList,this);
						itemlist.setAdapter(corporateAdapter);
						txt_nodata.setVisibility(View.GONE);
						itemlist.setVisibility(View.VISIBLE);
						edt_layout.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						txt_nodata.setVisibility(View.GONE);
						
					} else {
						txt_nodata.setVisibility(View.GONE);
						edt_layout.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						
						if (Utility.isNetworkAvailable(mContext)) 
						{
							Utility.showToast(Constants.NET_ERROR, mContext);
						} 
						else
						{

							Utility.showToast(Constants.NET_ERROR, mContext);
						}
					}
				}
				else
				{
					
					Utility.showToast(Constants.NET_ERROR, mContext);

				}

			}
			
			
			else if (Constants.Select_listtitle.equalsIgnoreCase("runtype")) {
				// "runtype" uses GetRunetypeService with no arguments; handlerruntype maps
				// RunTypeID, Run and Remarks into the rows.
				title.setText("Select Pickup Type");
				if(Data.runtype!=null)
				{
					if (Data.runtype.size() > 0) {
					
						corporateAdapter = new SelectCorporateAdapter(mContext,
								R.layout.select_listitem_layout, Data.runtype,this);
						itemlist.setAdapter(corporateAdapter);
						txt_nodata.setVisibility(View.GONE);
						itemlist.setVisibility(View.VISIBLE);
						edt_layout.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						txt_nodata.setVisibility(View.GONE);
						
					} else {
						txt_nodata.setVisibility(View.GONE);
						edt_layout.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						
						if (Utility.isNetworkAvailable(mContext)) 
						{
							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();
							Utility.setClickable(main_select_layout, false);

							
							new GetRunetypeService(handlerruntype, mContext).execute();

						}
						else
						{

							Utility.showToast(Constants.NET_ERROR, mContext);
						}
					}
				}
				else
				{
					edt_layout.setVisibility(View.GONE);
					txt_nodata.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					
					if (Utility.isNetworkAvailable(mContext)) 
					{
						pDialog = new ProgressDialog(mContext);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setCancelable(false);
						pDialog.show();
						Utility.setClickable(main_select_layout, false);

						
						
						new GetRunetypeService(handlerruntype, mContext).execute();

					}
					else
					{

						Utility.showToast(Constants.NET_ERROR, mContext);
					}
					
				}

			}
			
			else if (Constants.Select_listtitle.equalsIgnoreCase("gender")) {
				// "gender" uses GetGenderService with no arguments; handlergender maps GenderID
				// and Gender into the rows.
				title.setText("Select Gender");
				if(Data.gender!=null)
				{
					if (Data.gender.size() > 0) {
					
						corporateAdapter = new SelectCorporateAdapter(mContext,
								R.layout.select_listitem_layout, Data.gender,this);
						itemlist.setAdapter(corporateAdapter);
						txt_nodata.setVisibility(View.GONE);
						itemlist.setVisibility(View.VISIBLE);
						edt_layout.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						
					} else {
						txt_nodata.setVisibility(View.GONE);
						edt_layout.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						
						if (Utility.isNetworkAvailable(mContext)) 
						{
							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Please wait...");
							pDialog.setIndeterminate(false);
							pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pDialog.setCancelable(false);
							pDialog.show();
							Utility.setClickable(main_select_layout, false);

							
							new GetGenderService(handlergender, mContext).execute();

						}
						else
						{

							Utility.showToast(Constants.NET_ERROR, mContext);
						}
					}
				}
				else
				{
					edt_layout.setVisibility(View.GONE);
					txt_nodata.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					
					if (Utility.isNetworkAvailable(mContext)) 
					{
						pDialog = new ProgressDialog(mContext);
						pDialog.setMessage("Please wait...");
						pDialog.setIndeterminate(false);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setCancelable(false);
						pDialog.show();
						Utility.setClickable(main_select_layout, false);

						
						
						new GetGenderService(handlergender, mContext).execute();

					}
					else
					{

						Utility.showToast(Constants.NET_ERROR, mContext);
					}
					
				}

			}
			else {
				// Any key not matched above binds myDataset; with no items it shows the no-data
				// text at once and hides the list, since there is nothing to fetch.
				if (myDataset != null) {

					if (myDataset.size() > 0) {

						corporateAdapter = new SelectCorporateAdapter(mContext,
								R.layout.select_listitem_layout, myDataset,this);

						itemlist.setAdapter(corporateAdapter);

						txt_nodata.setVisibility(View.GONE);
						itemlist.setVisibility(View.VISIBLE);
						edt_layout.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
					} else {
						txt_nodata.setVisibility(View.VISIBLE);
						itemlist.setVisibility(View.GONE);
						edt_layout.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
					}
				}
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onButtonClick(int id, View view, Object object, int position) {

		try
		{

			Intent intent =new Intent();
			// "city" is the only case that reads from myDataset by position instead of asking the
			// adapter.
			if (Constants.Select_listtitle.equalsIgnoreCase("city")) 
			{
				intent.putExtra("listitem", myDataset.get(position).getCorporateName());

			} 
			else if (Constants.Select_listtitle.equalsIgnoreCase("picktype")) 
			{
				// The name and code come from the adapter's getItem for the tapped position, so
				// the row returned is whatever the adapter holds at that position.
				String name = corporateAdapter.getItem(position).getCorporateName();
				String code = corporateAdapter.getItem(position).getCompanyCode();
				intent.putExtra("listitem",name);
				intent.putExtra("listitemid",code);
			} 
			else if (Constants.Select_listtitle.equalsIgnoreCase("carmodel"))
			{
				String name = corporateAdapter.getItem(position).getCorporateName();
				String code = corporateAdapter.getItem(position).getCompanyCode();
				intent.putExtra("listitem",name);
				intent.putExtra("listitemid",code);
			} 
			else if (Constants.Select_listtitle.equalsIgnoreCase("paymode")) 
			{
				String name = corporateAdapter.getItem(position).getCorporateName();
				String code = corporateAdapter.getItem(position).getCompanyCode();
				intent.putExtra("listitem",name);
				intent.putExtra("listitemid",code);
			}
			
			else if (Constants.Select_listtitle.equalsIgnoreCase("gender")) 
			{
				String name = corporateAdapter.getItem(position).getCorporateName();
				String code = corporateAdapter.getItem(position).getCompanyCode();
				intent.putExtra("listitem",name);
				intent.putExtra("listitemid",code);
			}
			else if (Constants.Select_listtitle.equalsIgnoreCase("runtype")) 
			{
				String name = corporateAdapter.getItem(position).getCorporateName();
				String code = corporateAdapter.getItem(position).getCompanyCode();
				intent.putExtra("listitem",name);
				intent.putExtra("listitemid",code);
			}
			
			else if (Constants.Select_listtitle.equalsIgnoreCase("branch")) 
			{
				MyDebug.setLog("Adapter", ""+corporateAdapter.getCount());
				// The bean is fetched once and reused for name and code; the logging around it
				// records the adapter count and the chosen name.
				AllCorporateBean bean = corporateAdapter.getItem(position);
				String name = bean.getCorporateName();
				String code = bean.getCompanyCode();
				intent.putExtra("listitem", name);
				intent.putExtra("listitemid", code);
				MyDebug.setLog("Adapter", position+" Name "+name);
				// Picking a branch replaces Data.carmodel with an empty list, so the next
				// "carmodel" screen finds a non-null but empty list in getvalues and fetches
				// models for the new branch instead of reusing the old ones.
				Data.carmodel = new ArrayList<AllCorporateBean>();
			}

			else if (Constants.Select_listtitle.equalsIgnoreCase("corporateid")) 
			{
				String name = corporateAdapter.getItem(position).getCorporateName();
				String code = corporateAdapter.getItem(position).getCompanyCode();
				intent.putExtra("listitem",name);
				intent.putExtra("listitemid",code);
			} 
			else 
			{
				// Keys with no case above, "org" among them, return only the name and no
				// "listitemid".
				intent.putExtra("listitem", corporateAdapter.getItem(position)
						.getCorporateName());
			}
			// The result must be set before finish() so the calling screen receives it with the
			// Intent built above.
			setResult(Constants.RESULT_OK, intent);
			finish();

		}
		catch(Exception e)
		{

		}
	}
	/**
	 * Receives the run type reply. Clicks are re-enabled and the dialog dismissed before the
	 * result is examined, so every outcome, failure included, unlocks the screen.
	 */
	Handler handlerruntype = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			Utility.setClickable(main_select_layout, true);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			// msg.arg1 carries the outcome code, compared against Data.RESULT_SUCCESS,
			// RESULT_FAILURE and RESULT_UNAUTHORIZED; msg.obj carries the reply text.
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				// A null or empty reply is ignored: the dialog is gone but the list is left as it
				// was.
				if (response != null && !response.equalsIgnoreCase("")) {

					String resp = null;
					try {

						// The payload arrives as an escaped, quoted JSON string
						resp = response.replace("\\", "");

						// Drops the first and last characters, the surrounding quotes; for example
						// "[{"Run":"Local"}]" with its quotes becomes [{"Run":"Local"}], which
						// JSONArray can parse.
						resp = resp.substring(1, resp.length() - 1);
						MyDebug.setLogE(TAG, "response" + resp);
						// The shared list is replaced before parsing, so if a JSONException stops
						// the loop partway, Data.runtype keeps only the rows added so far and the
						// adapter is not rebound.
						Data.runtype = new ArrayList<AllCorporateBean>();

						JSONArray jsonArray = new JSONArray(resp);

						for (int i = 0; i < jsonArray.length(); i++) {
							AllCorporateBean bean = new AllCorporateBean();

							// RunTypeID is stored as the code, Run as the display name and Remarks
							// in the payment terms slot; getString throws JSONException if any key
							// is missing.
							bean.setCompanyCode(jsonArray.getJSONObject(i)
									.getString("RunTypeID"));
							bean.setCorporateName(jsonArray.getJSONObject(i)
									.getString("Run"));
							bean.setPaymentTerms(jsonArray.getJSONObject(i)
									.getString("Remarks"));

							// Every run type row starts unchecked.
							bean.setIscheck(false);

							Data.runtype.add(bean);
						}
						if ( Data.runtype != null) {

							// A successfully parsed but empty array shows the no-data text instead
							// of a list.
							if (Data.runtype.size() > 0) {

								corporateAdapter = new SelectCorporateAdapter(
										mContext,
										R.layout.select_listitem_layout,
										Data.runtype,SelectItemListActivity.this);
								itemlist.setAdapter(corporateAdapter);

								txt_nodata.setVisibility(View.GONE);
								edt_layout.setVisibility(View.VISIBLE);
								line.setVisibility(View.VISIBLE);

							} else {
								edt_layout.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								txt_nodata.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

			} else if (msg.arg1 == Data.RESULT_FAILURE) {

			} else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) {

				// An unauthorized reply shows the logout alert instead of touching the list.
				Utility.showlogoutalert(mContext);
			}
		}
	};
	/**
	 * Same flow as handlerruntype for the gender reply: unlock, strip, parse into Data.gender,
	 * bind.
	 */
	Handler handlergender = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			Utility.setClickable(main_select_layout, true);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {

					String resp = null;
					try {

						resp = response.replace("\\", "");

						resp = resp.substring(1, resp.length() - 1);
						MyDebug.setLogE(TAG, "response" + resp);
						Data.gender = new ArrayList<AllCorporateBean>();

						JSONArray jsonArray = new JSONArray(resp);

						for (int i = 0; i < jsonArray.length(); i++) {
							AllCorporateBean bean = new AllCorporateBean();

							// GenderID becomes the code and Gender the display name; no payment
							// terms are read.
							bean.setCompanyCode(jsonArray.getJSONObject(i)
									.getString("GenderID"));
							bean.setCorporateName(jsonArray.getJSONObject(i)
									.getString("Gender"));
					

							bean.setIscheck(false);

							Data.gender.add(bean);
						}
						if ( Data.gender != null) {

							if (Data.gender.size() > 0) {

								corporateAdapter = new SelectCorporateAdapter(
										mContext,
										R.layout.select_listitem_layout,
										Data.gender,SelectItemListActivity.this);
								itemlist.setAdapter(corporateAdapter);

								txt_nodata.setVisibility(View.GONE);
								edt_layout.setVisibility(View.VISIBLE);
								line.setVisibility(View.VISIBLE);

							} else {
								edt_layout.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								txt_nodata.setVisibility(View.VISIBLE);
							}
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
	 * Receives the branch reply and builds two lists from the same array: Data.branchList of
	 * BranchBean and Data.branchlistselection of AllCorporateBean for display, so index i in both
	 * refers to the same branch.
	 */
	Handler handlerBrach = new Handler() {
		public void handleMessage(android.os.Message msg) 
		{
			Utility.setClickable(main_select_layout, true);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {

					String resp = null;
					try {

						resp = response.replace("\\", "");

						resp = resp.substring(1, resp.length() - 1);
						MyDebug.setLogE(TAG, "response" + resp);

						// Both lists are replaced before parsing; a JSONException partway leaves
						// them holding the same number of rows, since each iteration adds to both.
						Data.branchList = new ArrayList<BranchBean>();
						Data.branchlistselection = new ArrayList<AllCorporateBean>();

						JSONArray jsonArray = new JSONArray(resp);

						for (int i = 0; i < jsonArray.length(); i++) {
							BranchBean bean = new BranchBean();

							bean.setBranchID(jsonArray.getJSONObject(i)
									.getString("BranchID"));
							bean.setBranchName(jsonArray.getJSONObject(i)
									.getString("BranchName"));

							Data.branchList.add(bean);

							AllCorporateBean abean = new AllCorporateBean();

							abean.setCompanyCode(jsonArray.getJSONObject(i)
									.getString("BranchID"));
							abean.setCorporateName(jsonArray.getJSONObject(i)
									.getString("BranchName"));
							abean.setIscheck(false);

							Data.branchlistselection.add(abean);

						}

						if (Data.branchlistselection != null) {

							if (Data.branchlistselection.size() > 0) {

								// copyarraylist now refers to the same list that the adapter
								// displays.
								copyarraylist = Data.branchlistselection;

								corporateAdapter = new SelectCorporateAdapter(
										mContext,
										R.layout.select_listitem_layout,
										Data.branchlistselection,SelectItemListActivity.this);
								itemlist.setAdapter(corporateAdapter);

								txt_nodata.setVisibility(View.GONE);
								edt_layout.setVisibility(View.VISIBLE);
								line.setVisibility(View.VISIBLE);

							} else {
								edt_layout.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								txt_nodata.setVisibility(View.VISIBLE);
							}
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
	 * Receives the corporate reply; unlike the other handlers it also binds the list when the
	 * reply is parsed here, not only when the cache is read.
	 */
	Handler handlercrop = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			Utility.setClickable(main_select_layout, true);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {

					String resp = null;
					try {

						resp = response.replace("\\", "");

						resp = resp.substring(1, resp.length() - 1);
						MyDebug.setLogE(TAG, "response crop " + resp);

						Data.corporationList = new ArrayList<AllCorporateBean>();
						// Data.carprovider is emptied here as well, so after a corporate list
						// arrives the next "picktype" screen sees an empty provider list and
						// fetches providers again.
						Data.carprovider = new ArrayList<AllCorporateBean>();
						
						JSONArray jsonArray = new JSONArray(resp);

						for (int i = 0; i < jsonArray.length(); i++) 
						{
							AllCorporateBean bean = new AllCorporateBean();

							// CorporateName, CompanyCode and PaymentTerms are copied into each
							// row; a missing key throws JSONException and stops the loop.
							bean.setCorporateName(jsonArray.getJSONObject(i).getString(
									"CorporateName"));
							bean.setCompanyCode(jsonArray.getJSONObject(i).getString(
									"CompanyCode"));
							bean.setPaymentTerms(jsonArray.getJSONObject(i)
									.getString("PaymentTerms"));
							
							bean.setIscheck(false);

							Data.corporationList.add(bean);
						}
						
						// An empty corporate array hides the list and search row and shows the
						// no-data text.
						if (Data.corporationList.size() > 0) 
	
						{
							copyarraylist = Data.corporationList;
							corporateAdapter = new SelectCorporateAdapter(mContext,
									R.layout.select_listitem_layout,
									Data.corporationList,SelectItemListActivity.this);
							itemlist.setAdapter(corporateAdapter);

							txt_nodata.setVisibility(View.GONE);
							edt_layout.setVisibility(View.VISIBLE);
							line.setVisibility(View.VISIBLE);
							itemlist.setVisibility(View.VISIBLE);
							
						}
						else 
						{
							edt_layout.setVisibility(View.GONE);
							txt_nodata.setVisibility(View.VISIBLE);
							line.setVisibility(View.GONE);
							itemlist.setVisibility(View.GONE);
						}
					} 
					catch (JSONException e) 
					{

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
	 * Receives the car provider reply, rebuilds Data.carprovider and binds it.
	 */
	Handler handlercarprovider = new Handler() {
		public void handleMessage(android.os.Message msg) 
		{
			Utility.setClickable(main_select_layout, true);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {

					String resp = null;
					try {

						resp = response.replace("\\", "");

						resp = resp.substring(1, resp.length() - 1);
						MyDebug.setLogE(TAG, "response car provider" + resp);

						Data.carprovider = new ArrayList<AllCorporateBean>();
					
						JSONArray jsonArray = new JSONArray(resp);
				
						for (int i = 0; i < jsonArray.length(); i++) 
						{

							AllCorporateBean bean = new AllCorporateBean();
							bean.setCorporateName(jsonArray
									.getJSONObject(i)
									.getString("Provider"));
							bean.setCompanyCode(jsonArray
									.getJSONObject(i)
									.getString("ProviderID"));
							
							// Only the row at index 0 is marked checked; for a reply with three
							// providers, rows 1 and 2 are unchecked.
							if (i==0) 
								bean.setIscheck(true);
							else 
								bean.setIscheck(false);

							Data.carprovider.add(bean);

						}

						if (Data.carprovider.size() > 0) {

							copyarraylist = Data.carprovider;
							corporateAdapter = new SelectCorporateAdapter(mContext,
									R.layout.select_listitem_layout,
									Data.carprovider,SelectItemListActivity.this);
							itemlist.setAdapter(corporateAdapter);
							// notifyDataSetChanged right after setAdapter asks the ListView to
							// redraw from the new adapter's contents.
							corporateAdapter.notifyDataSetChanged();

							txt_nodata.setVisibility(View.GONE);
							edt_layout.setVisibility(View.VISIBLE);
							line.setVisibility(View.VISIBLE);
							itemlist.setVisibility(View.VISIBLE);
						} 
						
						else 
						{
							edt_layout.setVisibility(View.GONE);
							line.setVisibility(View.GONE);
							txt_nodata.setVisibility(View.VISIBLE);
							itemlist.setVisibility(View.GONE);
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

			} 
			else if (msg.arg1 == Data.RESULT_FAILURE) 
			{
				// A failure result shows the no-data text and hides the list, unlike the runtype,
				// gender, branch and corporate handlers, which leave the screen unchanged.
				txt_nodata.setVisibility(View.VISIBLE);
				itemlist.setVisibility(View.GONE);
				
			} 
			else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) 
			{
				Utility.showlogoutalert(mContext);
			}
		}
	};
	
	/**
	 * Receives the car model reply, which is a JSON object rather than an array: bStatus decides
	 * the outcome and "models" holds the rows.
	 */
	Handler handlercarmodel = new Handler() {
		
		public void handleMessage(android.os.Message msg) 
		{
			Utility.setClickable(main_select_layout, true);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {

					String resp = null;
					// bStatus defaults to an empty string, so a reply without that key matches
					// neither "true" nor "false" and leaves the views unchanged.
					String bStatus="";
					String sMessage = "";
					
					try {

						resp = response.replace("\\", "");

						resp = resp.substring(1, resp.length() - 1);
						MyDebug.setLogE(TAG, "response car model" + resp);

						JSONObject jsonObjectcarmodel = new JSONObject(resp);
						if(jsonObjectcarmodel.has("bStatus"))
						bStatus = jsonObjectcarmodel.getString("bStatus");
						
						if(jsonObjectcarmodel.has("sMessage"))
						sMessage = jsonObjectcarmodel.getString("sMessage");
						
						if(bStatus.equalsIgnoreCase("true"))
						{
						
						// Data.carmodel is only replaced when bStatus is "true"; any other status
						// keeps the previous list.
						Data.carmodel = new ArrayList<AllCorporateBean>();

						// getJSONArray throws JSONException if "models" is absent, which the catch
						// below absorbs, leaving Data.carmodel as the fresh empty list.
						JSONArray jsonArray = jsonObjectcarmodel.getJSONArray("models");

						if (jsonArray != null && jsonArray.length() > 0) {
							
							for (int i = 0; i < jsonArray.length(); i++) {

								AllCorporateBean bean = new AllCorporateBean();
								bean.setCorporateName(jsonArray
										.getJSONObject(i)
										.getString(
												"CarType"));
								// CarType becomes the display name and MakeID the code returned by
								// onButtonClick.
								bean.setCompanyCode(jsonArray.getJSONObject(i).getString("MakeID"));
								
								bean.setIscheck(false);

								Data.carmodel.add(bean);

							}

							if (Data.carmodel.size() > 0) {

								copyarraylist = Data.carprovider;
								corporateAdapter = new SelectCorporateAdapter(mContext,
										R.layout.select_listitem_layout,
										Data.carmodel,SelectItemListActivity.this);
								itemlist.setAdapter(corporateAdapter);
								corporateAdapter.notifyDataSetChanged();

								txt_nodata.setVisibility(View.GONE);
								edt_layout.setVisibility(View.VISIBLE);
								line.setVisibility(View.VISIBLE);
								itemlist.setVisibility(View.VISIBLE);
								
							} 
							
							else {
								edt_layout.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								txt_nodata.setVisibility(View.VISIBLE);
								itemlist.setVisibility(View.GONE);
							}
						}
						
					}
						else if(bStatus.equalsIgnoreCase("false"))
						{
							// bStatus "false" shows the no-data text and hides the list.
							txt_nodata.setVisibility(View.VISIBLE);
							itemlist.setVisibility(View.GONE);
						}
						
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
				else
				{
					// A null or empty reply is treated like an empty result and shows the no-data
					// text.
					txt_nodata.setVisibility(View.VISIBLE);
					itemlist.setVisibility(View.GONE);
				}

			} 
			else if (msg.arg1 == Data.RESULT_FAILURE) 
			{
				txt_nodata.setVisibility(View.VISIBLE);
				itemlist.setVisibility(View.GONE);
				
			} 
			else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) 
			{
				Utility.showlogoutalert(mContext);
			}
		}
	};
	/**
	 * Receives the payment mode reply, a JSON object with bStatus and an optional "mode" array.
	 */
	Handler handlerpaymode = new Handler() {
		
		public void handleMessage(android.os.Message msg) 
		{
			Utility.setClickable(main_select_layout, true);
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (msg.arg1 == Data.RESULT_SUCCESS) {

				String response = (String) msg.obj;

				if (response != null && !response.equalsIgnoreCase("")) {

					String resp = null;
					String bStatus="";
					String sMessage = "";
					try {

						resp = response.replace("\\", "");

						resp = resp.substring(1, resp.length() - 1);
						MyDebug.setLogE(TAG, "response pay mode" + resp);

						// Data.paymode is emptied before bStatus is checked, so even a "false"
						// reply leaves the cached list empty and the next "paymode" screen fetches
						// again.
						Data.paymode = new ArrayList<AllCorporateBean>();

						JSONObject jsonObjectpaymode = new JSONObject(resp);
						if(jsonObjectpaymode.has("bStatus"))
						bStatus = jsonObjectpaymode.getString("bStatus");
						
						if(jsonObjectpaymode.has("sMessage"))
						sMessage = jsonObjectpaymode.getString("sMessage");
						
						if(bStatus.equalsIgnoreCase("true"))
						{
							// A "true" reply without a "mode" key adds no rows, so the size check
							// below falls to the no-data branch.
							if(jsonObjectpaymode.has("mode"))
							{
								JSONArray jsonArray = jsonObjectpaymode.getJSONArray("mode");
						
								if (jsonArray.length() > 0) 
								{
								
									for (int i = 0; i < jsonArray.length(); i++) 
									{
	
										AllCorporateBean bean = new AllCorporateBean();
										// PMode becomes the display name and PaymodeId the code
										// returned by onButtonClick.
										bean.setCorporateName(jsonArray.getJSONObject(i).getString("PMode"));
										bean.setCompanyCode(jsonArray.getJSONObject(i).getString("PaymodeId"));
										
										bean.setIscheck(false);
	
										Data.paymode.add(bean);
	
									}
								}
							}
								// Runs whenever bStatus is "true", whether or not rows were added,
								// so an empty or missing "mode" array ends in the no-data view.
								if (Data.paymode.size() > 0) {

									copyarraylist = Data.carprovider;
									corporateAdapter = new SelectCorporateAdapter(mContext,
											R.layout.select_listitem_layout,
											Data.paymode,SelectItemListActivity.this);
									itemlist.setAdapter(corporateAdapter);
									corporateAdapter.notifyDataSetChanged();

									txt_nodata.setVisibility(View.GONE);
									edt_layout.setVisibility(View.VISIBLE);
									line.setVisibility(View.VISIBLE);
									itemlist.setVisibility(View.VISIBLE);
								} 

								else 
								{
									edt_layout.setVisibility(View.GONE);
									txt_nodata.setVisibility(View.VISIBLE);
									line.setVisibility(View.GONE);
									itemlist.setVisibility(View.GONE);
								}
							
						}
						else if(bStatus.equalsIgnoreCase("false"))
						{
							txt_nodata.setVisibility(View.VISIBLE);
							itemlist.setVisibility(View.GONE);
						}
						
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
				else
				{
					txt_nodata.setVisibility(View.VISIBLE);
					itemlist.setVisibility(View.GONE);
				}

			} 
			else if (msg.arg1 == Data.RESULT_FAILURE) 
			{
				// A failure result shows the no-data text and hides the list.
				txt_nodata.setVisibility(View.VISIBLE);
				itemlist.setVisibility(View.GONE);
				
			} 
			else if (msg.arg1 == Data.RESULT_UNAUTHORIZED) 
			{
				// An unauthorized reply shows the logout alert.
				Utility.showlogoutalert(mContext);
			}
		}
	};
}
