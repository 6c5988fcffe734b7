/*
 * Checks genCMGameOrderId's length and format, that two calls in a row give different ids, and
 * that it gives null where no id can be made.
 */
package com.caldalin.android.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class OrderUtilsTest {

	@Test
	public void orderIdsFillSixteenCharactersAndDiffer() {
		String first = OrderUtils.genCMGameOrderId(1001, "u");
		String second = OrderUtils.genCMGameOrderId(1001, "u");
		assertEquals(16, first.length());
		// "u1001" takes 5 characters, which leaves 11 time digits.
		assertTrue(first.matches("u1001\\d{11}"));
		assertNotEquals(first, second);
		// "u" plus 999999999 is 10 characters, which leaves exactly the 6 time digits that are
		// needed.
		assertEquals(16, OrderUtils.genCMGameOrderId(999999999, "u").length());
	}

	@Test
	public void noOrderIdWhereItCannotFit() {
		assertNull(OrderUtils.genCMGameOrderId(-1, "u"));
		assertNull(OrderUtils.genCMGameOrderId(1001, null));
		// "u" plus 1000000000 is 11 characters, which would leave 5 time digits, one too few, so
		// the result is null.
		assertNull(OrderUtils.genCMGameOrderId(1000000000, "u"));
	}
}
