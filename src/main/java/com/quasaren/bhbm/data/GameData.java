package com.quasaren.bhbm.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.quasaren.bhbm.Main;

/**
 * The phone version's saved progress and settings, kept as JSON in a local file.
 */
public class GameData
{
	public enum GraphicsMode
	{
		PALETTE_A("Palette A"), PALETTE_B("Palette B"), PALETTE_C("Palette C");

		public final String name;

		GraphicsMode(String name)
		{
			this.name = name;
		}
	}

	public static final String FILE = "bhbm_data.json";
	/** One life comes back every 30 minutes. */
	public static final long REGEN_MILLIS = 30 * 60 * 1000L;

	public static GameData INSTANCE = new GameData();
	public static Json JSON = new Json();

	static
	{
		JSON.setOutputType(JsonWriter.OutputType.json);
		JSON.setIgnoreUnknownFields(true);
	}

	public int lives = 3;
	/** Epoch ms the next life is due; 0 while lives are full. */
	public long nextLifeTime;

	public int classicResumeScore, classicResumeLives = 3, classicResumeLevel;
	public int classic_highscore, classic_max_level;

	public boolean startWithOneybomb;
	/** 0 buttons, 1 touch. */
	public int inputType;
	/** 0 low, 1 medium, 2 high. */
	public int swipeSensitivity = 1;
	public GraphicsMode graphics_mode = GraphicsMode.PALETTE_A;

	public int honeybombCount, megaHoneybombCount, timerCount, swapCount;

	public boolean musicOn = true;
	/** 0 to 100. */
	public int musicVolume = 100;

	/** The day the daily reward was last taken, as yyyymmdd. */
	public int last_logged_day;
	public String dataTransfer = "";

	/** Save data of every unlocked level, by level number. */
	public IntMap<LevelSaveData> levels = new IntMap<LevelSaveData>();

	public GameData()
	{
		unlockLevel(1);
	}

	public static void saveGame()
	{
		Gdx.files.local(FILE).writeString(JSON.toJson(INSTANCE), false);
	}

	/** Reads the saved file; defaults when there is none or it cannot be read. */
	public static void loadGame()
	{
		GameData data = null;
		FileHandle file = Gdx.files.local(FILE);
		if (file.exists())
		{
			try
			{
				data = JSON.fromJson(GameData.class, file.readString());
			}
			catch (Exception e)
			{
				Gdx.app.error("GameData", "Saved data unreadable, starting afresh", e);
			}
		}
		INSTANCE = data != null ? data : new GameData();
	}

	/** Null for a level never unlocked. */
	public LevelSaveData getLevelData(int level)
	{
		if (level == 1)
		{
			unlockLevel(1);
		}
		return levels.get(level);
	}

	public void unlockLevel(int level)
	{
		if (!levels.containsKey(level))
		{
			levels.put(level, new LevelSaveData());
		}
	}

	public boolean isLevelUnlocked(int level)
	{
		return level == 1 || levels.containsKey(level);
	}

	public int getHighestUnlockedLevel()
	{
		int highest = 1;
		for (IntMap.Entry<LevelSaveData> entry : levels.entries())
		{
			highest = Math.max(highest, entry.key);
		}
		return highest;
	}

	/** The level's best score, 0 when none. */
	public int getHighscore(int level)
	{
		LevelSaveData data = getLevelData(level);
		return data == null ? 0 : data.highscore;
	}

	/** Keeps the better of the saved best and this score. */
	public void addLevelScore(int level, int score)
	{
		unlockLevel(level);
		LevelSaveData data = getLevelData(level);
		if (score > data.highscore)
		{
			data.highscore = score;
		}
	}

	public void removeLife()
	{
		if (lives > 0)
		{
			lives--;
		}
		if (lives < 3 && nextLifeTime <= 0)
		{
			nextLifeTime = System.currentTimeMillis() + REGEN_MILLIS;
		}
	}

	public void addLife()
	{
		if (lives < 3)
		{
			lives++;
		}
		if (lives >= 3)
		{
			nextLifeTime = 0;
		}
	}

	/**
	 * Gives back every life that has come due (also those due while the game was closed), each
	 * period counted from the last, and writes the time to the next one into Main.
	 */
	public void updateLives()
	{
		long now = System.currentTimeMillis();
		if (lives < 3 && nextLifeTime <= 0)
		{
			nextLifeTime = now + REGEN_MILLIS;
		}
		boolean gained = false;
		while (lives < 3 && now >= nextLifeTime)
		{
			lives++;
			nextLifeTime += REGEN_MILLIS;
			gained = true;
		}
		if (lives >= 3)
		{
			nextLifeTime = 0;
		}
		if (gained)
		{
			saveGame();
		}

		// Rounded up, so 00:00 is never shown while a life is still to come.
		long secondsLeft = lives < 3 ? (nextLifeTime - now + 999) / 1000 : 0;
		Main.REGEN_TIME_MINS = (int) (secondsLeft / 60);
		Main.REGEN_TIME_SECS = (int) (secondsLeft % 60);
	}
}
