/*
 * Runs the game screen through the GameHarness input helpers to check play. It covers loading a
 * level, firing and landing flowers, scoring, clearing and failing a level, turning the pointer by
 * arrow buttons or by swipe, spending boosts, and how groups break or fall off. Every helper works
 * on the one ScreenGame held by ScreenHandler, so a reload reuses the same screen object, fields
 * and buttons. Tests write GameData fields such as inputType, stock and lives before calling load,
 * because the loaded level reads them.
 */
package com.quasaren.bhbm.flowers;

import static com.quasaren.bhbm.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.Difficulty;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.input.SwipeListener;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ScreenLoading;
import com.quasaren.bhbm.screen.ui.UiButton;

class PlayTest
{
	/**
	 * The shared save data, captured once after start. Tests set its fields directly to choose the
	 * input type and boost stock.
	 */
	static GameData d;

	@BeforeAll
	static void init()
	{
		// Runs once for the whole class, so screens and save data carry over from one test to the
		// next.
		start(false);
		d = GameData.INSTANCE;
	}

	/**
	 * Always returns the same ScreenHandler instance, so a screen fetched before a reload still
	 * sees the new level.
	 */
	static ScreenGame g()
	{
		return (ScreenGame) ScreenHandler.SCREEN_GAME;
	}

	/**
	 * Sets the level and mode on the loading screen before showing it. The single frame lets the
	 * loading screen hand over to the game screen. The game screen is returned even if that switch
	 * did not happen, so callers check it with screen().
	 */
	static ScreenGame load(int level, ScreenGame.GameType mode)
	{
		ScreenLoading l = (ScreenLoading) ScreenHandler.SCREEN_LEVEL_LOAD;
		l.levelToLoad = level;
		l.gameMode = mode;
		main.setScreen(l);
		frame();
		return g();
	}

	/** Rows from the top, one char a cell: '.' empty, else the kind's id. */
	static void board(String... rows)
	{
		// Each cell is placed by its own mapPosition, not by its array index. y picks the string
		// and x picks the character. Rows past the last given string become empty, and a string
		// shorter than x + 1 throws. For example, board("...1...3") puts kind 1 at (3,0), kind 3
		// at (7,0) and empties every other cell.
		for (Flower[] c : g().flowerMap)
			for (Flower f : c)
			{
				int x = (int) f.mapPosition.x, y = (int) f.mapPosition.y;
				char ch = y < rows.length ? rows[y].charAt(x) : '.';
				f.flowerType = FlowerType.getById(ch == '.' ? -1 : ch - '0');
			}
	}

	/**
	 * Counts the cells that are not EMPTY, across every column.
	 */
	static int count()
	{
		int n = 0;
		for (Flower[] c : g().flowerMap)
			for (Flower f : c)
				if (f.flowerType != FlowerType.EMPTY) n++;
		return n;
	}

	/** Loads t and taps to fire; returns once it has landed. */
	static void shoot(FlowerType t)
	{
		// Replaces whatever flower was loaded, then taps to fire it. isStatic goes false while the
		// flower flies and true again once it sticks. The test fails if the flower is not moving
		// after the tap, or has not landed within 200 frames.
		g().flower.fType = t;
		tap(240, 400);
		assertFalse(g().flower.isStatic);
		for (int i = 0; i < 200 && !g().flower.isStatic; i++) frame();
		assertTrue(g().flower.isStatic);
	}

