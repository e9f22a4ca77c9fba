/*
 * Adds two TV scores to GameServerStub by direct GET requests, with no gt, as the TV board is
 * kept. It then opens the leaderboard from the title and checks the best-first order and the
 * count. After the server stops, it checks the connect-failure message, and that ENTER there
 * returns to the title.
 */
package com.quasaren.bhbm.tv;

import static com.quasaren.bhbm.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import org.junit.jupiter.api.Test;
import com.badlogic.gdx.Input.Keys;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.stubs.GameServerStub;
import com.sun.net.httpserver.HttpServer;

class TvLeaderboardTest {
	/**
	 * Polls up to 250 times, 20 ms apart (about 5 s), rendering a frame each time; it returns the
	 * view even if it is still loading.
	 */
	static ScreenViewHighscoresTV open() throws InterruptedException {
		key(Keys.UP);
		key(Keys.ENTER); // title: the marker wraps up to Leaderboard
		ScreenViewHighscoresTV view = (ScreenViewHighscoresTV) screen();
		for (int i = 0; i < 250 && view.loading; i++) {
			Thread.sleep(20);
			frame();
		}
		return view;
	}

	@Test
	void leaderboardListsTheTvScoresFromTheServer() throws Exception {
		HttpServer server = GameServerStub.start(0);
		Main.CONNECTION_TYPE = "http://localhost:" + server.getAddress().getPort() + "/";
		start(true);
		// Each string holds the username and then its own sc parameter, so the query reads
		// u=ann&sc=120.
		for (String s : new String[] { "ann&sc=120", "bob&sc=4500" }) {
			URI.create(Main.CONNECTION_TYPE + "x/endpoints.php?s=ahs&aid=2&u=" + s).toURL().openStream().close();
		}
		ScreenViewHighscoresTV view = open();
		assertEquals("bob", view.highscores.scores[0].getUsername());
		assertEquals("4,500", view.highscores.scores[0].getFormattedScore());
		assertEquals(2, view.highscores.scores.length);
		key(Keys.BACKSPACE);
		assertSame(ScreenHandler.SCREEN_TV_VERSION_TITLE, screen());
		server.stop(0);
		assertEquals("Cannot connect...", open().highscores.msg);
		key(Keys.ENTER);
		assertSame(ScreenHandler.SCREEN_TV_VERSION_TITLE, screen()); // and no game started
	}
}
