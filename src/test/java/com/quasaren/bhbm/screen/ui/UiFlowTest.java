/*
 * Checks screen-to-screen flow through UI buttons. It covers level select paging, locks and stars,
 * how a click is detected, the in-game HUD with pause and quit, and the level-complete,
 * level-failed and classic game-over overlays. The play helper loads a level through
 * ScreenLoading, and clearBoard and fail push the game into its end states. Overlays are fields of
 * the shared game screen, so references taken once stay valid across reloads. Tests change
 * GameData lives and classic resume fields directly, and some set lives back to 3 afterwards.
 */
package com.quasaren.bhbm.screen.ui;

import static com.quasaren.bhbm.GameHarness.*;
import static com.quasaren.bhbm.handlers.ScreenHandler.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.screen.*;
import com.quasaren.bhbm.screen.ScreenGame.GameType;
import com.quasaren.bhbm.screen.ui.overlay.*;

class UiFlowTest
{
	static GameData d;

	@BeforeAll
	static void startGame()
	{
		start(false);
		d = GameData.INSTANCE;
	}

	static ScreenGame play(GameType type)
	{
		return play(type, 1);
	}

	/**
	 * firstLoadClassic is set on every load, not only for classic mode.
	 */
	static ScreenGame play(GameType type, int level)
	{
		ScreenLoading l = (ScreenLoading) SCREEN_LEVEL_LOAD;
		l.levelToLoad = level;
		l.gameMode = type;
		l.firstLoadClassic = true;
		main.setScreen(l);
		frame();
		return (ScreenGame) screen();
	}

	/** The board emptied; the bar runs off until the overlay shows. */
	static void clearBoard(ScreenGame g)
	{
		for (Flower[] col : g.flowerMap)
			for (Flower f : col)
				f.flowerType = FlowerType.EMPTY;
		frame();
		// One frame after clearing, the overlay's Next button is still disabled. Only the 125
		// frames after it bring the overlay fully up.
		assertFalse(((OverlayLevelComplete) g.overlayLevelComplete).btnNext.enabled);
		frames(125);
	}

	/** The bar meets the top row. */
	static OverlayLevelFailed fail(ScreenGame g)
	{
		// Moving the bar to 690 fails the level within a single frame.
		g.barBounds.y = 690;
		frame();
		assertTrue(g.levelFailed);
		return (OverlayLevelFailed) g.overlayLevelFailed;
	}

	static float mid(UiButton b, boolean y)
	{
		// Gives the button's centre on one axis, from its position plus half its texture region.
		return y ? b.y + b.texture.getRegionHeight() / 2f : b.x + b.texture.getRegionWidth() / 2f;
	}