	@Test
	void levelPlaysToCompletionAndSaves()
	{
		// Set before load, because the level takes its input setting when it loads.
		d.inputType = 0;
		ScreenGame s = load(1, ScreenGame.GameType.NORMAL);
		assertSame(s, screen());
		assertEquals(FlowerType.RED, s.flowerMap[0][0].flowerType);
		assertEquals(FlowerType.BLUE, s.flowerMap[7][1].flowerType);
		// Level 1 starts with 16 flowers. The two sampled cells show red and blue at opposite
		// corners.
		assertEquals(16, count());
		assertTrue(s.availbleFlowersToThrow.contains(s.nextFlower, true));
		// Red hits the red half: 8 + 1 break; the next flower comes from the one kind left.
		shoot(FlowerType.RED);
		// The score is one point per removed flower. After this shot 8 flowers are left.
		assertEquals(9, s.levelScore);
		assertEquals(8, count());
		assertEquals(FlowerType.BLUE, s.nextFlower);
		// Forcing the next flower shows that, once a shot lands, the next flower moves into the
		// launcher (checked below).
		s.nextFlower = FlowerType.GREEN;
		shoot(FlowerType.BLUE);
		assertEquals(FlowerType.GREEN, s.flower.fType);
		// 9 more for the blue half gives 9 + 9 = 18. The board is now empty, and the frames below
		// let the clear sequence finish.
		assertEquals(18, s.levelScore);
		frames(130);
		assertTrue(s.levelComplete);
		assertEquals(s.levelScore, d.getHighscore(1));
		// The high score must also be in the save file on disk, read back through GameData.JSON.
		assertEquals(s.levelScore, GameData.JSON.fromJson(GameData.class, Gdx.files.local(GameData.FILE).readString()).getHighscore(1));
		assertTrue(d.isLevelUnlocked(2));
		assertEquals(1, d.getLevelData(1).starsUnlocked);
		// One star: MEDIUM, the bar steps 2 + 5.
		load(1, ScreenGame.GameType.NORMAL);
		assertEquals(Difficulty.MEDIUM, s.difficulty);
		frames(75);
		assertEquals(7, s.barHeightOffset, 0.01);
		// A flower touching the bar fails the level and costs a life.
		s.flowerMap[0][12].flowerType = FlowerType.RED;
		frame();
		assertTrue(s.levelFailed);
		assertEquals(2, d.lives);
	}

	@Test
	void buttonsTurnWhileHeldAndReleaseElsewhereFires()
	{
		d.inputType = 0;
		ScreenGame s = load(2, ScreenGame.GameType.NORMAL);
		float w = AssetManager.UI_ARROW_LEFT.getRegionWidth(), h = AssetManager.UI_ARROW_LEFT.getRegionHeight();
		// The left arrow's centre is 240 − 40 − w/2, so its right edge sits 40 left of centre. The
		// right arrow below starts 40 right of centre.
		press(240 - 40 - w / 2, 10 + h / 2);
		frames(30);
		release();
		frame();
		// 30 frames held gives about 30 degrees, roughly one degree per frame.
		assertEquals(30, s.rotation, 1.5);
		press(280 + w / 2, 10 + h / 2);
		frames(200);
		release();
		frame();
		// 200 frames to the right would pass the limit, so rotation stops at −78. The touch test
		// shows the same limit of +78 on the other side.
		assertEquals(-78, s.rotation, 0.001);
		assertTrue(s.flower.isStatic);
		// Fired at -78 it flies right, bounces off the hive's right side and sticks.
		float maxX = 0, minAfter = 999;
		s.flower.fType = FlowerType.WHITE;
		tap(240, 400);
		for (int i = 0; i < 200 && !s.flower.isStatic; i++)
		{
			maxX = Math.max(maxX, s.flower.position.x);
			if (maxX >= 391) minAfter = Math.min(minAfter, s.flower.position.x);
			frame();
		}
		assertEquals(-78, s.flower.angle, 0.001);
		assertTrue(maxX > 380 && minAfter < 300);
		assertEquals(25, count());
	}

	@Test
	void touchTurnsBySwipeAndSensitivityAndTapFires()
	{
		d.inputType = 1;
		// Sensitivity 2 turns a fling 20 degrees, and sensitivity 0 turns it 5 (20 − 5 = 15). A
		// negative first argument turns the pointer positive. The setting is read at each fling,
		// so changing it after load still takes effect.
		d.swipeSensitivity = 2;
		ScreenGame s = load(2, ScreenGame.GameType.NORMAL);
		new SwipeListener().fling(-1000, 50, 0);
		assertEquals(20, s.rotation, 0.01);
		d.swipeSensitivity = 0;
		new SwipeListener().fling(1000, 0, 0);
		assertEquals(15, s.rotation, 0.01);
		// A very large fling is clamped to the same +78 limit.
		new SwipeListener().fling(-90000, 0, 0);
		assertEquals(78, s.rotation, 0.01);
		// The tap fires at the current rotation, so the flower's angle is 78.
		tap(240, 400);
		assertFalse(s.flower.isStatic);
		assertEquals(78, s.flower.angle, 0.01);
	}

