// Stand-in for com.ab.util.AbStrUtil (andbase), written from the app's callers.
package com.ab.util;

public class AbStrUtil {

	/** True for a mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobileNo(String str) {
		return str != null && str.matches("1\\d{10}");
	}
}