	@Test
	void levelSelectPagesLocksAndStars()
	{
		d.unlockLevel(2);
		d.getLevelData(1).starsUnlocked = 2;
		ScreenLevelSelect s = (ScreenLevelSelect) SCREEN_LEVEL_SELECT;
		s.page = 0;
		main.setScreen(s);
		SpriteBatch real = s.g, b = s.g = spy(real);
		frame();
		s.g = real;
		verify(b, never()).draw(eq(AssetManager.UI_STAR_GOLD), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		// Level 1 has two stars, which draws exactly one silver star and no gold.
		verify(b).draw(eq(AssetManager.UI_STAR_SILVER), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		UiButtonLevel first = s.lvlBtns.get(0), third = s.lvlBtns.get(2);
		// Each page holds 12 buttons. Level 3 is still locked, so clicking its button does
		// nothing.
		assertEquals(12, s.lvlBtns.size);
		assertFalse(third.enabled);
		click(third);
		assertSame(s, screen());

		// held three frames: one page
		press(mid(s.btnRightArrow, false), mid(s.btnRightArrow, true));
		frames(3);
		release();
		frame();
		assertEquals(13, first.lvlNumber);
		d.unlockLevel(s.maxLevels + 1);
		s.page = s.maxPages - 1;
		click(s.btnRightArrow);
		// On the last page the first button shows maxLevels − 1, so the third would be maxLevels +
		// 1. That button is hidden, and clicking it does nothing.
		assertEquals(s.maxLevels - 1, first.lvlNumber);
		assertTrue(third.isHidden);
		click(third);
		assertSame(s, screen());
		s.page = 1;
		click(s.btnLeftArrow);
		// From page 1, left goes back to page 0, where the second button is level 2.
		click(s.lvlBtns.get(1));
		assertSame(SCREEN_SELECTED_LEVEL, screen());
		assertEquals(2, ((ScreenLevelSelected) screen()).selectedLevel);
	}

	@Test
	void clickNeedsPressAndReleaseOnAnEnabledButton()
	{
		ScreenLevelSelect s = (ScreenLevelSelect) SCREEN_LEVEL_SELECT;
		main.setScreen(s);
		UiButton b = s.btnBack;
		// The press starts away from the button and is dragged onto it. 800 minus the button's y
		// gives the input position, since input y is measured from the top. The release then lands
		// on the button, but no click happens, because the press did not start there.
		press(mid(b, false), 700);
		frame();
		input.y = (int) (800 - mid(b, true));
		frame();
		release();
		frame();
		assertSame(s, screen());
		b.enabled = false;
		click(b);
		assertSame(s, screen());
		b.enabled = true;
		click(b);
		assertSame(SCREEN_TITLE, screen());
	}

	@Test
	void hudPauseResumeAndQuit()
	{
		ScreenGame g = play(GameType.CLASSIC);
		g.levelScore = 9;
		SpriteBatch real = g.g, b = g.g = spy(real);
		frame();
		g.g = real;
		verify(b).draw(eq(AssetManager.HUD_HEART), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		verify(b, atLeastOnce()).draw(eq(AssetManager.UI_NUMBERS[9]), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		// The next flower's preview uses the nine-argument draw overload, unlike the heart and
		// digits.
		verify(b).draw(eq(g.nextFlower.getTexture()), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());

		// the left arrow turns the pointer while held
		press(200 - AssetManager.UI_ARROW_LEFT.getRegionWidth() / 2f, 10 + AssetManager.UI_ARROW_LEFT.getRegionHeight() / 2f);
		frames(10);
		release();
		frame();
		assertTrue(g.rotation > 0);

		OverlayInGame hud = (OverlayInGame) g.overlayInGame;
		OverlayLevelPaused p = (OverlayLevelPaused) g.overlayLevelPaused;
		OverlayAreYouSure sure = (OverlayAreYouSure) g.overlayConfirmExit;
		click(hud.btnPause);
		assertTrue(g.isPaused);
		click(p.btnResume);
		assertFalse(g.isPaused);
		click(hud.btnPause);
		click(p.btnQuit);
		click(sure.btnNo);
		// No closes the confirm box and keeps the game paused.
		assertTrue(g.isPaused && !g.confirmExitGUI);
		g.lives = 2;
		click(p.btnQuit);
		click(sure.btnYes);
		assertSame(SCREEN_CLASSIC_MODE, screen());
		// Quitting a classic run saves its level and lives for resume. Quitting a normal level
		// just returns to level select.
		assertEquals(1, d.classicResumeLevel);
		assertEquals(2, d.classicResumeLives);

		play(GameType.NORMAL);
		click(hud.btnPause);
		click(p.btnQuit);
		click(sure.btnYes);
		assertSame(SCREEN_LEVEL_SELECT, screen());
	}

	@Test
	void levelCompleteNextPostScoreMenu()
	{
		ScreenGame g = play(GameType.NORMAL);
		OverlayLevelComplete c = (OverlayLevelComplete) g.overlayLevelComplete;
		clearBoard(g);
		click(c.btnPostScore);
		assertTrue(g.highscoreGui);
		click(((OverlayPostHighscore) g.overlayPostScore).btnBack);
		assertFalse(g.highscoreGui);
		click(c.btnMenu);
		assertSame(SCREEN_LEVEL_SELECT, screen());

		play(GameType.NORMAL);
		clearBoard(g);
		d.lives = 0;
		click(c.btnNext);
		// With no lives left, Next opens the no-lives screen instead of loading the level.
		assertSame(SCREEN_NO_LIVES, screen());
		d.lives = 3;
		play(GameType.NORMAL);
		clearBoard(g);
		click(c.btnNext);
		assertSame(g, screen());
		assertEquals(2, g.levelID);

		play(GameType.CLASSIC);
		g.lives = 2;
		clearBoard(g);
		int score = g.levelScore;
		click(c.btnNext);
		assertEquals(2, g.levelID);
		assertEquals(GameType.CLASSIC, g.gameType);
		assertEquals(score, g.levelScore);
		// In classic, Next keeps the score and lives while moving to level 2.
		assertEquals(2, g.lives);
	}

	@Test
	void levelFailedRetryBoostsMenu()
	{
		ScreenGame g = play(GameType.NORMAL);
		click(fail(g).btnRetry);
		assertSame(g, screen());
		assertFalse(g.levelFailed);
		// Failing cost one life, and Retry restarts on the same screen.
		assertEquals(2, d.lives);
		click(fail(g).btnHoneybomb);
		assertSame(SCREEN_BOOSTS, screen());
		d.lives = 3;
		play(GameType.NORMAL);
		click(fail(g).btnMenu);
		assertSame(SCREEN_LEVEL_SELECT, screen());
		// Puts lives back so later play has lives to spend.
		d.lives = 3;
	}

	@Test
	void classicGameOverClosesTheRun()
	{
		ScreenGame g = play(GameType.CLASSIC);
		OverlayClassicGameOver over = (OverlayClassicGameOver) g.overlayClassicGameOver;
		// The second pass checks that a new run after Play Again ends the same way, without
		// posting.
		for (int run = 0; run < 2; run++)
		{
			g.lives = 1;
			g.levelScore = 50;
			d.classicResumeLevel = 4;
			// With one life, Retry after a fail ends the run. The resume data resets to level 0
			// with 3 lives, and 50 is kept as the classic best.
			click(fail(g).btnRetry);
			frame();
			assertTrue(g.classicGameOver);
			assertEquals(0, d.classicResumeLevel);
			assertEquals(3, d.classicResumeLives);
			assertEquals(50, d.classic_highscore);
			if (run == 0)
			{
				click(over.btnPostScore);
				assertTrue(g.highscoreGui);
				click(((OverlayPostHighscore) g.overlayPostScore).btnBack);
				click(over.btnPlayAgain);
				assertSame(g, screen());
				assertFalse(g.classicGameOver);
				assertEquals(3, g.lives);
				// Play Again starts a fresh run with 3 lives and no score.
				assertEquals(0, g.levelScore);
			}
		}
		click(over.btnMenu);
		assertSame(SCREEN_CLASSIC_MODE, screen());

		// the last level cleared ends the run
		int last = 1;
		while (Gdx.files.internal("levels/level_" + (last + 1) + ".json").exists())
			last++;
		play(GameType.CLASSIC, last);
		d.classicResumeLevel = last;
		clearBoard(g);
		assertTrue(g.classicGameOver);
		assertEquals(0, d.classicResumeLevel);
		assertEquals(last, d.classic_max_level);
		click(over.btnMenu);
		assertSame(SCREEN_CLASSIC_MODE, screen());
	}
}
