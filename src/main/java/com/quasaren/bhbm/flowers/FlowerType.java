package com.quasaren.bhbm.flowers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.tv.data.GameDataTV;

/**
 * The kinds of cell on the board. The id is the level files' number and the index into the
 * palettes in AssetManager; EMPTY (-1) has no texture.
 */
public enum FlowerType
{
	EMPTY(-1), WHITE(0), RED(1), BLUE(2), GREEN(3), YELLOW(4), PURPLE(5), HONEYBOMB(6), BROWN(7), LIGHT_BLUE(8), HONEYBOMB_MEGA(9);

	public final int id;

	FlowerType(int id)
	{
		this.id = id;
	}

	/** The kind with this id; EMPTY for -1 or an unknown id. */
	public static FlowerType getById(int id)
	{
		for (FlowerType type : values())
		{
			if (type.id == id)
			{
				return type;
			}
		}
		return EMPTY;
	}

	/** This kind in the palette in force (the TV version's own setting on the TV); null for EMPTY. */
	public TextureRegion getTexture()
	{
		if (this == EMPTY)
		{
			return null;
		}
		GameData.GraphicsMode mode = Main.INSTANCE != null && Main.INSTANCE.tv ? GameDataTV.INSTANCE.graphics_mode : GameData.INSTANCE.graphics_mode;
		if (mode == GameData.GraphicsMode.PALETTE_B)
		{
			return AssetManager.FLOWERS_PB[id];
		}
		if (mode == GameData.GraphicsMode.PALETTE_C)
		{
			return AssetManager.FLOWERS_PC[id];
		}
		return AssetManager.FLOWERS_PA[id];
	}
}
