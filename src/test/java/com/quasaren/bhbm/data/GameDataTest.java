/*
 * Checks GameData and GameDataTV on a running phone build: saves survive a reload, the two files
 * stay apart, and an unreadable save falls back to defaults. It also covers lives regenerating on
 * their clock across a closed app, unlocks and best scores, ad rewards, and the daily wheel's
 * prize bands. Each test installs a fresh GameData.INSTANCE, so the tests share only the harness
 * and the files on disk.
 */
package com.quasaren.bhbm.data;

import static com.quasaren.bhbm.ads.AdManager.Ad.*;
import static com.quasaren.bhbm.screen.ScreenDailyReward.Prize.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.quasaren.bhbm.GameHarness;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.ads.AdManager;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenDailyReward;
import com.quasaren.bhbm.tv.data.GameDataTV;

class GameDataTest
{
	@BeforeAll
	static void start()
	{
		GameHarness.start(false);
	}

	@Test
	void everythingSurvivesARestartPhoneAndTvApart()
	{
		GameData d = GameData.INSTANCE = new GameData();
		d.unlockLevel(2);
		d.getLevelData(1).starsUnlocked = 2;
		d.addLevelScore(1, 500);
		d.honeybombCount = 4;
		d.swapCount = 3;
		d.musicVolume = 40;
		d.swipeSensitivity = 2;
		d.inputType = 1;
		d.graphics_mode = GameData.GraphicsMode.PALETTE_C;
		d.classicResumeLevel = 5;
		d.classicResumeScore = 900;
		d.removeLife();
		long due = d.nextLifeTime;
		GameData.saveGame();
		GameDataTV tv = GameDataTV.INSTANCE = new GameDataTV();
		tv.difficulty = Difficulty.HARD;
		tv.graphics_mode = GameData.GraphicsMode.PALETTE_B;
		tv.highscore = 77;
		tv.unlockLevel(3);
		GameDataTV.saveGame();

		GameData.loadGame();
		GameDataTV.loadGame();
		d = GameData.INSTANCE;
		// Ten values are checked at once; swipeSensitivity and inputType are summed (2 + 1 = 3),
		// and one removeLife leaves 2 of 3 lives.
		assertEquals(List.of(2, 2, 500, 4, 3, 40, 3, 5, 900, 2), List.of(d.getHighestUnlockedLevel(), d.getLevelData(1).starsUnlocked,
				d.getHighscore(1), d.honeybombCount, d.swapCount, d.musicVolume, d.swipeSensitivity + d.inputType, d.classicResumeLevel, d.classicResumeScore, d.lives));
		assertEquals(due, d.nextLifeTime);
		assertEquals(GameData.GraphicsMode.PALETTE_C, d.graphics_mode);
		tv = GameDataTV.INSTANCE;
		assertTrue(tv.isLevelUnlocked(3) && tv.highscore == 77 && tv.difficulty == Difficulty.HARD && tv.graphics_mode == GameData.GraphicsMode.PALETTE_B);
		// The TV unlock of level 3 must not appear in the phone's data.
		assertFalse(d.isLevelUnlocked(3));

		Gdx.files.local(GameData.FILE).writeString("{broken", false);
		GameData.loadGame();
		// After a corrupt file, the defaults are 3 lives and volume 100.
		assertEquals(List.of(3, 100, ""), List.of(GameData.INSTANCE.lives, GameData.INSTANCE.musicVolume, GameData.INSTANCE.dataTransfer));
	}

