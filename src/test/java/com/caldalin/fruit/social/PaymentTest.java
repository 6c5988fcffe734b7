/*
 * Drives PaymentManager.buy under Robolectric. SDKCore.setPaidForTest picks the pay result: null
 * leaves the order unpaid, and a code such as 305 pays it through the channel that code selects.
 * SDKCore.getLastPayIntent gives the intent the last buy sent. Results reach the listener only
 * when the activity's GL tasks run. Further tests cover the quit dialog, grouping operators by SIM
 * code, and splitting product ids into their pay codes.
 */
package com.caldalin.fruit.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.caldalin.Calls;
import com.caldalin.fruit.main.MainActivity;

import cn.uc.paysdk.SDKCore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * After the last dot, the dashes split the id into the props id 101 and four pay codes, in the
	 * order cmjd, cmmm, cunion, ctele.
	 */
	private static final String PRODUCT = "com.caldalin.fruit.gold.101-30000001-30000002-30000003-30000004";
	private MainActivity activity;
	private final Calls listener = new Calls();

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void unpaid() {
		// SDKCore keeps the paid result in static state, so it is reset after each test and the
		// next test starts unpaid.
		SDKCore.setPaidForTest(null);
	}

	private Intent buy(String userId) {
		PaymentManager.getInstance().buy(PRODUCT, 6f, "Gold", userId, listener);
		// Gives the pay intent of this buy; in userIdWithoutOrderIdFailsBeforePaying it is null
		// because nothing was sent.
		return SDKCore.getLastPayIntent();
	}

	private void sim(String operator) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator code only counts while the SIM is ready; buy picks the pay code from the
		// operator's group.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator(operator);
	}

	@Test
	public void unpaidBuyEndsInErrorOnTheGLThread() {
		buy("1001");
		// Nothing reaches the listener until the queued GL tasks run, so the result is delivered
		// on the GL thread.
		assertTrue(listener.list.isEmpty());
		activity.runGLTasks();
		// An unpaid order ends in error code 0 with a null extra.
		assertEquals("[onError:0,null]", listener.list.toString());
	}

	@Test
	public void paidBuyGivesTheOrderJson() throws Exception {
		SDKCore.setPaidForTest("306");
		Intent pay = buy("1001");
		activity.runGLTasks();
		assertEquals(1, listener.list.size());
		// Strips the "onSuccess:" prefix that Calls adds, which leaves the order JSON.
		JSONObject order = new JSONObject(listener.list.get(0).substring("onSuccess:".length()));
		assertEquals("cunion", order.getString("payType"));
		assertEquals(6.0, order.getDouble("price"), 0);
		// attach_info is the order id with the product's dash part appended, e.g. u1001, then 11
		// time digits, then 101-30000001-30000002-30000003-30000004.
		assertEquals(pay.getStringExtra("attach_info"), order.getString("orderId") + "101-30000001-30000002-30000003-30000004");
		// The order id has the same shape genCMGameOrderId gives: tag u, the user id 1001, then
		// time digits.
		assertTrue(order.getString("orderId").startsWith("u1001"));
		assertTrue(order.getString("tradeId").startsWith("T"));
	}

	@Test
	public void payTypeNamesTheChannel() throws Exception {
		// Each pair is the paid code given to SDKCore and the payType expected; 306 gives cunion,
		// as the test above shows.
		String[][] cases = {{"305", "cmjd"}, {"307", "ctele"}, {"301", "uc"}};
		for (String[] c : cases) {
			SDKCore.setPaidForTest(c[0]);
			listener.list.clear();
			buy("1001");
			activity.runGLTasks();
			// 10 is the length of "onSuccess:".
			assertEquals(c[1], new JSONObject(listener.list.get(0).substring(10)).getString("payType"));
		}
	}

	@Test
	public void payCodeFollowsTheSimOperator() {
		Intent pay = buy("1001");
		// With no ready SIM, operator group 0 applies and the cmjd code 30000001 is chosen.
		assertEquals("30000001", pay.getStringExtra("pay_code"));
		assertEquals("Fruit", pay.getStringExtra("app_name"));
		assertEquals("Gold", pay.getStringExtra("product_name"));
		// The price 6f travels as the text "6.0".
		assertEquals("6.0", pay.getStringExtra("order_amount"));
		sim("46001");
		// 46001 is in group 1 and gets the cunion code; 46003 is in group 2 and gets the ctele
		// code; 46000 is in group 0 and gets cmjd again.
		assertEquals("30000003", buy("1001").getStringExtra("pay_code"));
		sim("46003");
		assertEquals("30000004", buy("1001").getStringExtra("pay_code"));
		sim("46000");
		assertEquals("30000001", buy("1001").getStringExtra("pay_code"));
	}

	@Test
	public void userIdWithoutOrderIdFailsBeforePaying() {
		SDKCore.setPaidForTest("305");
		// Integer.MAX_VALUE has 10 digits, so "u" plus it is 11 characters and genCMGameOrderId
		// gives null. buy must stop there, send no pay intent and report "order id failed".
		assertNull(buy("2147483647"));
		activity.runGLTasks();
		assertEquals("[onError:0,order id failed]", listener.list.toString());
	}

	@Test
	public void quitAsksAndExitsOnlyOnExit() {
		assertTrue(MainActivity.canRequestQuitGame());
		// The negative button must close the dialog without calling back; only the positive one
		// reports onSuccess with null.
		MainActivity.requestQuitGame(listener);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idleMainLooper runs the work posted by the click before the list is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(listener.list.isEmpty());
		MainActivity.requestQuitGame(listener);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[onSuccess:null]", listener.list.toString());
	}

	@Test
	public void operatorGroupsByMccMnc() {
		// Any code outside the two groups below, even an empty or non-numeric one, lands in group
		// 0.
		for (String mobile : new String[] {"46000", "46002", "46007", "46020", "", "46009", "abc"}) {
			assertEquals(mobile, 0, UcManager.getOperatorByMnc(mobile));
		}
		for (String unicom : new String[] {"46001", "46006"}) {
			assertEquals(1, UcManager.getOperatorByMnc(unicom));
		}
		for (String telecom : new String[] {"46003", "46005", "46011"}) {
			assertEquals(2, UcManager.getOperatorByMnc(telecom));
		}
	}

	@Test
	public void productIdSplitsIntoItsChannelIds() {
		// formatPrice renders 6f with two decimals after the yuan sign, as ¥6.00.
		PaymentManager.ProductInfo info = PaymentManager.getInstance().getProductInfoById(PRODUCT, 6f, "Gold");
		assertEquals("101", info.propsId);
		assertEquals("30000001", info.cmjdId);
		assertEquals("30000002", info.cmmmId);
		assertEquals("30000003", info.cunionId);
		assertEquals("30000004", info.cteleId);
		assertEquals("¥6.00", info.formatPrice);
	}
}
