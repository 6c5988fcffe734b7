/*
 * Hands out one lazily created SnsManager whose init, resume, pause and destroy hooks have empty
 * bodies.
 */
package com.caldalin.fruit.social;

import android.app.Activity;

public class SnsManager {
	private static SnsManager instance = null;

	public static SnsManager getInstance() {
		if (instance == null) {
			instance = new SnsManager();
		}
		return instance;
	}

	public void init(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
