package com.caldalin.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Start-up helpers: the crash handler, the copies that the game needs out of its APK, and the
 * loading of the engine's native library.
 */
public class AppHelper {
	private static final String TAG = "AppHelper";
	private static final String PREFS = "app_helper";
	private static final String KEY_APK_UUID = "apk_uuid";
	private static final String KEY_BUNDLE_VERSION = "bundle_version";
	private static final String LIB_NAME = "cocos2dlua";
	private static final String LIB_DIR = "libs";

	public static void initJavaCrashHandler(Application app) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no package info", e);
			return null;
		}
	}

	/** The installed APK's identity: its version and the time it was installed or updated. */
	private static String apkUUid(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionCode + "-" + info.lastUpdateTime;
	}

	public static boolean isApkUUidChanged(Context context) {
		return !apkUUid(context).equals(prefs(context).getString(KEY_APK_UUID, null));
	}

	public static void writeApkUUid(Context context) {
		prefs(context).edit().putString(KEY_APK_UUID, apkUUid(context)).commit();
	}

	public static void clearApkUUid(Context context) {
		prefs(context).edit().remove(KEY_APK_UUID).commit();
	}

	private static boolean copy(InputStream in, File target) {
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "copy to " + target + " failed", e);
			return false;
		}
	}

	/** Copies the asset into the app's files folder under the same name. */
	public static boolean extractAssetsToFile(Context context, String name) {
		try {
			return copy(context.getAssets().open(name), new File(context.getFilesDir(), name));
		} catch (IOException e) {
			Log.e(TAG, "no asset " + name, e);
			return false;
		}
	}

	private static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteChildren(child);
				child.delete();
			}
		}
	}

	/** Drops the cache folder's contents and the native libraries extracted before. */
	public static void cleanCaches(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(new File(context.getFilesDir(), LIB_DIR));
	}

	/** Copies the APK's native libraries for this device's first ABI that it holds into files/libs. */
	public static boolean extractLibrary(Context context) {
		File dir = new File(context.getFilesDir(), LIB_DIR);
		try {
			ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
			try {
				for (String abi : Build.SUPPORTED_ABIS) {
					String prefix = "lib/" + abi + "/";
					boolean found = false;
					Enumeration<? extends ZipEntry> entries = apk.entries();
					while (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();
						if (entry.getName().startsWith(prefix) && entry.getName().endsWith(".so")) {
							dir.mkdirs();
							String name = entry.getName().substring(prefix.length());
							if (!copy(apk.getInputStream(entry), new File(dir, name))) {
								return false;
							}
							found = true;
						}
					}
					if (found) {
						return true;
					}
				}
				return true;
			} finally {
				apk.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "can't read the APK's libraries", e);
			return false;
		}
	}

	/** A new bundle version makes the cached files of the one before stale. */
	public static void handleBundleVersion(Context context) {
		PackageInfo info = packageInfo(context);
		String version = info == null ? "" : String.valueOf(info.versionName);
		if (!version.equals(prefs(context).getString(KEY_BUNDLE_VERSION, null))) {
			deleteChildren(context.getCacheDir());
			prefs(context).edit().putString(KEY_BUNDLE_VERSION, version).commit();
		}
	}

	/**
	 * Loads the engine's native library: the extracted copy when asked and present, else the one
	 * that the system installed. A missing library is logged, so the app still comes up.
	 */
	public static void loadLibrary(Context context, boolean preferExtracted) {
		File extracted = new File(new File(context.getFilesDir(), LIB_DIR), "lib" + LIB_NAME + ".so");
		try {
			if (preferExtracted && extracted.exists()) {
				System.load(extracted.getAbsolutePath());
			} else {
				System.loadLibrary(LIB_NAME);
			}
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, "can't load " + LIB_NAME, e);
		}
	}
}
