package com.renvaria.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;

public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.ViewHolder> {
    private final Context context;

    public FeedbackListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflates the custom layout.
     * @param parent Parent view group the inflated view is attached to
     * @param viewType View type
     * @return View holder
     */
    @Override
    public FeedbackListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_row_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Sets the view attributes based on the data.
     *
     * @param holder The ViewHolder for the current row.
     * @param position The position of the current row.
     */
    @Override
    public void onBindViewHolder(FeedbackListAdapter.ViewHolder holder, int position) {
        // A recycled row drops the buttons of the row it showed before.
        holder.radioGroup.removeAllViews();
        // The first five rows get a 1-5 rating scale, the rest a Yes/No choice
        if (position < 5) {
            // The scale always has five buttons here, labelled "1" to "5".
            addRadioButtons(holder,5);
        } else {
            addRadioButtonsYesNo(holder);
        }
    }

    /**
     * Adds the buttons to whatever the group already holds; it clears nothing, so every call adds
     * `number` more buttons (onBindViewHolder empties the group first).
     */
    public void addRadioButtons(FeedbackListAdapter.ViewHolder holder,int number) {
        // add numbered radio buttons to the group.
        holder.radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Runs from 1 to number inclusive, so number 5 gives buttons labelled 1, 2, 3, 4, 5, and 0
        // or less adds none.
        for (int i = 1; i <= number; i++) {
            RadioButton rdbtn = new RadioButton(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every button splits the row's width evenly between them.
            layoutParams.weight = 1.0f;
            rdbtn.setLayoutParams(layoutParams);
            rdbtn.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
            rdbtn.setTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
            // RadioGroup tracks the checked button by view id, so each button needs its own
            // generated id for single selection to work.
            rdbtn.setId(View.generateViewId());
            rdbtn.setText(""+i);
            holder.radioGroup.addView(rdbtn);
        }
    }
    /**
     * Yes goes in first, so it sits to the left of No.
     */
    public void addRadioButtonsYesNo(FeedbackListAdapter.ViewHolder holder) {
        // add Yes and No radio buttons to the group.
        holder.radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton yesButton = new RadioButton(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        yesButton.setLayoutParams(layoutParams);
        yesButton.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        yesButton.setTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        yesButton.setId(View.generateViewId());
        yesButton.setText("Yes");
        holder.radioGroup.addView(yesButton);

        RadioButton noButton = new RadioButton(context);
        // Shares the Yes button's LayoutParams instance, so a change to that object affects both
        // buttons.
        noButton.setLayoutParams(layoutParams);
        noButton.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        noButton.setTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        noButton.setId(View.generateViewId());
        noButton.setText("No");
        holder.radioGroup.addView(noButton);

    }

    /**
     * @return The total number of rows in the list.
     */
    @Override
    public int getItemCount() {
        // Fixed at ten rows: positions 0 to 4 get the rating scale and positions 5 to 9 get
        // Yes/No.
        return 10;
    }

    /**
     * Stores and recycles views as they are scrolled off screen.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView questionTxt;
        public RadioGroup radioGroup;
        public ViewHolder(View itemView) {
            super(itemView);

            questionTxt = itemView.findViewById(R.id.question_txt);
            radioGroup = itemView.findViewById(R.id.option_group);
        }
    }
}
