/*
 * Singleton that follows the device position for the game, choosing GPS or the network as provider
 * and caching the last longitude and latitude. onCreate has to run first, since the provider
 * methods do nothing while locationManager is unset; it picks a provider and seeds the coordinates
 * from the last known fix. requestLocationUpdate stores the callback and posts
 * MSG_REQUEST_LOCATION to AppActivityProxy.handler, which calls requestLocationUpdate_UI to
 * register the listener. Each fix then updates the cached values and goes to the callback, and
 * provider changes move the registration. onDestroy removes the listener.
 */
package com.caldalin.hellolua.common;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.caldalin.hellolua.AppActivityProxy;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LocationService {
	private static LocationService instance;
	private Activity activity;
	private LocationManager locationManager;
	private String provider;
	private Location location;
	private double longitude;
	private double latitude;
	
	public static LocationService getInstance() {
		if (instance == null) {
			synchronized(LocationService.class) {
				instance = new LocationService();
			}
		}
		return instance;
	}

	/**
	 * getSystemService can return null; in that case no provider is chosen and the later provider
	 * calls do nothing.
	 */
	public void onCreate(Cocos2dxActivity activity) {
        this.activity = activity;
        locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager!=null){
        	updateProvider();
        }
    }

	/** Stops the updates that requestLocationUpdate started, so the destroyed activity is let go. */
	public void onDestroy() {
		if(locationManager!=null){
			locationManager.removeUpdates(locationListener);
		}
	}
	
	private ILocationInterface locationInterface;
    public void requestLocationUpdate(ILocationInterface locationInterface) {
    	// The callback is stored before the message is posted, so it is in place when fixes
    	// arrive; a later call replaces it.
    	this.locationInterface = locationInterface;
		Message msg = new Message();
		msg.what = AppActivityProxy.MSG_REQUEST_LOCATION;
		AppActivityProxy.handler.sendMessage(msg);
    }
    
    public void requestLocationUpdate_UI() {
        if(locationManager!=null){
        	try {
            	// Asks for updates every 2000 ms with no minimum distance. If neither provider was
            	// enabled, provider is null and the resulting IllegalArgumentException is caught
            	// here. An earlier request of this listener, perhaps on the other provider, ends first.
            	locationManager.removeUpdates(locationListener);
            	locationManager.requestLocationUpdates(provider,2000,0,locationListener);
    		}catch (IllegalArgumentException e){

    			System.out.print(e.getMessage());

    		}catch (RuntimeException e){

    			System.out.print(e.getMessage());
    		}
        }
    }
    
    /**
     * Returns 0.0 until a fix or a last known location has been stored.
     */
    public double getLongtide(){
    	return this.longitude;
    }
    
    public double getLatitude(){
    	return this.latitude;
    }
    
    /**
     * GPS is preferred. If GPS is on but has no last known fix and the network is on, the network
     * is used instead. If neither is enabled, provider keeps whatever value it had before.
     */
    public void updateProvider(){
    	if(locationManager == null)
    		return;
    	
    	boolean enableGPS = isGPSEnabled();
        boolean enableNET = isNETEnabled();
        if(enableGPS){
        	provider = LocationManager.GPS_PROVIDER;
        	try {
        		this.location = locationManager.getLastKnownLocation(provider);
        	} catch (SecurityException se) {
        		System.out.print(se.getMessage());
        	}
        	if(null==location && enableNET){
        		provider = LocationManager.NETWORK_PROVIDER;
        	}
        }else if(enableNET){
        	provider = LocationManager.NETWORK_PROVIDER;
        }
        
        if(null!=provider){
			try {
				this.location = locationManager.getLastKnownLocation(provider);
				// A null last-known fix leaves the cached coordinates unchanged.
				if (null!=location){
					this.longitude = location.getLongitude();
					this.latitude = location.getLatitude();
				}
		    }catch(SecurityException se) {

		    	System.out.print(se.getMessage());

		    } catch (IllegalArgumentException e) {

		    	System.out.print(e.getMessage());

		    }
        }
    }
    
    /**
     * Any exception from the query counts as disabled; the same holds in isNETEnabled.
     */
    public boolean isGPSEnabled(){
    	boolean enableGPS = false;
        if(locationManager!=null){
        	try {
        		enableGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
       		} catch (Exception e){

       			System.out.print(e.getMessage());
       		}
        }
        return enableGPS;
    }
    
    public boolean isNETEnabled(){
    	boolean enableNET = false;
        if(locationManager!=null){
        	try {
	        	enableNET = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
       		} catch (Exception e){

      			System.out.print(e.getMessage());
       		}
        }
        return enableNET;
    }
    
    /**
     * Delivered on the looper of the thread that registered it in requestLocationUpdate_UI.
     */
    private final LocationListener locationListener =new LocationListener(){

		/** Picks the provider again and moves the updates over to it where it has changed. */
		private void reselectProvider() {
			String previous = provider;
			updateProvider();
			// Registration moves only when the provider is non-null and has changed: with GPS
			// turned off while registered on GPS and the network on, updateProvider picks the
			// network and the updates are requested again there. An unchanged provider keeps its
			// current registration.
			if (provider != null && !provider.equals(previous)) {
				requestLocationUpdate_UI();
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			if (null != location) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				// Coordinates are cached before the callback, so getLongtide and getLatitude
				// already match what it receives.
				locationInterface.onLocationChanged(longitude,latitude);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("game","onStatusChanged");
			// Status, enable and disable events all run the same provider check.
			reselectProvider();
		}

		@Override
		public void onProviderEnabled(String provider) {
            Log.d("game","onProviderEnabled");
			reselectProvider();
		}

		@Override
		public void onProviderDisabled(String provider) {
            Log.d("game","onProviderDisabled");
			reselectProvider();
		}
    };
}
