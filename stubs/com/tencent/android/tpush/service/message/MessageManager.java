/*
 * Stand-in for the push SDK, whose server commands other machines and is not part of this project.
 * The two reports that ReportTask runs; each logs the report that it stands for.
 */
package com.tencent.android.tpush.service.message;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class MessageManager {
    static final String TAG = "MessageManager";

    static void access$1300(MessageManager manager, Context context, List<?> messages) {
        Log.i(TAG, "report received messages: " + messages);
    }

    static void access$1400(MessageManager manager, Context context, long messageId) {
        Log.i(TAG, "report message id: " + messageId);
    }
}
