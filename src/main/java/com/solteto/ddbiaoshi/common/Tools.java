/*
 * Checks mobile numbers with a single regular expression; null and any other pattern return false.
 */
package com.solteto.ddbiaoshi.common;

public class Tools {

	/** 大陆手机号：1 开头的 11 位数字，第二位 3-9 */
	public static boolean isMobileNo(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
