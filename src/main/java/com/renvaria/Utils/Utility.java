package com.renvaria.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.renvaria.aaveg.SingInActivity;
import com.renvaria.beans.FilterBean;
import com.renvaria.beans.ProfileBean;

import java.util.ArrayList;

/**
 * Small helpers the screens share: network check, toasts, alerts, touch blocking and the sign-out
 * that follows a rejected session.
 */
public class Utility {

    /**
     * True when the system reports an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * False makes the window that shows root ignore touches, so nothing can be tapped while a
     * request runs; true lets it take them again. No view's enabled state changes, so each stays as
     * the screen's own code sets it.
     * A null root does nothing: BookingHistoryFragment and InvoiecDetailActivity pass layout fields
     * that they never look up.
     */
    public static void setClickable(View root, boolean clickable) {
        if (root == null) {
            return;
        }
        Context context = root.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Window window = ((Activity) context).getWindow();
        if (clickable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Shown when the server rejects the session token. OK signs out as the drawer's sign-out does:
     * the login flag becomes "0", the cached data is dropped and the sign-in screen opens alone.
     */
    public static void showlogoutalert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Session Expired");
        alertDialog.setMessage("You have been signed out. Please sign in again.");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearSession(context);
                Intent signin = new Intent(context, SingInActivity.class);
                signin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(signin);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Signs out: the login flag becomes "0" and the cached Data collections are replaced with empty
     * ones, so the next sign-in starts without the previous user's data.
     */
    public static void clearSession(Context context) {
        new SharedPreferencesUtility(context).setString(SharedPreferenceKeys.LOGIN_FLAG, "0");
        Data.profileBean = new ProfileBean();
        Data.carprovider = new ArrayList<>();
        Data.paymode = new ArrayList<>();
        Data.bookingHistory = new ArrayList<>();
        Data.filterBean = new FilterBean();
        Data.pichupaddress = new ArrayList<>();
        Data.invoicehistory = new ArrayList<>();
    }

    public static void showWarningalert(Context context, String title, String message) {
        showWarningalert(context, title, message, false);
    }

    /**
     * An alert that OK closes; cancelable lets Back close it too.
     */
    public static void showWarningalert(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(cancelable);
        alertDialog.setPositiveButton("OK", null);
        alertDialog.show();
    }

    /**
     * An information popup that OK closes.
     */
    public static void showResponceAlert(Activity activity, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", null);
        alertDialog.show();
    }

    public static boolean hasPermission(Context context, String permission) {
        return SingInActivity.hasPermissions(context, permission);
    }

    /**
     * True where permissions are asked for at run time (after Android 5.1).
     */
    public static boolean asksPermissionsAtRunTime() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
