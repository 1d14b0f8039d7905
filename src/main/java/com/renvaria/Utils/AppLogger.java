package com.renvaria.Utils;

/**
 * Error log used by the Volley requests; the same as MyDebug.setLogE.
 */
public class AppLogger {

    public static void e(String tag, String msg) {
        MyDebug.setLogE(tag, msg);
    }
}
