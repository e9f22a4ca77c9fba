package com.quasaren.bhbm.tv;

import static com.quasaren.bhbm.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;
import com.badlogic.gdx.Input.Keys;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.Difficulty;
import com.quasaren.bhbm.data.GameData.GraphicsMode;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.tv.data.GameDataTV;

/** Each test starts and ends on the TV title. */
class TvMenuTest {
	@BeforeAll
	static void boot() {
		start(true);
	}

	static void keys(int code, int times) {
		for (int i = 0; i < times; i++) key(code);
	}

	@Test
	void selectALevelByPageRefusingLockedOnes() {
		key(Keys.DOWN);
		key(Keys.ENTER); // title: Select a level
		assertSame(ScreenHandler.SCREEN_TV_LEVEL_SELECT, screen());
		key(Keys.RIGHT);
		key(Keys.ENTER); // level 2 is locked
		assertSame(ScreenHandler.SCREEN_TV_LEVEL_SELECT, screen());
		keys(Keys.DOWN, 5); // down the slots onto the left page arrow
		key(Keys.RIGHT);
		key(Keys.ENTER); // next page
		key(Keys.DOWN); // back to the second slot: level 50
		GameDataTV.INSTANCE.unlockLevel(2);
		key(Keys.ENTER);
		assertSame(ScreenHandler.SCREEN_TV_LEVEL_SELECT, screen());
		keys(Keys.DOWN, 5);
		key(Keys.ENTER); // previous page
		key(Keys.DOWN);
		key(Keys.ENTER); // level 2
		ScreenGameTV game = (ScreenGameTV) screen();
		assertEquals(2, game.levelID);
		assertEquals(3, game.lives);
		key(Keys.ESCAPE);
		key(Keys.BACKSPACE);
		key(Keys.DOWN);
		key(Keys.ENTER);
		key(Keys.BACKSPACE);
		assertSame(ScreenHandler.SCREEN_TV_VERSION_TITLE, screen());
	}

	@Test
	void optionsAreSavedAndUsed() {
		keys(Keys.DOWN, 2);
		key(Keys.ENTER); // title: Options
		assertSame(ScreenHandler.SCREEN_TV_OPTIONS, screen());
		key(Keys.DOWN);
		key(Keys.ENTER); // music off
		key(Keys.DOWN);
		key(Keys.ENTER); // difficulty EASY to MEDIUM
		key(Keys.DOWN);
		keys(Keys.ENTER, 2); // colours: default, A, B
		GameDataTV.loadGame();
		assertFalse(GameDataTV.INSTANCE.musicOn);
		assertEquals(Difficulty.MEDIUM, GameDataTV.INSTANCE.difficulty);
		assertEquals(GraphicsMode.PALETTE_B, GameDataTV.INSTANCE.graphics_mode);
		assertSame(AssetManager.FLOWERS_PB[FlowerType.RED.id], FlowerType.RED.getTexture());
		key(Keys.DOWN);
		key(Keys.ENTER); // Back
		assertSame(ScreenHandler.SCREEN_TV_VERSION_TITLE, screen());
	}
}
