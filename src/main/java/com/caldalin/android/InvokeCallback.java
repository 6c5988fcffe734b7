package com.caldalin.android;

/**
 * The result of a call that the Lua side started: one of the three is called.
 */
public interface InvokeCallback {
	void onSuccess(Object result);

	void onError(int errorCode, String errExtra);

	void onCancel();
}
