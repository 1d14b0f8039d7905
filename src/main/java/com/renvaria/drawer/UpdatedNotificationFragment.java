/*
 * Shows the current guest's stored notifications in a list read from a local SQLite database, and
 * lets the user open one in a detail dialog or delete it after a confirmation. onCreateView reuses
 * a cached root view, then initUI reads the GuestID preference into userid and calls getAllData.
 * getAllData rebuilds the shared Data.notiupdatelist from a cursor and hands it to setadapter. The
 * adapter reports taps back through onButtonClick, and both the delete and detail paths resolve
 * the row through mAdapter.getItem. A successful delete calls getAllData again so the list is
 * rebuilt from the database.
 */
package com.renvaria.drawer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.adapter.UpdatedNotificationListAdapter;
import com.renvaria.beans.NotificationBean;
import com.renvaria.beans.NotificationUpdatedBean;
import com.renvaria.listeners.OnButtonClick;
import com.renvaria.widgets.DataBaseSQLite;

import java.util.ArrayList;

public class UpdatedNotificationFragment extends Fragment implements
        OnButtonClick {
    private final String TAG = "UpdatedNotificationFragment";
    private Context mContext;
    View rootView = null;
    private RecyclerView motificationlist;
    private UpdatedNotificationListAdapter mAdapter;
    /**
     * Static, so every instance of this fragment shares one helper; it is created lazily in
     * getAllData or deletnotification, and each use opens it and closes it again in a finally
     * block.
     */
    private static DataBaseSQLite dbHelper;
    private RecyclerView.LayoutManager mLayoutManager;
    private CheckBox checkbox_deletall;
    private TextView txt_nodata;
    /**
     * Id of the row last confirmed for deletion, taken from the adapter item when Yes is pressed.
     */
    private String noti_local_id;
    /**
     * Guest id from shared preferences; every query and delete is scoped to it, and it stays empty
     * when the preference is missing.
     */
    private String userid = "";
    private SharedPreferencesUtility appSp;
    /**
     * Cursor from the latest getAllData query, closed in that method's finally block.
     */
    private Cursor mCursor = null;
    private TextView txt_time, txt_notificationmsg;
    private Dialog dialog = null;
    private ArrayList<NotificationBean> myDataset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as context for the database helper, preferences, adapter and
        // dialogs.
        mContext = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides the soft keyboard using this fragment's view token, so it relies on onCreateView
        // having returned a view.
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is cached across view re-creation and must be detached from any old parent
        // before being returned, because a view can have only one parent. If inflation throws, the
        // exception is swallowed and rootView stays null, while initUI needs it to be set.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(
                        R.layout.activity_notification_layout, container, false);
            } catch (InflateException e) {

            }
        }

        // Runs on every view creation, including reuse of the cached view, so the list is re-read
        // from the database each time.
        initUI();
        setListner();
        return rootView;
    }

    @Override
    public void onButtonClick(int buttonId, View v, Object data, int position) {
        // data must be an Integer row index; the cast unboxes it and throws on null or any other
        // type.
        int row = (int) data;
        // 102: delete request, 103: show notification details
        if (buttonId == 102) {
            showdeletdailog(mContext, "Do you want to delete the Notification?", row);
        } else if (buttonId == 103) {
            shownotificationdetails(row);
        }
    }

    /**
     * Binds the views, hides the empty-state text and the select-all checkbox, and attaches a
     * vertical layout manager before loading data. rootView must already be set.
     */
    public void initUI() {
        appSp = new SharedPreferencesUtility(mContext);
        userid = appSp.getString(SharedPreferenceKeys.GuestID, "");
        txt_nodata = rootView.findViewById(R.id.txt_nodata);
        txt_nodata.setVisibility(View.GONE);
        motificationlist = rootView
                .findViewById(R.id.notification_list);
        // Tells RecyclerView that item changes never alter its own size, so it can skip
        // re-measuring itself.
        motificationlist.setHasFixedSize(true);
        checkbox_deletall = rootView
                .findViewById(R.id.checkbox_deletall);
        checkbox_deletall.setVisibility(View.GONE);
// use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        motificationlist.setLayoutManager(mLayoutManager);

        getAllData();
    }

    public void setListner() {

    }

    /**
     * position is resolved to an item id only when Yes is pressed, so the lookup uses whatever
     * adapter is current at that moment.
     */
    public void showdeletdailog(Context contxt, String message, final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(contxt);
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        // Not cancelable, so the dialog closes only through Yes or Cancel.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Yes",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        NotificationUpdatedBean notibean = (NotificationUpdatedBean) mAdapter.getItem(position);
                        noti_local_id = notibean.getId();
                        Log.d(TAG, "noti_local_id: " + noti_local_id);
                        deletnotification(noti_local_id);


                    }
                });
        builder.setNegativeButton("Cancel",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Deletes one notification for userid and reloads the list when the result is not -1.
     * getAllData opens and closes the helper itself before this method's finally block closes it
     * again. Exceptions are only logged and leave the list unchanged.
     */
    private void deletnotification(String notificationId) {
        long result = 0;
        if (dbHelper == null) {
            dbHelper = new DataBaseSQLite(
                    mContext);
        }
        try {
            dbHelper.open_db();
            result = dbHelper.deleteNotification(userid, notificationId);
            if (result != -1) {
                if (Constants.DEBUG)
                    Log.d(TAG, "Report Delete Success: " + result);
                getAllData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }
    }

    /**
     * A new adapter is built on each call, with this fragment as the click listener. A null or
     * empty list hides the RecyclerView and shows the no-data text instead.
     */
    private void setadapter() {
        if (Data.notiupdatelist != null) {
            if (Data.notiupdatelist.size() > 0) {
                mAdapter = new UpdatedNotificationListAdapter(mContext,
                        Data.notiupdatelist, this);
                motificationlist.setAdapter(mAdapter);
                motificationlist.setVisibility(View.VISIBLE);
                txt_nodata.setVisibility(View.GONE);
            } else {
                motificationlist.setVisibility(View.GONE);
                txt_nodata.setVisibility(View.VISIBLE);
            }
        } else {
            motificationlist.setVisibility(View.GONE);
            txt_nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The shared list is replaced before the query runs. An exception partway through therefore
     * leaves it empty or partly filled, and setadapter is skipped.
     */
    private void getAllData() {
        if (dbHelper == null) {
            dbHelper = new DataBaseSQLite(mContext);
        }
        try {

            dbHelper.open_db();
            Data.notiupdatelist = new ArrayList<NotificationUpdatedBean>();
            mCursor = dbHelper.getNotificationData(userid);
            if (mCursor.getCount() != 0) {
                if (mCursor.moveToFirst()) {
                    for (; !mCursor.isAfterLast(); mCursor.moveToNext()) {
                        // Each row becomes one bean: the integer id is turned into a string (for
                        // example, a row with noti_local_id 7 yields id "7"), alongside the
                        // message and time strings.
                        NotificationUpdatedBean bean = new NotificationUpdatedBean();

                        String noti_local_id = String.valueOf((mCursor.getInt((mCursor
                                .getColumnIndex("noti_local_id")))));

                        mCursor.getInt(mCursor.getColumnIndex("noti_user_id"));

                        String message = mCursor.getString(mCursor
                                .getColumnIndex("noti_msg"));
                        String time = mCursor.getString(mCursor
                                .getColumnIndex("noti_time"));

                        bean.setId(noti_local_id);
                        bean.setMessage(message);
                        bean.setTime(time);

                        Data.notiupdatelist.add(bean);
                    }
                }
            }
            setadapter();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper and the cursor are both closed in finally, even when reading a row
            // throws.
            if (dbHelper != null)
                dbHelper.close();
            if (mCursor != null)
                mCursor.close();
        }

    }

    /**
     * A fresh untitled dialog is built on each call, showing the message and time of the adapter
     * item at position. The imgCancel image dismisses it, and setCancelable(true) also lets the
     * back key close it.
     */
    private void shownotificationdetails(int position) {

        dialog = new Dialog(mContext,
                R.style.mydialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_notificationdetails_popup);
        dialog.setCancelable(true);
        txt_notificationmsg = dialog
                .findViewById(R.id.txt_notificationmsg);

        txt_time = dialog
                .findViewById(R.id.txt_time);
        NotificationUpdatedBean bean = (NotificationUpdatedBean) mAdapter.getItem(position);
        txt_notificationmsg.setText(bean.getMessage());
        txt_time.setText(bean.getTime());

        ImageView cancel_dialog = dialog
                .findViewById(R.id.imgCancel);
        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing())
            dialog.show();

    }
}
