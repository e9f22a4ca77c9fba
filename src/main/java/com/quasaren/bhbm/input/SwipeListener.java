package com.quasaren.bhbm.input;

import com.badlogic.gdx.input.GestureDetector;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.screen.ScreenBase;

/**
 * Turns flings into swipes for the screen shown: the stronger axis gives the direction, and the
 * speed along it (pixels per second) goes with it.
 */
public class SwipeListener extends GestureDetector.GestureAdapter
{
	public enum Direction
	{
		LEFT, RIGHT, UP, DOWN
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button)
	{
		Direction direction;
		float velocity;
		if (Math.abs(velocityX) >= Math.abs(velocityY))
		{
			direction = velocityX < 0 ? Direction.LEFT : Direction.RIGHT;
			velocity = Math.abs(velocityX);
		}
		else
		{
			// Screen y grows downwards.
			direction = velocityY < 0 ? Direction.UP : Direction.DOWN;
			velocity = Math.abs(velocityY);
		}
		((ScreenBase) Main.INSTANCE.getScreen()).onSwipe(direction, velocity);
		return false;
	}
}
