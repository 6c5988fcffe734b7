/*
 * Stand-in for the analytics SDK's C++ bridge, which is not part of this project: it loads and
 * sends nothing.
 */
package com.umeng.mobclickcpp;

import android.app.Activity;

public class MobClickCppHelper {
    public static void loadLibrary() {
    }

    public static void init(Activity activity) {
    }
}
