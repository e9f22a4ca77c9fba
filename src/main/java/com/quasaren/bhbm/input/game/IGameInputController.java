package com.quasaren.bhbm.input.game;

import com.quasaren.bhbm.input.SwipeListener;
import com.quasaren.bhbm.screen.ScreenGame;

/**
 * How the player aims (turns ScreenGame.rotation) and fires during a level.
 */
public interface IGameInputController
{
	/** Called each time a level is shown. */
	void init(ScreenGame game);

	/** Draws the controller's own UI, inside the game's batch, each frame the level runs. */
	void render();

	void resize(int width, int height);

	void onSwipe(SwipeListener.Direction direction, float velocity);

	/** The pointer was released somewhere other than a button of the game. */
	void mouseRelease();
}
