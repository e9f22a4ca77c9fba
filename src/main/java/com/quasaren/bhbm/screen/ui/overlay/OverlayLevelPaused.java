/*
 * Draws the pause menu over the game screen: a dimmed window, the pulsing paused logo and two
 * buttons. Continue clears the game's isPaused flag, and Menu sets confirmExitGUI; neither button
 * changes screens itself.
 */
package com.quasaren.bhbm.screen.ui.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ui.UiButton;

public class OverlayLevelPaused extends OverlayBase {

	public UiButton btnResume;
	public UiButton btnQuit;

	public OverlayLevelPaused(ScreenGame game) {
		super(game);

		btnResume = new UiButton(AssetManager.BTN_CONTINUE, Main.WIDTH / 2.0F - AssetManager.BTN_CONTINUE.getRegionWidth() / 2, 370, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				game.isPaused = false;
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		btnQuit = new UiButton(AssetManager.BTN_MENU, Main.WIDTH / 2.0F - AssetManager.BTN_MENU.getRegionWidth() / 2, 260, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				// Asks first; OverlayAreYouSure leaves or comes back here
				game.confirmExitGUI = true;
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		// These go into the game's shared possibleButtons list, as the level-complete overlay does
		// with its own buttons.
		this.game.possibleButtons.add(btnResume);
		this.game.possibleButtons.add(btnQuit);
	}

	@Override
	public void render(double delta, SpriteBatch batch, Vector3 mousePos) {
		double scalingFactor = 1.1f;
		// This is the same pulse as the level-complete logo: between 1.085 and 1.1, twice a
		// second.
		scalingFactor -= Math.abs(Math.sin(((System.currentTimeMillis() % 1000) / 1000f) * (float)Math.PI * 2) * 0.015f);

		float logoWidth = (float)(AssetManager.LOGO_PAUSED.getRegionWidth() * scalingFactor);
		float logoHeight = (float)(AssetManager.LOGO_PAUSED.getRegionHeight() * scalingFactor);

		batch.setColor(0, 0, 0, 0.5f);
		// Dims the whole window, margins included, before the logo and buttons are drawn over it.
		batch.draw(AssetManager.WHITE_BOX, -Main.WINDOW_X - 32, -Main.WINDOW_Y - 32, Main.WIDTH + (Main.WINDOW_X * 2) + 64, Main.HEIGHT + (Main.WINDOW_Y * 2) + 64);

		batch.setColor(1, 1, 1, 1);

		batch.draw(AssetManager.LOGO_PAUSED, Main.WIDTH / 2.0F - logoWidth / 2, Main.HEIGHT / 2.0F + 100.0F, logoWidth, logoHeight);

		game.renderButton(btnResume, mousePos, batch);
		game.renderButton(btnQuit, mousePos, batch);
	}

	@Override
	public void disableInputs() {
		// Clears both buttons' enabled flags; render here never does this itself.
		btnResume.enabled = false;
		btnQuit.enabled = false;
	}
}
