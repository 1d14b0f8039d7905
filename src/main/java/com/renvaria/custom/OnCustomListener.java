/*
 * Callback for a tapped gallery item, given its view and position.
 */
package com.renvaria.custom;

import android.view.View;

public interface OnCustomListener {

     void onItemClick(View view,int position);
}
