package com.quasaren.bhbm;

import com.badlogic.gdx.Game;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.tv.ScreenGameTV;
import com.quasaren.bhbm.tv.data.GameDataTV;

import java.time.LocalDate;

/**
 * The game: loads the assets and the saved data, builds every screen and shows the title.
 */
public class Main extends Game
{
	public static Main INSTANCE;

	public static int WIDTH = 480, HEIGHT = 800;
	/** How far the visible area reaches past WIDTH x HEIGHT on each side. */
	public static float WINDOW_X, WINDOW_Y;

	public static String VERSION = "v1.0";
	/** Scheme prefix of every server URL; the setting BHBM_SERVER names another, e.g. http://localhost:8080/ */
	public static String CONNECTION_TYPE = System.getenv().getOrDefault("BHBM_SERVER", "https://");

	public static boolean DAILY_REWARD;
	/** Today, from this machine's clock; null while unknown. */
	public static Today DATE;

	/** Time to the next life while lives are below 3. */
	public static int REGEN_TIME_MINS, REGEN_TIME_SECS;

	public PlatformInterface inter;
	public final boolean tv;

	public static class Today
	{
		/** The day as yyyymmdd, e.g. 20261217. */
		public int date;

		public Today(LocalDate day)
		{
			this.date = day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
		}
	}

	public Main(PlatformInterface inter, boolean tv)
	{
		this.inter = inter;
		this.tv = tv;
		if (tv)
		{
			WIDTH = ScreenGameTV.TV_WIDTH;
			HEIGHT = ScreenGameTV.TV_HEIGHT;
		}
	}

	@Override
	public void create()
	{
		INSTANCE = this;
		AssetManager.manager = new com.badlogic.gdx.assets.AssetManager();
		AssetManager.loadAssets();
		AssetManager.manager.finishLoading();
		AssetManager.init();

		GameData.loadGame();
		GameDataTV.loadGame();
		DATE = new Today(LocalDate.now());
		DAILY_REWARD = DATE.date != GameData.INSTANCE.last_logged_day;

		ScreenHandler.init();

		// The phone version plays at the saved volume; the TV version has on and off only.
		if (!tv)
		{
			AssetManager.MUS_GAME_MUSIC.setVolume(GameData.INSTANCE.musicVolume / 100f);
		}
		if (tv ? GameDataTV.INSTANCE.musicOn : GameData.INSTANCE.musicOn)
		{
			AssetManager.MUS_GAME_MUSIC.play();
		}
		setScreen(tv ? ScreenHandler.SCREEN_TV_VERSION_TITLE : ScreenHandler.SCREEN_TITLE);
	}

	@Override
	public void render()
	{
		GameData.INSTANCE.updateLives();
		super.render();
	}

	@Override
	public void dispose()
	{
		super.dispose();
		AssetManager.dispose();
	}
}
