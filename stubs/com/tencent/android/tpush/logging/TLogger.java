/*
 * Stand-in for the push SDK, whose server commands other machines and is not part of this project.
 */
package com.tencent.android.tpush.logging;

import android.util.Log;

public class TLogger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
