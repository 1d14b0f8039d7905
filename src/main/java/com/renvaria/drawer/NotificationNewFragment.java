/*
 * Shows a list of notifications with check boxes and keeps the texts of the checked ones in
 * select_notification. initUI fills the shared Data.notificationBeanArrayList with ten generated
 * entries, all unchecked, and binds it to the ListView through NotListNewAdapter. Each row tap
 * arrives in onButtonClick, which flips that row's state and redraws the list. The drawer's right
 * image is switched to a delete icon.
 */
package com.renvaria.drawer;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.MyDebug;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.adapter.NotListNewAdapter;
import com.renvaria.beans.NotificationBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class NotificationNewFragment extends Fragment implements  OnButtonClick {
    private final String TAG = "NotificationNewFragment";
    private Context mContext;
    private RecyclerView.LayoutManager mLayoutManager;
    private CheckBox checkbox_deletall;
    private NotListNewAdapter mAdapter;
    View rootView = null;
    private ListView motificationlist;
    /**
     * Holds the message texts of checked rows in the order they were checked; a removal drops the
     * first entry equal to the text.
     */
    private final ArrayList<String> select_notification = new ArrayList<String>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager)getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            try {
                rootView = inflater.inflate(R.layout.activity_notification_layout, container,
                        false);
            } catch (InflateException e) {

            }
        }
        initUI();
        return rootView;
    }

    public void initUI(){
        motificationlist=rootView.findViewById(R.id.notification_list);
        checkbox_deletall=rootView.findViewById(R.id.checkbox_deletall);
        /* for notification list select delete notification */
        Data.notificationBeanArrayList=new ArrayList<>();
        select_notification.clear();
        for(int i=0;i<10;i++){
            NotificationBean notification=new NotificationBean();
            notification.setMessage("This is new Notification of "+i);
            notification.setIscheck(false);
            Data. notificationBeanArrayList.add(notification);
        }
        MainDrawerActivity.drawerrightimage.setImageResource(R.drawable.ic_delete_forever_white_24dp);
        mAdapter = new NotListNewAdapter(mContext, Data.notificationBeanArrayList, NotificationNewFragment.this);
        motificationlist.setAdapter(mAdapter);

    }

    @Override
    public void onButtonClick(int id, View v, Object data, int position) {
        // data is the row's checked state before the click. The state is flipped in
        // setDefaultUncheckAll.
        Boolean ischeck =(Boolean)data;
        MyDebug.setLog(TAG ,"Position "+position+" ischeck "+ischeck);
        setDefaultUncheckAll(position,ischeck);
        for(int i=0;i<select_notification.size();i++){
            MyDebug.setLog(TAG, "notification name is "+select_notification.get(i));
        }
        // The adapter shares the same list objects, so this redraw shows the new check states.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Only the row at position changes; a position outside the list matches no index and changes
     * nothing. Example: tapping unchecked row 3 sets it checked and appends "This is new
     * Notification of 3"; tapping it again unchecks it and removes that text.
     */
    private void setDefaultUncheckAll(int position, Boolean ischeck) {
        for (int i = 0; i < Data.notificationBeanArrayList.size(); i++) {
            NotificationBean temp=Data.notificationBeanArrayList.get(i);
            if (i == position) {
                if (ischeck) {
                    MyDebug.setLog(TAG," pos "+i);
                    temp.setIscheck(false);
                    select_notification.remove(temp.getMessage());
                }else{
                    MyDebug.setLog(TAG," not pos "+i);
                    temp.setIscheck(true);
                    select_notification.add(temp.getMessage());
                }

            }
        }

    }
}
