/*
 * Tests which location providers LocationService listens to and what fix it reports. Before each
 * test the service's static instance is cleared and a main activity is built without its
 * lifecycle, only to reach the shadow LocationManager. Both providers are switched off there. Each
 * test enables providers and sets last-known fixes, then sets up a game activity and requests
 * updates. It checks the longitude and latitude getters, the callback entries and the registered
 * listeners.
 */
package com.caldalin.hellolua.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.caldalin.Calls;
import com.caldalin.fruit.main.MainActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
	private final Calls callback = new Calls();
	private ShadowLocationManager locations;

	@Before
	public void freshService() throws Exception {
		// Clearing the static instance makes getInstance build a fresh service, so providers and
		// fixes from an earlier test do not carry over.
		Field instance = LocationService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// get() without setup only creates the activity, enough to reach the location service
		// without starting the game.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		// Both providers start off so that each test enables exactly the ones its case needs.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	/**
	 * Arguments come longitude first, then latitude, matching the getter order used in the
	 * assertions.
	 */
	private static Location fix(String provider, double lon, double lat) {
		Location location = new Location(provider);
		location.setLongitude(lon);
		location.setLatitude(lat);
		return location;
	}

	private ActivityController<MainActivity> startGameAndRequest() {
		// The game is set up before the request, and the main looper is idled afterwards so work
		// the request posts has run before any assertion.
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		LocationService.getInstance().requestLocationUpdate(callback);
		ShadowLooper.idleMainLooper();
		return game;
	}

	@Test
	public void gpsFixReachesTheCallback() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1, 2));
		startGameAndRequest();
		// At request time the last known GPS fix (1, 2) is read, so the longitude is already 1.0
		// before any update arrives.
		assertEquals(1.0, LocationService.getInstance().getLongtide(), 0);
		// simulateLocation feeds the new fix to registered listeners; the callback records it as
		// "location:lon,lat" and the getters follow it.
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 116.4, 39.9));
		ShadowLooper.idleMainLooper();
		assertEquals("[location:116.4,39.9]", callback.list.toString());
		assertEquals(116.4, LocationService.getInstance().getLongtide(), 0);
		assertEquals(39.9, LocationService.getInstance().getLatitude(), 0);
	}

	@Test
	public void destroyingTheGameStopsTheUpdates() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<MainActivity> game = startGameAndRequest();
		// Exactly one GPS listener is registered after the request.
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		// Taking the game through pause, stop and destroy must leave no listener on any provider.
		game.pause().stop().destroy();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	/** The location service of a device where the location permission is not granted. */
	@Implements(LocationManager.class)
	public static class ShadowNoPermissionLocationManager extends ShadowLocationManager {
		@Implementation
		protected Location getLastKnownLocation(String provider) {
			throw new SecurityException("location permission not granted");
		}
	}

	@Test
	@Config(shadows = ShadowNoPermissionLocationManager.class)
	public void gameStartsWithoutLocationPermission() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Without permission the request must not crash: the fix stays at zero and a network
		// listener is still registered.
		startGameAndRequest();
		assertEquals(0.0, LocationService.getInstance().getLongtide(), 0);
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
	}

	@Test
	public void networkServesWhereGpsIsOffOrHasNoFix() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		startGameAndRequest();
		// With both providers on but no GPS fix, updates come from the network provider only.
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

		// After GPS is switched off, updateProvider reads the network's last known fix (3, 4), so
		// the longitude becomes 3.0.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 3, 4));
		LocationService.getInstance().updateProvider();
		assertEquals(3.0, LocationService.getInstance().getLongtide(), 0);
	}

	@Test
	public void bothProvidersOffLeaveTheFixAtZero() {
		// With both providers off, no listener is registered and both coordinates stay 0.0.
		startGameAndRequest();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		assertEquals(0.0, LocationService.getInstance().getLongtide(), 0);
		assertEquals(0.0, LocationService.getInstance().getLatitude(), 0);
	}
}
