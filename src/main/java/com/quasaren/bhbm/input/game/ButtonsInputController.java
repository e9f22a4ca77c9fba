/*
 * The arrow buttons are made on the first init only. Later inits only rebind the game through
 * AimingController. Holding an arrow calls turn each frame, and render draws both arrows against
 * the game's pointer.
 */
package com.quasaren.bhbm.input.game;

import com.badlogic.gdx.Gdx;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.input.SwipeListener;
import com.quasaren.bhbm.screen.ScreenGame;
import com.quasaren.bhbm.screen.ui.UiButton;

/**
 * On-screen arrows either side below the pointer turn it while held; a release anywhere else
 * fires.
 */
public class ButtonsInputController extends AimingController
{
	/** Degrees per second while an arrow is held. */
	private static final float TURN_SPEED = 60;

	private UiButton left, right;

	@Override
	public void init(ScreenGame game)
	{
		super.init(game);
		// init runs each time a level is shown, so this check keeps the arrows from being made
		// again.
		if (left == null)
		{
			// The left arrow's right edge sits 40 units left of centre. Its direction 1 turns the
			// pointer to the left, which counts as positive.
			left = new UiButton(AssetManager.UI_ARROW_LEFT, Main.WIDTH / 2F - 40 - AssetManager.UI_ARROW_LEFT.getRegionWidth(), 10, arrow(1));
			right = new UiButton(AssetManager.UI_ARROW_RIGHT, Main.WIDTH / 2F + 40, 10, arrow(-1));
		}
	}

	private UiButton.IButtonAction arrow(final float direction)
	{
		return new UiButton.IButtonAction()
		{
			@Override
			public void onClick(UiButton button)
			{}

			@Override
			public void onHeld(UiButton button)
			{
				// Scaled by frame time so a held arrow turns 60 degrees a second, about 1 degree a
				// frame at 60 fps.
				turn(direction * TURN_SPEED * Gdx.graphics.getDeltaTime());
			}
		};
	}

	@Override
	public void render()
	{
		left.render(game.g, game.mousePos);
		right.render(game.g, game.mousePos);
	}

	@Override
	public void onSwipe(SwipeListener.Direction direction, float velocity)
	{}

	@Override
	public void mouseRelease()
	{
		// A release on an arrow ends a turn without throwing.
		if (!left.inBounds(game.mousePos) && !right.inBounds(game.mousePos))
		{
			fire();
		}
	}
}
