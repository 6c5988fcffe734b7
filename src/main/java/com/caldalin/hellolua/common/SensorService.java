/*
 * Hands out one lazily created SensorService whose onCreate hook, which takes the engine activity,
 * has an empty body.
 */
package com.caldalin.hellolua.common;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SensorService {
	private static SensorService instance = null;

	public static SensorService getInstance() {
		if (instance == null) {
			instance = new SensorService();
		}
		return instance;
	}

	public void onCreate(Cocos2dxActivity activity) {
	}
}
