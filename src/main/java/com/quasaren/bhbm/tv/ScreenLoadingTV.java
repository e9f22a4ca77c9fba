/*
 * Loads a level into the TV game screen and hands over to it straight away. show prefers a TV
 * override file, parses flower type ids and builds every Flower before switching, so render has
 * nothing to do.
 */
package com.quasaren.bhbm.tv;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenBase;

public class ScreenLoadingTV extends ScreenBase {
	
	public int levelToLoad = 31;
	
	public ScreenLoadingTV() {
		json = new Json();
	}
	
	@Override
	public void show() {
		super.show();
		
		// TV-specific level files take precedence over the shared ones
		FileHandle file = Gdx.files.internal("lvl_tv_override/level_" + levelToLoad + ".json");
		if(!file.exists()) {
			file = Gdx.files.internal("levels/level_" + levelToLoad + ".json");
		}
		
		int[] levelData = GameData.JSON.fromJson(int[].class, file.readString());
		
		// The 120 cells fill an 8 by 15 grid row by row, so the file needs at least 120 entries.
		// For example, i = 9 lands in column 1, row 1, and odd rows shift 22.5 px right.
		for(int i = 0; i < 120; i++) {
			
			((ScreenGameTV)ScreenHandler.SCREEN_TV_VERSION).flowerMap[i % 8][i / 8] = new Flower(FlowerType.getById(levelData[i]), ScreenGameTV.TV_WIDTH / 2 - 8 - 182f + ((i % 8) * 45.5F) + 218 + ((i / 8) % 2 == 0 ? 0 : 22.5F), 672f - ((i / 8) * 39.25F), i % 8, i / 8);
			
		}
		
		((ScreenGameTV)ScreenHandler.SCREEN_TV_VERSION).levelID = levelToLoad;
		
		Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION);
	}
	
	Json json;
	
	@Override
	public void render(float delta) {
	
		
	}
	
}
