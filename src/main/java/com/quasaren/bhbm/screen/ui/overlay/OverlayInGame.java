/*
 * Draws the HUD strip across the full visible width. Every position is measured down from top, the
 * visible area's upper edge, so the HUD follows the window margin. Each frame with a next flower
 * advances game.nextFlowerRotation by 400 per second. That one value sets both a normal flower's
 * spin and a honeybomb's fuse frame. The pause button moves to the top edge each frame while the
 * level runs, and is disabled while the level is paused, complete or failed.
 */
package com.quasaren.bhbm.screen.ui.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.util.RenderingUtils;

/**
 * The HUD along the top: score, level (classic: lives too), the next flower and the pause button.
 */
public class OverlayInGame extends OverlayBase {

	private static final float HUD_HEIGHT = 72;
	private static final float NUMBER_SCALE = 0.25f;

	public UiButton btnPause;

	public OverlayInGame(ScreenGame game) {
		super(game);

		// This y is set once here; render moves it to follow the visible top.
		btnPause = new UiButton(AssetManager.BTN_IN_GAME_MENU, Main.WIDTH - AssetManager.BTN_IN_GAME_MENU.getRegionWidth() - 10, Main.HEIGHT - AssetManager.BTN_IN_GAME_MENU.getRegionHeight() - 10, new UiButton.IButtonAction() {
			@Override
			public void onClick(UiButton button) {
				game.isPaused = true;
			}

			@Override
			public void onHeld(UiButton button) {

			}
		});

		this.game.possibleButtons.add(btnPause);
	}

	@Override
	public void render(double delta, SpriteBatch batch, Vector3 mousePos) {
		// Kept to the top of the visible area
		float top = Main.HEIGHT + Main.WINDOW_Y;

		// The strip starts at -WINDOW_X and is WIDTH plus both margins wide, so it covers the side
		// margins too.
		batch.draw(AssetManager.HUD, -Main.WINDOW_X, top - HUD_HEIGHT, Main.WIDTH + Main.WINDOW_X * 2, HUD_HEIGHT);

		drawLabelled(batch, "Score", game.levelScore, 12, top);
		drawLabelled(batch, "Level", game.levelID, 140, top);

		if (game.gameType == ScreenGame.GameType.CLASSIC) {
			batch.draw(AssetManager.HUD_HEART, 228, top - 58, 40, 37);
			RenderingUtils.drawScaledNumber(batch, game.lives, 272, top - 56, NUMBER_SCALE);
		}

		// Next flower, spinning in its frame; a honeybomb stays upright with its fuse
		float frameX = 310;
		float frameY = top - 66;
		batch.draw(AssetManager.HUD_NEXT_FLOWER, frameX, frameY, 60, 60);
		// A null or EMPTY next flower leaves the frame empty and stops the rotation.
		if (game.nextFlower != null && game.nextFlower != FlowerType.EMPTY) {
			// At 60 frames per second this adds about 6.7 each frame.
			game.nextFlowerRotation += delta * 400;
			if (game.nextFlower != FlowerType.HONEYBOMB) {
				// The origin 20, 20 is the middle of the 40 by 40 image, so the flower spins in
				// place; the negative angle turns it clockwise.
				batch.draw(game.nextFlower.getTexture(), frameX + 10, frameY + 10, 20, 20, 40, 40, 1, 1, -game.nextFlowerRotation);
			} else {
				batch.draw(game.nextFlower.getTexture(), frameX + 10, frameY + 10, 40, 40);
				// The cast binds before %, so 1234.7 with four fuse frames gives frame 2.
				batch.draw(AssetManager.FUSE[(int) game.nextFlowerRotation % AssetManager.FUSE.length], frameX + 34, frameY + 34, 20, 20);
			}
		}

		// Pause only while the level runs; the other overlays cover it otherwise
		if (!game.isPaused && !game.levelComplete && !game.levelFailed) {
			// The y is worked out again every frame so the button stays 10 below the visible top.
			btnPause.y = top - btnPause.texture.getRegionHeight() - 10;
			game.renderButton(btnPause, mousePos, batch);
		} else {
			btnPause.enabled = false;
		}
	}

	private void drawLabelled(SpriteBatch batch, String label, int number, float x, float top) {
		// The label's smaller scale is reset to 1 so that later users of the shared font are not
		// shrunk.
		AssetManager.FONT_CASUAL.getData().setScale(0.5f);
		AssetManager.FONT_CASUAL.draw(batch, label, x, top - 6);
		AssetManager.FONT_CASUAL.getData().setScale(1f);
		RenderingUtils.drawScaledNumber(batch, number, x, top - 66, NUMBER_SCALE);
	}

	@Override
	public void disableInputs() {
		btnPause.enabled = false;
	}
}
