package com.quasaren.bhbm.stubs;

/*
 * STAND-IN for the text-entry dialog of the phone (Gdx.input.getTextInput), which the desktop
 * LWJGL3 backend lacks: it cancels at once. Here a Swing input dialog asks for the text.
 */

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

public class TextInputDialogStub extends DefaultLwjgl3Input
{
	public TextInputDialogStub(Lwjgl3Window window)
	{
		super(window);
	}

	@Override
	public void getTextInput(TextInputListener listener, String title, String text, String hint, OnscreenKeyboardType type)
	{
		// Shown on the Swing thread; the answer goes back to the listener on the render thread.
		SwingUtilities.invokeLater(() -> {
			Object answer = JOptionPane.showInputDialog(null, hint == null ? "" : hint, title, JOptionPane.PLAIN_MESSAGE, null, null, text);
			Gdx.app.postRunnable(() -> {
				if (answer == null)
				{
					listener.canceled();
				}
				else
				{
					listener.input(answer.toString());
				}
			});
		});
	}
}
