package com.renvaria.listeners;

import android.view.View;

/**
 * Lets an adapter report a tap in one of its rows to the screen that owns it.
 */
public interface OnButtonClick {

    /**
     * id is the tapped view's id, data whatever the adapter passes with it (a position, a check
     * state or null), position the row.
     */
    void onButtonClick(int id, View view, Object data, int position);
}
