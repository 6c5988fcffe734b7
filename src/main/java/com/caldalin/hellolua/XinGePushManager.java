/*
 * Lazily created singleton that registers the device with a push service and keeps the token that
 * registration returns. initWithAccountFromLua registers under an account on the UI thread of
 * AppActivityProxy.sAppActivity, so that activity must already be set; initWithActivity registers
 * without an account. Both start the push service after asking for registration. getDeviceToken
 * returns "" until a success callback has fired. onResume and onPause, called from
 * AppActivityProxy, do nothing.
 */
package com.caldalin.hellolua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class XinGePushManager {
    /**
     * Starts as "" and is overwritten with the string form of the token by each successful
     * registration.
     */
    private String deviceToken = "";

    private static XinGePushManager instance;

    public static XinGePushManager getInstance() {
        // Created on the first call and shared after that.
        if(null == instance) instance = new XinGePushManager();
        return instance;
    }

    /**
     * account is final so that the callback can log it alongside the token.
     */
    public void initWithAccountFromLua(final String account) {
        AppActivityProxy.sAppActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Context context = AppActivityProxy.sAppActivity.getApplicationContext();
                XGPushManager.registerPush(context, account,
                        new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("TPush", "注册成功，设备token为：" + data + " " + account);
                        deviceToken = data.toString();
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });

                // The service is started right after the registration request, without waiting for
                // its callback.
                Intent service = new Intent(context, XGPushService.class);
                context.startService(service);
            }
        });

    }
    /**
     * Same as initWithAccountFromLua but without an account, and it runs on the caller's thread.
     */
    public void initWithActivity(Activity activity) {
        Context context = activity.getApplicationContext();
        XGPushManager.registerPush(context,
                new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
                deviceToken = data.toString();
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });

        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
