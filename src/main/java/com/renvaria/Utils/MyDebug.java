/*
 * Three wrappers that differ only in log priority (info, debug and error). String.valueOf turns a
 * null msg into the text "null" before it reaches Log.
 */
package com.renvaria.Utils;

import android.util.Log;

/**
 * Debug logging through android.util.Log, written only while Constants.DEBUG is true.
 */
public class MyDebug {

    public static void setLog(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void setLogD(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void setLogE(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
