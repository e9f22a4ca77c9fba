/*
 * Shows the score-submission overlay: the player enters a name, sends the current levelScore to a
 * highscore endpoint over HTTP, and reads the server's message. The flags submittingScore,
 * submitFailed and submitComplete decide what render draws: the name and score form, a waiting
 * message, the result, or the error. The HTTP listener writes the volatile flags and the response
 * string, and render polls them every frame. init must run before each showing so an earlier
 * attempt's state does not carry over.
 */
package com.quasaren.bhbm.screen.ui.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.data.ScoreResponse;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ScreenHighscores;
import com.quasaren.bhbm.screen.ui.UiButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OverlayPostHighscore extends OverlayBase {
	public String username = "";
	public boolean submittingScore = false;
	/**
	 * These are written by the libGDX HTTP listener, which runs off the render thread. volatile
	 * lets render see the new values.
	 */
	public volatile boolean submitFailed = false;
	public volatile boolean submitComplete = false;
	public volatile String response = "";
	/**
	 * A single layout is reused to measure each string so it can be centred.
	 */
	private GlyphLayout layout = new GlyphLayout();

	public UiButton btnBack;
	public UiButton btnViewScores;
	public UiButton btnPostScore;
	public UiButton btnTxtBox;

	public OverlayPostHighscore(ScreenGame game) { 
		super(game); 

		// Closes the overlay. After a failure it also clears the submit state, so the form appears
		// again and the player can retry.
		btnBack = new UiButton(AssetManager.BTN_BACK_LARGE, Main.WIDTH / 2.0F - AssetManager.BTN_BACK_LARGE.getRegionWidth() / 2,  Main.HEIGHT / 2.0F - 350, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				game.highscoreGui = false;
				
				if (submitFailed) {
					submittingScore = false;
					submitFailed = false;
				}
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		// Tells the highscores screen which level and mode to list. It sits at the same spot as
		// the submit button, but render draws it only after a successful submission, when that
		// button is hidden.
		btnViewScores = new UiButton(AssetManager.BTN_VIEW_SCORES, Main.WIDTH / 2.0F - AssetManager.BTN_VIEW_SCORES.getRegionWidth() / 2,  Main.HEIGHT / 2.0F - 240, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				game.highscoreGui = false;

				((ScreenHighscores)ScreenHandler.SCREEN_HIGHSCORES).level = game.levelID;
				((ScreenHighscores)ScreenHandler.SCREEN_HIGHSCORES).gameType = game.gameType;

				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_HIGHSCORES);
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		btnPostScore = new UiButton(AssetManager.BTN_SUBMIT_SCORE, Main.WIDTH / 2.0F - AssetManager.BTN_SUBMIT_SCORE.getRegionWidth() / 2,  Main.HEIGHT / 2.0F - 240, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				
				// scoresSubmitted is set only on success, so a failed attempt can be sent again.
				if (game.scoresSubmitted) {
					return;
				}

				// Set before the request so the next frame shows the waiting message.
				submittingScore = true;

				Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);

				String encodedUserName = "";

				try {
					// If encoding throws, the name is sent as an empty string.
					encodedUserName = URLEncoder.encode(username, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// NORMAL games send aid=2, the level id and gt=nr. Other games send aid=1, l=0 and
				// gt=cl. Both send the score and the game's seed.
				if (game.gameType == ScreenGame.GameType.NORMAL) {
					request.setUrl(Main.CONNECTION_TYPE + "api.highscores.example/app/endpoints.php?s=ahs&aid=2&u=" + encodedUserName + "&sc=" + game.levelScore + "&l=" + game.levelID + "&gt=nr&sh=" + game.seed);
				} else {
					request.setUrl(Main.CONNECTION_TYPE + "api.highscores.example/app/endpoints.php?s=ahs&aid=1&u=" + encodedUserName + "&sc=" + game.levelScore + "&l=0&gt=cl&sh=" + game.seed);
				}

				Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

					@Override
					public void handleHttpResponse(Net.HttpResponse httpResponse) {

						String responseString = httpResponse.getResultAsString();

						ScoreResponse scoreResponse = GameData.JSON.fromJson(ScoreResponse.class, responseString);

						if (scoreResponse != null) {
							response = scoreResponse.msg;

							// A "fail" type marks failure but keeps the server's msg so it can be
							// shown.
							if ("fail".equalsIgnoreCase(scoreResponse.type)) {
								submitFailed = true;
							}
						}

						// A null or empty message, for example when parsing gave null and response
						// still holds the "" from init, is turned into a generic failure.
						if (response == null || response.isEmpty()) {
							response = "Error...";
							submitFailed = true;
						}
						// Set last, so render never sees success before a failure.
						submitComplete = !submitFailed;
						

						// The game-wide flag makes later submit clicks do nothing.
						if (submitComplete) {
							game.scoresSubmitted = true;
						}


					}

					@Override
					public void failed(Throwable t) {
						// submitComplete stays false, so render takes the failure branch and shows
						// this text.
						submitFailed = true;
						response = "Cannot connect";
					}

					@Override
					public void cancelled() {
						submitFailed = true;
						response = "Unknown error";
					}
				});
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		// Stores the text the player entered. Cancelling keeps the previous name.
		Input.TextInputListener textListener = new Input.TextInputListener() {
			@Override
			public void input(String s) {
				username = s;
			}

			@Override
			public void canceled() {

			}
		};

		btnTxtBox = new UiButton(AssetManager.UI_TXT_BOX, Main.WIDTH / 2.0F - AssetManager.UI_TXT_BOX.getRegionWidth() / 2,  Main.HEIGHT / 2.0F - 20, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				// The dialog starts filled with the current name, so the player can edit it.
				Gdx.input.getTextInput(textListener, "Enter username", username, "");
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		this.game.possibleButtons.add(btnBack);
		this.game.possibleButtons.add(btnPostScore);
		this.game.possibleButtons.add(btnTxtBox);
		this.game.possibleButtons.add(btnViewScores);
	}

	@Override
	public void init() {
		// The username is not reset, so the last name entered carries over to the next showing.
		response = "";
		submitComplete = false;
		submitFailed = false;
		submittingScore = false;
	}

	@Override
	public void render(double delta, SpriteBatch batch, Vector3 mousePos) {
	// Same pulse as the other overlays, around a base of 0.85, so the scale moves between 0.835
	// and 0.85.
	double scalingFactor = 0.85f;
    scalingFactor -= Math.abs(Math.sin(((System.currentTimeMillis() % 1000) / 1000f) * ((float)Math.PI) * 2) * 0.015f);
	float logoWidth = (float)(AssetManager.LOGO_SUBMIT_SCORE.getRegionWidth() * scalingFactor);
	float logoHeight = (float)(AssetManager.LOGO_SUBMIT_SCORE.getRegionHeight() * scalingFactor);

	
	batch.setColor(0, 0, 0, 0.5f);
	batch.draw(AssetManager.WHITE_BOX, -Main.WINDOW_X - 32, -Main.WINDOW_Y - 32, Main.WIDTH + (Main.WINDOW_X * 2) + 64, Main.HEIGHT + (Main.WINDOW_Y * 2) + 64);

	batch.setColor(1, 1, 1, 1);
	batch.draw(AssetManager.LOGO_SUBMIT_SCORE, Main.WIDTH / 2.0F - logoWidth / 2, 150 + Main.HEIGHT / 2.0F, logoWidth, logoHeight);
	if (!submittingScore) {
		game.renderButton(btnTxtBox, mousePos, batch);

		// FONT_CASUAL is shared, so its scale is set before each draw. Its colour is put back to
		// white after the gold score.
		AssetManager.FONT_CASUAL.getData().setScale(0.75f);
		layout.setText(AssetManager.FONT_CASUAL, "Username:");
		AssetManager.FONT_CASUAL.draw(batch, "Username:", Main.WIDTH / 2.0F - layout.width / 2, Main.HEIGHT / 2.0F + 120);

		AssetManager.FONT_CASUAL.getData().setScale(0.75f);
		layout.setText(AssetManager.FONT_CASUAL, "Score:");
		AssetManager.FONT_CASUAL.draw(batch, "Score:", Main.WIDTH / 2.0F - layout.width / 2, Main.HEIGHT / 2.0F - 40);
		AssetManager.FONT_CASUAL.getData().setScale(1f);
		layout.setText(AssetManager.FONT_CASUAL, game.levelScore + "");
		AssetManager.FONT_CASUAL.setColor(1,0.75f, 0, 1);
		AssetManager.FONT_CASUAL.draw(batch, game.levelScore + "", Main.WIDTH / 2.0F - layout.width / 2, Main.HEIGHT / 2.0F - 80);
		AssetManager.FONT_CASUAL.setColor(1,1,1, 1);

		//Buttons
		game.renderButton(btnBack, mousePos, batch);
		game.renderButton(btnPostScore, mousePos, batch);

		AssetManager.FONT_CASUAL.getData().setScale(0.75f);
		// Draws the name at most 276 pixels wide from 136 left of centre, with align 8 (left in
		// libGDX's Align), ending in "..." when it is too long.
		AssetManager.FONT_CASUAL.draw(batch, username, Main.WIDTH / 2.0F - 136, Main.HEIGHT / 2.0F + 40, 0, username.length(), 276, 8, false, "...");
	} else {
		// Once a response arrives, submitComplete is the opposite of submitFailed, so only one of
		// these branches applies.
		if (submitComplete) {
			AssetManager.FONT_CASUAL.getData().setScale(0.75f);
			layout.setText(AssetManager.FONT_CASUAL, response);
			AssetManager.FONT_CASUAL.draw(batch, response, Main.WIDTH / 2.0F - layout.width / 2, Main.HEIGHT / 2.0F - layout.height / 2);

			//Buttons
			game.renderButton(btnBack, mousePos, batch);
			game.renderButton(btnViewScores, mousePos, batch);

		} else if (submitFailed) {
			AssetManager.FONT_CASUAL.getData().setScale(0.75f);
			layout.setText(AssetManager.FONT_CASUAL, response);
			AssetManager.FONT_CASUAL.draw(batch, response, Main.WIDTH / 2.0F - layout.width / 2, Main.HEIGHT / 2.0F - layout.height / 2);

			//Buttons
			game.renderButton(btnBack, mousePos, batch);
		} else {
			// Shown while the request is still waiting, before any listener callback has set a
			// flag.
			AssetManager.FONT_CASUAL.getData().setScale(0.75f);
			layout.setText(AssetManager.FONT_CASUAL, "Submitting score...");
			AssetManager.FONT_CASUAL.draw(batch, "Submitting score...", Main.WIDTH / 2.0F - layout.width / 2, Main.HEIGHT / 2.0F - layout.height / 2);
		}	
	}
	}

	@Override
	public void disableInputs() {
		btnBack.enabled = false;
		btnPostScore.enabled = false;
		btnTxtBox.enabled = false;
		btnViewScores.enabled = false;
	}
}
