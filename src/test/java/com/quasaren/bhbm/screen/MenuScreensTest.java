/*
 * Walks the menu screens by clicking their buttons: the boosts shop with ads, classic mode new
 * game, resume and high scores, the how-to-play pages, input and colour options. The draws helper
 * swaps a screen's SpriteBatch for a Mockito spy for one frame, which shows what the screen drew.
 * Reloading GameData from file proves that each choice was saved. The screens are ScreenHandler
 * singletons, so buttons fetched once stay valid across screen changes.
 */
package com.quasaren.bhbm.screen;

import static com.quasaren.bhbm.GameHarness.*;
import static com.quasaren.bhbm.handlers.ScreenHandler.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.PlatformInterface;
import com.quasaren.bhbm.ads.AdManager;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.data.GameData.GraphicsMode;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.InputHandler;
import com.quasaren.bhbm.screen.ScreenGame.GameType;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.screen.ui.overlay.*;

class MenuScreensTest
{
	@BeforeAll
	static void startGame()
	{
		start(false);
	}

	/** A button the screen keeps private. */
	static UiButton button(Object screen, String name) throws Exception
	{
		// Reads the field from the screen's runtime class, so it must be declared there, not
		// inherited.
		java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (UiButton) f.get(screen);
	}

	/** The screen's next frame draws each of these regions. */
	static void draws(ScreenBase s, TextureRegion... regions)
	{
		// The real batch is restored before verifying, so later frames draw normally even if a
		// check fails. Only the five-argument draw(region, x, y, w, h) overload is matched.
		SpriteBatch real = s.g, b = s.g = spy(real);
		frame();
		s.g = real;
		for (TextureRegion r : regions)
			verify(b, atLeastOnce()).draw(eq(r), anyFloat(), anyFloat(), anyFloat(), anyFloat());
	}

	/**
	 * Reaches the game the way a player does, through level select and the selected-level screen.
	 */
	static ScreenGame playLevelOne()
	{
		main.setScreen(SCREEN_LEVEL_SELECT);
		click(((ScreenLevelSelect) SCREEN_LEVEL_SELECT).lvlBtns.get(0));
		click(((ScreenLevelSelected) SCREEN_SELECTED_LEVEL).btnPlay);
		return (ScreenGame) screen();
	}

	@Test
	void boostsAdsAddStockFromSelectedAndFailedLevel()
	{
		// Every ad counts as watched at once, so each ad button adds stock during the click.
		Main.INSTANCE.inter = new PlatformInterface()
		{
			public void openAd()
			{
				AdManager.onAdWatched();
			}

			public void openFacebookPage()
			{}
		};
		ScreenBoosts b = (ScreenBoosts) SCREEN_BOOSTS;
		GameData d = GameData.INSTANCE;
		d.honeybombCount = 6;
		int h = 6, t = d.timerCount, s = d.swapCount;
		main.setScreen(SCREEN_LEVEL_SELECT);
		click(((ScreenLevelSelect) SCREEN_LEVEL_SELECT).lvlBtns.get(0));
		click(((ScreenLevelSelected) SCREEN_SELECTED_LEVEL).btnBoosts);
		assertSame(b, screen());
		click(b.btnHoneybombAd);
		// Six bombs plus the ad's one makes seven, drawn as the digit 7.
		draws(b, AssetManager.UI_NUMBERS[7]);
		click(b.btnTimerAd);
		click(b.btnSwapAd);
		click(b.btnSwapAd);
		assertSame(b, screen());
		GameData.loadGame();
		d = GameData.INSTANCE;
		// The timer ad added one, and the two swap ads added two.
		assertArrayEquals(new int[] {h + 1, t + 1, s + 2}, new int[] {d.honeybombCount, d.timerCount, d.swapCount});
		click(b.btnBack);
		assertSame(SCREEN_SELECTED_LEVEL, screen());

		ScreenGame g = playLevelOne();
		// Fails the level in one frame so the failed overlay's button can lead back to the boosts
		// screen.
		g.barBounds.y = 690;
		frame();
		click(((OverlayLevelFailed) g.overlayLevelFailed).btnHoneybomb);
		assertSame(b, screen());
		click(b.btnTimerAd);
		// A second timer ad brings the timer total to t + 2.
		assertEquals(t + 2, GameData.INSTANCE.timerCount);
		click(b.btnBack);
		// Back from boosts returns to the selected-level screen even when boosts was opened from
		// the game.
		assertSame(SCREEN_SELECTED_LEVEL, screen());
	}

