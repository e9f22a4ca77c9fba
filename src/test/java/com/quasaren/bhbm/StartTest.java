/*
 * Starts the phone build once for the whole class and checks the title: every ScreenHandler screen
 * is built, each title button opens its screen, and five logo taps open the data screen. The tests
 * share one running game, so each test that navigates first returns to the title.
 */
package com.quasaren.bhbm;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenBase;
import com.quasaren.bhbm.screen.ScreenTitle;
import com.quasaren.bhbm.screen.ui.UiButton;

class StartTest
{
	static ScreenBase first;

	@BeforeAll
	static void start()
	{
		GameHarness.start(false);
		GameHarness.frame();
		first = GameHarness.screen();
	}

	@Test
	void startBuildsEveryScreenAndShowsTitle() throws Exception
	{
		// getFields lists only public fields, and any new SCREEN_ field is checked without
		// changing this test.
		for (Field f : ScreenHandler.class.getFields())
		{
			if (f.getName().startsWith("SCREEN_"))
			{
				assertNotNull(f.get(null), f.getName());
			}
		}
		assertSame(ScreenHandler.SCREEN_TITLE, first);
	}

	@Test
	void titleButtonsOpenTheirScreens() throws Exception
	{
		// The DAILY_REWARD flag decides where Play leads, so both settings are tried.
		Main.DAILY_REWARD = false;
		assertOpens("btnPlay", ScreenHandler.SCREEN_LEVEL_SELECT);
		Main.DAILY_REWARD = true;
		assertOpens("btnPlay", ScreenHandler.SCREEN_DAILY_REWARD);
		assertOpens("btnGetLives", ScreenHandler.SCREEN_NO_LIVES);
		assertOpens("btnHelp", ScreenHandler.SCREEN_HOW_TO_PLAY);
		assertOpens("btnOptions", ScreenHandler.SCREEN_OPTIONS);
	}

	@Test
	void logoTappedFiveTimesOpensDataScreen()
	{
		backToTitle();
		// Four taps must leave the title showing; only the fifth opens the data screen.
		for (int i = 0; i < 4; i++)
		{
			GameHarness.tap(240, 630);
		}
		assertSame(ScreenHandler.SCREEN_TITLE, GameHarness.screen());
		GameHarness.tap(240, 630);
		assertSame(ScreenHandler.SCREEN_DATA, GameHarness.screen());
	}

	private static void assertOpens(String button, ScreenBase expected) throws Exception
	{
		backToTitle();
		// Read by reflection, so the button fields need not be public.
		Field f = ScreenTitle.class.getDeclaredField(button);
		f.setAccessible(true);
		GameHarness.click((UiButton) f.get(ScreenHandler.SCREEN_TITLE));
		assertSame(expected, GameHarness.screen(), button);
	}

	private static void backToTitle()
	{
		Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TITLE);
		GameHarness.frame();
	}
}
