// Stand-in for com.ab.util.AbViewUtil (andbase), written from the app's callers.
package com.ab.util;

import android.content.Context;
import android.util.TypedValue;

public class AbViewUtil {

	/** dp to pixels on the context's screen. */
	public static float dip2px(Context context, float dipValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				context.getResources().getDisplayMetrics());
	}
}
