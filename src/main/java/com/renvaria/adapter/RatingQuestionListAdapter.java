/*
 * Fills a ListView with rating questions, each row holding a horizontal RadioGroup whose option
 * count comes from the bean's Options_Count. Option buttons get ids 1 to n, so a RadioGroup's
 * checked id is the option number itself. getView rebuilds a recycled row's buttons, restores the
 * bean's saved answer, and only then attaches the listener. Every choice is reported to
 * onRadioButtonClick with the option number, the row position and the constant 1.
 */
package com.renvaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvaria.R;
import com.renvaria.beans.RatingQueBean;
import com.renvaria.listeners.onRadioButtonClick;

import java.util.ArrayList;

public class RatingQuestionListAdapter extends BaseAdapter {
    public int o_id;
    private final Context context;
    /**
     * Shared across getView calls and reassigned on each one, so it only refers to the row
     * currently being bound.
     */
    private ViewHolder holder = null;
    private final ArrayList<RatingQueBean> rowItems;
    private final onRadioButtonClick onRadioButtonClick;

    public RatingQuestionListAdapter(Context context, ArrayList<RatingQueBean> list, onRadioButtonClick buttonClick) {
        this.rowItems = list;
        this.context = context;
        this.onRadioButtonClick = buttonClick;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids don't tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout_ attributes are not applied
            // against the list.
            convertView = mInflater.inflate(R.layout.layout_ratting_row, null);

            holder = new ViewHolder();
            holder.realtiveLayout = convertView.findViewById(R.id.realtiveLayout);
            holder.txt_que = convertView.findViewById(R.id.txt_que);
            holder.radioGroup = convertView.findViewById(R.id.radioGroup);
            holder.rbt_y = convertView.findViewById(R.id.rbt_y);
            holder.rbt_n = convertView.findViewById(R.id.rbt_n);
            // Options_Count must parse as an int, or NumberFormatException is thrown.
            addRadioButtons(holder, Integer.parseInt(rowItems.get(position).getOptions_Count()));
            convertView.setTag(holder);
        } else {
            this.holder = (ViewHolder) convertView.getTag();
            // A recycled view drops the buttons and the choice of the question it showed before,
            // with no listener, so that question's answer is not reported as changed.
            this.holder.radioGroup.setOnCheckedChangeListener(null);
            this.holder.radioGroup.clearCheck();
            this.holder.radioGroup.removeAllViews();
            addRadioButtons(this.holder, Integer.parseInt(rowItems.get(position).getOptions_Count()));
        }
        // The row shows its question's own answer, "<Q_id>.<option>", once one is chosen.
        String ans = rowItems.get(position).getAns();
        if (!ans.isEmpty()) {
            // Example: ans "7.3" gives lastIndexOf('.') = 1, substring "3", and check(3) selects
            // the button with id 3. The check runs before the listener is attached below, so
            // restoring an answer is not reported back.
            this.holder.radioGroup.check(Integer.parseInt(ans.substring(ans.lastIndexOf('.') + 1)));
        }

        this.holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the option number because addRadioButtons gives each button its
                // option number as id.
                onRadioButtonClick.onButtonClick(checkedId, position, 1);
            }
        });
        this.holder.txt_que.setText(rowItems.get(position).getQuestion());
        return convertView;
    }

    /**
     * Adds number buttons with ids 1 to number, equal weight and no text; for number 5 the ids are
     * 1 through 5, and zero or a negative count adds none.
     */
    public void addRadioButtons(ViewHolder holder, int number) {
        holder.radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        for (int option = 1; option <= number; option++) {
            LinearLayout.LayoutParams rprms;
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RadioButton rdbtn = (RadioButton) li.inflate(R.layout.custom_radio_button, null);

            rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rprms.weight = 1.0f;
            rdbtn.setLayoutParams(rprms);
            // The id doubles as the option number that the saved answer's suffix and the click
            // callback carry.
            rdbtn.setId(option);
            rdbtn.setText("");

            holder.radioGroup.addView(rdbtn);
        }
    }

    /**
     * Builds a two-button variant: "Yes" with id 1 and "No" with id 2, both sharing one
     * LayoutParams object with weight 1.
     */
    public void addRadioButtonsYesNo(ViewHolder holder) {
        holder.radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams rprms;
        RadioButton yesButton = (RadioButton) li.inflate(R.layout.custom_radio_button, null);
        rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rprms.weight = 1.0f;
        yesButton.setLayoutParams(rprms);
        yesButton.setId(1);
        yesButton.setText("Yes");
        holder.radioGroup.addView(yesButton);

        RadioButton noButton = (RadioButton) li.inflate(R.layout.custom_radio_button, null);
        noButton.setLayoutParams(rprms);
        noButton.setId(2);
        noButton.setText("No");
        holder.radioGroup.addView(noButton);
    }

    private static class ViewHolder {
        RelativeLayout realtiveLayout;
        private RadioGroup radioGroup;
        private TextView txt_que;
        private RadioButton rbt_y;
        private RadioButton rbt_n;
    }

}
