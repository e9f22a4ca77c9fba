/*
 * A level editor that keeps a 120-cell array of flower ids on the same staggered 8 by 15 grid the
 * game uses and lets the user paint it with the mouse. Q test-plays the map, C loads a level file,
 * and P and O pass this screen to LevelGenerator. ENTER cycles the brush, SPACE writes the map to
 * JSON and A clears it. The lvl field links loading and saving, so a loaded level is saved back
 * under its own number.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.level.LevelGenerator;

public class ScreenMapBuilder extends ScreenBase
{
	public FlowerType selectedFlower = FlowerType.WHITE;
	/**
	 * Cell i is column i % 8, row i / 8. A value of -1 means nothing is drawn in that cell.
	 */
	public int[] map = new int[120];
	
	/**
	 * Stays -1 until a level is loaded. After that, finishSave overwrites that level's file
	 * instead of creating a new one.
	 */
	int lvl = -1;
	
	Json json = new Json();
	
	public ScreenMapBuilder()
	{
		for(int i = 0; i < 120; i++)
			this.map[i] = -1;		
	}
	
	@Override
	public void show()
	{
		super.show();
	}
	
	@Override
	public void render(float delta)
	{
		super.render(delta);
		
		// Builds Flowers from the current map with the same layout as ScreenLoading and hands the
		// game screen level id 0.
		if (Gdx.input.isKeyJustPressed(Input.Keys.Q))
		{
			for(int i = 0; i < 120; i++)
			{
				Flower f = new Flower(FlowerType.getById(this.map[i]), (Main.WIDTH / 2) - 8 - 182 + ((i % 8) * 45.5f) + (((i / 8 % 2) == 0) ? 0 : 22.5f), 669 - ((i / 8) * 39.25f), i % 8, i / 8);
				((ScreenGame)ScreenHandler.SCREEN_GAME).flowerMap[i % 8][i / 8] = f;
			}
			
			((ScreenGame)ScreenHandler.SCREEN_GAME).levelID = 0;
			Main.INSTANCE.setScreen(ScreenHandler.SCREEN_GAME);
		}
		
		if (Gdx.input.isKeyJustPressed(Input.Keys.C))
		{
			// The first C press always loads level 1 without a prompt. Later presses ask for a
			// level number through a text dialog.
			if(lvl == -1)
			{
				lvl = 1;
				FileHandle file = Gdx.files.internal("levels/level_" + lvl + ".json");
				map = json.fromJson(int[].class, file.readString());
			}
			else
			{
				Gdx.input.getTextInput(new Input.TextInputListener()
				{
					@Override
					public void input(String text)
					{
						// A non-number or a missing file is only printed. The map keeps its old
						// content, though lvl already holds the new number if parsing succeeded.
						try
						{
							lvl = Integer.parseInt(text);
							FileHandle file = Gdx.files.internal("levels/level_" + lvl + ".json");
							map = json.fromJson(int[].class, file.readString());
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
					@Override
					public void canceled() {}
				}, name, name, name);
			}
		}
		
		if(Gdx.input.isKeyJustPressed(Input.Keys.P))
		{
			LevelGenerator.generateLevel(this);
		}
		
		if(Gdx.input.isKeyJustPressed(Input.Keys.O))
		{
			LevelGenerator.saveMap(this);
		}
		
		g.begin();
		g.draw(AssetManager.BEEHIVE, (Main.WIDTH / 2) - (AssetManager.BEEHIVE.getRegionWidth() / 2), (Main.HEIGHT / 2) - (AssetManager.BEEHIVE.getRegionHeight() / 2));
		
		for(int i = 0; i < 120; i++)
		{
			float x = (Main.WIDTH / 2) - 8 - 182 + ((i % 8) * 45.5f);
			float y = 669 - ((i / 8) * 39.25f);
			
			x += ((i / 8 % 2) == 0) ? 0 : 22.5f;
			
			if(map[i] != -1)
				g.draw(FlowerType.getById(map[i]).getTexture(), x, y, 45, 45);
			
			// The hover test uses the cell's 45 by 45 box. A click inside it writes the brush id
			// into that cell, which is what the half-alpha preview shows.
			if(mousePos.x > x && mousePos.x < x + 45 && mousePos.y > y && mousePos.y < y + 45)
			{
				g.setColor(1, 1, 1, 0.5f);
				
				if(selectedFlower.id != -1)
					g.draw(this.selectedFlower.getTexture(), x, y, 45, 45);
	
				g.setColor(1, 1, 1, 1);
				
				if(Gdx.input.justTouched())
					map[i] = this.selectedFlower.id;
			}
		}
		
		if(selectedFlower.id != -1)
			g.draw(this.selectedFlower.getTexture(), mousePos.x - 15, mousePos.y - 15, 30, 30);
		
		if(this.lvl != -1)
		{
			AssetManager.FONT_CASUAL.draw(g, "Level: " + this.lvl, 10, 48);
		}
		g.end();
		
		if(Gdx.input.isKeyJustPressed(Input.Keys.ENTER))
		{
			// Brush ids go up by one on each press, and past LIGHT_BLUE the brush wraps to EMPTY.
			if((selectedFlower.id + 1) > FlowerType.LIGHT_BLUE.id)
				selectedFlower = FlowerType.EMPTY;
			else
				selectedFlower = FlowerType.getById(selectedFlower.id + 1);
		}
		
		if(Gdx.input.isKeyJustPressed(Input.Keys.SPACE))
			this.saveLevel();

		if(Gdx.input.isKeyJustPressed(Input.Keys.A))
			for(int i = 0; i < 120; i++)
				this.map[i] = -1;
	}

	public void saveLevel() {
		finishSave();
	}

	Input.TextInputListener textListener;
	String name = "a";
	
	{
		textListener = new Input.TextInputListener()
		{
			@Override
			public void input(String text)
			{
				name = text;
				finishSave();
			}
			
			@Override
			public void canceled() {}
		};
	}
	
	public void finishSave()
	{
		// This local shadows the field lvl. It is the count of entries in the levels folder plus
		// one, so 40 files give level_41, and it is used only when no level was loaded.
		int lvl = Gdx.files.local("../android/assets/levels/").list().length + 1;
	
		String levelJson = json.toJson(this.map);
		
		FileHandle f;
		if(this.lvl != -1)
		{
			f = Gdx.files.local("../android/assets/levels/level_" + this.lvl + ".json");
			System.out.println("Level saved to: levels/level_" + this.lvl + ".json");
		}
		else
		{
			f = Gdx.files.local("../android/assets/levels/level_" + lvl + ".json");
			System.out.println("Level saved to: levels/level_" + lvl + ".json");
		}
		
		// Passing false overwrites rather than appends, so an existing level file is replaced in
		// full.
		f.writeString(levelJson, false);
		
	}
	
}
