/*
 * Process-wide Application that keeps a static handle to itself and a few values that screens
 * share through getters and setters: an id string, a count, a selected position and a yes/no flag.
 * onCreate publishes the instance, marks the app open, installs a crash handler and registers
 * lifecycle callbacks. The crash handler restarts SplashActivity and exits the process. The
 * lifecycle callbacks clear the open flag when an activity is destroyed. getInstance returns null
 * until onCreate has run.
 */
package com.renvaria.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.renvaria.aaveg.SplashActivity;

public class ApplicationDetails extends Application {

    public static final String TAG = ApplicationDetails.class
            .getSimpleName();
    /**
     * Set true in onCreate and false in onTerminate or when any single activity is destroyed, even
     * if other activities are still alive.
     */
    public static boolean isAppOpen;
    private String V_id = "";
    /**
     * Assigned once in onCreate; before that every getInstance call returns null.
     */
    private static ApplicationDetails mInstance;
    private int AttentionSize = 0;
    private int selectedAreaPosition = 0;
    /**
     * Starts true for each new process, since these values live only in memory.
     */
    private boolean isAvialableSelected = true;

    public String getV_id() {
        return V_id;
    }

    public void setV_id(String v_id) {
        V_id = v_id;
    }

    public boolean isAvialableSelected() {
        return isAvialableSelected;
    }

    public void setAvialableSelected(boolean avialableSelected) {
        isAvialableSelected = avialableSelected;
    }

    public int getAttentionSize() {
        return AttentionSize;
    }

    public void setAttentionSize(int attentionSize) {
        AttentionSize = attentionSize;
    }

    public int getSelectedAreaPosition() {
        return selectedAreaPosition;
    }

    public void setSelectedAreaPosition(int selectedAreaPosition) {
        this.selectedAreaPosition = selectedAreaPosition;
    }

    /**
     * Synchronized on the class, yet onCreate writes mInstance without that lock.
     */
    public static synchronized ApplicationDetails getInstance() {
        return mInstance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // On real devices the system does not call onTerminate, so this reset mostly runs under
        // emulated process environments.
        isAppOpen=false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        isAppOpen=true;

        // Replaces the default handler for all threads. The previous default handler is not saved,
        // so it is never called after this.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable exception) {
                handleUncaughtException(thread, exception);

            }
        });

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Runs for every destroyed activity, including destruction during a configuration
                // change such as rotation. The flag can therefore read false while the app is
                // still on screen.
                isAppOpen=false;
            }
        });
    }


    /**
     * Prints the trace, starts SplashActivity, then ends the process. FLAG_ACTIVITY_NEW_TASK is
     * required because the start comes from the Application context, not from an Activity.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {
        e.printStackTrace();

        Intent intent = new Intent (this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity (intent);

        System.exit(0); //kill off the crashed app
    }


}
