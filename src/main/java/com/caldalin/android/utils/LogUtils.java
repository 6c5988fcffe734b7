/*
 * Puts Log.i behind one static flag, so every call site is switched on or off at once.
 */
package com.caldalin.android.utils;

import android.util.Log;

/**
 * Logging that stays off until setLogEnable(true).
 */
public class LogUtils {
	private static boolean logEnable = false;

	public static void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public static void i(String tag, String msg) {
		if (logEnable) {
			Log.i(tag, msg);
		}
	}
}
