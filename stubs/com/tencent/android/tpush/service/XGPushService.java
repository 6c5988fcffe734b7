/*
 * Stand-in for the push SDK, whose server commands other machines and is not part of this project.
 * The service that the app starts; it receives nothing.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
