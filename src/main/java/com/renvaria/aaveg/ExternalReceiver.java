/*
 * Receives broadcasts carrying push data and writes every extra to the log. Broadcasts containing
 * "registration_id" get no further handling. Otherwise, if ApplicationDetails.isAppOpen is false,
 * the extras either open Notificationshowwindow or go to MessageReceivingService.sendToApp, chosen
 * by Utility.asksPermissionsAtRunTime. If the app is open, they go to
 * MessageReceivingService.saveToLog. Any exception is logged and not rethrown.
 */
package com.renvaria.aaveg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvaria.Utils.Utility;
import com.renvaria.application.ApplicationDetails;

public class ExternalReceiver extends BroadcastReceiver {
    String keys = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            try {
                Bundle extras = intent.getExtras();
                if (extras == null) {

                    Log.e("Extraa", "== null");

                } else {
                    Log.e("Extraa", "!= null-");

                    // keys ends up holding only the last key iterated, and the order of a Bundle's
                    // keySet is not specified, so the checks below ask the bundle for their key.
                    for (String key : extras.keySet()) {
                        // Bundle.getString returns null for a value that is not a String, so such
                        // extras are printed as "key=null".
                        String value = String.format("%s=%s", key, extras.getString(key));
                        keys = String.format("%s", key);
                        System.out.println("" + value);

                    }

                    System.err.println("******************");
                    System.err.println("" + keys);

                    if (extras.containsKey("message")) {
                        String value = String.format("%s=%s", "message", extras.getString("message"));
                        Log.v("this is message ", "" + value);

                    }

                    // Broadcasts with a registration id stop here and never reach the app-open
                    // check.
                    if (extras.containsKey("registration_id")) {
                        Log.e("Extraa", " don't do anything for register.");


                    } else {

                        System.err.println("flag---" + ApplicationDetails.isAppOpen);
                        if (!ApplicationDetails.isAppOpen) {
                            Log.e("ExternalReceiver", "sendToApp");
                            if (Utility.asksPermissionsAtRunTime()) {
                                Intent i = new Intent(context, Notificationshowwindow.class);
                                // Starting an activity from a receiver's Context needs
                                // FLAG_ACTIVITY_NEW_TASK, because that Context has no task of its
                                // own.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The whole bundle is passed under the key "BUNDEL", so
                                // Notificationshowwindow must read it with that same spelling.
                                i.putExtra("BUNDEL", extras);
                                context.startActivity(i);

                            } else
                                MessageReceivingService.sendToApp(extras, context);

                        } else {
                            Log.e("ExternalReceiver", "saveToLog");
                            MessageReceivingService.saveToLog(extras, context);
                        }

                    }
                }

            } catch (Exception e) {
                // Exceptions are logged and not rethrown, so onReceive returns normally when a
                // push fails to be handled.
                Log.e("ExternalReceiver", "push not handled", e);
            }

        }
    }
}
