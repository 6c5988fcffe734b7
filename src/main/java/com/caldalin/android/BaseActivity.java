package com.caldalin.android;

import android.os.Bundle;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity base: once the engine has built its frame layout, it becomes the activity
 * that MainActivityHolder hands out and gets the chance to put its launch screen on top.
 */
public class BaseActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivityHolder.ACTIVITY = this;
		buildLaunchLayout(getFrameLayout());
	}

	protected void buildLaunchLayout(FrameLayout launchLayout) {
	}
}
