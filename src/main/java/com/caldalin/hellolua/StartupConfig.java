package com.caldalin.hellolua;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start-up settings of StartupConfig.plist, as copied into the app's files folder: each key of
 * its top dict with its value as text (true and false as "true" and "false").
 */
public class StartupConfig {
	private static final String FILE_NAME = "StartupConfig.plist";
	private static final Map<String, String> settings = new HashMap<String, String>();

	public static void init(Context context) {
		settings.clear();
		try {
			InputStream in = new FileInputStream(new File(context.getFilesDir(), FILE_NAME));
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				String key = null;
				for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG || parser.getDepth() != 3) {
						continue;
					}
					String tag = parser.getName();
					if ("key".equals(tag)) {
						key = parser.nextText();
					} else if (key != null) {
						settings.put(key, "true".equals(tag) || "false".equals(tag) ? tag : parser.nextText());
						key = null;
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("StartupConfig", "can't read " + FILE_NAME, e);
		}
	}

	public static String get(String key) {
		return settings.get(key);
	}
}
