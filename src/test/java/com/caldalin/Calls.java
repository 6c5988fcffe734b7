/*
 * One recorder implements all four callback interfaces, so a test can pass the same object
 * wherever the code wants a listener. Afterwards the test compares list.toString() with the calls
 * it expects, in order.
 */
package com.caldalin;

import com.caldalin.android.InvokeCallback;
import com.caldalin.fruit.social.IWXInterface;
import com.caldalin.hellolua.common.IDialogCallback;
import com.caldalin.hellolua.common.ILocationInterface;

import java.util.ArrayList;
import java.util.List;

/** Records each call that the Lua side's callbacks get, as "method:arguments". */
public class Calls implements InvokeCallback, IWXInterface, IDialogCallback, ILocationInterface {
	/**
	 * Calls are appended in the order they arrive; tests clear the list between cases or compare
	 * it whole, e.g. "[onError:0,null]" for one error with a null extra.
	 */
	public final List<String> list = new ArrayList<>();

	public void onSuccess(Object result) { list.add("onSuccess:" + result); }
	public void onError(int errorCode, String errExtra) { list.add("onError:" + errorCode + "," + errExtra); }
	/**
	 * onCancel serves both InvokeCallback and IDialogCallback, so a cancel from either one records
	 * the same entry.
	 */
	public void onCancel() { list.add("onCancel"); }
	public void onResp(int type, int errorCode, String result) { list.add("onResp:" + type + "," + errorCode + "," + result); }
	public void onButton1Click() { list.add("button1"); }
	public void onButton2Click() { list.add("button2"); }
	public void onTextInput(String text) { list.add("text:" + text); }
	public void onLocationChanged(double longitude, double latitude) { list.add("location:" + longitude + "," + latitude); }
}
