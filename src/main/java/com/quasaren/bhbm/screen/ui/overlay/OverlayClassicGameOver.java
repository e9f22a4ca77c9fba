/*
 * Ends a classic run with three buttons. render calls closeRun on every frame, before any drawing.
 * closeRun merges this run into the best classic score and level and resets the resume fields. On
 * the first frame the state changes and is saved. After that, the early return matches on every
 * frame, so nothing is written again. Play again prepares ScreenLoading for a new run. Post score
 * only sets game.highscoreGui.
 */
package com.quasaren.bhbm.screen.ui.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ScreenLoading;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.util.RenderingUtils;

/**
 * The end of a classic run: total score, post score, play again and menu. The run is closed as soon
 * as this shows, so the classic mode screen offers no resume.
 */
public class OverlayClassicGameOver extends OverlayBase {

	public UiButton btnPostScore;
	public UiButton btnPlayAgain;
	public UiButton btnMenu;

	public OverlayClassicGameOver(ScreenGame game) {
		super(game);

		btnPostScore = new UiButton(AssetManager.BTN_POST_SCORE, Main.WIDTH / 2.0F - AssetManager.BTN_POST_SCORE.getRegionWidth() / 2, 300, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				game.highscoreGui = true;
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		btnPlayAgain = new UiButton(AssetManager.BTN_PLAY_AGAIN, Main.WIDTH / 2.0F - AssetManager.BTN_PLAY_AGAIN.getRegionWidth() / 2, 190, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				ScreenLoading loading = (ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD;
				// These are the same four settings the classic mode screen's new game uses. The
				// resume fields need no clearing here because closeRun has already reset them.
				loading.firstLoadClassic = true;
				loading.gameMode = ScreenGame.GameType.CLASSIC;
				loading.levelToLoad = 1;
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_LOAD);
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		btnMenu = new UiButton(AssetManager.BTN_MENU, Main.WIDTH / 2.0F - AssetManager.BTN_MENU.getRegionWidth() / 2, 80, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_CLASSIC_MODE);
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		this.game.possibleButtons.add(btnPostScore);
		this.game.possibleButtons.add(btnPlayAgain);
		this.game.possibleButtons.add(btnMenu);
	}

	/** Keeps the best score and level, and clears the finished run; saves only on a change. */
	private void closeRun() {
		GameData data = GameData.INSTANCE;
		// Example: a run ends at level 4 with 5000, while the best is 3000. On the first frame the
		// best becomes 5000, the resume fields are reset to 0, 0 and 3, and the game saves. On
		// every later frame all five tests hold, so the method returns at once.
		if (data.classicResumeLevel == 0 && data.classicResumeScore == 0 && data.classicResumeLives == 3
				&& data.classic_highscore >= game.levelScore && data.classic_max_level >= game.levelID) {
			return;
		}
		// The bests only ever rise; a weaker run leaves them unchanged.
		if (game.levelScore > data.classic_highscore) {
			data.classic_highscore = game.levelScore;
		}
		if (game.levelID > data.classic_max_level) {
			data.classic_max_level = game.levelID;
		}
		data.classicResumeLevel = 0;
		data.classicResumeScore = 0;
		// Three lives is the same fresh state as ScreenClassicMode's new game, and it is also what
		// the early return tests for.
		data.classicResumeLives = 3;
		GameData.saveGame();
	}

	@Override
	public void render(double delta, SpriteBatch batch, Vector3 mousePos) {
		// This runs before any drawing, so the run is closed even if no button is ever pressed.
		closeRun();

		// The sine's absolute value peaks twice per second, so the logo dips twice a second from
		// 1.1 to 1.085 scale.
		double scalingFactor = 1.1f;
		scalingFactor -= Math.abs(Math.sin(((System.currentTimeMillis() % 1000) / 1000f) * (float)Math.PI * 2) * 0.015f);

		float logoWidth = (float)(AssetManager.LOGO_GAME_OVER.getRegionWidth() * scalingFactor);
		float logoHeight = (float)(AssetManager.LOGO_GAME_OVER.getRegionHeight() * scalingFactor);

		batch.setColor(0, 0, 0, 0.5f);
		batch.draw(AssetManager.WHITE_BOX, -Main.WINDOW_X - 32, -Main.WINDOW_Y - 32, Main.WIDTH + (Main.WINDOW_X * 2) + 64, Main.HEIGHT + (Main.WINDOW_Y * 2) + 64);

		batch.setColor(1, 1, 1, 1);

		batch.draw(AssetManager.LOGO_GAME_OVER, Main.WIDTH / 2.0F - logoWidth / 2, Main.HEIGHT / 2.0F + 140.0F, logoWidth, logoHeight);

		batch.draw(AssetManager.TXT_TOTAL_SCORE, Main.WIDTH / 2.0F - AssetManager.TXT_TOTAL_SCORE.getRegionWidth() / 2, 486);
		// The total shown is game.levelScore, the same value closeRun compares with the best.
		RenderingUtils.drawNumber(batch, game.levelScore, Main.WIDTH / 2.0F - RenderingUtils.getNumberWidth(game.levelScore) / 2, 430);

		game.renderButton(btnPostScore, mousePos, batch);
		game.renderButton(btnPlayAgain, mousePos, batch);
		game.renderButton(btnMenu, mousePos, batch);
	}

	@Override
	public void disableInputs() {
		btnPostScore.enabled = false;
		btnPlayAgain.enabled = false;
		btnMenu.enabled = false;
	}
}
