/*
 * Turns a level file into the game screen's flower grid and then switches straight to the game
 * screen. show() reads levels/level_<levelToLoad>.json as an int array, builds one Flower per
 * cell, and copies the level id and mode onto ScreenGame. Callers set levelToLoad, gameMode and,
 * for classic runs, firstLoadClassic before showing this screen. render() only draws the pulsing
 * loading logo and the bees.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.Difficulty;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;

public class ScreenLoading extends ScreenBase
{
	Json json = new Json();
	
	public boolean firstLoadClassic = false;
	public ScreenGame.GameType gameMode = ScreenGame.GameType.NORMAL;
	public int levelToLoad = 1;
	
	@Override
	public void show()
	{
		super.show();
		try
		{
			FileHandle file = Gdx.files.internal("levels/level_" + (this.levelToLoad) + ".json");
			
			// The array must hold at least 120 ids. A shorter one throws inside the loop, and the
			// catch sends the player to level select.
			int[] levelData = json.fromJson(int[].class, file.readString());
			
			// Index i maps to column i % 8 and row i / 8, which gives an 8 by 15 grid, and odd
			// rows shift right 22.5 px. For example, i = 9 is column 1, row 1, at x = W/2 - 190 +
			// 45.5 + 22.5 and y = 669 - 39.25 = 629.75.
			for (int i = 0; i < 120; i++)
			{
				Flower flower = new Flower(FlowerType.getById(levelData[i]), 
						(Main.WIDTH / 2) - 8 - 182 + ((i % 8) * 45.5f) + ((i / 8 % 2 == 0) ? 0 : 22.5f), 
								669 - ((i / 8) * 39.25f), 
								i % 8, i / 8);
				((ScreenGame)ScreenHandler.SCREEN_GAME).flowerMap[i % 8][i / 8] = flower;
			}
			((ScreenGame)ScreenHandler.SCREEN_GAME).levelID = this.levelToLoad;
			((ScreenGame)ScreenHandler.SCREEN_GAME).gameType = this.gameMode;
			
			if (this.gameMode == ScreenGame.GameType.CLASSIC) {
				((ScreenGame)ScreenHandler.SCREEN_GAME).difficulty = Difficulty.EASY;
				// A fresh classic run resets the score and lives to 3 and saves 3 as the resume
				// count. Otherwise lives are restored from the saved classicResumeLives.
				if (firstLoadClassic) {
					((ScreenGame)ScreenHandler.SCREEN_GAME).levelScore = 0;
					((ScreenGame)ScreenHandler.SCREEN_GAME).lives = 3;
					GameData.INSTANCE.classicResumeLives = 3;
					GameData.saveGame();
				} else {
					((ScreenGame)ScreenHandler.SCREEN_GAME).lives = GameData.INSTANCE.classicResumeLives;
				}
			}
			
			Main.INSTANCE.setScreen(ScreenHandler.SCREEN_GAME);
			// Cleared after the switch so the next classic load resumes instead of restarting. If
			// loading throws, the flag keeps its value.
			firstLoadClassic = false;
		}
		catch(Exception e)
		{
			Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_SELECT);
		}
	}
	
	@Override
	public void render(float delta)
	{
		super.render(delta);
		
		g.begin();
		
		// Same pulse as the other screens but centred near 0.9, so the logo scales between 0.9 and
		// 0.885.
		double wSin = Math.abs(Math.sin((System.currentTimeMillis() % 1000L) / 1000f * MathUtils.PI * 2f) * 0.015f);
        wSin = 0.9f - wSin;

        float logoWidth = (float) (AssetManager.LOGO_LOADING.getRegionWidth() * wSin);
		float logoHeight = (float) (AssetManager.LOGO_LOADING.getRegionHeight() * wSin);


		g.draw(AssetManager.BEE_FLYING_BLUE, 10 + Main.WIDTH / 2, Main.HEIGHT / 2 - 40,
				AssetManager.BEE_FLYING_BLUE.getRegionWidth() / 1.2f, AssetManager.BEE_FLYING_BLUE.getRegionHeight() / 1.2f);
		
		g.draw(AssetManager.BEE_FLYING_GREEN, Main.WIDTH / 2 - 320, Main.HEIGHT / 2 - 180, 
				AssetManager.BEE_FLYING_GREEN.getRegionWidth() / 1.5f, AssetManager.BEE_FLYING_GREEN.getRegionHeight() / 1.5f);		
		g.draw(AssetManager.LOGO_LOADING, (Main.WIDTH / 2) - (logoWidth / 2), (Main.HEIGHT / 2) - (logoHeight / 2), logoWidth, logoHeight);
		
		g.end();
	}
}
