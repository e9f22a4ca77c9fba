package com.quasaren.bhbm.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.stubs.DesktopPlatformStub;
import com.quasaren.bhbm.stubs.TextInputDialogStub;
import com.quasaren.bhbm.tv.ScreenGameTV;

/**
 * Desktop start: the phone version in a 480x800 window, or with the argument "tv" the TV version.
 */
public class DesktopLauncher
{
	public static void main(String[] args)
	{
		boolean tv = args.length > 0 && args[0].equalsIgnoreCase("tv");

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(tv ? "BHBM TV" : "BHBM");
		if (tv)
		{
			config.setWindowedMode(ScreenGameTV.TV_WIDTH, ScreenGameTV.TV_HEIGHT);
		}
		else
		{
			config.setWindowedMode(Main.WIDTH, Main.HEIGHT);
		}
		config.setForegroundFPS(60);

		new Lwjgl3Application(new Main(new DesktopPlatformStub(), tv), config)
		{
			// The desktop backend has no text-entry dialog; the stand-in opens one.
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window)
			{
				return new TextInputDialogStub(window);
			}
		};
	}
}
