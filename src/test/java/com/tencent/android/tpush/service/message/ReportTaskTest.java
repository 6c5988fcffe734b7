/*
 * Runs ReportTask with each type code and compares the log lines it leaves under the
 * MessageManager tag. report clears the shadow log first, so each call sees only its own output.
 */
package com.tencent.android.tpush.service.message;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {

	private String report(int type) {
		ShadowLog.clear();
		Context context = RuntimeEnvironment.getApplication();
		new ReportTask(new MessageManager(), context, type).run();
		// Lines are joined with "|", so any extra or missing log line changes the compared string.
		return ShadowLog.getLogsForTag("MessageManager").stream().map(log -> log.msg).collect(Collectors.joining("|"));
	}

	@Test
	public void eachTypeRunsItsReport() {
		// Type 1 reports received messages (here null), type 2 a message id (here -1), and any
		// other type logs "unknown report type".
		assertEquals("report received messages: null", report(1));
		assertEquals("report message id: -1", report(2));
		assertEquals("unknown report type", report(3));
	}
}
