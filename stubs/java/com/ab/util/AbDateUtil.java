// Stand-in for com.ab.util.AbDateUtil (andbase), written from the app's callers.
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AbDateUtil {

	/** The time in milliseconds written in the given SimpleDateFormat pattern. */
	public static String getStringByFormat(long milliseconds, String format) {
		return new SimpleDateFormat(format).format(new Date(milliseconds));
	}
}
