/*
 * Checks the AppUtils helpers with fixed inputs and no screens: the phone and password rules, MD5
 * as hex, and grouping and masking of card and phone numbers.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvatro.yhb.util.AppUtils;

import org.junit.Test;

public class AppUtilsTest {

	@Test
	public void phoneRule() {
		// The accepted and refused three-digit prefixes fix which leading digits the phone rule
		// allows; exactly eleven digits pass, ten or twelve fail, and blank or null input gives
		// false rather than an error.
		assertTrue(AppUtils.isValidPhone("13812345678"));
		assertTrue(AppUtils.isValidPhone("14712345678"));
		assertTrue(AppUtils.isValidPhone("17012345678"));
		assertFalse(AppUtils.isValidPhone("15412345678"));
		assertFalse(AppUtils.isValidPhone("14612345678"));
		assertFalse(AppUtils.isValidPhone("12312345678"));
		assertFalse(AppUtils.isValidPhone("1381234567"));
		assertFalse(AppUtils.isValidPhone("138123456789"));
		assertFalse(AppUtils.isValidPhone(" "));
		assertFalse(AppUtils.isValidPhone(null));
	}

	@Test
	public void passwordRule() {
		// Passwords must be 8 to 12 characters long, contain both letters and digits, and nothing
		// else, so a space or underscore fails.
		assertTrue(AppUtils.isValidPassword("abc12345"));
		assertTrue(AppUtils.isValidPassword("ABC123456789"));
		assertFalse(AppUtils.isValidPassword("abc1234"));
		assertFalse(AppUtils.isValidPassword("abc1234567890"));
		assertFalse(AppUtils.isValidPassword("12345678"));
		assertFalse(AppUtils.isValidPassword("abcdefgh"));
		assertFalse(AppUtils.isValidPassword("abc 12345"));
		assertFalse(AppUtils.isValidPassword("abc_12345"));
	}

	@Test
	public void md5IsLowerCaseHex() {
		assertEquals("d6b0ab7f1c8ab8f514db9a6d85de160a", AppUtils.md5("abc12345"));
		// Empty input still gives a full 32-character lowercase digest.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", AppUtils.md5(""));
	}

	@Test
	public void groupingByFourAndMasking() {
		// 18 digits become four groups of four plus the last two; input already grouped comes back
		// unchanged, and three digits get no space.
		assertEquals("1000 0101 0000 0000 03", AppUtils.groupByFour("100001010000000003"));
		assertEquals("1000 0101 0000 0000 03", AppUtils.groupByFour("1000 0101 0000 0000 03"));
		assertEquals("123", AppUtils.groupByFour("123"));
		// Masking keeps the first three and last four characters around three asterisks at any
		// length, so the 19-digit number becomes 100***0001.
		assertEquals("138***5678", AppUtils.maskPhone("13812345678"));
		assertEquals("100***0001", AppUtils.maskPhone("1000113200000000001"));
	}
}
