/*
 * Hosts the main navigation drawer. onCreate sets up the toolbar, sizes the drawer header, shows
 * the guest name and an optional client logo, wires the listeners and loads the booking screen.
 * Most drawer items replace the fragment in containerView and set the toolbar title and the
 * visibility of shared static views (title, filter_txt, drawerrightimage, btn_delet) plus the SOS
 * icon. The static fragment field records the current screen so that permission results reach
 * BookingRideFragment_1. The SOS icon asks for confirmation, then getSOSCall sends the booking
 * screen's coordinates and guest ID through Volley and toasts the server's sMessage.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvaria.R;
import com.renvaria.Utils.AppLogger;
import com.renvaria.Utils.AppVersions;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.CustomDialog;
import com.renvaria.Utils.CustomizedExceptionHandler;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SaveImage;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.apis.GetSOSCallJsonRequest;
import com.renvaria.apis.VolleyNetworkRequest;
import com.renvaria.drawer.AboutUsFragment;
import com.renvaria.drawer.BookingHistoryFragment;
import com.renvaria.drawer.BookingRideFragment_1;
import com.renvaria.drawer.CardDetailsFragment;
import com.renvaria.drawer.ContactUsFragment;
import com.renvaria.drawer.InvoceHistoryFragment;
import com.renvaria.drawer.MyProfileFragment;
import com.renvaria.drawer.UpdatedNotificationFragment;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bumptech.glide.Glide;
import com.google.android.libraries.places.api.Places;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDrawerActivity extends BaseActivity {
	
	private SharedPreferencesUtility appSp;
	private Context mContext;
	private RelativeLayout drawer_header_layout;
	/**
	 * These are static, so they always point at the views of the most recently created instance,
	 * because each onCreate overwrites them.
	 */
	public static TextView title,filter_txt;
	private DrawerLayout drawerLayout;
	ActionBarDrawerToggle drawerToggle;
	private Toolbar toolbar;
	private ImageView sosAlert;
	public static ImageView drawerrightimage;
	public static Button btn_delet;
	/**
	 * Holds the fragment most recently put into containerView. Every navigation path reassigns it,
	 * and onRequestPermissionsResult checks its type before forwarding a result.
	 */
	public static Fragment fragment;
	public static FragmentTransaction fragmentTransaction;
	private TextView username;
	private ImageView clientLogo;

	/**
	 * Set by a back press when the fragment back stack is empty, and cleared by a delayed task
	 * 2000 ms later. While it is true, the next back press finishes the activity.
	 */
	private boolean doubleBackToExitPressedOnce=false;
	private NavigationView navigationView;
	/**
	 * Pixel height given to the drawer header, computed in onCreate from the screen width.
	 */
	private int heightheader = 0;
	private ProgressDialog pDialog;
	/**
	 * Static, and recreated in every onCreate. Used to resolve drawable resources for the toolbar
	 * and the header icon.
	 */
	private static AppVersions mAppVersions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Becomes the default handler for uncaught exceptions on every thread that has no handler
		// of its own. It receives the local path from SaveImage and this activity.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler(SaveImage.getLocalPath(this), this));
		setContentView(R.layout.activity_main);

		// Resets the shared static branch selection on each creation, so a value left by an
		// earlier run of the activity does not carry over.
		Data.branchlistselection=null;

		// Initialize the SDK
		Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
		// mContext is this activity itself. setupDrawerToggle casts it back to Activity, so it
		// must stay an activity reference.
		mContext=MainDrawerActivity.this;

		mAppVersions = new AppVersions(mContext);

		appSp=new SharedPreferencesUtility(mContext);


		toolbar=findViewById(R.id.toolbar);
		title=findViewById(R.id.drawertitle);
		toolbar.setTitle("");

		drawerrightimage=findViewById(R.id.drawerrightimage);
		btn_delet=findViewById(R.id.btn_delet);
		filter_txt=findViewById(R.id.filter_txt);
		sosAlert = findViewById(R.id.iv_sos_icon);
		setSupportActionBar(toolbar);
		navigationView=findViewById(R.id.navigationviewitem);
		// getHeaderView(0) returns the first header. The cast requires that header's root to be a
		// RelativeLayout.
		drawer_header_layout=(RelativeLayout)navigationView.getHeaderView(0);
		// Drawer header height is 45% of the screen width
		float width=mContext.getResources().getDisplayMetrics().widthPixels;
		// For example, a screen 1080 px wide gives (int)(1080 * 0.45) = 486 px.
		heightheader=(int)(width * .45);
		drawer_header_layout.getLayoutParams().height = heightheader;
		// The existing LayoutParams object is edited in place rather than passed through
		// setLayoutParams, so a layout pass has to be requested explicitly for the new height to
		// apply.
		drawer_header_layout.requestLayout();
		username=drawer_header_layout.findViewById(R.id.username);
        clientLogo = drawer_header_layout.findViewById(R.id.client_logo);

		// The stored guest name is upper-cased. A missing preference falls back to "", which
		// leaves the header label blank.
		username.setText(""+appSp.getPreferenceString(SharedPreferenceKeys.GuestName,"").toUpperCase());

        String imageUrl = appSp.getPreferenceString(SharedPreferenceKeys.ClientLogo, "");
		// The logo shows only when the stored URL is non-empty and is not the literal text "null"
		// in any letter case. Glide shows logo_white while the image loads.
		if (!imageUrl.isEmpty() && !imageUrl.equalsIgnoreCase("null")) {
            clientLogo.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.logo_white)
                    .into(clientLogo);
        } else {
		    clientLogo.setVisibility(View.GONE);
        }

		// Set after setSupportActionBar so that this drawable replaces the toolbar's navigation
		// icon.
		toolbar.setNavigationIcon(mAppVersions.getDrawableResource(R.drawable.icon_main_drawer));

		// Runs before drawerLayout is assigned on the next line. This works because the listeners
		// read drawerLayout only when clicked, not while they are being registered.
		setListener();
		drawerLayout=findViewById(R.id.drawer);
		setupDrawerToggle();

		// drawerLayout must be assigned before this call, because setFristFragment ends with
		// drawerLayout.closeDrawers().
		setFristFragment();
		disableNavigationViewScrollbars(navigationView);

	}
	
	/**
	 * Builds the toggle linking the toolbar's navigation button to drawerLayout. R.string.deffault
	 * serves as both the open and the close description. The overridden callbacks only call super.
	 */
	void setupDrawerToggle(){
		drawerToggle = new ActionBarDrawerToggle((Activity) mContext, drawerLayout,toolbar,R.string.deffault,R.string.deffault){
			@Override
            public void onDrawerClosed(View drawerView) {

				super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                
            }
		};
	}
	
	@Override
	public void onBackPressed() {
		// Trace: the first press with an empty back stack sets the flag and shows a toast. A
		// second press within 2000 ms reaches this branch and finishes the activity. If the back
		// stack has entries, each press pops one entry instead and the flag stays as it was.
		if (doubleBackToExitPressedOnce) {
	        super.onBackPressed();
	        finish();
	        return;
	    }
	    else
	    if(getSupportFragmentManager().getBackStackEntryCount() > 0)
	    {
	    	getSupportFragmentManager().popBackStack();
	    }else{
	    	this.doubleBackToExitPressedOnce = true;
	   	 	Toast.makeText(this, "Press BACK KEY again to close the Aaveg App.", Toast.LENGTH_SHORT).show();

	   	 	// The no-argument Handler posts to the calling thread's looper, which here is the main
	   	 	// thread. It clears the flag after 2000 ms.
	   	 	new Handler().postDelayed(new Runnable() {

	   	 		@Override
	   	 		public void run() {
	   	 			doubleBackToExitPressedOnce=false;   
	   	 		}
	   	 	}, 2000);
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 11 returning Constants.RESULT_OK triggers the static
		// MyProfileFragment.setvaluedrawer refresh. Any other result is passed to super only.
		if(requestCode==11&&resultCode==Constants.RESULT_OK){
			MyProfileFragment.setvaluedrawer();
		}
		
	}
	/**
	 * Shows the default booking screen at startup and when the drawer header is tapped. The whole
	 * body sits in a try with an empty catch, so if any step throws, the remaining steps are
	 * skipped without notice.
	 */
	public void setFristFragment(){
		try{
			title.setText("Book Rides");
			drawerrightimage.setVisibility(View.GONE);
			filter_txt.setVisibility(View.GONE);
			sosAlert.setVisibility(View.VISIBLE);
			// The bell icon is set on drawerrightimage even though the view was just hidden.
			drawerrightimage.setImageDrawable(mAppVersions.getDrawableResource(R.drawable.bell_icon));
			btn_delet.setVisibility(View.GONE);
			fragment=new BookingRideFragment_1();
			fragmentTransaction=getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.containerView, fragment);
			fragmentTransaction.commit();
			drawerLayout.closeDrawers();
		}catch (Exception e) {
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    // Only request codes 1 and 2 are handled, and only grantResults[0] is checked. A grant is
	    // forwarded only when the current fragment is a BookingRideFragment_1 (gpsStatus for code
	    // 1, takeSp for code 2). A denial shows a toast, and any other code is ignored.
	    switch (requestCode) {
	        case 1: {
	            if (grantResults.length > 0 && grantResults[0] ==  PackageManager.PERMISSION_GRANTED) {

	  	        if(fragment instanceof BookingRideFragment_1){
		  		BookingRideFragment_1 fr=(BookingRideFragment_1) fragment;
		  		fr.gpsStatus();
		  	 	 }	

	            } else {
	                Toast.makeText(this, "Permission Denied.", Toast.LENGTH_LONG).show();
	            }
	        }
	        break;
	        case 2: {
	  	        if (grantResults.length > 0 && grantResults[0] ==  PackageManager.PERMISSION_GRANTED) {
	  	        	
	  	        	if(fragment instanceof BookingRideFragment_1){
		  		BookingRideFragment_1 fr=(BookingRideFragment_1) fragment;
		  		fr.takeSp();
		  	 	 }	
	  	       } else {
	  	       Toast.makeText(this, "Permission Denied.", Toast.LENGTH_LONG).show();
	           }
	       }
	       break;
	    } 
	}
	
	/**
	 * Puts a count beside the notification menu item. The string is parsed to an int and formatted
	 * into HTML, so 21 becomes "Notification" followed by a colored " 21". A parse or lookup
	 * failure is caught and logged.
	 */
	private void setNotificationcount(){
		try{
			String str = "21";
			int strInt =Integer.parseInt(str);
			MenuItem notificationItem = navigationView.getMenu().findItem(R.id.notification);
			MyDebug.setLog("maindraver", "" + "N Count " +str);
			String styledString = String.format("Notification       <font color=#A02238> %d</font>", strInt);
	
			notificationItem.setActionView(R.layout.menu_counter);
			notificationItem.setTitle(Html.fromHtml(styledString));
		}catch (Exception e){
			MyDebug.setLogE("maindraver","" + e.getMessage());
		}
		
	}

	/**
	 * Resets the screen to booking in the same way as setFristFragment, but leaves
	 * drawerrightimage visible, does not change sosAlert and has no try/catch.
	 */
	public void showReviewScreen() {

		title.setText("Book Rides");
		drawerrightimage.setVisibility(View.VISIBLE);
		drawerrightimage.setImageDrawable(mAppVersions.getDrawableResource(R.drawable.bell_icon));
		btn_delet.setVisibility(View.GONE);
		filter_txt.setVisibility(View.GONE);
		fragment = new BookingRideFragment_1();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.containerView, fragment);
		fragmentTransaction.commit();
		drawerLayout.closeDrawers();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}



	public void setListener(){

		// If any registration throws, the listeners after it stay unset, because the catch is
		// empty.
		try{

			// Tapping the drawer header returns to the booking screen.
			drawer_header_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setFristFragment();
				}
			});
			navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
				
				@Override
				public boolean onNavigationItemSelected(MenuItem menuItem) {
					// Flips the item's checked state on each selection rather than always checking
					// it.
					menuItem.setChecked(!menuItem.isChecked());

					drawerLayout.closeDrawers();
					// Each case sets the title and the toolbar controls for its screen and then
					// replaces the contents of containerView. The drawer was already closed above,
					// so cases that skip the second closeDrawers behave the same. Returning true
					// marks the selection as handled.
					switch (menuItem.getItemId()) {
					case R.id.bookingride:
						title.setText("Book Rides");
						drawerrightimage.setVisibility(View.GONE);
						filter_txt.setVisibility(View.GONE);
						drawerrightimage.setImageDrawable(mAppVersions.getDrawableResource(R.drawable.bell_icon));
						btn_delet.setVisibility(View.GONE);
						sosAlert.setVisibility(View.VISIBLE);

						fragment=new BookingRideFragment_1();
						fragmentTransaction=getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.containerView, fragment);
						fragmentTransaction.commit();
						drawerLayout.closeDrawers();
						return true;
					case R.id.bookingridehistory:
						title.setText("Booking History");
						filter_txt.setVisibility(View.VISIBLE);
						drawerrightimage.setVisibility(View.VISIBLE);
						btn_delet.setVisibility(View.GONE);
						sosAlert.setVisibility(View.GONE);

						fragment=new BookingHistoryFragment();
						fragmentTransaction=getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.containerView, fragment);
						fragmentTransaction.commit();
						drawerLayout.closeDrawers();
						return true;
					case R.id.invoice:
						title.setText("Invoice History");
						filter_txt.setVisibility(View.VISIBLE);
						drawerrightimage.setVisibility(View.VISIBLE);
						btn_delet.setVisibility(View.GONE);
						sosAlert.setVisibility(View.GONE);
						drawerrightimage.setImageDrawable(mAppVersions.getDrawableResource(R.drawable.bell_icon));
						fragment=new InvoceHistoryFragment();
						fragmentTransaction=getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.containerView, fragment);
						fragmentTransaction.commit();
						return true;
					case R.id.carddetails:
						filter_txt.setVisibility(View.GONE);
						btn_delet.setVisibility(View.GONE);
						drawerrightimage.setVisibility(View.GONE);
						sosAlert.setVisibility(View.VISIBLE);

						title.setText("Card Details");
						fragment=new CardDetailsFragment();
						fragmentTransaction=getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.containerView, fragment);
						fragmentTransaction.commit();
						return true;
					case R.id.contactus:
						drawerrightimage.setVisibility(View.GONE);
						filter_txt.setVisibility(View.GONE);
						btn_delet.setVisibility(View.GONE);
						sosAlert.setVisibility(View.VISIBLE);

						title.setText("Contact us");
						fragment=new ContactUsFragment();
						fragmentTransaction=getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.containerView, fragment);
						fragmentTransaction.commit();
						return true;
					case R.id.aboutus:
						filter_txt.setVisibility(View.GONE);
						btn_delet.setVisibility(View.GONE);
						drawerrightimage.setVisibility(View.GONE);
						sosAlert.setVisibility(View.VISIBLE);
						title.setText("About Us");
						fragment=new AboutUsFragment();
						fragmentTransaction=getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.containerView, fragment);
						fragmentTransaction.commit();
						return true;
					case R.id.myprofile:
						title.setText("My Profile");
						filter_txt.setVisibility(View.GONE);
						drawerrightimage.setVisibility(View.VISIBLE);
						btn_delet.setVisibility(View.GONE);
						sosAlert.setVisibility(View.GONE);
						// Only the profile screen puts the edit icon in drawerrightimage.
						drawerrightimage.setImageDrawable(mAppVersions.getDrawableResource(R.drawable.edit_icon));

						fragment=new MyProfileFragment();
						fragmentTransaction=getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.containerView, fragment);
						fragmentTransaction.commit();
						return true;
						case R.id.notification:
						title.setText("Notification");
						filter_txt.setVisibility(View.GONE);
						drawerrightimage.setVisibility(View.GONE);
						btn_delet.setVisibility(View.GONE);
						sosAlert.setVisibility(View.VISIBLE);
						fragment=new UpdatedNotificationFragment();	
						fragmentTransaction=getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.containerView, fragment);
						fragmentTransaction.commit();
						return true;
					// Clears the session before starting sign-in, then finishes this activity so
					// that back does not return to the drawer.
					case R.id.signout:
						drawerrightimage.setVisibility(View.GONE);
						btn_delet.setVisibility(View.GONE);
						Intent signin=new Intent(MainDrawerActivity.this, SingInActivity.class);
						Utility.clearSession(mContext);
						startActivity(signin);
						finish();
						return true;
					// An unrecognized item id shows a toast but still returns true.
					default:
						drawerrightimage.setVisibility(View.GONE);
						Toast.makeText(mContext, "Somethings Wrong", Toast.LENGTH_SHORT).show();
						return true;
					}
				}
	
			});
			sosAlert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sosCallAlert();
				}
			});
		}catch (Exception e) {
		}		
	}

	/**
	 * The dialog cannot be dismissed by cancelling. Yes and No are the only ways out, and both
	 * dismiss it.
	 */
	private void sosCallAlert() {
		final CustomDialog alertCustomDialog = new CustomDialog(mContext, R.layout.custom_alert_dialog);
		alertCustomDialog.setCancelable(false);
		TextView headingTxt = alertCustomDialog.findViewById(R.id.tv_alert_head);
		TextView descriptionTxt = alertCustomDialog.findViewById(R.id.tv_alert_body);
		TextView yesBtn = alertCustomDialog.findViewById(R.id.tv_yes_btn);
		TextView noBtn = alertCustomDialog.findViewById(R.id.tv_no_btn);

		headingTxt.setText("SOS Alert!");
		descriptionTxt.setText("Are you sure to raise SOS alert?");

		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertCustomDialog.dismiss();
			}
		});
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network availability is checked here and again inside getSOSCall. Without a
				// network, a toast is shown and the dialog still closes.
				if(Utility.isNetworkAvailable(mContext)) {
					String email=appSp.getString(SharedPreferenceKeys.EMAIL, "");
					String key=appSp.getString(SharedPreferenceKeys.KEY,"");
					getSOSCall(email, key);
				} else{
					Utility.showToast(Constants.NET_ERROR, mContext);
				}

				alertCustomDialog.dismiss();
			}
		});
		alertCustomDialog.show();
	}

	/**
	 * Assumes the NavigationView's first child is its NavigationMenuView. The null checks skip the
	 * change if either the view or that child is absent.
	 */
	private void disableNavigationViewScrollbars(NavigationView navigationView) {
		if (navigationView != null) {
			NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
			if (navigationMenuView != null) {
				navigationMenuView.setVerticalScrollBarEnabled(false);
			}
		}
	}

	/**
	 * Dismisses pDialog, then acts on msg.arg1. RESULT_SUCCESS parses msg.obj as JSON and toasts
	 * its sMessage. RESULT_UNAUTHORIZED shows the logout alert. RESULT_FAILURE does nothing.
	 */
	Handler handlerSOSAlert = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (msg.arg1 == Data.RESULT_SUCCESS) {
				String response=(String)msg.obj;
				if(response!=null&&!(response.equalsIgnoreCase(""))){
					JSONObject jsonDoc=null;
					try {
						MyDebug.setLogE("response", "response" + response);
						jsonDoc=new JSONObject(response);
						String message=jsonDoc.getString("sMessage");
						Utility.showToast(message,mContext);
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
	 * To call SOS alert api
	 *
	 * @param email
	 * @param key
	 */
	private void getSOSCall(String email, String key) {
		// Returns before the progress dialog is shown, so no dialog is left open when there is no
		// network.
		if (!Utility.isNetworkAvailable(mContext)) {
			Utility.showToast(Constants.NET_ERROR, mContext);
			return;
		}
			// The progress dialog is closed in the success listener after parsing, and as the
			// first step of the error listener.
			showProgressDialog();

			// Latitude and longitude are read from static fields of BookingRideFragment_1 and
			// turned into strings by concatenation, together with the stored guest ID and an empty
			// fourth argument.
			JSONObject input=GetSOSCallJsonRequest.createInput(""+ BookingRideFragment_1.latitude,BookingRideFragment_1.longitude+"",appSp.getString(SharedPreferenceKeys.GuestID,""),"");
			AppLogger.e("SOSAlert",""+input);
			Response.Listener<JSONObject> responseListener=new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					AppLogger.e("SOSAlert","BSResponse: "+response);
					try {
						// Both branches toast sMessage, so bStatus only decides which branch runs.
						// A missing key throws JSONException, which is printed, and
						// hideProgressDialog still runs afterwards.
						if(response.getBoolean("bStatus")) {
							String message=response.getString("sMessage");
							Utility.showToast(message,MainDrawerActivity.this);

						} else {
							String message=response.getString("sMessage");
							Utility.showToast(message,MainDrawerActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					hideProgressDialog();
				}
			};
			Response.ErrorListener errorListener=new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Hidden first so the dialog closes for every error type, including the ones
					// not parsed below; the user is told the alert did not go out.
					hideProgressDialog();
					Utility.showToast("The SOS alert could not be sent. Please try again.", MainDrawerActivity.this);
					NetworkResponse networkResponse = error.networkResponse;
					// Only a ServerError that carries a response body is decoded. The parsed
					// message is logged.
					if (error instanceof ServerError && networkResponse != null) {
						try {
							// Decodes the body with the charset from the response headers, falling
							// back to utf-8.
							String res = new String(networkResponse.data,
									HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
							JSONObject obj = new JSONObject(res);
							String messeage=obj.getString("message");
							AppLogger.e("Error: ", ""+obj);
						} catch (UnsupportedEncodingException e1) {
							// Couldn't properly decode data to string
							e1.printStackTrace();
						} catch (JSONException e2) {
							// returned data is not JSONObject?
							e2.printStackTrace();
						}
					}
				}
			};

			// The user and token query parameters are appended, percent-encoded, to Data.sosalert.
			String url = Data.WEB_HOST + Data.sosalert + "user=" + Uri.encode(email) + "&token=" + Uri.encode(key);
			// As an example of the URL built above, an email "a b@x" is sent as "a%20b%40x",
			// because Uri.encode escapes both the space and the @.
			GetSOSCallJsonRequest jsonOBJRequest=new GetSOSCallJsonRequest(input,url,responseListener,errorListener);
			// Adds the request to the shared Volley queue and returns at once. Volley delivers the
			// response or error to the listeners above on the main thread.
			VolleyNetworkRequest.getInstance(MainDrawerActivity.this).addToRequestQueue(jsonOBJRequest);
	}

	/**
	 * Switches to the booking history screen with the same view settings as the drawer item, but
	 * does not close the drawer.
	 */
	public void bookingHistory() {
		title.setText("Booking History");
		filter_txt.setVisibility(View.VISIBLE);
		drawerrightimage.setVisibility(View.VISIBLE);
		btn_delet.setVisibility(View.GONE);
		sosAlert.setVisibility(View.GONE);
		fragment = new BookingHistoryFragment();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.containerView, fragment);
		fragmentTransaction.commit();
	}

}
