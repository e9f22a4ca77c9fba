package com.quasaren.bhbm.input.game;

import com.quasaren.bhbm.screen.ScreenGame;

/**
 * What both controllers share: turning the pointer within its limits and firing the flower.
 */
abstract class AimingController implements IGameInputController
{
	/** The pointer turns no further than this either way (degrees; positive is to the left). */
	static final float MAX_ROTATION = 78;

	protected ScreenGame game;

	@Override
	public void init(ScreenGame game)
	{
		this.game = game;
	}

	@Override
	public void resize(int width, int height)
	{}

	/** Turns the pointer by degrees (positive to the left) unless the game is paused. */
	protected void turn(float degrees)
	{
		if (!game.isPaused)
		{
			game.rotation = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, game.rotation + degrees));
		}
	}

	/** Throws the waiting flower along the pointer, only while the level runs. */
	protected void fire()
	{
		if (!game.isPaused && !game.levelComplete && !game.levelFailed && game.flower.isStatic)
		{
			game.flower.angle = game.rotation;
			game.flower.isStatic = false;
		}
	}
}
