package com.quasaren.bhbm.tv;

import static com.quasaren.bhbm.GameHarness.*;
import static com.quasaren.bhbm.flowers.FlowerType.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;
import com.badlogic.gdx.Input.Keys;
import com.quasaren.bhbm.data.Difficulty;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.tv.data.GameDataTV;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TvGameTest {
	static ScreenGameTV game;

	@BeforeAll
	static void boot() {
		start(true);
		game = (ScreenGameTV) ScreenHandler.SCREEN_TV_VERSION;
	}

	/** Throws the loaded flower as kind t with ENTER and waits until it has landed. */
	static void fire(FlowerType t) {
		game.flower.fType = t;
		key(Keys.ENTER);
		for (int i = 0; i < 300 && !game.flower.isStatic; i++) frame();
	}

	static int count(FlowerType t) {
		int n = 0;
		for (Flower[] c : game.flowerMap) for (Flower f : c) n += f.flowerType == t ? 1 : 0;
		return n;
	}

	@Test @Order(1)
	void startGameThenClearLevelOneAndGoOnToTwo() {
		key(Keys.ENTER); // title: Start game
		assertSame(game, screen());
		assertEquals(1, game.levelID);
		assertEquals(3, game.lives);
		keyDown(Keys.RIGHT); frames(30); keyUp(Keys.RIGHT);
		assertEquals(-22.5f, game.rotation, 1);
		keyDown(Keys.LEFT); frames(30); keyUp(Keys.LEFT);
		assertEquals(0, game.rotation, 1);
		fire(BLUE); // straight up into the blue half: it and the eight blues break
		assertEquals(0, count(BLUE));
		assertEquals(9, game.levelScore);
		keyDown(Keys.LEFT); frames(120); keyUp(Keys.LEFT); // fully left: -280, the same as 80 degrees
		fire(RED); // bounces from side to side up into the reds
		assertEquals(18, game.levelScore);
		frames(120); // the bar slides off, scoring as it goes
		assertTrue(game.levelComplete && game.barHeightOffset >= 415); // "Level 1 Completed"
		GameDataTV.loadGame();
		assertTrue(GameDataTV.INSTANCE.isLevelUnlocked(2));
		key(Keys.ENTER);
		assertEquals(2, game.levelID);
		assertFalse(game.levelComplete);
		assertEquals(3, game.lives);
	}

	@Test @Order(2)
	void pauseQuitsToTitleAndBarRisesByDifficulty() {
		for (Difficulty d : new Difficulty[] { Difficulty.EASY, Difficulty.HARD }) {
			GameDataTV.INSTANCE.difficulty = d;
			key(Keys.ESCAPE);
			float timer = game.barOffsetTimer;
			frames(30);
			assertEquals(timer, game.barOffsetTimer);
			key(Keys.BACKSPACE);
			assertSame(ScreenHandler.SCREEN_TV_VERSION_TITLE, screen());
			key(Keys.ENTER);
			frames(100); // a step comes every 2 s on EASY, every 1.5 s on HARD
			assertEquals(d == Difficulty.EASY ? 0 : 5, game.barHeightOffset);
		}
	}

	/** Puts a flower down at the bar, so the level fails on the next frame, three times. */
	static void loseAllLives() {
		for (int lives = 2; lives >= 0; lives--) {
			game.flowerMap[0][10].flowerType = RED;
			frame();
			assertTrue(game.levelFailed);
			assertEquals(lives, game.lives);
			if (lives > 0) {
				key(Keys.ENTER); // retry
				assertFalse(game.levelFailed);
				assertEquals(1, game.levelID);
			}
		}
		assertTrue(game.gameOver);
		key(Keys.ENTER);
	}

	@Test @Order(3)
	void livesRunOutToGameOverAndTheBestScoreIsKept() {
		fire(BLUE);
		loseAllLives();
		assertSame(ScreenHandler.SCREEN_TV_POST_HIGHSCORE, screen());
		assertEquals(9, ((ScreenPostHighscoreTV) screen()).score);
		GameDataTV.loadGame();
		assertEquals(9, GameDataTV.INSTANCE.highscore);
		key(Keys.UP);
		key(Keys.ENTER); // Return to Title
		key(Keys.ENTER); // Start game
		assertEquals(0, game.levelScore);
		loseAllLives(); // no score: straight to the title
		assertSame(ScreenHandler.SCREEN_TV_VERSION_TITLE, screen());
		assertEquals(9, GameDataTV.INSTANCE.highscore);
	}

	@Test @Order(4)
	void aThrownFlowerSnapsBreaksItsGroupAndDropsWhatHangsOffIt() {
		key(Keys.ENTER);
		Flower[][] m = game.flowerMap;
		for (Flower[] c : m) for (Flower f : c) f.flowerType = EMPTY;
		int c = Math.round((game.flower.position.x - m[0][0].position.x) / 45.5f); // column straight up
		m[c - 1][0].flowerType = m[c][0].flowerType = m[c + 1][0].flowerType = RED;
		m[c + 1][1].flowerType = GREEN; // hangs from the reds only
		fire(RED);
		assertEquals(0, count(RED) + count(GREEN));
		assertEquals(5, game.levelScore);
		m[0][0].flowerType = WHITE;
		fire(BLUE); // meets the top row
		assertEquals(BLUE, m[c][0].flowerType);
		fire(HONEYBOMB); // clears the blue beside it; the white far off stays
		assertEquals(1, count(WHITE));
		assertEquals(0, count(BLUE) + count(HONEYBOMB));
	}
}
