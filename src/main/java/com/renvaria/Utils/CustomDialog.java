package com.renvaria.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.renvaria.R;

/**
 * A dialog without a title, in R.style.mydialogstyle, whose content is the given layout. Its views
 * can be looked up as soon as it is constructed.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layoutResId) {
        super(context, R.style.mydialogstyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
    }
}
