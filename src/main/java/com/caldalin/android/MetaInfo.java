/*
 * Reads the manifest meta-data of the application entry once, at start, into a static Bundle. The
 * empty Bundle stays when there is no meta-data or the package can't be found.
 */
package com.caldalin.android;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * The meta-data of the application's manifest entry, read once at start.
 */
public class MetaInfo {
	private static Bundle metaData = new Bundle();

	public static void init(Application app) {
		try {
			ApplicationInfo info = app.getPackageManager().getApplicationInfo(
					app.getPackageName(), PackageManager.GET_META_DATA);
			// getApplicationInfo gives null metaData for an entry without any, so the field is
			// only replaced when there is some.
			if (info.metaData != null) {
				metaData = info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MetaInfo", "no application info", e);
		}
	}
}
