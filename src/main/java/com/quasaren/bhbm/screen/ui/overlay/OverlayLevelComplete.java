/*
 * Draws the level-complete overlay and routes its three buttons. Each render call does nothing
 * visible until the bar's offset reaches 490, and a classic run with no next level file flags game
 * over instead. Otherwise it dims the window, draws the pulsing logo, then stars for a normal game
 * or a total-score label for classic, the score and the buttons. Next and Menu branch on the game
 * type: normal games go by nextLevel and lives, while classic runs first save their level, score
 * and lives to GameData.
 */
package com.quasaren.bhbm.screen.ui.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.data.LevelSaveData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ScreenLevelSelect;
import com.quasaren.bhbm.screen.ScreenLoading;
import com.quasaren.bhbm.screen.ScreenNextLife;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.util.RenderingUtils;

/**
 * Shown once the bar has run off a cleared board: stars (NORMAL) and score, then next level, post
 * score and menu.
 */
public class OverlayLevelComplete extends OverlayBase {

	/**
	 * Each button is centred by subtracting half its texture width from the screen's middle, with
	 * rows at y 300, 190 and 80 from top to bottom.
	 */
	public UiButton btnNext;
	public UiButton btnPostScore;
	public UiButton btnMenu;

	public OverlayLevelComplete(ScreenGame game) {
		super(game);

		btnNext = new UiButton(AssetManager.BTN_CONTINUE, Main.WIDTH / 2.0F - AssetManager.BTN_CONTINUE.getRegionWidth() / 2, 300, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				if (game.gameType == ScreenGame.GameType.NORMAL) {
					// With no lives left, the next level is not loaded; the no-lives screen opens
					// instead, with previousScreen set to level select.
					if (GameData.INSTANCE.lives <= 0) {
						((ScreenNextLife)ScreenHandler.SCREEN_NO_LIVES).previousScreen = ScreenHandler.SCREEN_LEVEL_SELECT;
						Main.INSTANCE.setScreen(ScreenHandler.SCREEN_NO_LIVES);
						return;
					}
					((ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD).levelToLoad = game.nextLevel;
					((ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD).gameMode = ScreenGame.GameType.NORMAL;
				} else {
					// ScreenLoading takes the lives and ScreenGame.show the score from the resume state
					saveClassicRun();
					((ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD).levelToLoad = game.levelID + 1;
					((ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD).gameMode = ScreenGame.GameType.CLASSIC;
					((ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD).firstLoadClassic = false;
				}
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_LOAD);
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		btnPostScore = new UiButton(AssetManager.BTN_POST_SCORE, Main.WIDTH / 2.0F - AssetManager.BTN_POST_SCORE.getRegionWidth() / 2, 190, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				// This only raises the game's highscoreGui flag, and the screen stays the same.
				game.highscoreGui = true;
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		btnMenu = new UiButton(AssetManager.BTN_MENU, Main.WIDTH / 2.0F - AssetManager.BTN_MENU.getRegionWidth() / 2, 80, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				// A normal game opens level select on the page of the next level, (nextLevel - 1)
				// / 12, so nextLevel 12 gives page 0 and nextLevel 13 gives page 1.
				if (game.gameType == ScreenGame.GameType.NORMAL) {
					// 12 levels per level select page
					((ScreenLevelSelect)ScreenHandler.SCREEN_LEVEL_SELECT).page = (game.nextLevel - 1) / 12;
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_SELECT);
				} else {
					// Saved here too, so leaving to the menu keeps the same resume state as
					// pressing next.
					saveClassicRun();
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_CLASSIC_MODE);
				}
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		// The game screen keeps these in possibleButtons next to other overlays' buttons, such as
		// the pause menu's.
		this.game.possibleButtons.add(btnNext);
		this.game.possibleButtons.add(btnPostScore);
		this.game.possibleButtons.add(btnMenu);
	}

	/** The classic run goes on at the next level with the total score and the lives left. */
	private void saveClassicRun() {
		// GameData.saveGame writes the file at once, so the resume state is on disk before the
		// next screen opens.
		GameData.INSTANCE.classicResumeLevel = game.levelID + 1;
		GameData.INSTANCE.classicResumeScore = game.levelScore;
		GameData.INSTANCE.classicResumeLives = game.lives;
		GameData.saveGame();
	}

	@Override
	public void render(double delta, SpriteBatch batch, Vector3 mousePos) {
		// Nothing until the bar has run off the top
		if (game.barHeightOffset < 490) {
			// Every early return clears the buttons' enabled flags, so none stays on while the
			// overlay is not drawn.
			disableInputs();
			return;
		}

		// A classic run ends after the last level there is: ScreenGame then shows the game over
		if (game.gameType == ScreenGame.GameType.CLASSIC && !Gdx.files.internal("levels/level_" + (game.levelID + 1) + ".json").exists()) {
			game.classicGameOver = true;
			disableInputs();
			return;
		}

		double scalingFactor = 1.1f;
		// The logo pulses between 1.1 and 1.085, reaching 1.085 whenever |sin| peaks, which
		// happens twice a second; at 250 ms past a second, sin(π/2) = 1 and the factor is 1.085.
		scalingFactor -= Math.abs(Math.sin(((System.currentTimeMillis() % 1000) / 1000f) * (float)Math.PI * 2) * 0.015f);

		float logoWidth = (float)(AssetManager.LOGO_LEVEL_COMPLETE.getRegionWidth() * scalingFactor);
		float logoHeight = (float)(AssetManager.LOGO_LEVEL_COMPLETE.getRegionHeight() * scalingFactor);

		batch.setColor(0, 0, 0, 0.5f);
		// The half-black box covers the window plus WINDOW_X and WINDOW_Y margins and 32 more on
		// each side.
		batch.draw(AssetManager.WHITE_BOX, -Main.WINDOW_X - 32, -Main.WINDOW_Y - 32, Main.WIDTH + (Main.WINDOW_X * 2) + 64, Main.HEIGHT + (Main.WINDOW_Y * 2) + 64);

		batch.setColor(1, 1, 1, 1);

		batch.draw(AssetManager.LOGO_LEVEL_COMPLETE, Main.WIDTH / 2.0F - logoWidth / 2, Main.HEIGHT / 2.0F + 140.0F, logoWidth, logoHeight);

		if (game.gameType == ScreenGame.GameType.NORMAL) {
			// Three slots; the earned ones bronze, silver, gold, the rest darkened
			LevelSaveData data = GameData.INSTANCE.getLevelData(game.levelID);
			int stars = data == null ? 0 : data.starsUnlocked;
			TextureRegion[] starRegions = { AssetManager.UI_STAR_BRONZE, AssetManager.UI_STAR_SILVER, AssetManager.UI_STAR_GOLD };
			for (int i = 0; i < 3; i++) {
				if (i >= stars) {
					batch.setColor(0.2f, 0.2f, 0.2f, 0.8f);
				}
				// At 48 wide and 60 apart, the three stars span from 84 left of centre to 84 right
				// of it. The colour is reset after each star, so only the unearned ones are
				// darkened.
				batch.draw(starRegions[i], Main.WIDTH / 2.0F - 84 + i * 60, 486, 48, 48);
				batch.setColor(1, 1, 1, 1);
			}
		} else {
			batch.draw(AssetManager.TXT_TOTAL_SCORE, Main.WIDTH / 2.0F - AssetManager.TXT_TOTAL_SCORE.getRegionWidth() / 2, 486);
		}

		RenderingUtils.drawNumber(batch, game.levelScore, Main.WIDTH / 2.0F - RenderingUtils.getNumberWidth(game.levelScore) / 2, 430);

		game.renderButton(btnNext, mousePos, batch);
		game.renderButton(btnPostScore, mousePos, batch);
		game.renderButton(btnMenu, mousePos, batch);
	}

	@Override
	public void disableInputs() {
		btnNext.enabled = false;
		btnPostScore.enabled = false;
		btnMenu.enabled = false;
	}
}
