package com.caldalin.android;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds the running game activity for the static helpers that post to it.
 */
public class MainActivityHolder {
	public static Cocos2dxActivity ACTIVITY = null;
}
