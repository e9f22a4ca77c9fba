package com.quasaren.bhbm.tv.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntSet;
import com.quasaren.bhbm.data.Difficulty;
import com.quasaren.bhbm.data.GameData;

/**
 * The TV version's saved progress and settings, in a local file of its own.
 */
public class GameDataTV
{
	public static final String FILE = "bhbm_tv_data.json";

	public static GameDataTV INSTANCE = new GameDataTV();

	public boolean musicOn = true;
	public Difficulty difficulty = Difficulty.EASY;
	/** Null means palette A. */
	public GameData.GraphicsMode graphics_mode;
	public int highscore;
	/** Unlocked levels besides level 1. */
	public IntSet unlockedLevels = new IntSet();

	public static void saveGame()
	{
		Gdx.files.local(FILE).writeString(GameData.JSON.toJson(INSTANCE), false);
	}

	/** Reads the saved file; defaults when there is none or it cannot be read. */
	public static void loadGame()
	{
		GameDataTV data = null;
		FileHandle file = Gdx.files.local(FILE);
		if (file.exists())
		{
			try
			{
				data = GameData.JSON.fromJson(GameDataTV.class, file.readString());
			}
			catch (Exception e)
			{
				Gdx.app.error("GameDataTV", "Saved data unreadable, starting afresh", e);
			}
		}
		INSTANCE = data != null ? data : new GameDataTV();
	}

	public boolean isLevelUnlocked(int level)
	{
		return level == 1 || unlockedLevels.contains(level);
	}

	public void unlockLevel(int level)
	{
		unlockedLevels.add(level);
	}
}
