package com.quasaren.bhbm.screen.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.data.LevelSaveData;
import com.quasaren.bhbm.util.RenderingUtils;

/**
 * One level of the level select grid: its number and the stars earned. A locked level is dimmed
 * and cannot be clicked; a hidden one (past the last level) is neither drawn nor clickable.
 */
public class UiButtonLevel extends UiButton
{
	public int lvlNumber;
	public boolean isHidden = false;

	private int stars = 0;

	public UiButtonLevel(int lvlNumber, float x, float y, IButtonAction action)
	{
		super(AssetManager.TV_LEVEL_SELECT_ICON, x, y, action);
		this.lvlNumber = lvlNumber;
	}

	/** Reads the lock state and stars of lvlNumber; call again after changing it. */
	public void init()
	{
		this.enabled = GameData.INSTANCE.isLevelUnlocked(lvlNumber);
		LevelSaveData data = GameData.INSTANCE.getLevelData(lvlNumber);
		this.stars = data == null ? 0 : data.starsUnlocked;
	}

	@Override
	public void render(SpriteBatch g, Vector3 mouse)
	{
		if (isHidden)
		{
			pressed = false;
			return;
		}
		super.render(g, mouse);
	}

	@Override
	protected void draw(SpriteBatch g)
	{
		super.draw(g);
		float w = texture.getRegionWidth();
		float h = texture.getRegionHeight();

		// Number in the upper part, shrunk to fit long numbers
		float scale = 0.25f;
		float numberWidth = RenderingUtils.getScaledNumberWidth(lvlNumber, scale);
		if (numberWidth > w - 8)
		{
			scale *= (w - 8) / numberWidth;
			numberWidth = w - 8;
		}
		RenderingUtils.drawScaledNumber(g, lvlNumber, x + w / 2 - numberWidth / 2, y + h * 0.4f, scale);

		// Three star slots along the bottom: bronze, silver, gold as earned
		float starSize = w / 4;
		TextureRegion[] starRegions = { AssetManager.UI_STAR_BRONZE, AssetManager.UI_STAR_SILVER, AssetManager.UI_STAR_GOLD };
		for (int i = 0; i < stars && i < 3; i++)
		{
			g.draw(starRegions[i], x + w / 2 - starSize * 1.5f + i * starSize, y + 2, starSize, starSize);
		}
	}
}