	static UiButton btn(String name) throws Exception
	{
		// Reads a private button field by name. A renamed field throws NoSuchFieldException.
		Field f = ScreenGame.class.getDeclaredField(name);
		f.setAccessible(true);
		return (UiButton) f.get(g());
	}

	@Test
	void boostsSpendStockWithinCapsAndNotInClassic() throws Exception
	{
		d.inputType = 0;
		// Three bombs but only one of each other boost. This separates the per-level cap from
		// running out of stock.
		d.honeybombCount = 3;
		d.swapCount = d.timerCount = d.megaHoneybombCount = 1;
		ScreenGame s = load(1, ScreenGame.GameType.NORMAL);
		UiButton bomb = btn("btnExtraHoneybomb"), timer = btn("btnExtraTime"), swap = btn("btnSwapFlowers"), mega = btn("btnMegaHoneybomb");
		FlowerType next = s.nextFlower;
		click(bomb);
		assertEquals(FlowerType.HONEYBOMB, s.flower.fType);
		// Swap exchanges the loaded flower and the next flower.
		click(swap);
		assertEquals(next, s.flower.fType);
		assertEquals(FlowerType.HONEYBOMB, s.nextFlower);
		click(bomb);
		// Two bombs spent leaves 1 in stock, yet the button is disabled. So bomb use is capped at
		// two per level, not limited by stock.
		assertEquals(1, d.honeybombCount);
		assertFalse(bomb.enabled);
		frame(); // the stack closes up a frame after a button goes
		click(mega);
		assertEquals(FlowerType.HONEYBOMB_MEGA, s.flower.fType);
		s.barHeightOffset = 100;
		click(timer);
		// Timer takes about 60 off the bar offset: 100 → 40.
		assertEquals(40, s.barHeightOffset, 1);
		assertEquals(0, d.swapCount + d.timerCount + d.megaHoneybombCount);
		// Boosts only load or adjust; none of them fires the flower.
		assertTrue(s.flower.isStatic);
		assertFalse(bomb.enabled || timer.enabled || swap.enabled || mega.enabled);
		// The same button objects are checked after the reload. In CLASSIC, timer and swap stay
		// disabled even with 5 in stock.
		d.timerCount = d.swapCount = 5;
		load(1, ScreenGame.GameType.CLASSIC);
		assertFalse(timer.enabled || swap.enabled);
	}

	@Test
	void snapGroupsCutOffAndHoneybombRings()
	{
		ScreenGame s = load(2, ScreenGame.GameType.NORMAL);
		// A pair does not break; the nearest empty cell is (3,1), under the red.
		board("...1...3");
		shoot(FlowerType.RED);
		assertEquals(FlowerType.RED, s.flowerMap[3][1].flowerType);
		assertEquals(0, s.levelScore);
		// The third breaks the group.
		shoot(FlowerType.RED);
		// Three reds break, scoring one point each: 0 → 3.
		assertEquals(3, s.levelScore);
		// Breaking (2,0) cuts the blue at (1,1) off: it falls and scores.
		board("..11...3", ".2......");
		shoot(FlowerType.RED);
		assertEquals(FlowerType.EMPTY, s.flowerMap[1][1].flowerType);
		// The two reds plus the shot make 3, and the fallen blue makes 1, so 4 points: 3 → 7. Only
		// the kind 3 at (7,0) remains.
		assertEquals(7, s.levelScore);
		assertEquals(1, count());
		// Four full rows of kind 0 give 32 flowers. A honeybomb leaves 30, removing 2 for 2 points
		// (7 → 9). A mega leaves 25, removing 7 for 7 points (9 → 16).
		String row = "00000000";
		board(row, row, row, row);
		shoot(FlowerType.HONEYBOMB);
		assertEquals(30, count());
		assertEquals(9, s.levelScore);
		board(row, row, row, row);
		shoot(FlowerType.HONEYBOMB_MEGA);
		assertEquals(25, count());
		assertEquals(16, s.levelScore);
	}
}
