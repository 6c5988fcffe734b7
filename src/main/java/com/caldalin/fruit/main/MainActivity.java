/*
 * Hosts the game as an Android activity. It forwards each lifecycle event to AppActivityProxy, and
 * in onCreate, onResume and onPause it also notifies the WeChat, SNS, payment and UC manager
 * singletons. The managers are initialized last in onCreate, after the proxy's create hooks have
 * run. The static quit methods let the game ask whether a quit prompt exists and show the UC SDK
 * exit dialog on the UI thread.
 */
package com.caldalin.fruit.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.caldalin.android.BaseActivity;
import com.caldalin.android.InvokeCallback;
import com.caldalin.fruit.social.PaymentManager;
import com.caldalin.fruit.social.SnsManager;
import com.caldalin.fruit.social.UcManager;
import com.caldalin.fruit.social.WeChatManager;
import com.caldalin.hellolua.AppActivityProxy;

public class MainActivity extends BaseActivity {
	
	//==================== Life Cycle ==========================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// init AppActivityProxy
		AppActivityProxy.init(this);
		// Order matters here: the proxy receives the activity and its pre-create hook before the
		// base activity is created, and gets its main onCreate hook only afterwards.
		AppActivityProxy.onCreateBefore(savedInstanceState);
		
		// init activity
		super.onCreate(savedInstanceState);
        
		AppActivityProxy.onCreate(savedInstanceState);
		
        // init social stuff
        WeChatManager.getInstance().init(this);
        SnsManager.getInstance().init(this);
        PaymentManager.getInstance().init(this);
        UcManager.getInstance().init(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // keep the latest intent so that getIntent() returns it
	    setIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppActivityProxy.onActivityResult(requestCode,resultCode,data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		AppActivityProxy.onStart();
	}	

	@Override
	public void onResume() {
		super.onResume();
		AppActivityProxy.onResume();
		
        // update social stuff
        WeChatManager.getInstance().onResume();
        SnsManager.getInstance().onResume();
        PaymentManager.getInstance().onResume();
        UcManager.getInstance().onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AppActivityProxy.onPause();
		
		// update social stuff
        WeChatManager.getInstance().onPause();
        SnsManager.getInstance().onPause();
        PaymentManager.getInstance().onPause();
        UcManager.getInstance().onPause();
	}
	
	@Override
	public void onStop() {
		// Stopping runs in the opposite order to starting: the proxy stops before super.onStop,
		// while onStart calls super first.
		AppActivityProxy.onStop();
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// update social stuff
        UcManager.getInstance().onDestroy();
        PaymentManager.getInstance().onDestroy();
        SnsManager.getInstance().onDestroy();
        
		// destroy app
		AppActivityProxy.onDestroy();
		super.onDestroy();
	}
	
	@Override 
	protected void buildLaunchLayout(FrameLayout launchLayout) {
		// let the proxy build the launch screen
		AppActivityProxy.buildLaunchLayout(launchLayout);
	}

	
	//====================== UC SDK Stuff ========================
	
	static public boolean canRequestQuitGame() {
		// Always true, so callers may always go on to requestQuitGame.
		return true;
	}
	
	static public void requestQuitGame(final InvokeCallback listener) {
		// The exit dialog request is posted to the UI thread through the proxy's activity; the
		// listener fires only when the SDK reports its exit code, as UcManager.requestQuitGame
		// decides.
		AppActivityProxy.sAppActivity.runOnUiThread(new Runnable() {
			public void run() {
				UcManager.getInstance().requestQuitGame(listener);
			}
		});
	}
}
