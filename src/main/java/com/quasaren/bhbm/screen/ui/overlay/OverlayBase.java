package com.quasaren.bhbm.screen.ui.overlay;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.quasaren.bhbm.screen.ScreenGame;

/**
 * A layer drawn over the game. Its buttons go into game.possibleButtons (so a release on them fires
 * no flower) and are drawn with game.renderButton; disableInputs() turns them off while the overlay
 * is not shown.
 */
public abstract class OverlayBase {

	public ScreenGame game;

	public OverlayBase(ScreenGame game) {
		this.game = game;
	}

	public void init() {

	}

	public abstract void render(double delta, SpriteBatch batch, Vector3 mousePos);

	public void disableInputs() {

	}

	public void resize(int width, int height) {

	}
}
