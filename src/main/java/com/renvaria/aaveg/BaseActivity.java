/*
 * Gives app activities common helpers: toolbar setup and back navigation, a title and subtitle,
 * date formatting, one tracked progress dialog, and a prepared alert dialog builder. initToolbar
 * should run first, because the title helpers do nothing while mToolbar is null and
 * enableBackPressed uses it directly.
 */
package com.renvaria.aaveg;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renvaria.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected ProgressBar progressBar;


    /**
     * A null toolbar is stored but not installed as the action bar, so the title and subtitle
     * helpers then do nothing.
     */
    public void initToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * Replaces the navigation icon's action with finishing this activity; needs initToolbar called
     * with a non-null toolbar first.
     */
    public void enableBackPressed() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Passing false does nothing; it never hides an up arrow that is already showing.
     */
    public void enableBack(boolean b) {

        if (b) {
            ActionBar ab = getSupportActionBar();

            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDisplayShowHomeEnabled(true);
            }

        }
    }


    public void enableBackFragment(ActionBarDrawerToggle toggle) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

    }

    /**
     * Does nothing when there is no toolbar, no action bar or a null title, so a null title never
     * clears the current one.
     */
    protected void setTitle(String title) {
        if (mToolbar != null) {
            if (title != null) {
                ActionBar ab = getSupportActionBar();
                if (ab != null)
                    ab.setTitle(title);
            }
        }
    }

    protected void setSubTitle(String title) {
        if (mToolbar != null) {
            if (title != null) {
                ActionBar ab = getSupportActionBar();
                if (ab != null)
                    ab.setSubtitle(title);
            }
        }
    }

    /**
     * Formats the time as day/month/year in the device's default time zone; any failure returns
     * "xx" and does not throw.
     */
    public String getDate(long milliSeconds) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            return formatter.format(new Date(milliSeconds));
        } catch (Exception e) {
            return "xx";
        }
    }

    /**
     * Progress Dialog
     */

    protected ProgressDialog mProgressDialog;

    /**
     * The reference is cleared only when the dialog was showing, so a dialog that was already
     * dismissed keeps its reference until the next show.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Dismisses any earlier dialog first, so at most one stays tracked, and skips showing while
     * the activity is finishing. In that case the old, dismissed reference is left in place.
     */
    public void showProgressDialog(String title, String message, boolean isCancelable) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (!isFinishing())
            mProgressDialog = ProgressDialog.show(this, title, message, false, isCancelable);
    }

    /**
     * Uses the app's default progress message with no title, and the dialog can't be cancelled.
     */
    public void showProgressDialog() {
        showProgressDialog(null, getString(R.string.default_progress_dialog_message), false);
    }


    /**
     * An empty or null title or message is left off the dialog. The builder is returned unshown,
     * so the caller adds buttons and calls show.
     */
    public AlertDialog.Builder buildAlertDialog(String title, String message, boolean isCancelable) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

        if (!TextUtils.isEmpty(title)) {
            alertDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            alertDialog.setMessage(message);
        }
        alertDialog.setCancelable(isCancelable);

        return alertDialog;
    }

    /**
     * Defaults to a dialog that can't be cancelled.
     */
    public AlertDialog.Builder buildAlertDialog(String title, String message) {
        return buildAlertDialog(title, message, false);
    }

}
