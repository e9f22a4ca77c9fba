package com.quasaren.bhbm.screen;

import static com.quasaren.bhbm.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.overlay.OverlayLevelComplete;
import com.quasaren.bhbm.screen.ui.overlay.OverlayPostHighscore;
import com.quasaren.bhbm.stubs.GameServerStub;

/** Scores and data transfer against the stand-in server on a free localhost port. */
public class OnlineTest
{
	static String server;

	@BeforeAll
	static void startAll() throws Exception
	{
		start(false);
		// The base URL ends with '/', so endpoint paths are added straight after it.
		server = "http://localhost:" + GameServerStub.start(0).getAddress().getPort() + "/";
	}

	@BeforeEach
	void pointAtServer()
	{
		// Runs before each test because some tests leave the address pointing at the failing port.
		Main.CONNECTION_TYPE = server;
	}

	/** Frames until the condition holds; net answers come on other threads. */
	public static void until(BooleanSupplier done) throws InterruptedException
	{
		// Gives the condition 5000 ms. Frames keep the screens updating, and the 5 ms sleep leaves
		// time for the network threads.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < end, "timed out");
			frame();
			Thread.sleep(5);
		}
	}

	/** Clears a level, opens the post-score overlay, refuses an empty name, then posts as name. */
	static ScreenGame postScore(ScreenGame.GameType type, String name) throws Exception
	{
		ScreenLoading load = (ScreenLoading) ScreenHandler.SCREEN_LEVEL_LOAD;
		load.levelToLoad = 1;
		load.gameMode = type;
		load.firstLoadClassic = true;
		main.setScreen(load);
		ScreenGame game = (ScreenGame) screen();
		for (Flower[] col : game.flowerMap)
			for (Flower f : col)
				f.flowerType = FlowerType.EMPTY;
		// An emptied board plus 125 frames brings up the level-complete overlay.
		frames(125);
		Runnable post = () -> click(((OverlayLevelComplete) game.overlayLevelComplete).btnPostScore);
		post.run();
		OverlayPostHighscore o = (OverlayPostHighscore) game.overlayPostScore;
		// The queued empty answer becomes the name typed into the text box. Posting is refused
		// with a message, and Back closes the posting panel.
		input.textAnswers.add("");
		click(o.btnTxtBox);
		click(o.btnPostScore);
		until(() -> o.submitFailed);
		assertEquals("Please enter a username", o.response);
		click(o.btnBack);
		assertFalse(game.highscoreGui);
		post.run();
		input.textAnswers.add(name);
		click(o.btnTxtBox);
		click(o.btnPostScore);
		// Waits for the server's reply before checking the success state. View scores then opens
		// the high-score list for this level and mode.
		until(() -> game.scoresSubmitted);
		assertTrue(o.submitComplete);
		assertEquals("Score submitted!", o.response);
		click(o.btnViewScores);
		return game;
	}

	@Test
	void postedScoresShowInTheirLists() throws Exception
	{
		for (ScreenGame.GameType type : ScreenGame.GameType.values())
		{
			// Putting the type in each name tells the lists apart. Each list then holds exactly
			// the one score posted for it.
			String name = "Ann " + type;
			ScreenGame game = postScore(type, name);
			ScreenHighscores hs = (ScreenHighscores) screen();
			assertEquals(type, hs.gameType);
			until(() -> !hs.loading);
			assertTrue(game.levelScore > 0);
			assertEquals(1, hs.highscores.scores.length);
			assertEquals(name, hs.highscores.scores[0].getUsername());
			assertEquals(game.levelScore, hs.highscores.scores[0].score);
		}
	}

	@Test
	void highscoresPageFilterAndFail() throws Exception
	{
		for (int i = 1; i <= 7; i++)
			URI.create(server + "h/app/endpoints.php?s=ahs&aid=1&gt=nr&l=2&u=P" + i + "&sc=" + i * 1000).toURL().openStream().close();
		ScreenLevelSelected sel = (ScreenLevelSelected) ScreenHandler.SCREEN_SELECTED_LEVEL;
		sel.selectedLevel = 2;
		main.setScreen(sel);
		frame();
		click(sel.btnHighscores);
		ScreenHighscores hs = (ScreenHighscores) screen();
		// Each click moves to the next of four filters, changing the button texture with it. After
		// the fourth click the filter is back at ALL_TIME.
		for (int f = 0; f < 4; f++)
		{
			until(() -> !hs.loading);
			assertEquals(f, hs.scoreFilter.ordinal());
			assertSame(AssetManager.BTN_SCORE_FILTER[f], hs.btnScoreFilter.texture);
			// Best first; all came in today, so every filter lists all 7.
			assertEquals(7, hs.highscores.scores.length);
			assertEquals("P7", hs.highscores.scores[0].getUsername());
			// Scores are formatted with thousands separators: 7000 becomes "7,000".
			assertEquals("7,000", hs.highscores.scores[0].getFormattedScore());
			click(hs.btnScoreFilter);
		}
		until(() -> !hs.loading);
		assertEquals(ScreenHighscores.ScoreFilter.ALL_TIME, hs.scoreFilter);
		click(hs.btnRightArrow);
		// The second right click does not go past page 1.
		click(hs.btnRightArrow);
		assertEquals(1, hs.pageNumber);
		click(hs.btnLeftArrow);
		assertEquals(0, hs.pageNumber);

		Main.CONNECTION_TYPE = "http://127.0.0.1:1/";
		ScreenClassicMode classic = (ScreenClassicMode) ScreenHandler.SCREEN_CLASSIC_MODE;
		main.setScreen(classic);
		frame();
		click(classic.btnHighscores);
		assertEquals(ScreenGame.GameType.CLASSIC, hs.gameType);
		until(() -> !hs.loading);
		// With no connection, the list is null and the message says so.
		assertNull(hs.highscores.scores);
		assertEquals("Cannot connect...", hs.highscores.msg);
	}

	@Test
	void dataTransferSavesAndLoads() throws Exception
	{
		main.setScreen(ScreenHandler.SCREEN_TITLE);
		frame();
		for (int i = 0; i < 5; i++)
			tap(Main.WIDTH / 2f, Main.HEIGHT / 2f + 230);
		ScreenDataTransfer dt = (ScreenDataTransfer) screen();
		assertSame(ScreenHandler.SCREEN_DATA, dt);
		GameData.INSTANCE.honeybombCount = 42;
		GameData.INSTANCE.unlockLevel(3);
		// Saved before uploading, so the upload carries the 42 bombs and unlocked level 3.
		GameData.saveGame();
		click(dt.btnSave);
		// The code is shown, kept and saved.
		until(() -> dt.complete && Gdx.files.local(GameData.FILE).readString().contains("\"" + dt.msg + "\""));
		String code = GameData.INSTANCE.dataTransfer;
		assertFalse(code.isEmpty());
		assertEquals(code, dt.msg);

		// Another save file: a wrong code fails, the right one brings the progress back.
		GameData.INSTANCE = new GameData();
		GameData.saveGame();
		input.textAnswers.add("WRONG");
		click(dt.btnLoad);
		until(() -> dt.failed);
		input.textAnswers.add(code);
		click(dt.btnLoad);
		until(() -> dt.loaded);
		assertFalse(dt.failed);
		assertEquals(42, GameData.INSTANCE.honeybombCount);
		assertTrue(GameData.INSTANCE.isLevelUnlocked(3));
		assertTrue(Gdx.files.local(GameData.FILE).readString().contains("42"));

		// With the server unreachable, loading even a good code fails.
		Main.CONNECTION_TYPE = "http://127.0.0.1:1/";
		input.textAnswers.add(code);
		click(dt.btnLoad);
		until(() -> dt.failed);
	}
}
