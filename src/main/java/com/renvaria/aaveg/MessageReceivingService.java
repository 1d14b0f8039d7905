/*
 * Takes a pushed message bundle through one of two static entry points, pulls out its message and
 * time values, and stores each non-empty message with the saved GuestID in the local database.
 * sendToApp then plays the default notification tone and shows a system-alert dialog with OK and
 * Copy Message buttons. saveToLog instead posts a status-bar notification that opens
 * SplashActivity. Both entry points replace the static mContext and appSp, which addnotification,
 * postNotification and the flagged OK button in the second showMessage read later, so one of the
 * entry points has to run first. The service itself only opens shared preferences in onCreate, and
 * onBind returns no binder.
 */
package com.renvaria.aaveg;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.widgets.DataBaseSQLite;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class MessageReceivingService extends Service {
	static StringBuilder strMessage;
	// Shared Preferences
	public static SharedPreferences savedValues;
	
	String token = "",tablenumber = "";
	private GoogleCloudMessaging gcm;
	/**
	 * Rebuilt from the given context on each sendToApp or saveToLog call. postNotification and the
	 * flagged OK button in showMessage write through it.
	 */
	private static SharedPreferencesUtility appSp;

	private static MediaPlayer mp1 = null;
	/**
	 * Set on each entry call. addnotification uses it for the database helper and for its error
	 * toast.
	 */
	private static Context mContext;
	static StringBuilder strtime ,struserid;
	private static AssetFileDescriptor descriptor;
	/**
	 * Created once, with whatever mContext is current at the first addnotification, and reused for
	 * every later call.
	 */
	private static DataBaseSQLite dbHelper = null;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		String preferencesFileName = getString(R.string.preferences);
		savedValues = getSharedPreferences(preferencesFileName, MODE_PRIVATE);
		// Above Gingerbread the private handle is replaced by a multi-process one on the same
		// file, so values another process writes are reread when the file is opened.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			savedValues = getSharedPreferences(preferencesFileName, MODE_MULTI_PROCESS);
		}


	}

	public static void sendToApp(Bundle bundle, Context mContext) {
		try {
			String str_GuestID;
			MessageReceivingService.mContext = mContext;
			appSp = new SharedPreferencesUtility(mContext);
			str_GuestID = appSp.getString(SharedPreferenceKeys.GuestID, "");
			
			strMessage = new StringBuilder();
			strtime = new StringBuilder();
			// Only the message and time keys are kept. A missing key leaves its builder empty, and
			// a key whose value is not a String formats as the text null.
			for (String key : bundle.keySet()) {
				String s = String.format("%s", key);
				if (s.equals("message")) {
					strMessage.append(String.format("%s", bundle.getString(key)));
				} else if (s.equals("time")) {
				strtime.append(String.format("%s", bundle.getString(key)));
			}
				Log.e("Skipeed msg ", "" + s);
			}

			String str_message = strMessage.toString();
			String str_time = strtime.toString();


			Log.e("message", "" + str_message);

			// An empty message stops here: nothing rings, is stored or is shown.
			if (str_message != null && !str_message.equalsIgnoreCase("")) {
				// The tone sits in its own try, so a ringtone failure does not stop the message
				// from being stored and shown.
				try {
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(mContext, notification);
					r.play();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The message is stored before the dialog is built, so the row exists even if
				// showing the dialog fails.
				addnotification(str_message, str_time, str_GuestID);
				showMessageNewAttend(mContext, str_message);
			}
		} catch (Exception e) {

			// Any other failure, such as a null bundle making keySet throw, is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Both buttons only dismiss, and any failure while building or showing is only printed.
	 */
	private static void showMessageAttend(Context context, String msg) {

		try {

			AlertDialog.Builder myMsg = new AlertDialog.Builder(context);
			myMsg.setTitle("VIP APP");
			myMsg.setCancelable(false);
			myMsg.setMessage(msg);
			myMsg.setPositiveButton("Accept", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			myMsg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = myMsg.create();
			// The system-alert window type lets the dialog appear from a non-activity context. If
			// the window cannot be added, the catch only prints the error.
			alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			if (!alert.isShowing())
				alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private static void showMessageNewAttend(final Context contxt, final String msg) {

		try {


			AlertDialog.Builder myMsg = new AlertDialog.Builder(contxt);
			Log.v("thissis", "");
			myMsg.setTitle("Aaveg ");
			myMsg.setCancelable(false);
			myMsg.setMessage(msg);
			myMsg.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Copy Message puts the full text on the clipboard under the label "label" before
			// dismissing.
			myMsg.setNegativeButton("Copy Message", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
							contxt.getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText("label", msg);
					clipboard.setPrimaryClip(clip);
					dialog.dismiss();
				}
			});

			AlertDialog alert = myMsg.create();
			alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			if (!alert.isShowing())
				alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Only title and msg shape this dialog, and both buttons just dismiss it. No window type is
	 * set, so the context must be able to host a dialog window itself, such as an activity.
	 */
	public static void showMessage(final Context context, String title, String msg, int type, int type1, final int i) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(title);
			dialog.setCancelable(false);
			dialog.setMessage(msg);
			dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = dialog.create();
			if (!alert.isShowing())
				alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * With flag 0, OK only dismisses. Any other flag also sets NOTI_FLAG to "1" and starts
	 * SplashActivity, which relies on appSp having been set by an earlier sendToApp or saveToLog
	 * call.
	 */
	public static void showMessage(final Context context, String title, String msg, int type, final int flag) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(title);
			dialog.setCancelable(false);
			dialog.setMessage(msg);
			dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (flag == 0) {
						dialog.dismiss();
					} else {
						Intent intent = new Intent();
						intent.setClass(context, SplashActivity.class);
						appSp.setString(SharedPreferenceKeys.NOTI_FLAG, "" + 1);
						// NEW_TASK is needed because the context here need not be an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				}
			});
			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = dialog.create();
			if (!alert.isShowing())
				alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collapsed, the notification shows the content on one line; expanded, BigTextStyle shows all
	 * of it. Both titles are fixed to Aaveg.
	 */
	private static Notification setBigTextStyleNotification(Context context, String title, String content) {

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle("Aaveg");

		bigTextStyle.bigText(content);

		Intent resultIntent = new Intent(context, SplashActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// addParentStack puts SplashActivity's declared parent activities behind it, so Back from
		// the tapped notification stays inside the app.
		stackBuilder.addParentStack(SplashActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, updated in place. FLAG_IMMUTABLE stops receivers from altering it.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		return new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true)
				.setContentIntent(resultPendingIntent).setContentTitle("Aaveg").setContentText(content).setStyle(bigTextStyle).build();
	}

	/**
	 * Parses the bundle and checks for an empty message the same way sendToApp does, but posts a
	 * status-bar notification instead of playing a tone and showing a dialog. There is no outer
	 * catch here, so a null bundle throws to the caller.
	 */
	protected static void saveToLog(Bundle bundle, Context mContext) {

		String str_GuestID;
		MessageReceivingService.mContext = mContext;
		appSp = new SharedPreferencesUtility(mContext);
		str_GuestID = appSp.getString(SharedPreferenceKeys.GuestID, "");
		
		strMessage = new StringBuilder();
		strtime = new StringBuilder();
		for (String key : bundle.keySet()) {
			String s = String.format("%s", key);
			if (s.equals("message")) {
				strMessage.append(String.format("%s", bundle.getString(key)));
			} else if (s.equals("time")) {
				strtime.append(String.format("%s", bundle.getString(key)));
			}
			Log.e("Skipeed msg ", "" + s);
		}

		String str_message = strMessage.toString();
		String str_time = strtime.toString();


		Log.e("message", "" + str_message);

		if (str_message != null && !str_message.equalsIgnoreCase("")) {
			addnotification(str_message, str_time, str_GuestID);


			Intent myIntent = new Intent(mContext, SplashActivity.class);
			// Tapping the notification follows the pending intent built in
			// setBigTextStyleNotification.
			postNotification(myIntent, mContext, str_message, "Aaveg");
		}
	}
	
	// Post a notification with a random id
	protected static void postNotification(Intent myIntent, Context context, String message, String title) {
		NotificationManager mNM;
		int notifyID;
		// Needs appSp already set, since the message and NOTI_FLAG are saved through it after
		// posting.
		mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Log.e("In postnotificationBean", "called");
		Notification notification = setBigTextStyleNotification(context, title, message);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		Random r = new Random();
		// nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998. A new id keeps earlier
		// notifications on screen, while a repeated one replaces the one already shown.
		notifyID = r.nextInt(8999) + 1000;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		mNM.notify(notifyID, notification);
		// Each post overwrites the previously saved NOTI_MSG and sets NOTI_FLAG to "1".
		appSp.setString(SharedPreferenceKeys.NOTI_MSG, message);
		appSp.setString(SharedPreferenceKeys.NOTI_FLAG, "" + 1);
	}

	/**
	 * Uses the static mContext, so an entry method must have set it first. The database is opened
	 * and then closed in the finally block on every call. A -1 result shows a Db Error toast, and
	 * any other id is only logged in debug builds.
	 */
	private static void addnotification(String str_message, String str_time, String str_userid) {

		if (dbHelper == null) {
			dbHelper = new DataBaseSQLite(mContext);
		}
		try {
			dbHelper.open_db();
			long con_local_id = dbHelper.addNotification(str_message, str_time, str_userid);
			if (con_local_id != -1) {
				if (Constants.DEBUG) {
					Log.d("", "con_local_id: " + con_local_id);
				}
			} else {
				Utility.showToast("Db Error", mContext);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}

	}
}
