/*
 * Application subclass that hands the base context, and then the created application, to
 * AppActivityProxy. It registers the UC pay SDK environment after the proxy's application-create
 * hook has run.
 */
package com.caldalin.fruit.main;

import android.content.Context;

import cn.uc.paysdk.SDKCore;

import com.caldalin.android.utils.LogUtils;
import com.caldalin.hellolua.AppActivityProxy;
import com.unicom.shield.UnicomApplicationWrapper;

/**
 * main application function
 * 
 */
public class MainApplication extends UnicomApplicationWrapper {
	//----------------------------------------------------------------------------------------------------
	private static final String LOG_TAG = "MainApplication";
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		LogUtils.i(LOG_TAG, "MainApplication super.attachBaseContext init...");

		// Called after super.attachBaseContext, so the proxy receives an application whose base
		// context is already attached.
		AppActivityProxy.attachAppBaseContext(this, base);

	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.i(LOG_TAG, "MainApplication super.onCreate init...");
		
		AppActivityProxy.onAppCreate(this);
		
		// for UC sdk
		SDKCore.registerEnvironment(this);
	}
}
