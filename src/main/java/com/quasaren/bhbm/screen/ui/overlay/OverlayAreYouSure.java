/*
 * Two UI_TXT_BOX buttons whose Yes and No labels are text drawn over them once the buttons are
 * drawn. Yes leaves the level: a normal level opens level select on the page that holds it, while
 * a classic run stores its resume point, saves and returns to the classic mode screen. No only
 * clears game.confirmExitGUI. The constructor registers both buttons in game.possibleButtons.
 * render dims the view, writes the question and draws the buttons through game.renderButton.
 */
package com.quasaren.bhbm.screen.ui.overlay;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ScreenLevelSelect;
import com.quasaren.bhbm.screen.ui.UiButton;

/**
 * Asked before leaving a level from the pause overlay.
 */
public class OverlayAreYouSure extends OverlayBase {

	private GlyphLayout layout = new GlyphLayout();

	public UiButton btnYes;
	public UiButton btnNo;

	public OverlayAreYouSure(ScreenGame game) {
		super(game);

		btnYes = new UiButton(AssetManager.UI_TXT_BOX, Main.WIDTH / 2.0F - AssetManager.UI_TXT_BOX.getRegionWidth() / 2, 370, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				if (game.gameType == ScreenGame.GameType.NORMAL) {
					// 12 levels per level select page
					((ScreenLevelSelect)ScreenHandler.SCREEN_LEVEL_SELECT).page = (game.levelID - 1) / 12;
					// Level 12 gives page 0 and level 13 gives page 1.
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_SELECT);
				} else {
					// The run resumes at the start of this level, with the score it began with
					GameData.INSTANCE.classicResumeLevel = game.levelID;
					GameData.INSTANCE.classicResumeScore = game.classicModeScore;
					// The saved lives let a resumed run continue with the count it had.
					GameData.INSTANCE.classicResumeLives = game.lives;

					// This is saved before the switch, so the classic mode screen sees
					// classicResumeLevel > 0 and shows its resume button.
					GameData.saveGame();
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_CLASSIC_MODE);
				}
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		btnNo = new UiButton(AssetManager.UI_TXT_BOX, Main.WIDTH / 2.0F - AssetManager.UI_TXT_BOX.getRegionWidth() / 2, 260, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				// This flag is the only state No changes.
				game.confirmExitGUI = false;
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		this.game.possibleButtons.add(btnYes);
		this.game.possibleButtons.add(btnNo);
	}

	@Override
	public void render(double delta, SpriteBatch batch, Vector3 mousePos) {
		// Dims the whole visible area and 32 more on every side, past WIDTH by WINDOW_X and past
		// HEIGHT by WINDOW_Y.
		batch.setColor(0, 0, 0, 0.5f);
		batch.draw(AssetManager.WHITE_BOX, -Main.WINDOW_X - 32, -Main.WINDOW_Y - 32, Main.WIDTH + (Main.WINDOW_X * 2) + 64, Main.HEIGHT + (Main.WINDOW_Y * 2) + 64);

		// Without this reset, the text and buttons would be drawn half-transparent black.
		batch.setColor(1, 1, 1, 1);

		drawCentred(batch, "Are you sure?", 1f, Main.HEIGHT / 2.0F + 120);
		drawCentred(batch, "Leave this level", 0.6f, Main.HEIGHT / 2.0F + 60);

		game.renderButton(btnYes, mousePos, batch);
		game.renderButton(btnNo, mousePos, batch);

		// Drawn after the buttons so the labels sit on top of the boxes.
		drawCentred(batch, "Yes", 0.75f, btnYes.y + btnYes.texture.getRegionHeight() / 2.0F);
		drawCentred(batch, "No", 0.75f, btnNo.y + btnNo.texture.getRegionHeight() / 2.0F);
	}

	/** Draws text centred across the screen, its middle at y. */
	private void drawCentred(SpriteBatch batch, String text, float scale, float y) {
		// The scale belongs to the shared font, so it is put back to 1 at the end. The layout is
		// measured at this scale, so its width matches what is drawn. BitmapFont draws from the
		// top of the text, so adding half the height puts the text's middle at y.
		AssetManager.FONT_CASUAL.getData().setScale(scale);
		layout.setText(AssetManager.FONT_CASUAL, text);
		AssetManager.FONT_CASUAL.draw(batch, text, Main.WIDTH / 2.0F - layout.width / 2, y + layout.height / 2);
		AssetManager.FONT_CASUAL.getData().setScale(1f);
	}

	@Override
	public void disableInputs() {
		btnYes.enabled = false;
		btnNo.enabled = false;
	}
}
