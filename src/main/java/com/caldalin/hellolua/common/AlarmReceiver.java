/*
 * Posts the notification for an alarm that fired, taking the title_key and body_key extras as its
 * text. The id_key extra is both the notification id and the PendingIntent's request code.
 */
package com.caldalin.hellolua.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldalin.fruit.R;
import com.caldalin.fruit.main.MainActivity;

/**
 * Posts the local notification of an alarm that fired; tapping it opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id falls back to 0, so alarms sent without one replace each other's
        // notification.
        int notifyId = intent.getIntExtra("id_key", 0);
        Intent open = new Intent(context, MainActivity.class);
        // A receiver's context has no activity task, so MainActivity needs NEW_TASK to start from
        // here.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Auto-cancel removes the notification once it is tapped and opens the game.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(intent.getStringExtra("title_key"))
                .setContentText(intent.getStringExtra("body_key"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notifyId, open, 0))
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId, notification);
    }
}