	@Test
	void classicNewGameCarriesScoreResumesAndShowsHighscores()
	{
		ScreenClassicMode c = (ScreenClassicMode) SCREEN_CLASSIC_MODE;
		ScreenGame g = (ScreenGame) SCREEN_GAME;
		GameData.INSTANCE.classic_highscore = 8;
		GameData.INSTANCE.classic_max_level = 9;
		main.setScreen(SCREEN_LEVEL_SELECT);
		click(((ScreenLevelSelect) SCREEN_LEVEL_SELECT).btnClassicMode);
		assertSame(c, screen());
		// The stored classic best score and best level are drawn as single digits.
		draws(c, AssetManager.UI_NUMBERS[8], AssetManager.UI_NUMBERS[9]);
		// no run open: no resume
		click(c.btnResume);
		assertSame(c, screen());

		click(c.btnNewGame);
		assertSame(g, screen());
		assertEquals(GameType.CLASSIC, g.gameType);
		// A new run starts at level 1 with 3 lives and no score.
		assertArrayEquals(new int[] {1, 3, 0}, new int[] {g.levelID, g.lives, g.levelScore});

		g.levelScore = 40;
		for (Flower[] col : g.flowerMap)
			for (Flower f : col)
				f.flowerType = FlowerType.EMPTY;
		frames(126);
		int score = g.levelScore;
		// The completion may add a bonus, so only a lower bound is checked.
		assertTrue(score >= 40);
		click(((OverlayLevelComplete) g.overlayLevelComplete).btnNext);
		assertSame(g, screen());
		// Next in classic keeps the score and lives and moves to level 2.
		assertArrayEquals(new int[] {2, 3, score}, new int[] {g.levelID, g.lives, g.levelScore});

		// left through the menu, then resumed
		g.lives = 2;
		click(((OverlayInGame) g.overlayInGame).btnPause);
		click(((OverlayLevelPaused) g.overlayLevelPaused).btnQuit);
		click(((OverlayAreYouSure) g.overlayConfirmExit).btnYes);
		assertSame(c, screen());
		click(c.btnResume);
		assertSame(g, screen());
		// Quitting through pause and confirm saves the run, and resume restores its level, lives
		// and score.
		assertArrayEquals(new int[] {2, 2, score}, new int[] {g.levelID, g.lives, g.levelScore});

		main.setScreen(c);
		click(c.btnHighscores);
		assertSame(SCREEN_HIGHSCORES, screen());
		assertEquals(GameType.CLASSIC, ((ScreenHighscores) SCREEN_HIGHSCORES).gameType);
		main.setScreen(c);
		click(c.btnBack);
		assertSame(SCREEN_LEVEL_SELECT, screen());
	}

	@Test
	void howToPlayPagesOpenAndReturn() throws Exception
	{
		main.setScreen(SCREEN_TITLE);
		click(button(SCREEN_TITLE, "btnHelp"));
		ScreenHowToPlay h = (ScreenHowToPlay) screen();
		// Each page button pairs with the text at the same index. Back closes an open page first,
		// and only leaves the screen when no page is open.
		UiButton[] pages = {h.btnControls, h.btnStarSystem, h.btnBoosts, h.btnFlowers, h.btnClassicMode, h.btnCredits};
		Object[] texts = {AssetManager.TXT_BOX_CONTROLS, AssetManager.TXT_BOX_STAR_SYSTEM, AssetManager.TXT_BOX_BOOSTS,
				AssetManager.TXT_BOX_FLOWERS, AssetManager.TXT_BOX_CLASSIC_MODE, AssetManager.TXT_CREDITS};
		for (int i = 0; i < pages.length; i++)
		{
			click(pages[i]);
			assertSame(texts[i], h.pageText);
			click(h.btnBack);
			assertNull(h.pageText);
			assertSame(h, screen());
		}
		click(h.btnBack);
		assertSame(SCREEN_TITLE, screen());
	}

	@Test
	void inputChoiceIsSavedAndUsedByTheNextLevel() throws Exception
	{
		main.setScreen(SCREEN_TITLE);
		click(button(SCREEN_TITLE, "btnOptions"));
		click(((ScreenOptions) SCREEN_OPTIONS).btnInput);
		ScreenInput s = (ScreenInput) screen();
		click(s.btnTouch);
		click(s.btnHigh);
		GameData.loadGame();
		// Touch is stored as 1 and high sensitivity as 2.
		assertEquals(1, GameData.INSTANCE.inputType);
		assertEquals(2, GameData.INSTANCE.swipeSensitivity);
		click(s.btnBack);
		assertSame(SCREEN_OPTIONS, screen());
		assertSame(InputHandler.INPUT_TOUCH, playLevelOne().inputController);
	}

	@Test
	void coloursSwitchCyclesPalettesForScreenAndLevels()
	{
		main.setScreen(SCREEN_OPTIONS);
		click(((ScreenOptions) SCREEN_OPTIONS).btnColours);
		ScreenColours s = (ScreenColours) screen();
		// Three clicks cycle B, C and back to A, so the option must be at PALETTE_A to start.
		// Index 1 of each palette is RED's texture, since RED has id 1.
		GraphicsMode[] modes = {GraphicsMode.PALETTE_B, GraphicsMode.PALETTE_C, GraphicsMode.PALETTE_A};
		TextureRegion[][] palettes = {AssetManager.FLOWERS_PB, AssetManager.FLOWERS_PC, AssetManager.FLOWERS_PA};
		for (int i = 0; i < 3; i++)
		{
			click(s.btnSwitch);
			GameData.loadGame();
			assertEquals(modes[i], GameData.INSTANCE.graphics_mode);
			assertSame(palettes[i][1], FlowerType.RED.getTexture());
			draws(s, palettes[i]);
		}
		click(s.btnBack);
		assertSame(SCREEN_OPTIONS, screen());
	}
}
