/*
 * Runs MainActivity through setup(), which takes it to resumed as a real launch would, and prints
 * what came up: the application class, the keep-screen-on flag, each frame-layout child with its
 * id, and the StartupConfig channel. It asserts nothing; it is for looking at the start-up by
 * hand.
 */
package com.caldalin.fruit.main;

import android.view.WindowManager;
import android.widget.FrameLayout;

import com.caldalin.hellolua.StartupConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, as Android would, and prints what came up:
 * mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("application: " + activity.getApplication().getClass().getName());
		System.out.println("activity: " + activity.getClass().getName() + ", resumed");
		// Keep-screen-on is one bit of the window flags, so the mask shows whether the activity
		// set it.
		System.out.println("keeps the screen on: " + ((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
		FrameLayout frame = activity.getFrameLayout();
		for (int i = 0; i < frame.getChildCount(); i++) {
			// An id of -1 means the view was given no id.
			System.out.println("frame layout child " + i + ": " + frame.getChildAt(i).getClass().getSimpleName()
					+ " id " + frame.getChildAt(i).getId());
		}
		// Prints null when the plist wasn't copied and parsed or has no channel key.
		System.out.println("StartupConfig channel: " + StartupConfig.get("channel"));
	}
}
