/*
 * Starts the real MainActivity under Robolectric and checks what start-up leaves behind: the
 * application class, the activity held by MainActivityHolder, the window flag and the frame
 * layout's views. The launch view shows the launch image and goes away when Lua start-up ends. The
 * launch intent's data and extras reach AppActivityProxy, and the store and browser helpers send
 * their intents. Further tests cover Lua errors going to the crash log and a full lifecycle.
 */
package com.caldalin.fruit.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldalin.android.MainActivityHolder;
import com.caldalin.fruit.R;
import com.caldalin.hellolua.AppActivityProxy;
import com.caldalin.hellolua.StartupConfig;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/**
	 * setup() takes the activity through create, start and resume, so each test sees the state the
	 * game has after a launch.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void appAndActivityComeUpWithTheirLayout() {
		MainActivity activity = start();
		assertTrue(activity.getApplication() instanceof MainApplication);
		// BaseActivity.onCreate stores the activity in the holder, and the static helpers reach
		// the activity through it.
		assertSame(activity, MainActivityHolder.ACTIVITY);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		FrameLayout frame = activity.getFrameLayout();
		// Three children, bottom to top: the EditText that FruitEditTextHelper puts at index 0,
		// behind the GL view; the GL view; and the launch view with id 996.
		assertEquals(3, frame.getChildCount());
		assertTrue(frame.getChildAt(0) instanceof EditText);
		assertTrue(frame.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
		assertSame(frame.findViewById(996), frame.getChildAt(2));
		// Passes only if start-up copied StartupConfig.plist into the files folder and parsed it,
		// since StartupConfig reads nothing else.
		assertEquals("UC", StartupConfig.get("channel"));
	}

	@Test
	public void splashShowsTheLaunchImageUntilLuaStartupEnds() {
		FrameLayout frame = start().getFrameLayout();
		ImageView image = frame.findViewById(996);
		// The launch view must show launch_image once Lua start-up has begun.
		AppActivityProxy.onLuaStartup();
		assertEquals(R.drawable.launch_image, shadowOf(image.getDrawable()).getCreatedFromResId());
		AppActivityProxy.onLuaStartupEnd();
		// The end call takes the view with id 996 out of the frame.
		assertNull(frame.findViewById(996));
		// A second end call must do no harm: only the EditText and the GL view are left.
		AppActivityProxy.onLuaStartupEnd();
		assertEquals(2, frame.getChildCount());
	}

	@Test
	public void launchInfoComesFromTheLaunchIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fruit://open?x=1")).putExtra("id", 7)
				.putExtra("from", (String) null);
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		assertEquals("fruit://open?x=1", AppActivityProxy.getSchemeUrl());
		assertEquals("{\"id\":\"7\"}", AppActivityProxy.getIntentParam());
		// A second, plain launch has no data and no extras; both values must go back to empty
		// strings and not keep the earlier launch's values.
		start();
		assertEquals("", AppActivityProxy.getSchemeUrl());
		assertEquals("", AppActivityProxy.getIntentParam());
	}

	@Test
	public void storeAndBrowserOpenTheirPages() {
		MainActivity activity = start();
		// An empty package name means the app's own package, com.caldalin.fruitcn.UC.
		AppActivityProxy.openMarket("");
		assertEquals("market://details?id=com.caldalin.fruitcn.UC", shadowOf(activity).getNextStartedActivity().getDataString());
		AppActivityProxy.openMarket("com.other.game");
		assertEquals("market://details?id=com.other.game", shadowOf(activity).getNextStartedActivity().getDataString());
		AppActivityProxy.openBrowser("http://localhost/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/news", view.getDataString());

		// With checkActivities(true), Robolectric throws when no activity can take an intent;
		// these two calls pass only if openMarket and openBrowser catch that.
		shadowOf(activity.getApplication()).checkActivities(true);
		AppActivityProxy.openMarket("");
		AppActivityProxy.openBrowser("http://localhost/news");
	}

	@Test
	public void luaErrorReachesTheCrashReport() {
		start();
		// The message must be logged under the CrabSDK tag with the prefix "exception: ".
		AppActivityProxy.uploadLuaException("attempt to index a nil value");
		assertTrue(ShadowLog.getLogsForTag("CrabSDK").stream()
				.anyMatch(log -> log.msg.equals("exception: attempt to index a nil value")));
	}

	@Test
	public void lifecyclePassesThroughTheManagers() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Two pause and resume rounds, then stop and destroy, so every lifecycle callback and
		// whatever it forwards runs; a throw anywhere fails the test.
		controller.pause().resume().pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}
}
