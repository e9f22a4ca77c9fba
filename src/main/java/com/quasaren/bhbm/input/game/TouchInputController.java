package com.quasaren.bhbm.input.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.input.SwipeListener;

/**
 * Swiping left or right turns the pointer that way, by the swipe's speed and the chosen
 * sensitivity; a tap (a release near where the press began) fires.
 */
public class TouchInputController extends AimingController
{
	/** Degrees per unit of swipe speed (pixels per second), for low, medium and high sensitivity. */
	private static final float[] SENSITIVITY = { 0.005F, 0.01F, 0.02F };
	/** A release further than this from the press is a swipe, not a tap. */
	private static final float TAP_DISTANCE = 20;

	private final Vector2 pressedAt = new Vector2();

	@Override
	public void render()
	{
		if (Gdx.input.justTouched())
		{
			pressedAt.set(game.mousePos.x, game.mousePos.y);
		}
	}

	@Override
	public void onSwipe(SwipeListener.Direction direction, float velocity)
	{
		float degrees = velocity * SENSITIVITY[Math.max(0, Math.min(2, GameData.INSTANCE.swipeSensitivity))];
		if (direction == SwipeListener.Direction.LEFT)
		{
			turn(degrees);
		}
		else if (direction == SwipeListener.Direction.RIGHT)
		{
			turn(-degrees);
		}
	}

	@Override
	public void mouseRelease()
	{
		if (pressedAt.dst(game.mousePos.x, game.mousePos.y) < TAP_DISTANCE)
		{
			fire();
		}
	}
}
