/*
 * Stand-in for the push SDK, whose server commands other machines and is not part of this project.
 * Registration makes this device's token on the device, once, and keeps it in preferences.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class XGPushManager {
    public static final int ERROR_ACCOUNT = 10002;

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (TextUtils.isEmpty(account)) {
            callback.onFail(null, ERROR_ACCOUNT, "the account is empty");
            return;
        }
        registerPush(context, callback);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        callback.onSuccess(token, 0);
    }
}
