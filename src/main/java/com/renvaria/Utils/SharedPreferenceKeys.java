/*
 * Holds preference key names as public static strings, so code that reads and writes stored
 * entries can share one name for each entry. The fields are not final, so any code can reassign a
 * key at run time.
 */
package com.renvaria.Utils;

public class SharedPreferenceKeys {

    public static String BranchID = "BranchID";
    public static String SubbranchID = "SubbranchID";
    public static String PayModeID = "PayModeID";
    public static String CorporateID = "";
    public static String GuestName = "GuestName";
    public static String GuestID = "GuestID";
    public static String ClientLogo = "LogoPath";
    public static String USER = "user";
    public static String KEY = "key";
    public static String LOGIN_FLAG = "login";
    public static String EMAIL = "email";
    public static String NOTI_FLAG = "notification";
    public static String NOTI_MSG = "notimsg";
    public static String GCM_ID = "gcm_id";
    public static String E_CODE = "ecode";
    public static String LAST_EMAIL = "email";
    public static String last_ride_booking_rating_flag = "false";
}
