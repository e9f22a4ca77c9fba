/*
 * Options menu for the TV version with four entries: Back, music, difficulty and colour palette.
 * render draws the menu with a spinning flower beside the selected entry, then polls the keys.
 * Confirm acts on the entry, while Up and Down move between entries with wrap-around. Each setting
 * change is written at once with GameDataTV.saveGame.
 */
package com.quasaren.bhbm.tv;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.Difficulty;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenBase;
import com.quasaren.bhbm.tv.data.GameDataTV;

public class ScreenOptionsTV extends ScreenBase {
	
	private int selection = 0;
	
	@Override
	public void show() {
		super.show();
		// Each visit starts with Back selected.
		selection = 0;
	}
	
	/**
	 * Accumulated spin angle for the marker, growing by 400 degrees per second of frame time.
	 */
	float nextFlowerRotation;
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		g.begin();
		
		g.draw(AssetManager.TV_TITLE_BACK, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_TITLE_BACK.getRegionWidth() / 2, ScreenGameTV.TV_HEIGHT / 2 - AssetManager.TV_TITLE_BACK.getRegionHeight() / 2);
		
		g.draw(AssetManager.TV_TITLE_LOGO, 28 + ScreenGameTV.TV_WIDTH / 2, 112 + ScreenGameTV.TV_HEIGHT / 2);
		
		g.draw(AssetManager.BEE_FLYING_BLUE, ScreenGameTV.TV_WIDTH / 2, ScreenGameTV.TV_HEIGHT / 2 - 140);
		
		g.draw(AssetManager.BEE_FLYING_GREEN, ScreenGameTV.TV_WIDTH / 2 - 320, ScreenGameTV.TV_HEIGHT / 2 + 20, AssetManager.BEE_FLYING_GREEN.getRegionWidth() * 0.75F, AssetManager.BEE_FLYING_GREEN.getRegionHeight() * 0.75F);
		
		
		g.draw(AssetManager.TV_TITLE_WINDOW_EMPTY, ScreenGameTV.TV_WIDTH / 2 - 400, 80);
		
		AssetManager.FONT.getData().setScale(0.45f);
		AssetManager.FONT.draw(g, "Game Options", ScreenGameTV.TV_WIDTH / 2 - 366, 416);
		
		AssetManager.FONT.draw(g, "Back", ScreenGameTV.TV_WIDTH / 2 - 326, 330);
		AssetManager.FONT.draw(g, "Music: " + (GameDataTV.INSTANCE.musicOn ? "ON" : "OFF"), ScreenGameTV.TV_WIDTH / 2 - 326, 290);
		AssetManager.FONT.draw(g, "Difficulty: " + GameDataTV.INSTANCE.difficulty, ScreenGameTV.TV_WIDTH / 2 - 326, 250);
		// A null palette shows as DEFAULT until the first press sets PALETTE_A.
		AssetManager.FONT.draw(g, "Colours: " + (GameDataTV.INSTANCE.graphics_mode != null ? GameDataTV.INSTANCE.graphics_mode.name : "DEFAULT"), ScreenGameTV.TV_WIDTH / 2 - 326, 210);
		
		// Draws the flower types with ids 0 to 8 in a row, each at 36 px.
		for(int i = 0; i < 9; i++) {
			g.draw(FlowerType.getById(i).getTexture(), ScreenGameTV.TV_WIDTH / 2 - 171 + ((i * 38) - 156), ScreenGameTV.TV_HEIGHT / 2 - 264, 36, 36);
		}
		nextFlowerRotation += 400f * delta;
			
		// Pulse the selection marker once per second
		float scale = (float)(1F - (Math.abs((Math.sin(((System.currentTimeMillis() % 1000) / 1000F) * (float) Math.PI * 2) * 0.15F))));
		
		// The scale runs between 0.85 and 1. Entries are 40 px apart, so selection 2 puts the
		// marker at y 224 beside Difficulty.
		g.draw(FlowerType.BLUE.getTexture(), ScreenGameTV.TV_WIDTH / 2 - 366, 304 - selection * 40, 16, 16, 32, 32, scale, scale, -nextFlowerRotation);
		
		
		g.end();
		
		// Confirm is handled before Up and Down, so a press acts on the entry that was selected
		// when the frame began.
		if(centerKeyPressed()) {
			if(selection == 0) {
				
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_TITLE);
				
			} else if (selection == 1) {
				
				GameDataTV.INSTANCE.musicOn = !GameDataTV.INSTANCE.musicOn;
				
				// Playback follows the new setting, and the isPlaying checks keep music that is
				// already running from restarting.
				if(GameDataTV.INSTANCE.musicOn) {
					if(!AssetManager.MUS_GAME_MUSIC.isPlaying()) {
						AssetManager.MUS_GAME_MUSIC.play();
					}
				} else {
					if(AssetManager.MUS_GAME_MUSIC.isPlaying()) {
						AssetManager.MUS_GAME_MUSIC.stop();
					}
				}
				
				GameDataTV.saveGame();
				
			} else if(selection == 2) {
				
				// Difficulty cycles EASY, MEDIUM, HARD; any other value, null included, goes to
				// EASY.
				if(GameDataTV.INSTANCE.difficulty == Difficulty.EASY) {
					GameDataTV.INSTANCE.difficulty = Difficulty.MEDIUM;
				} else if(GameDataTV.INSTANCE.difficulty == Difficulty.MEDIUM) {
					GameDataTV.INSTANCE.difficulty = Difficulty.HARD;
				} else {
					GameDataTV.INSTANCE.difficulty = Difficulty.EASY;
				}
				
				GameDataTV.saveGame();
				
			} else {
				
				// Palettes cycle A, B, C the same way, with null or any other mode going to A.
				if(GameDataTV.INSTANCE.graphics_mode == GameData.GraphicsMode.PALETTE_A) {
					GameDataTV.INSTANCE.graphics_mode = GameData.GraphicsMode.PALETTE_B;
				} else if(GameDataTV.INSTANCE.graphics_mode == GameData.GraphicsMode.PALETTE_B) {
					GameDataTV.INSTANCE.graphics_mode = GameData.GraphicsMode.PALETTE_C;
				} else {
					GameDataTV.INSTANCE.graphics_mode = GameData.GraphicsMode.PALETTE_A;
				}
				
				GameDataTV.saveGame();
				
			}
		}
		
		if(Gdx.input.isKeyJustPressed(Keys.UP)) {
			// Selection wraps across 0 to 3, so Up from Back goes to Colours.
			selection = selection - 1 < 0 ? 3 : (selection - 1);
		}
		if(Gdx.input.isKeyJustPressed(Keys.DOWN)) {
			selection = selection + 1 > 3 ? 0 : (selection + 1);
		}
		
	}
	
	public boolean centerKeyPressed() {
		// Polled with isKeyJustPressed, so a held key fires only once.
		return (Gdx.input.isKeyJustPressed(Keys.ENTER) || Gdx.input.isKeyJustPressed(Keys.CENTER) || Gdx.input.isKeyJustPressed(Keys.BUTTON_A));
	}
	
}
