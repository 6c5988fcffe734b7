/*
 * Tests the push manager singleton under Robolectric by checking the device token it reports and
 * the service the application starts. Before each test the static instance field is cleared by
 * reflection and a fully set-up main activity is built. Each test then registers through a Lua
 * account string or through the activity. It checks that the token appears once, survives later
 * registrations, and stays empty after a failed one.
 */
package com.caldalin.hellolua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.caldalin.fruit.main.MainActivity;
import com.tencent.android.tpush.service.XGPushService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XinGePushTest {
	private MainActivity activity;
	private XinGePushManager push;

	@Before
	public void start() throws Exception {
		// Without nulling the static field, getInstance would hand back the manager from an
		// earlier test, still holding that test's token.
		Field instance = XinGePushManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		push = XinGePushManager.getInstance();
	}

	/**
	 * getNextStartedService takes the oldest recorded start off the shadow's queue; if nothing was
	 * started it returns null and the test errors instead of failing the assertion.
	 */
	private void assertServiceStarted() {
		assertEquals(XGPushService.class.getName(),
				shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void accountRegistrationGivesOneDeviceToken() {
		// Before any registration the token is expected to be the empty string, not null.
		assertEquals("", push.getDeviceToken());
		push.initWithAccountFromLua("1001");
		String token = push.getDeviceToken();
		assertFalse(token.isEmpty());
		assertServiceStarted();
		// A second account must not replace the token: "1002" leaves the token that "1001"
		// produced.
		push.initWithAccountFromLua("1002");
		assertEquals(token, push.getDeviceToken());
	}

	@Test
	public void activityRegistrationGivesTheToken() {
		push.initWithActivity(activity);
		assertFalse(push.getDeviceToken().isEmpty());
		assertServiceStarted();
	}

	@Test
	public void emptyAccountFailsAndKeepsTheToken() {
		// An empty account is expected to fail registration and leave the empty token in place.
		push.initWithAccountFromLua("");
		assertEquals("", push.getDeviceToken());
		push.initWithActivity(activity);
		String token = push.getDeviceToken();
		// After a successful registration, a failing empty-account call must not clear the token.
		push.initWithAccountFromLua("");
		assertEquals(token, push.getDeviceToken());
	}
}
