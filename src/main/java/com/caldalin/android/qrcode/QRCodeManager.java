/*
 * Hands out one lazily created QRCodeManager whose activity pause and resume hooks have empty
 * bodies.
 */
package com.caldalin.android.qrcode;

public class QRCodeManager {
	private static QRCodeManager instance = null;

	public static QRCodeManager get() {
		if (instance == null) {
			instance = new QRCodeManager();
		}
		return instance;
	}

	public void onActivityPause() {
	}

	public void onActivityResume() {
	}
}