	@Test
	void livesComeBackEveryThirtyMinutesAlsoWhileClosed()
	{
		GameData d = GameData.INSTANCE = new GameData();
		d.removeLife();
		// The clock set after the first lost life stays at 5 through later losses.
		d.nextLifeTime = 5;
		d.removeLife();
		d.removeLife();
		assertEquals(List.of(0, 5L), List.of(d.lives, d.nextLifeTime));
		// closed for 61 minutes after the clock started: two lives due, the third in 29 minutes
		d.nextLifeTime = System.currentTimeMillis() - GameData.REGEN_MILLIS - 60_000;
		GameData.saveGame();
		GameData.loadGame();
		// One frame runs the regeneration: 0 lives become 2, with 29:00 left for the third.
		GameHarness.frame();
		assertEquals(List.of(2, 29, 0), List.of(GameData.INSTANCE.lives, Main.REGEN_TIME_MINS, Main.REGEN_TIME_SECS));
		// Reloading does not grant the same lives again.
		GameData.loadGame();
		assertEquals(2, GameData.INSTANCE.lives);
		GameData.INSTANCE.nextLifeTime -= GameData.REGEN_MILLIS;
		GameHarness.frame();
		// The third life fills the lives, and nextLifeTime drops to 0.
		assertEquals(List.of(3, 0L), List.of(GameData.INSTANCE.lives, GameData.INSTANCE.nextLifeTime));
	}

	@Test
	void unlockHighestLevelAndBestScore()
	{
		GameData d = GameData.INSTANCE = new GameData();
		assertTrue(d.isLevelUnlocked(1));
		// Level 1 is unlocked from the start, and an unplayed level has no data.
		assertNull(d.getLevelData(4));
		d.unlockLevel(4);
		// Unlocking 2 after 4 leaves 4 as the highest.
		d.unlockLevel(2);
		assertTrue(d.isLevelUnlocked(4) && !d.isLevelUnlocked(3));
		assertEquals(4, d.getHighestUnlockedLevel());
		assertEquals(0, d.getHighscore(2));
		d.addLevelScore(2, 300);
		// A lower score does not replace the best one.
		d.addLevelScore(2, 200);
		assertEquals(300, d.getHighscore(2));
	}

	@Test
	void eachAdGivesItsReward()
	{
		GameData d = GameData.INSTANCE = new GameData();
		d.lives = 1;
		for (AdManager.Ad ad : List.of(EMPTY, AD_EXTRA_LIFE, AD_HONEYBOMB, AD_TIMER, AD_SWAP, AD_EXTRA_SPIN))
		{
			AdManager.showAd(ad, ScreenHandler.SCREEN_OPTIONS);
			AdManager.onAdWatched();
		}
		assertSame(ScreenHandler.SCREEN_OPTIONS, GameHarness.screen());
		assertTrue(((ScreenDailyReward) ScreenHandler.SCREEN_DAILY_REWARD).hasBonusSpin);
		// The reload proves that the rewards were saved; lives went from 1 to 2.
		GameData.loadGame();
		d = GameData.INSTANCE;
		assertEquals(List.of(2, 1, 1, 1, 0), List.of(d.lives, d.honeybombCount, d.timerCount, d.swapCount, d.megaHoneybombCount));
		d.lives = 3;
		AdManager.showAd(AD_EXTRA_LIFE);
		AdManager.onAdWatched();
		// An extra life at 3 lives leaves lives at 3.
		assertEquals(3, d.lives);
	}

	@Test
	void eachWheelBandGivesItsPrize()
	{
		ScreenDailyReward wheel = (ScreenDailyReward) ScreenHandler.SCREEN_DAILY_REWARD;
		// angles read by getPrize (rotation + 23), one inside each band
		int[] angles = { 20, 52, 67, 82, 112, 157, 202, 247, 292, 337 };
		List<ScreenDailyReward.Prize> prizes = List.of(HONEY_BOMB, MISS, BIG_WIN, MISS, TIME_X2, SWAP_X2, TIME, MISS, HONEY_BOMB_X2, SWAP);
		for (int i = 0; i < angles.length; i++)
		{
			// Adding 337 is subtracting 23 mod 360; for example, angle 20 gives rotation 357, and
			// 357 + 23 = 380, which is 20 past a full turn.
			wheel.rotation = (angles[i] + 337) % 360;
			assertEquals(prizes.get(i), wheel.getPrize(), "angle " + angles[i]);
		}
	}
}
