/*
 * Checks the ID card and mobile number validators against fixed sample values.
 */
package com.solteto.ddbiaoshi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solteto.ddbiaoshi.common.IDCardUtil;
import com.solteto.ddbiaoshi.common.Tools;

import org.junit.Test;

public class ValidationTest {

	@Test
	public void idCardChecksLengthBirthDateAndCheckDigit() {
		// Eighteen digits pass with check character X in either case, and fifteen digits pass too;
		// a wrong check digit, a 30 February birth date or 17 digits fail.
		assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
		assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
		assertTrue(IDCardUtil.isIDCard("110105491231002"));
		assertFalse(IDCardUtil.isIDCard("110105194912310021"));
		assertFalse(IDCardUtil.isIDCard("110105194902300020"));
		assertFalse(IDCardUtil.isIDCard("11010519491231002"));
	}

	@Test
	public void mobileNumberIsElevenDigitsStartingWith1() {
		// Eleven digits starting 13 pass; a second digit of 2 fails, as do ten digits.
		assertTrue(Tools.isMobileNo("13800138000"));
		assertFalse(Tools.isMobileNo("12800138000"));
		assertFalse(Tools.isMobileNo("1380013800"));
	}
}
