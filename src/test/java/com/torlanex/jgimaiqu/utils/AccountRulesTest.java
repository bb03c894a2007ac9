/*
 * Pins the password hash to lowercase SHA-256 hex and the mobile-number check to exactly eleven
 * digits beginning with 1.
 */
package com.torlanex.jgimaiqu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the account screens rest on: the password hash sent, and the phone number check. */
public class AccountRulesTest {

	@Test
	public void passwordsAreSentAsSha256Hex() {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", new Encrypt().SHA256("abc"));
		// Even the empty input must give a full 64-character hex digest.
		assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", new Encrypt().SHA256(""));
	}

	@Test
	public void onlyElevenDigitMobileNumbersPass() {
		assertTrue(ZhengZeUtils.isMobileNO("13800000001"));
		assertFalse(ZhengZeUtils.isMobileNO("1380000000"));
		assertFalse(ZhengZeUtils.isMobileNO("23800000001"));
		assertFalse(ZhengZeUtils.isMobileNO("1380000000a"));
		// A null number is rejected with false rather than a thrown exception.
		assertFalse(ZhengZeUtils.isMobileNO(null));
	}
}
