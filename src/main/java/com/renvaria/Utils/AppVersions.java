package com.renvaria.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Looks up drawables in the way that suits the running API level.
 */
public class AppVersions {

    private final Context context;

    public AppVersions(Context context) {
        this.context = context;
    }

    public Drawable getDrawableResource(int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
