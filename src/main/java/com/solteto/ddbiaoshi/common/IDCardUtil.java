/*
 * Checks the number's shape first, then its birth date, then the check character for 18-digit
 * numbers; any failed step returns false.
 */
package com.solteto.ddbiaoshi.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 大陆身份证号校验：15 位或 18 位，出生日期有效，18 位的校验码正确
 */
public class IDCardUtil {

	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK = "10X98765432";

	public static boolean isIDCard(String id) {
		if (id == null) {
			return false;
		}
		String birth;
		if (id.matches("\\d{15}")) {
			// The six digits at 6-11 hold a two-digit year, so 19 is prefixed to form an
			// eight-digit yyyyMMdd string.
			birth = "19" + id.substring(6, 12);
		} else if (id.matches("\\d{17}[0-9Xx]")) {
			birth = id.substring(6, 14);
		} else {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			// Non-lenient parsing plus the round trip rejects values such as month 13, and a
			// future birth date also fails.
			if (date.after(new Date()) || !format.format(date).equals(birth)) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		if (id.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHT[i];
		}
		// Each of the first 17 digits is multiplied by its WEIGHT entry and the products are
		// summed. sum % 11 then indexes CHECK, so a remainder of 2 requires X or x as the last
		// character.
		return Character.toUpperCase(id.charAt(17)) == CHECK.charAt(sum % 11);
	}
}
