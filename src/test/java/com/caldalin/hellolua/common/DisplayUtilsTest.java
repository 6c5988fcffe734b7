/*
 * Drives the static toast and dialog builders of DisplayUtils inside a set-up main activity and
 * reads what a Calls recorder receives. The helpers press a button on, or cancel, the latest alert
 * dialog and idle the main looper so its handlers run. Choices are expected to reach the callback
 * only when activity.runGLTasks runs. onGLThread therefore joins the recorded list from before and
 * after that run. The last test checks the memory figure against /proc/meminfo and calls the
 * signature check for an installed package and for a missing one.
 */
package com.caldalin.hellolua.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.Signature;
import android.widget.EditText;

import com.caldalin.Calls;
import com.caldalin.fruit.main.MainActivity;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {
	private MainActivity activity;
	/**
	 * One recorder per test: entries pile up across every dialog in a test, so later assertions
	 * include earlier entries.
	 */
	private final Calls callback = new Calls();

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private AlertDialog shown() {
		// Every dialog built here is an AlertDialog, so the cast holds and getButton is available.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void press(int button) {
		// performClick posts the dialog's handling to the main looper; idling runs it so the
		// callback work is queued before runGLTasks.
		shown().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void cancel() {
		shown().cancel();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * For example, "[][button2]" means nothing was recorded while only the UI thread had run, and
	 * "button2" arrived once the GL tasks ran.
	 */
	private String onGLThread() {
		String before = callback.list.toString();
		activity.runGLTasks();
		return before + callback.list;
	}

	@Test
	public void toastShowsTheMessage() {
		DisplayUtils.toast("saved");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoButtonDialogReportsEachChoiceOnTheGLThread() {
		DisplayUtils.build2ButtonDialog("Title", "Message", "Yes", "No", callback);
		assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("Yes", shown().getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("No", shown().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		press(DialogInterface.BUTTON_NEGATIVE);
		// The negative button reports "button2"; nothing arrives before runGLTasks.
		assertEquals("[][button2]", onGLThread());
		DisplayUtils.build2ButtonDialog("Title", "Message", "Yes", "No", callback);
		press(DialogInterface.BUTTON_POSITIVE);
		DisplayUtils.build2ButtonDialog("Title", "Message", "Yes", "No", callback);
		cancel();
		// The earlier "button2" is already in the list, and the positive press and the cancel are
		// added in the order they happened.
		assertEquals("[button2][button2, button1, onCancel]", onGLThread());
	}

	@Test
	public void oneButtonDialogReportsItsButtonOrBack() {
		DisplayUtils.build1ButtonDialog("Title", "Message", "OK", callback);
		press(DialogInterface.BUTTON_POSITIVE);
		DisplayUtils.build1ButtonDialog("Title", "Message", "OK", callback);
		cancel();
		// A single-button dialog reports "button1" for its button and "onCancel" when dismissed
		// with back or cancel.
		assertEquals("[][button1, onCancel]", onGLThread());
	}

	@Test
	public void inputDialogReportsTheEditedTextBeforeItsButton() {
		DisplayUtils.buildInputDialog("Name", "Your name", "Player", "OK", "Cancel", callback);
		EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("Player", input.getText().toString());
		input.setText("Mia");
		press(DialogInterface.BUTTON_POSITIVE);
		DisplayUtils.buildInputDialog("Name", "Your name", "Player", "OK", "Cancel", callback);
		press(DialogInterface.BUTTON_NEGATIVE);
		DisplayUtils.buildInputDialog("Name", "Your name", "Player", "OK", "Cancel", callback);
		cancel();
		// The edited text "Mia" is reported as "text:" just before "button1"; the negative button
		// and the cancel report no text.
		assertEquals("[][text:Mia, button1, button2, onCancel]", onGLThread());
	}

	@Test
	public void nullCallbackIsIgnored() {
		// With a null callback, pressing, cancelling and running the GL tasks must not throw; the
		// test has no assertion.
		DisplayUtils.buildInputDialog("Name", "Your name", "", "OK", "Cancel", null);
		press(DialogInterface.BUTTON_POSITIVE);
		DisplayUtils.build2ButtonDialog("Title", "Message", "Yes", "No", null);
		cancel();
		activity.runGLTasks();
	}

	@Test
	public void deviceInfo() throws Exception {
		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// The first line of /proc/meminfo is the total in kB; stripping every non-digit and
			// multiplying by 1024 gives bytes, e.g. "MemTotal: 16384 kB" gives 16777216.
			String total = meminfo.readLine().replaceAll("\\D", "");
			assertEquals(Long.parseLong(total) * 1024, DisplayUtils.getSysMemory());
		}
		// an installed app is signed
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.signatures = new Signature[] {new Signature("3082")};
		// The first call checks the app's own package with a signature set on its package info;
		// the second uses a package that is not installed, and both must return without throwing.
		DisplayUtils.verifySignature(activity.getPackageName());
		DisplayUtils.verifySignature("no.such.app");
	}
}
