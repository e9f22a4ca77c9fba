/*
 * Draws the level-failed overlay on top of a ScreenGame and sends the player to the next screen
 * through its three buttons. The constructor builds menu, retry and boosts buttons at fixed
 * heights, centres each one horizontally from its region width, and adds them to
 * game.possibleButtons. Each click handler reads the game's mode, lives and level. It writes
 * fields on the shared screen objects in ScreenHandler before calling setScreen, so those screens
 * open with the right level or page. render dims the window, draws a pulsing logo and the buttons,
 * and shows the boosts button only in NORMAL games.
 */
package com.quasaren.bhbm.screen.ui.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ScreenLevelSelect;
import com.quasaren.bhbm.screen.ScreenLevelSelected;
import com.quasaren.bhbm.screen.ScreenLoading;
import com.quasaren.bhbm.screen.ScreenNextLife;
import com.quasaren.bhbm.screen.ui.UiButton;

public class OverlayLevelFailed extends OverlayBase {

	public UiButton btnMenu;
	public UiButton btnRetry;
	public UiButton btnHoneybomb;

	public OverlayLevelFailed(ScreenGame game) {
		super(game);

		// In NORMAL games this returns to level select on the page that holds the next level. In
		// other games it stores where to resume, saves, and opens the classic mode screen.
		btnMenu = new UiButton(AssetManager.BTN_MENU, Main.WIDTH / 2.0F - AssetManager.BTN_MENU.getRegionWidth() / 2,  150, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				if (game.gameType == ScreenGame.GameType.NORMAL) {
					// 12 levels per level select page
					((ScreenLevelSelect)ScreenHandler.SCREEN_LEVEL_SELECT).page = (game.nextLevel - 1) / 12;
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_SELECT);
				} else {
					// Saving the next level and the running score lets the classic mode screen
					// resume from there.
					GameData.INSTANCE.classicResumeLevel = game.levelID + 1;
					GameData.INSTANCE.classicResumeScore = game.classicModeScore;

					GameData.saveGame();
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_CLASSIC_MODE);
				}
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		btnRetry = new UiButton(AssetManager.BTN_RETRY, Main.WIDTH / 2.0F - AssetManager.BTN_RETRY.getRegionWidth() / 2,  260, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {

				// Classic retries use the game's own lives count. When it reaches zero, the best
				// score and furthest level are recorded and classicGameOver is set, instead of
				// leaving the screen.
				if (game.gameType == ScreenGame.GameType.CLASSIC) {

					if (game.lives <= 0) {
						if (game.levelScore > GameData.INSTANCE.classic_highscore) {
							GameData.INSTANCE.classic_highscore = game.levelScore;
						}

						if (game.levelID > GameData.INSTANCE.classic_max_level) {
							GameData.INSTANCE.classic_max_level = game.levelID;
						}

						GameData.saveGame();

						game.classicGameOver = true;
					} else {
						((ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD).levelToLoad = game.levelID;
						Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_LOAD);
					}
					return;
				}

				// Normal retries depend on the saved GameData lives. With none left, the no-lives
				// screen opens and is told to go back to level select afterwards.
				if (GameData.INSTANCE.lives <= 0) {
					((ScreenNextLife)ScreenHandler.SCREEN_NO_LIVES).previousScreen = ScreenHandler.SCREEN_LEVEL_SELECT;
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_NO_LIVES);
				} else {
					((ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD).levelToLoad = game.levelID;
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_LOAD);
				}
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		// Passes the failed level to the selected-level screen before opening the boosts screen.
		btnHoneybomb = new UiButton(AssetManager.BTN_BOOSTS, Main.WIDTH / 2.0F - AssetManager.BTN_BOOSTS.getRegionWidth() / 2,  370, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				((ScreenLevelSelected)ScreenHandler.SCREEN_SELECTED_LEVEL).selectedLevel = game.levelID;
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_BOOSTS);
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		this.game.possibleButtons.add(btnRetry);
		this.game.possibleButtons.add(btnHoneybomb);
		this.game.possibleButtons.add(btnMenu);
	}

	@Override
	public void render(double delta, SpriteBatch batch, Vector3 mousePos) {
		// The scale is 1.1 minus 0.015 times |sin(2π·t)|, where t is the fraction of the current
		// second. At t = 0.25 it is 1.085, and since |sin| repeats every half cycle, the logo dips
		// twice a second.
		double scalingFactor = 1.1f;
		scalingFactor -= Math.abs(Math.sin(((System.currentTimeMillis() % 1000) / 1000f) * (float)Math.PI * 2) * 0.015f);

		float logoWidth = (float)(AssetManager.LOGO_LEVEL_FAILED.getRegionWidth() * scalingFactor);
		float logoHeight = (float)(AssetManager.LOGO_LEVEL_FAILED.getRegionHeight() * scalingFactor);

		batch.setColor(0, 0, 0, 0.5f);
		// The box reaches past the virtual WIDTH by HEIGHT area by the window margins plus 32
		// pixels on every side, so the half-transparent black covers everything visible.
		batch.draw(AssetManager.WHITE_BOX, -Main.WINDOW_X - 32, -Main.WINDOW_Y - 32, Main.WIDTH + (Main.WINDOW_X * 2) + 64, Main.HEIGHT + (Main.WINDOW_Y * 2) + 64);

		// Resets the tint so the logo and buttons are not darkened by the dimming colour.
		batch.setColor(1, 1, 1, 1);

		batch.draw(AssetManager.LOGO_LEVEL_FAILED, Main.WIDTH / 2.0F - logoWidth / 2, Main.HEIGHT / 2.0F + 100.0F, logoWidth, logoHeight);

		//Buttons
		game.renderButton(btnRetry, mousePos, batch);
		game.renderButton(btnMenu, mousePos, batch);

		// The boosts button is registered in every mode but drawn only here, for NORMAL games.
		if (game.gameType == ScreenGame.GameType.NORMAL) {
			game.renderButton(btnHoneybomb, mousePos, batch);
		}
	}

	@Override
	public void disableInputs() {
		btnMenu.enabled = false;
		btnRetry.enabled = false;
		btnHoneybomb.enabled = false;
	}
}
