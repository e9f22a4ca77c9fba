package com.quasaren.bhbm.handlers;

import com.quasaren.bhbm.input.game.ButtonsInputController;
import com.quasaren.bhbm.input.game.IGameInputController;
import com.quasaren.bhbm.input.game.TouchInputController;

/**
 * The two ways to play, chosen by GameData.inputType (0 buttons, 1 touch).
 */
public class InputHandler
{
	public static final IGameInputController INPUT_BUTTONS = new ButtonsInputController();
	public static final IGameInputController INPUT_TOUCH = new TouchInputController();
}
