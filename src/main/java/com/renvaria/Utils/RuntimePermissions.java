package com.renvaria.Utils;

import android.Manifest;

/**
 * Permissions the contact screen asks for before placing a call.
 */
public class RuntimePermissions {

    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
}
