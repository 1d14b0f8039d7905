package com.renvaria.listeners;

/**
 * Lets the rating list report an answer chosen in one of its rows.
 */
public interface onRadioButtonClick {

    /**
     * checkedId is the chosen radio button's id, value the row, type the kind of question.
     */
    void onButtonClick(int checkedId, Object value, int type);
}
