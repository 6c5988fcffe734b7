/*
 * Broadcast receiver that, on device boot, reads the saved notification entries and schedules an
 * alarm again for each one that is enabled and still in the future. The file under the app's data
 * directory is AMF-decoded, turned into text and parsed as a JSON array of objects with timeStamp
 * in seconds, body, typeId and isOpen. Each alarm targets AlarmReceiver with the app name as
 * title, the body and a counter-based id. Any exception, such as a missing file or a bad entry, is
 * logged and ends the whole pass. Other actions are ignored.
 */
package com.caldalin.hellolua.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.caldalin.fruit.R;

import java.io.File;
import java.io.FileInputStream;

import jp.develop.common.util.AmfUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BootAlarmBroadCast extends BroadcastReceiver {
    /**
     * Shared by all receivers in the process and reset to 0 when a new process starts, so the
     * first alarm after boot gets id 1.
     */
    static public int notifyIdCounter = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // boot broadcast
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)){
            //read setting file
            String filePath = context.getApplicationInfo().dataDir;
            // The path is the app's data directory plus "/data/notification.ds".
            filePath += "/data/notification.ds";
            File file = new File(filePath);
            FileInputStream inStream;
            try {
                inStream = new FileInputStream(file);
                Object object;
                try {
                    object = AmfUtil.decode(inStream);
                } finally {
                    inStream.close();
                }
                Log.i("GameBootAlarmBroadCast",object.toString());
                JSONArray jsonArray = new JSONArray(object.toString());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject alarm = jsonArray.getJSONObject(i);
                    long timeStamp = alarm.getLong("timeStamp");
                    String alertBody = alarm.getString("body");
                    int typeId = alarm.getInt("typeId");
                    boolean isOpen = alarm.getBoolean("isOpen");
                    if (isOpen) {
                        int notifyId = ++notifyIdCounter;
                        // typeId 3 with timeStamp 500 gives "3:500". Set as the intent data, it
                        // makes each PendingIntent distinct even though all of them use request
                        // code 0, so one alarm does not replace another.
                        String alarmId = typeId+":"+timeStamp;
                        Intent aIntent = new Intent(context, AlarmReceiver.class);
                        aIntent.putExtra("title_key", context.getResources().getString(R.string.app_name));
                        aIntent.putExtra("body_key", alertBody);
                        aIntent.putExtra("id_key", notifyId);
                        aIntent.setData(Uri.parse(alarmId));

                        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, aIntent, 0);
                        long systemTime = System.currentTimeMillis();
                        // timeStamp is in seconds, so 500 becomes 500000 ms; entries at or before
                        // the current time are only logged.
                        long milTimeStamp = timeStamp*1000L;
                        if (milTimeStamp >= systemTime) {
                            // An RTC alarm does not wake the device; it is delivered when the
                            // device is next awake.
                            alarmMgr.set(AlarmManager.RTC, milTimeStamp, alarmIntent);
                            Log.i("GameBootAlarmBroadCast", "alarm is setted after boot=========" + milTimeStamp);
                        } else {
                            Log.i("GameBootAlarmBroadCast","time has passed =========" + milTimeStamp);
                        }
                    } else {
                        Log.i("GameBootAlarmBroadCast","alarm is not allow to activate =========" + timeStamp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("GameBootAlarmBroadCast",e.getMessage());
            }
        }
    }
}
