/*
 * Draws the TV title menu with the saved highscore and four entries, and switches screens when the
 * selected entry is activated. render polls the keyboard each frame for activation and for the up
 * and down arrows, while onKey only watches for a center key release to clear fromGame. fromGame
 * blocks the Start game entry so a press carried over from another screen does not begin a new
 * run.
 */
package com.quasaren.bhbm.tv;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenBase;
import com.quasaren.bhbm.tv.data.GameDataTV;

public class ScreenTitleTV extends ScreenBase {

	float nextFlowerRotation;

	/**
	 * Index of the highlighted entry, from 0 (Start game) to 3 (Leaderboard); it is reset to 0 on
	 * each show and wraps within 0..3.
	 */
	private int selection = 0;
	/**
	 * Set by other screens before they switch here, and cleared by a center key release.
	 */
	boolean fromGame = false;
	
	@Override
	public void show() {
		super.show();
		
		selection = 0;
		
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		g.begin();

		g.draw(AssetManager.TV_TITLE_BACK, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_TITLE_BACK.getRegionWidth() / 2, ScreenGameTV.TV_HEIGHT / 2 - AssetManager.TV_TITLE_BACK.getRegionHeight() / 2);

		g.draw(AssetManager.TV_TITLE_LOGO, ScreenGameTV.TV_WIDTH / 2 + 28, ScreenGameTV.TV_HEIGHT / 2 + 112);

		g.draw(AssetManager.BEE_FLYING_BLUE, ScreenGameTV.TV_WIDTH / 2 , ScreenGameTV.TV_HEIGHT / 2 - 140);
		g.draw(AssetManager.BEE_FLYING_GREEN, ScreenGameTV.TV_WIDTH / 2 - 320, ScreenGameTV.TV_HEIGHT / 2 + 20, AssetManager.BEE_FLYING_GREEN.getRegionWidth() * 0.75f, AssetManager.BEE_FLYING_GREEN.getRegionHeight() * 0.75f);

		g.draw(AssetManager.TV_TITLE_WINDOW, ScreenGameTV.TV_WIDTH / 2 - 400, 80);

		// This changes the shared font's scale and leaves it at 0.45 after the menu text, so later
		// draws with that font use that scale.
		AssetManager.FONT.getData().setScale(0.45f);
		AssetManager.FONT.draw(g, "Highscore: " + GameDataTV.INSTANCE.highscore, ScreenGameTV.TV_WIDTH / 2 - 366, 300);
		
		AssetManager.FONT.getData().setScale(0.4f);

		AssetManager.FONT.draw(g, "Start game", ScreenGameTV.TV_WIDTH / 2 - 326, 215);
		AssetManager.FONT.draw(g, "Select a level", ScreenGameTV.TV_WIDTH / 2 - 326, 185);
		AssetManager.FONT.draw(g, "Options", ScreenGameTV.TV_WIDTH / 2 - 326, 155);
		AssetManager.FONT.draw(g, "Leaderboard", ScreenGameTV.TV_WIDTH / 2 - 326, 125);

		AssetManager.FONT.getData().setScale(0.45f);

		// The pulse matches the highscore screen: 400 degrees per second and a scale between 0.85
		// and 1. The cursor y is 190 - selection*30, so each step follows the 30-pixel spacing of
		// the entry text at 215, 185, 155 and 125.
		nextFlowerRotation += 400f * delta;
		double sin = Math.abs(Math.sin(System.currentTimeMillis() % 1000 / 1000f * (float) Math.PI * 2f));
		float s = (float) (1.0f - sin * 0.15f);
		g.draw(FlowerType.BLUE.getTexture(),
				ScreenGameTV.TV_WIDTH/2 - 366,
				190 - selection * 30,
				16, 16, 32, 32, s, s
				, -nextFlowerRotation);

		g.draw(AssetManager.TXT_SWD, 440,  40,  AssetManager.TXT_SWD.getRegionWidth() * 0.75f, AssetManager.TXT_SWD.getRegionHeight() * 0.75f);
		
		g.end();
		
		
		// Activation is checked before the arrow keys, so a frame with both acts on the previous
		// selection.
		if(centerKeyPressed()) {
			if(selection == 0) {
				// fromGame blocks only Start game; the other entries open even on a carried-over
				// press.
				if(!fromGame) {
					ScreenGameTV screen = (ScreenGameTV) ScreenHandler.SCREEN_TV_VERSION;
					// The game screen is reset and the loader is told to load level 1 before the
					// switch, so the run starts fresh from the first level.
					screen.reset();
					ScreenLoadingTV loadingScreen = (ScreenLoadingTV) ScreenHandler.SCREEN_TV_VERSION_LOADER;
					loadingScreen.levelToLoad = 1;
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_LOADER);
				}
			}else if(selection == 1) {
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_LEVEL_SELECT);
			}else if(selection == 2) {
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_OPTIONS);
			}else {
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VIEW_HIGHSCORES);
			}
		}
		
		if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) {
			if (selection - 1 < 0) {
				selection = 3;
			} else {
				selection--;
			}
		}
		if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN)) {
			if (selection + 1 > 3) {
				selection = 0;
			} else {
				selection++;
			}
		}
	}
	
	/**
	 * Polls key state rather than events, and is true only in the frame a key went down.
	 */
	public boolean centerKeyPressed() {
		return Gdx.input.isKeyJustPressed(Keys.ENTER) || Gdx.input.isKeyJustPressed(Keys.DPAD_CENTER) || Gdx.input.isKeyJustPressed(Keys.BUTTON_A);
	}
	
	@Override
	public boolean onKey(int keyCode, EnumAction action) {
		 // Every event is passed on to ScreenBase after the fromGame check, and its result is
		 // returned.
		 if(action == EnumAction.UP) {
			if(fromGame) {
				if(centerKeyReleased(keyCode)) {
					fromGame = false;
				}
			}
		 }
		return super.onKey(keyCode, action);
	}
	
	/**
	 * Checks the same three keys as centerKeyPressed, matched against an event's key code.
	 */
	public boolean centerKeyReleased(int keyCode) {
		return keyCode == Keys.ENTER || keyCode == Keys.DPAD_CENTER || keyCode == Keys.BUTTON_A;
	}
	
}
