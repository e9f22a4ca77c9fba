/*
 * Tests MathUtils.ordinal, where 11, 12, 13, 111 and 112 take "th" but 101 takes "st". It also
 * tests normalAbsoluteAngleDegrees, which maps any angle into 0 to 360: -450 plus 720 gives 270,
 * and 360 itself gives 0.
 */
package com.quasaren.bhbm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MathUtilsTest
{
	@Test
	void ordinalSuffixes()
	{
		int[] n = { 1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 101, 111, 112 };
		String[] s = { "1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "101st", "111th", "112th" };
		for (int i = 0; i < n.length; i++)
		{
			assertEquals(s[i], MathUtils.ordinal(n[i]));
		}
	}

	@Test
	void anglesBroughtIntoZeroTo360()
	{
		assertEquals(270f, MathUtils.normalAbsoluteAngleDegrees(-90f), 1e-4f);
		assertEquals(270f, MathUtils.normalAbsoluteAngleDegrees(-450f), 1e-4f);
		assertEquals(10f, MathUtils.normalAbsoluteAngleDegrees(370f), 1e-4f);
		assertEquals(0f, MathUtils.normalAbsoluteAngleDegrees(360f), 1e-4f);
		assertEquals(45f, MathUtils.normalAbsoluteAngleDegrees(45f), 1e-4f);
	}
}
