/*
 * Checks that a boot broadcast rearms saved notifications and that each armed alarm posts its
 * notification. The saved list is JSON text, written as one AMF3 string into data/notification.ds
 * under the app's data directory. The test sends BOOT_COMPLETED and reads the alarms recorded by
 * the shadow AlarmManager. It then delivers the chosen alarm's intent and inspects the
 * notification that was posted.
 */
package com.caldalin.hellolua.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.caldalin.fruit.main.MainActivity;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.Amf3Output;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BootAlarmTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private File saved() {
		// The file name sits in a data subfolder of the app's data directory, so that folder is
		// created first; otherwise FileOutputStream would throw FileNotFoundException.
		File file = new File(app.getApplicationInfo().dataDir, "data/notification.ds");
		file.getParentFile().mkdirs();
		return file;
	}

	private List<ScheduledAlarm> boot() {
		// The broadcast is only dispatched when the main looper runs, so idling it lets the boot
		// receiver arm its alarms before they are read.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void bootArmsTheOpenFutureAlarmsWhichPostTheirNotification() throws Exception {
		// Timestamps are in seconds, one hour ahead; the alarm is expected at that time in
		// milliseconds, so a timeStamp T gives a trigger of T * 1000.
		long ahead = System.currentTimeMillis() / 1000 + 3600;
		// Three entries cover each rule: the first is open and in the future, the second (1500 s)
		// is long past, and the third is future but closed, so exactly one alarm is expected.
		String entries = "[{\"timeStamp\":" + ahead + ",\"body\":\"Fruit is ripe\",\"typeId\":3,\"isOpen\":true},"
				+ "{\"timeStamp\":1500,\"body\":\"past\",\"typeId\":4,\"isOpen\":true},"
				+ "{\"timeStamp\":" + ahead + ",\"body\":\"closed\",\"typeId\":5,\"isOpen\":false}]";
		// writeObject on a String stores it as a single AMF3 string, so the file holds the whole
		// JSON text as one value.
		Amf3Output amf = new Amf3Output(new SerializationContext());
		try (FileOutputStream out = new FileOutputStream(saved())) {
			amf.setOutputStream(out);
			amf.writeObject(entries);
		}

		List<ScheduledAlarm> alarms = boot();
		assertEquals(1, alarms.size());
		assertEquals(AlarmManager.RTC, alarms.get(0).getType());
		assertEquals(ahead * 1000, alarms.get(0).getTriggerAtMs());

		// The pending intent's data string is "typeId:timeStamp", here "3:" followed by the future
		// seconds, which keeps alarms for different entries distinct.
		Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
		assertEquals("3:" + ahead, fired.getDataString());
		// Broadcasting the saved intent runs the receiver now instead of waiting an hour for the
		// trigger time.
		app.sendBroadcast(fired);
		ShadowLooper.idleMainLooper();
		// The notification id travels in the "id_key" extra; 0 is only the fallback if it is
		// absent.
		int id = fired.getIntExtra("id_key", 0);
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		assertEquals("Fruit", shadowOf(posted).getContentTitle());
		assertEquals("Fruit is ripe", shadowOf(posted).getContentText());
		assertEquals(MainActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void missingOrUnreadableFileArmsNothing() throws Exception {
		// With no file at all, boot must arm nothing.
		assertTrue(boot().isEmpty());
		try (FileOutputStream out = new FileOutputStream(saved())) {
			out.write(new byte[] {(byte) 0xff, 1, 2});
		}
		// Bytes that are not an AMF3 string must also arm nothing rather than throw out of the
		// receiver.
		assertTrue(boot().isEmpty());
	}
}
