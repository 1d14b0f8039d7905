package com.renvaria.Utils;

import android.app.Activity;

/**
 * Fixed values shared by the screens. The RESULT_OK, RESULT_CLOSE, RESULT_RATE and RESULT_EDIT
 * activity result codes are distinct; RESULT_OK equals Activity.RESULT_OK.
 */
public class Constants {

    public static final boolean DEBUG = true;

    public static final String NET_ERROR = "No internet connection. Please check your network and try again.";

    /** Sent by the POST services; their handlers compare it with Data.RESULT_SUCCESS. */
    public static final int RESULT_SUCCESS = Data.RESULT_SUCCESS;

    public static final int RESULT_OK = Activity.RESULT_OK;
    public static final int RESULT_CLOSE = 2;
    public static final int RESULT_RATE = 3;
    public static final int RESULT_EDIT = 4;

    /** Minutes from now before the earliest time a ride can be booked for. */
    public static final int BOOK_AFTER = 30;

    /** Which list the picker screens show, e.g. "branch", "carmodel" or "runtype". */
    public static String Select_listtitle = "";
}
