/*
 * Shows a list of notification items with a per-item check state, a select-all check box and
 * delete buttons. initUI fills the list with ten generated sample items, and setListner wires the
 * check box and two delete buttons, one of them a static button on MainDrawerActivity. Item clicks
 * reach onButtonClick, which updates that item's flag and then scans the whole list to set the
 * select-all box. That setChecked call feeds back into onCheckedChanged, which runs checkAll or
 * uncheckall. selectionState carries the scan result over to uncheckall, so the scan has to run
 * before the box is set.
 */
package com.renvaria.aaveg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.Utils.MyDebug;
import com.renvaria.adapter.NotificationListAdapter;
import com.renvaria.beans.NotificationBean;
import com.renvaria.listeners.OnButtonClick;

import java.util.ArrayList;

public class NotificationActivity extends Activity implements OnButtonClick,
        CompoundButton.OnCheckedChangeListener {

    private final String TAG = "NotificationActivity";

    private RecyclerView notificationList;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Public and static, so it holds the delete button of the most recently initialised instance.
     */
    public static Button btn_delet;
    private final int selectall = 0, count = 0, checkselection = 0;
    /**
     * 1 when the last scan or checkAll found every item selected, 2 when the scan found an
     * unselected one, 0 before any click. uncheckall reads it.
     */
    private int selectionState = 0;
    private CheckBox checkbox_deletall;
    private Context mContext;
    TextView drawertitle;
    private NotificationListAdapter mAdapter;
    private ArrayList<NotificationBean> myDataset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notification);
        this.mContext = this;
        // initUI must run first, because setListner uses the check box, delete button and adapter
        // that initUI assigns.
        initUI();
        setListner();

    }

    public void initUI() {
        try {
            notificationList = findViewById(R.id.notification_list);
            notificationList.setHasFixedSize(true);
            checkbox_deletall = findViewById(R.id.checkbox_deletall);
            drawertitle = findViewById(R.id.drawertitle);
            drawertitle.setText("Notification");
            btn_delet = findViewById(R.id.btn_delet);


            mLayoutManager = new LinearLayoutManager(this);
            notificationList.setLayoutManager(mLayoutManager);

            btn_delet.setVisibility(View.VISIBLE);
            myDataset = new ArrayList<>();
            // Builds ten items, with messages numbered 0 to 9. Even indices get status "1" and odd
            // ones "2"; for example, item 3 is "This is new Notification of 3" with status "2".
            // All items start unselected.
            for (int i = 0; i < 10; i++) {
                NotificationBean bean = new NotificationBean();
                bean.setMessage("This is new Notification of " + i);
                if (i % 2 == 0) {
                    bean.setStatus("1");
                    bean.setSelectstatus(false);
                    bean.setSelectstatus(false);
                } else {
                    bean.setStatus("2");
                    bean.setSelectstatus(false);
                    bean.setSelectstatus(false);
                }
                myDataset.add(bean);
            }
            // This activity is passed as the OnButtonClick callback, so item clicks come back to
            // onButtonClick.
            mAdapter = new NotificationListAdapter(mContext, myDataset, this);
            notificationList.setAdapter(mAdapter);

        } catch (Exception e) {


        }
    }

    public void setListner() {
        try {
            checkbox_deletall.setOnCheckedChangeListener(this);
            btn_delet.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // With select-all checked, the whole adapter is cleared and the box is hidden.
                    if (checkbox_deletall.isChecked()) {
                        MyDebug.setLogE(TAG, "this is selecte all check box click");
                        mAdapter.removeall();
                        checkbox_deletall.setVisibility(View.GONE);
                    } else {
                        SparseBooleanArray selected = mAdapter.getSelectedIds();
                        MyDebug.setLogE(TAG, "this is size of select list" + selected.size());
                        // Keys of a SparseBooleanArray are sorted ascending, so walking from the
                        // end removes higher positions first. With positions 2 and 5 selected, 5
                        // is looked up and removed before 2, so no removal shifts a position still
                        // to be read. Entries mapped to false are skipped.
                        for (int i = (selected.size() - 1); i >= 0; i--) {

                            if (selected.valueAt(i)) {

                                MyDebug.setLog(TAG, "this is the delet button of notifacation" + i);
                                NotificationBean selectedItem = (NotificationBean) mAdapter.getItem(selected.keyAt(i));
                                mAdapter.remove(selectedItem);
                            }
                        }
                        selected.clear();
                    }
                }
            });

            // Gives the drawer's static delete button the same two delete paths, acting on this
            // activity's list. Pressing it also makes that button visible.
            MainDrawerActivity.btn_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainDrawerActivity.btn_delet.setVisibility(View.VISIBLE);
                    if (checkbox_deletall.isChecked()) {
                        MyDebug.setLogE(TAG, "this is selecte all check box click");
                        mAdapter.removeall();
                        checkbox_deletall.setVisibility(View.GONE);
                    } else {
                        SparseBooleanArray selected = mAdapter.getSelectedIds();
                        MyDebug.setLogE(TAG, "this is size of select list" + selected.size());
                        for (int i = (selected.size() - 1); i >= 0; i--) {

                            if (selected.valueAt(i)) {

                                MyDebug.setLog(TAG, "this is the delet button of notifacation" + i);
                                NotificationBean selectedItem = (NotificationBean) mAdapter.getItem(selected.keyAt(i));
                                mAdapter.remove(selectedItem);
                            }
                        }
                        selected.clear();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onButtonClick(int type, View v, Object obj, int count) {

        // Only type 201 is acted on. obj must be the Integer item position, and a bad cast or
        // index is swallowed by the catch.
        try {
            int position = (int) obj;
            switch (type) {


                case 201:
                    // Flips the adapter's overall selected flag on every item click, whatever
                    // happens below.
                    mAdapter.setSelected(!mAdapter.isSelected());
                    // Entered only for an item already marked selected. The adapter's selection at
                    // that position is toggled and the bean's flag is cleared.
                    if (myDataset.get(position).getSelectstatus()) {

                        NotificationBean bean = myDataset.get(position);
                        mAdapter.toggleSelection(position);
                        if (bean.getSelectstatus()) {
                            bean.setSelectstatus(false);
                            MyDebug.setLog(TAG, "count is false position################");
                        } else {
                            bean.setSelectstatus(true);
                            MyDebug.setLog(TAG, "count is true pisotiondfdfds");
                        }
                        myDataset.set(position, bean);
                        mAdapter.notifyDataSetChanged();

                    }

                    // count then forces the final flag: 1 selects, 2 deselects, and any other
                    // value keeps the result above. For example, a selected item clicked with
                    // count 1 is cleared above and set again here, with its adapter selection
                    // toggled once. An unselected item with count 1 is selected without touching
                    // the adapter selection.
                    if (count == 1) {
                        NotificationBean bean = myDataset.get(position);
                        bean.setSelectstatus(true);
                        myDataset.set(position, bean);
                        mAdapter.notifyDataSetChanged();
                    } else if (count == 2) {
                        NotificationBean bean = myDataset.get(position);
                        bean.setSelectstatus(false);
                        myDataset.set(position, bean);
                        mAdapter.notifyDataSetChanged();
                    }


                    // Stops with selectionState = 2 at the first unselected item. selectionState
                    // becomes 1 only if all are selected. An empty list leaves it unchanged.
                    for (int i = 0; i < myDataset.size(); i++) {
                        if (!myDataset.get(i).getSelectstatus()) {
                            MyDebug.setLog(TAG, "this is new 2 dffdffd");
                            selectionState = 2;
                            break;
                        } else {
                            MyDebug.setLog(TAG, "this is new 1dffdffd");
                            selectionState = 1;
                        }
                    }
                    // setChecked fires onCheckedChanged only when the state changes. Checking
                    // calls checkAll; unchecking with selectionState == 2 leaves the other items'
                    // flags alone.
                    if (selectionState == 1) {
                        checkbox_deletall.setChecked(true);
                        MyDebug.setLogE(TAG, "jjjjjjjjjj 1 ");
                    } else if (selectionState == 2) {
                        checkbox_deletall.setChecked(false);
                        MyDebug.setLogE(TAG, "jjjjjjjjjj 2 ");
                    }

                    break;
                default:

                    break;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Marks every bean and every adapter position selected, so selectionState becomes 1.
     */
    public void checkAll() {
        selectionState = 1;
        for (int i = 0; i < myDataset.size(); i++) {
            NotificationBean bean = myDataset.get(i);
            bean.setSelectstatus(true);
            // The adapter's own selection is set alongside each bean's flag.
            mAdapter.selectView(i, true);
            myDataset.set(i, bean);

        }
        // One refresh after the loop redraws all rows.
        mAdapter.notifyDataSetChanged();
    }

    public void uncheckall() {
        // Skipped when the last scan set selectionState to 2, so deselecting one item does not
        // clear the others. The refresh below always runs.
        if (selectionState != 2) {
            // removeSelection clears the adapter's selection, and the loop below clears each
            // bean's flag.
            mAdapter.removeSelection();
            for (int i = 0; i < myDataset.size(); i++) {
                NotificationBean bean = myDataset.get(i);
                bean.setSelectstatus(false);
                myDataset.set(i, bean);

            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Runs on user taps and on the setChecked calls in onButtonClick. Suppose all ten items
        // are selected by item clicks. A click that deselects item 4 sets selectionState to 2 and
        // unchecks the box, and uncheckall then leaves the other nine selected. Tapping the box
        // off while selectionState is 1 clears every item.
        if (isChecked) {
            checkAll();
        } else {
            uncheckall();
        }
    }


}
