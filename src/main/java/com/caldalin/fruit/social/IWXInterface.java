package com.caldalin.fruit.social;

/**
 * WeChat's answer to a request: type 1 for a login, 2 for a share.
 */
public interface IWXInterface {
	void onResp(int type, int errorCode, String result);
}
