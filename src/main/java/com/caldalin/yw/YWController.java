/*
 * Hands out one lazily created YWController; its set-up methods for the application and for an
 * activity, initYW and initActivity, have empty bodies.
 */
package com.caldalin.yw;

import android.app.Activity;
import android.app.Application;

public class YWController {
	private static YWController instance = null;

	public static YWController getInstance() {
		if (instance == null) {
			instance = new YWController();
		}
		return instance;
	}

	public void initYW(Application app) {
	}

	public void initActivity(Activity activity) {
	}
}
