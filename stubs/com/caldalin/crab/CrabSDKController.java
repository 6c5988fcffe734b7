/*
 * Stand-in for the crash-report service, which is not part of this project: it takes the init
 * and each report and logs them.
 */
package com.caldalin.crab;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class CrabSDKController {
    private static final String TAG = "CrabSDK";
    private static CrabSDKController instance;

    public static CrabSDKController getInstance() {
        if (instance == null) {
            instance = new CrabSDKController();
        }
        return instance;
    }

    public void onCreate(Application app) {
        Log.i(TAG, "init " + app.getPackageName());
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void uploadException(String log) {
        Log.i(TAG, "exception: " + log);
    }
}
