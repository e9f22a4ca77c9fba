/*
 * Starts the TV build and checks that its first frame shows the TV title screen.
 */
package com.quasaren.bhbm;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.quasaren.bhbm.handlers.ScreenHandler;

class StartTvTest
{
	@Test
	void tvStartShowsTvTitle()
	{
		GameHarness.start(true);
		GameHarness.frame();
		assertSame(ScreenHandler.SCREEN_TV_VERSION_TITLE, GameHarness.screen());
	}
}
