/*
 * Holds one shared instance of every screen, phone and TV, as static fields typed ScreenBase, so a
 * screen keeps its state between visits rather than being rebuilt. Main.create calls init once,
 * after loading the assets and both saved games, then shows SCREEN_TITLE or
 * SCREEN_TV_VERSION_TITLE. init builds all 23 screens whichever version is running. Each screen
 * makes its own batch and viewport as it is built.
 */
package com.quasaren.bhbm.handlers;

import com.quasaren.bhbm.screen.ScreenBase;
import com.quasaren.bhbm.screen.ScreenBoosts;
import com.quasaren.bhbm.screen.ScreenClassicMode;
import com.quasaren.bhbm.screen.ScreenColours;
import com.quasaren.bhbm.screen.ScreenDailyReward;
import com.quasaren.bhbm.screen.ScreenDataTransfer;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ScreenHighscores;
import com.quasaren.bhbm.screen.ScreenHowToPlay;
import com.quasaren.bhbm.screen.ScreenInput;
import com.quasaren.bhbm.screen.ScreenLevelSelect;
import com.quasaren.bhbm.screen.ScreenLevelSelected;
import com.quasaren.bhbm.screen.ScreenLoading;
import com.quasaren.bhbm.screen.ScreenMapBuilder;
import com.quasaren.bhbm.screen.ScreenNextLife;
import com.quasaren.bhbm.screen.ScreenOptions;
import com.quasaren.bhbm.screen.ScreenTitle;
import com.quasaren.bhbm.tv.ScreenGameTV;
import com.quasaren.bhbm.tv.ScreenLevelSelectTV;
import com.quasaren.bhbm.tv.ScreenLoadingTV;
import com.quasaren.bhbm.tv.ScreenOptionsTV;
import com.quasaren.bhbm.tv.ScreenPostHighscoreTV;
import com.quasaren.bhbm.tv.ScreenTitleTV;
import com.quasaren.bhbm.tv.ScreenViewHighscoresTV;

/**
 * One instance of every screen, built once the assets are ready.
 */
public class ScreenHandler
{
	/**
	 * Null until init runs. AdManager casts SCREEN_DAILY_REWARD to ScreenDailyReward, so that
	 * field must keep holding one.
	 */
	public static ScreenBase SCREEN_GAME, SCREEN_HIGHSCORES, SCREEN_LEVEL_SELECT, SCREEN_LEVEL_LOAD, SCREEN_NO_LIVES,
			SCREEN_SELECTED_LEVEL, SCREEN_MAP_BUILDER, SCREEN_TITLE, SCREEN_DAILY_REWARD, SCREEN_OPTIONS, SCREEN_DATA,
			SCREEN_BOOSTS, SCREEN_CLASSIC_MODE, SCREEN_HOW_TO_PLAY, SCREEN_INPUT, SCREEN_COLOURS;

	/**
	 * Built in the phone version too, though Main only shows them when its tv flag is set.
	 */
	public static ScreenBase SCREEN_TV_VERSION, SCREEN_TV_VERSION_LOADER, SCREEN_TV_VERSION_TITLE, SCREEN_TV_LEVEL_SELECT,
			SCREEN_TV_OPTIONS, SCREEN_TV_POST_HIGHSCORE, SCREEN_TV_VIEW_HIGHSCORES;

	/**
	 * Must run after AssetManager.init, since the screens take their regions as they are built.
	 */
	public static void init()
	{
		// Each screen's viewport takes Main.WIDTH and Main.HEIGHT as they stand now. In the TV
		// version Main's constructor has already set the TV size, so the phone screens get it as
		// well.
		SCREEN_GAME = new ScreenGame();
		SCREEN_HIGHSCORES = new ScreenHighscores();
		SCREEN_LEVEL_SELECT = new ScreenLevelSelect();
		SCREEN_LEVEL_LOAD = new ScreenLoading();
		SCREEN_NO_LIVES = new ScreenNextLife();
		SCREEN_SELECTED_LEVEL = new ScreenLevelSelected();
		SCREEN_MAP_BUILDER = new ScreenMapBuilder();
		SCREEN_TITLE = new ScreenTitle();
		SCREEN_DAILY_REWARD = new ScreenDailyReward();
		SCREEN_OPTIONS = new ScreenOptions();
		SCREEN_DATA = new ScreenDataTransfer();
		SCREEN_BOOSTS = new ScreenBoosts();
		SCREEN_CLASSIC_MODE = new ScreenClassicMode();
		SCREEN_HOW_TO_PLAY = new ScreenHowToPlay();
		SCREEN_INPUT = new ScreenInput();
		SCREEN_COLOURS = new ScreenColours();

		// The TV level select reads the phone level select as it is built.
		SCREEN_TV_VERSION = new ScreenGameTV();
		SCREEN_TV_VERSION_LOADER = new ScreenLoadingTV();
		SCREEN_TV_VERSION_TITLE = new ScreenTitleTV();
		SCREEN_TV_LEVEL_SELECT = new ScreenLevelSelectTV();
		SCREEN_TV_OPTIONS = new ScreenOptionsTV();
		SCREEN_TV_POST_HIGHSCORE = new ScreenPostHighscoreTV();
		SCREEN_TV_VIEW_HIGHSCORES = new ScreenViewHighscoresTV();
	}
}
