package com.quasaren.bhbm.util;

public class MathUtils
{
	/**
	 * The number with its English ordinal suffix, e.g. 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st.
	 */
	public static String ordinal(int i)
	{
		String[] suffixes = { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
		if (i % 100 >= 11 && i % 100 <= 13)
		{
			return i + "th";
		}
		return i + suffixes[i % 10];
	}

	/**
	 * The same angle brought into [0, 360), e.g. -90 gives 270 and 370 gives 10.
	 */
	public static float normalAbsoluteAngleDegrees(float angle)
	{
		angle %= 360;
		return angle < 0 ? angle + 360 : angle;
	}
}
