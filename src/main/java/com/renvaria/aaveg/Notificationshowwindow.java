/*
 * Shows one pushed message in a small centred popup activity with Copy and OK buttons, both of
 * which close it. onCreate sizes the window from the screen width and records whether this is a
 * fresh start. sendToApp then reads the BUNDEL extra and keeps its message and time. On a fresh
 * start with a non-empty message, it also rings the default notification tone and stores the
 * message with the saved GuestID. initUI then puts the kept message into the text view, so it has
 * to run after sendToApp.
 */
package com.renvaria.aaveg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.MyDebug;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.widgets.DataBaseSQLite;

public class Notificationshowwindow extends AppCompatActivity {
    private TextView txt_message;
    private Button btn_ok;
    private String str_message = "", str_time = "";
    private StringBuilder strMessage, strtime, struserid;
    private Context mContext;
    private SharedPreferencesUtility appSp;
    private DataBaseSQLite dbHelper = null;
    private Button btn_copy;
    private int widthofpopup = 0, heightpopup = 0;
    // False when the popup is recreated (e.g. on rotation): it has rung and stored its message once.
    private boolean firstShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationshow_window);
        mContext = this;
        appSp = new SharedPreferencesUtility(mContext);
        DisplayMetrics metrics = mContext.getResources()
                .getDisplayMetrics();
        // Both sizes come from the screen width, whatever the screen height. At 1080 px wide, the
        // popup is 972 px wide and 702 px tall.
        widthofpopup = (int) (metrics.widthPixels * .9);
        heightpopup = (int) (metrics.widthPixels * .65);
        WindowManager.LayoutParams dialogParam = getWindow().getAttributes();
        dialogParam.height = heightpopup;
        dialogParam.width = widthofpopup;
        dialogParam.gravity = Gravity.CENTER;
        // The changed attributes take effect only once they are set back on the window.
        getWindow().setAttributes(dialogParam);
        // Set before sendToApp, which reads it to decide whether to ring and store.
        firstShow = savedInstanceState == null;
        // A missing BUNDEL extra gives a null bundle. sendToApp's catch then prints the error, and
        // the popup shows an empty message.
        sendToApp(getIntent().getBundleExtra("BUNDEL"), mContext);
        initUI();
        setlistener();
    }

    private void initUI() {
        txt_message = findViewById(R.id.txt_message);
        // str_message was filled by sendToApp just before this call.
        txt_message.setText(str_message);
        btn_copy = findViewById(R.id.btn_copy);
        btn_ok = findViewById(R.id.btn_ok);

    }

    private void setlistener() {
        btn_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData
                        .newPlainText("label", str_message);
                clipboard.setPrimaryClip(clip);
                // Copying also closes the popup.
                finish();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Unlike the service version, the message is kept in the field for display and no dialog is
     * shown. The empty-message rule is the same; a recreated popup only shows the message again.
     */
    public void sendToApp(Bundle bundle, Context context) {
        try {
            // appSp is created in onCreate before this method is called.
            String str_GuestID = appSp.getString(SharedPreferenceKeys.GuestID, "");
            strMessage = new StringBuilder();
            strtime = new StringBuilder();
            MyDebug.setLog("Noti show", bundle.toString());
            // Logs the two values read directly; the loop below extracts them again key by key.
            MyDebug.setLog("Noti show", bundle.getString("message") + "time is " + bundle.getString("time"));
            // Only message and time are kept, and a missing key leaves its text empty.
            for (String key : bundle.keySet()) {
                String s = String.format("%s", key);
                if (s.equals("message")) {
                    strMessage.append(String.format("%s", bundle.getString(key)));
                } else if (s.equals("time")) {
                    strtime.append(String.format("%s", bundle.getString(key)));
                }
                Log.e("Skipeed msg ", "" + s);
            }

            str_message = strMessage.toString();
            str_time = strtime.toString();
            Log.e("message", "" + str_message);

            // A recreated popup or an empty message skips both the tone and the database row. Each
            // message therefore rings and is stored at most once per fresh start.
            if (firstShow && str_message != null && !str_message.equalsIgnoreCase("")) {
                // The tone sits in its own try, so a ringtone failure still lets the message be
                // stored.
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addnotification(str_message, str_time, str_GuestID);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the message the same way the service does. The helper is created on first use with
     * this activity, and it is opened and closed around each insert. A -1 result shows a Db Error
     * toast.
     */
    private void addnotification(String str_message, String str_time,
                                 String str_userid) {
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

    /**
     * Both buttons dismiss the dialog and finish the activity, and Copy Message first puts the
     * text on the clipboard. The system-alert window type lets the dialog show above other
     * windows, and any failure is only printed.
     */
    private void showMessageNewAttend(final Context contxt, final String msg) {
        try {

            AlertDialog.Builder myMsg = new AlertDialog.Builder(contxt);
            Log.v("thissis", "");
            myMsg.setTitle("Aaveg ");
            myMsg.setCancelable(false);
            myMsg.setMessage(msg);
            myMsg.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Notificationshowwindow.this.finish();
                        }
                    });
            myMsg.setNegativeButton("Copy Message",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) contxt
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData
                                    .newPlainText("label", msg);
                            clipboard.setPrimaryClip(clip);
                            dialog.dismiss();
                            Notificationshowwindow.this.finish();
                        }
                    });

            AlertDialog alert = myMsg.create();

            alert.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            if (!alert.isShowing())
                alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
