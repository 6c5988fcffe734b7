/*
 * Receives WeChat's replies as intents and lets the WeChat API parse each one and call back onReq
 * or onResp here. Each path ends in finish, so the activity closes once the reply is passed on or
 * turns out not to be one.
 */
package com.caldalin.fruitcn.UC.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldalin.fruit.social.WeChatManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * The entry through which WeChat answers this app; it hands each reply to WeChatManager.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest reply when the running activity gets
		// another one.
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		// handleIntent calls onReq or onResp on this object; false means the intent held nothing
		// it could parse, so the activity closes at once.
		if (!WeChatManager.getInstance().getWeChatAPI().handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat get no answer here; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// the auth code for a login, nothing for a share
		String result = "";
		// Only a login reply carries an auth code, and a failed one may have none, so the listener
		// gets an empty string rather than null.
		if (resp instanceof SendAuth.Resp && ((SendAuth.Resp) resp).code != null) {
			result = ((SendAuth.Resp) resp).code;
		}
		WeChatManager.getInstance().onResp(resp.getType(), resp.errCode, result);
		finish();
	}
}
