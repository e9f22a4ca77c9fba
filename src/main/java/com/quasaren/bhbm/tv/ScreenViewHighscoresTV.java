package com.quasaren.bhbm.tv;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.data.Highscores;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenBase;
import com.quasaren.bhbm.util.MathUtils;

/**
 * The TV leaderboard: the best TV scores from the server, fetched each time the screen is shown.
 */
public class ScreenViewHighscoresTV extends ScreenBase {

	/**
	 * Set when the score screen opens this one; a center key does nothing until it is released.
	 */
	public boolean fromGame = false;

	public boolean loading = true;
	public Highscores highscores;
	GlyphLayout layout = new GlyphLayout();

	/** Counts the requests, so an answer to an older one is dropped. */
	private int request = 0;

	@Override
	public void show() {
		super.show();
		loading = true;
		highscores = null;
		final int id = ++request;

		HttpRequest req = new HttpRequest(Net.HttpMethods.GET);
		req.setUrl(Main.CONNECTION_TYPE + "api.studio.example/app/beehive-bedlam-tv/endpoints.php?s=ghs&aid=2");
		Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				Highscores h;
				try {
					h = GameData.JSON.fromJson(Highscores.class, httpResponse.getResultAsString());
				} catch (RuntimeException e) {
					h = null;
				}
				final Highscores answer = h;
				Gdx.app.postRunnable(() -> done(id, answer));
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.postRunnable(() -> done(id, null));
			}

			@Override
			public void cancelled() {
				Gdx.app.postRunnable(() -> done(id, null));
			}
		});
	}

	/** On the render thread: the answer, or null when the server could not be reached or read. */
	private void done(int id, Highscores answer) {
		if (id != request) return;
		if (answer == null) {
			answer = new Highscores();
			answer.msg = "Cannot connect...";
		}
		highscores = answer;
		loading = false;
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		g.begin();

		g.draw(AssetManager.TV_TITLE_BACK, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_TITLE_BACK.getRegionWidth() / 2, ScreenGameTV.TV_HEIGHT / 2 - AssetManager.TV_TITLE_BACK.getRegionHeight() / 2);
		g.draw(AssetManager.TV_BOX_EMPTY, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionWidth() / 2,
				ScreenGameTV.TV_HEIGHT / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionHeight() / 2);

		AssetManager.FONT.getData().setScale(0.45f);

		layout.setText(AssetManager.FONT, "Leaderboard");
		AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 + 270);

		if (loading) {
			layout.setText(AssetManager.FONT, "Loading...");
			AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2);
		} else if (highscores.scores != null) {
			// The first ten, one row each: rank and name on the left, score on the right.
			for (int i = 0; i < Math.min(10, highscores.scores.length); i++) {
				Highscores.Score score = highscores.scores[i];
				float y = ScreenGameTV.TV_HEIGHT / 2 + 200 - i * 40;
				String name = MathUtils.ordinal(i + 1) + ": " + score.getUsername();
				// Long names are cut short of the score, ending in "...".
				AssetManager.FONT.draw(g, name, ScreenGameTV.TV_WIDTH / 2 - 300, y, 0, name.length(), 420, Align.left, false, "...");
				layout.setText(AssetManager.FONT, score.getFormattedScore());
				AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 + 300 - layout.width, y);
			}
		} else {
			String msg = highscores.msg != null ? highscores.msg : "Please try again later";
			layout.setText(AssetManager.FONT, msg);
			AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2);
		}

		layout.setText(AssetManager.FONT, "Press BACK to return");
		AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 - 240);

		g.end();
	}

	@Override
	public boolean onKey(int keyCode, EnumAction action) {
		if (action == EnumAction.UP && fromGame && centerKey(keyCode)) {
			fromGame = false;
			return true;
		}
		if (action == EnumAction.DOWN) {
			boolean center = centerKey(keyCode) && !fromGame;
			if (center || keyCode == Keys.BACKSPACE || keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
				// The title polls its center keys, so this press must not also start a game there.
				if (center) ((ScreenTitleTV) ScreenHandler.SCREEN_TV_VERSION_TITLE).fromGame = true;
				fromGame = false;
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_TITLE);
				return true;
			}
		}
		return super.onKey(keyCode, action);
	}

	public boolean centerKey(int keyCode) {
		return keyCode == Keys.ENTER || keyCode == Keys.DPAD_CENTER || keyCode == Keys.BUTTON_A;
	}
}
