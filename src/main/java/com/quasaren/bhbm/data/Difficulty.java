package com.quasaren.bhbm.data;

/**
 * How fast the bar comes down: barSpeed is added to each step of the bar.
 */
public enum Difficulty
{
	EASY(0), MEDIUM(2), HARD(4);

	public final int barSpeed;

	Difficulty(int barSpeed)
	{
		this.barSpeed = barSpeed;
	}
}
