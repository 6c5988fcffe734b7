package com.caldalin.android.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order ids and order results for the payment flow.
 */
public class OrderUtils {
	/** China Mobile's game billing takes an order id of exactly this many characters. */
	private static final int CM_ORDER_ID_LENGTH = 16;
	/** The fewest time digits that keep ids apart. */
	private static final int MIN_TIME_DIGITS = 6;

	private static long lastStamp = 0;

	/**
	 * Makes a game order id of 16 characters: the tag, the user id, then the lowest digits of the
	 * current time in milliseconds, raised by one where the last call took the same time, so each
	 * call within a process gives a new id. Returns null where no valid id can be made: a null
	 * tag, a negative user id, or a tag and user id longer than 10 characters, which would leave
	 * fewer than 6 time digits.
	 */
	public static String genCMGameOrderId(int userId, String tag) {
		if (tag == null || userId < 0) {
			return null;
		}
		String prefix = tag + userId;
		int digits = CM_ORDER_ID_LENGTH - prefix.length();
		if (digits < MIN_TIME_DIGITS) {
			return null;
		}
		long stamp;
		synchronized (OrderUtils.class) {
			stamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
			lastStamp = stamp;
		}
		String time = String.format("%0" + digits + "d", stamp);
		return prefix + time.substring(time.length() - digits);
	}

	/** The order result that the Lua side gets: {"payType", "price", "orderId", "tradeId"}. */
	public static String genGameOrderJsonStr(String payType, float price, String orderId, String tradeId) {
		JSONObject json = new JSONObject();
		try {
			json.put("payType", payType);
			json.put("price", price);
			json.put("orderId", orderId);
			json.put("tradeId", tradeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
