package com.quasaren.bhbm.data;

/**
 * What is kept for one unlocked level.
 */
public class LevelSaveData
{
	/** 0 to 3. */
	public int starsUnlocked;
	public int highscore;
}
