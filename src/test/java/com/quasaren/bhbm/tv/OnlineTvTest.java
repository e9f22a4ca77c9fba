/*
 * Checks the TV score post screen end to end. A username is queued through the harness input and
 * entered. The score is then posted twice: first to a throwaway local HTTP server whose JSON reply
 * has a msg but no type, then to GameServerStub. Finally the leaderboard opened from the post
 * screen must list the posted entry. Main.CONNECTION_TYPE is one static base URL read by every
 * request, so the temporary server's URL is put back before the second post.
 */
package com.quasaren.bhbm.tv;

import static com.quasaren.bhbm.GameHarness.*;
import static com.quasaren.bhbm.screen.OnlineTest.until;
import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.stubs.GameServerStub;
import com.sun.net.httpserver.HttpServer;

/** The TV version's score post and leaderboard against the stand-in server. */
class OnlineTvTest
{
	@BeforeAll
	static void startAll() throws Exception
	{
		start(true);
		// Port 0 takes a free port; the real one is read back to build the base URL the game puts
		// before each request path.
		Main.CONNECTION_TYPE = "http://localhost:" + GameServerStub.start(0).getAddress().getPort() + "/";
	}

	@Test
	void postedTvScoreShowsInLeaderboard() throws Exception
	{
		ScreenPostHighscoreTV post = (ScreenPostHighscoreTV) ScreenHandler.SCREEN_TV_POST_HIGHSCORE;
		post.score = 12345;
		main.setScreen(post);
		frame();
		input.textAnswers.add("Tia");
		key(Keys.ENTER);
		assertEquals("Tia", post.username);

		// A reply without a type is a success, not a failure shown under the success view.
		String server = Main.CONNECTION_TYPE;
		// Bound to loopback on a free port, it answers every path with 200 and only a msg field.
		HttpServer noType = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		noType.createContext("/", ex -> {
			byte[] body = "{\"msg\":\"Saved\"}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		noType.start();
		Main.CONNECTION_TYPE = "http://localhost:" + noType.getAddress().getPort() + "/";
		key(Keys.DOWN);
		key(Keys.ENTER);
		// The post completes off the test's own steps, so the test waits for either flag, then
		// runs a few frames so the screen can take up the result.
		until(() -> post.submitComplete || post.submitFailed);
		frames(3);
		assertFalse(post.submitFailed);
		assertEquals("Saved", post.response);
		noType.stop(0);
		Main.CONNECTION_TYPE = server;
		main.setScreen(post);
		key(Keys.DOWN);
		key(Keys.ENTER);
		until(() -> post.submitComplete && !post.response.isEmpty());
		assertEquals("Score submitted!", post.response);
		key(Keys.ENTER);
		ScreenViewHighscoresTV view = (ScreenViewHighscoresTV) screen();
		until(() -> !view.loading);
		assertEquals(1, view.highscores.scores.length);
		assertEquals("Tia", view.highscores.scores[0].getUsername());
		// The score 12345 is shown with a grouping comma.
		assertEquals("12,345", view.highscores.scores[0].getFormattedScore());
	}
}
