/*
 * Shows the splash layout, then after a 2000 ms delay reads the stored login flag and opens either
 * the main drawer screen or the sign-in screen, finishing itself in both cases. The delayed task
 * is posted on a Handler that the activity owns, which is why onDestroy can clear it. A second
 * path starts from onRequestPermissionsResult: for request code 100 it records whether the
 * permission was granted and calls the no-argument setContentView overload. That overload either
 * runs initUI again, which posts another delayed navigation, or shows a warning alert.
 */
package com.renvaria.aaveg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.renvaria.R;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;

/**
 * Shows the main splash screen.
 */
public class SplashActivity extends Activity 
{
	/**
	 * Delay in milliseconds that is passed to postDelayed before the login check runs.
	 */
	private final long splashTime = 2000;
	private Context mContext;
	private ImageView logo_aaveg;
	private final Handler handler = new Handler();
	private int widthofImage = 0;
	private SharedPreferencesUtility appSp;
	private Boolean notification_permission;
	private final int NOTIFICATION_PERMISSION=100;
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		mContext = this;
		initUI();
	}
	public void initUI()
	{
		logo_aaveg = findViewById(R.id.logo_aaveg);
		// The width is 40% of the screen width, truncated to an int; a 1080 px wide screen gives
		// 432. Here it is only printed.
		widthofImage = (int) ((mContext.getResources().getDisplayMetrics().widthPixels) * 0.4);
		appSp = new SharedPreferencesUtility(mContext);
		System.out.print("widthofImage"+widthofImage);
		
		System.out.print("widthofImage"+widthofImage);			
		/**
		 * Starting Activity after 2 seconds
		 */
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// If no flag was ever saved, the default "" is used, so a first launch goes to the
				// sign-in screen.
				String login_flag=appSp.getString(SharedPreferenceKeys.LOGIN_FLAG, "");
				
				//if user is logged in then showing main screen, otherwise sign in screen
				if(login_flag.equalsIgnoreCase("1"))
				{
					Intent in = new Intent(mContext, MainDrawerActivity.class);
					mContext.startActivity(in);
					finish();
				}
				else
				{
					Intent in = new Intent(mContext, SingInActivity.class);
					mContext.startActivity(in);
					finish();
				}
				
				
			}
		}, splashTime);
		
	}
	/**
	 * This is a private overload and not Activity.setContentView(int). notification_permission
	 * must already be set when it runs, because the Boolean is unboxed at the if statement;
	 * onRequestPermissionsResult sets it first.
	 */
	private void setContentView() 
	{
		if(notification_permission)
		{
			initUI();
		}
		else
		{
			Utility.showWarningalert( mContext, "Notification Alert", "Please turn on the Notification services of Aaveg apps.\n For turn on go to Settings>apps>Aaveg>permission.");
		}
			
	}
	
	@SuppressLint("NewApi")
	private void onGetPermissionClick(View v, String permission, int requestCode) 
	{
		// Nothing is requested unless Utility.asksPermissionsAtRunTime() returns true.
		if (Utility.asksPermissionsAtRunTime()) 
		{
			// The answer comes back asynchronously through onRequestPermissionsResult, carrying
			// this requestCode.
			requestPermissions(new String[] { permission },requestCode);
		}
		
	}
	
	@Override
	public void onRequestPermissionsResult(final int requestCode,final String[] permissions,final int[] grantResults) 
	{
		// Only request code 100 is handled. The result of the first requested permission alone
		// decides the outcome.
		if (requestCode == NOTIFICATION_PERMISSION)
		{
			notification_permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
			setContentView();
		}
	}

	@Override
	protected void onDestroy()
	{
		// A splash closed before its delay opens nothing.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
