/*
 * Checks screens that read and save GameData: the daily reward wheel shown between the title and
 * level select, losing a life and its regeneration countdown, and the music volume in options. A
 * platform whose openAd calls AdManager.onAdWatched at once is installed, so every ad button
 * grants its reward during the click. Most checks reload the save with GameData.loadGame() to
 * prove the change was written. Screens and GameData.INSTANCE are shared, so each step builds on
 * the state the one before left.
 */
package com.quasaren.bhbm.screen;

import static com.quasaren.bhbm.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Music;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.PlatformInterface;
import com.quasaren.bhbm.ads.AdManager;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;

class DataScreensTest
{
	@BeforeAll
	static void startGame()
	{
		start(false);
		// a platform whose ads are always watched to the end
		Main.INSTANCE.inter = new PlatformInterface()
		{
			public void openAd()
			{
				AdManager.onAdWatched();
			}

			public void openFacebookPage()
			{}
		};
	}

	/**
	 * Sums the four boost counts, so a single prize moves the total by 0, 1 or 2.
	 */
	static int stock()
	{
		GameData d = GameData.INSTANCE;
		return d.honeybombCount + d.megaHoneybombCount + d.timerCount + d.swapCount;
	}

	static void titlePlay()
	{
		main.setScreen(ScreenHandler.SCREEN_TITLE);
		frame();
		// Taps the vertical middle of the play button, whose lower edge is at 385.
		tap(240, 385 + AssetManager.BTN_PLAY_LVL.getRegionHeight() / 2f);
	}

	/** Spins until the wheel rests; the prize under it is added to the stock. */
	static int spin(ScreenDailyReward wheel)
	{
		int before = stock();
		click(wheel.btnSpin);
		// Runs at most 3000 frames, so a wheel that never stops fails the assertion instead of
		// hanging.
		for (int i = 0; i < 3000 && (wheel.hasSpun || wheel.motion > 0); i++)
		{
			frame();
		}
		ScreenDailyReward.Prize prize = wheel.getPrize();
		// A MISS adds nothing, a prize whose name ends in X2 adds two, and any other prize adds
		// one.
		assertEquals(before + (prize == ScreenDailyReward.Prize.MISS ? 0 : prize.name().endsWith("X2") ? 2 : 1), stock());
		return stock();
	}

	@Test
	void dailyWheelOncePerDayWithOneBonusSpin()
	{
		ScreenDailyReward wheel = (ScreenDailyReward) ScreenHandler.SCREEN_DAILY_REWARD;
		int start = stock();
		titlePlay();
		assertSame(wheel, screen());
		click(wheel.btnSkip);
		assertSame(ScreenHandler.SCREEN_LEVEL_SELECT, screen());
		// Skipping gives nothing and does not use up the day: the next titlePlay shows the wheel
		// again.
		assertEquals(start, stock());

		titlePlay();
		assertSame(wheel, screen());
		spin(wheel);
		// After the first spin the spin button turns into the bonus button. Clicking it watches an
		// ad, which allows one more spin.
		assertSame(AssetManager.BTN_BONUS, wheel.btnSpin.texture);
		click(wheel.btnSpin);
		int won = spin(wheel);
		// With both spins used, clicking again does not start the wheel.
		click(wheel.btnSpin);
		assertEquals(0f, wheel.motion);
		assertSame(AssetManager.BTN_CONTINUE, wheel.btnSkip.texture);
		click(wheel.btnSkip);
		assertSame(ScreenHandler.SCREEN_LEVEL_SELECT, screen());

		GameData.loadGame();
		assertEquals(won, stock());
		// The reloaded save keeps the winnings and today's date, so the title now skips the wheel.
		assertEquals(Main.DATE.date, GameData.INSTANCE.last_logged_day);
		titlePlay();
		assertSame(ScreenHandler.SCREEN_LEVEL_SELECT, screen());
	}

	@Test
	void failingCostsALifeThatComesBackCountedDown()
	{
		main.setScreen(ScreenHandler.SCREEN_LEVEL_SELECT);
		frame();
		click(((ScreenLevelSelect) screen()).lvlBtns.get(0));
		ScreenLevelSelected selected = (ScreenLevelSelected) screen();
		click(selected.btnPlay);
		ScreenGame game = (ScreenGame) screen();
		// Moves the bar past the top rows so the next frame fails the level and takes a life.
		game.barHeightOffset = 480;
		game.barBounds.y = 680;
		frame();
		assertEquals(2, GameData.INSTANCE.lives);

		main.setScreen(selected);
		frame();
		// The display reads 30 minutes within one second. nextLifeTime is in milliseconds, so
		// subtracting 61,000 shows 1800 − 61 = 1739 s, which is 28:59.
		assertEquals(30 * 60, Main.REGEN_TIME_MINS * 60 + Main.REGEN_TIME_SECS, 1);
		GameData.INSTANCE.nextLifeTime -= 61_000;
		GameData.INSTANCE.lives = 0;
		click(selected.btnPlay);
		assertSame(ScreenHandler.SCREEN_NO_LIVES, screen());
		assertEquals(28 * 60 + 59, Main.REGEN_TIME_MINS * 60 + Main.REGEN_TIME_SECS, 1);

		// The ad is watched at once and restores one life, which the reload shows was saved. The
		// screen stays on the no-lives screen.
		click(((ScreenNextLife) screen()).btnEarnLife);
		assertSame(ScreenHandler.SCREEN_NO_LIVES, screen());
		GameData.loadGame();
		assertEquals(1, GameData.INSTANCE.lives);
	}

	@Test
	void volumeStepsByTenWithinZeroToHundredAppliedAndSaved()
	{
		// A Mockito mock replaces the game music, so the setVolume calls can be verified.
		Music music = AssetManager.MUS_GAME_MUSIC = mock(Music.class);
		main.setScreen(ScreenHandler.SCREEN_OPTIONS);
		ScreenOptions options = (ScreenOptions) screen();
		click(options.btnAdd);
		// Add stops at 100.
		assertEquals(100, GameData.INSTANCE.musicVolume);
		click(options.btnMinus);
		verify(music).setVolume(0.9f);
		for (int i = 0; i < 10; i++)
		{
			click(options.btnMinus);
		}
		// Nine steps reach 0, and the tenth still calls setVolume(0f), so 0f is set twice.
		verify(music, times(2)).setVolume(0f);
		click(options.btnAdd);
		// 0.1f was already set once on the way down, which makes two calls.
		verify(music, times(2)).setVolume(0.1f);
		GameData.loadGame();
		assertEquals(10, GameData.INSTANCE.musicVolume);
	}
}
