package com.quasaren.bhbm.screen.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quasaren.bhbm.util.RenderingUtils;

/**
 * A boost button that can show how many of its boost are left.
 */
public class UIButtonBoost extends UiButton
{
	private static final float COUNTER_SCALE = 0.2f;

	public UIButtonBoost(TextureRegion texture, float x, float y, IButtonAction action)
	{
		super(texture, x, y, action);
	}

	/** Draws the count over the button's bottom right corner. */
	public void renderCounter(SpriteBatch g, int count)
	{
		float width = RenderingUtils.getScaledNumberWidth(count, COUNTER_SCALE);
		RenderingUtils.drawScaledNumber(g, count, x + texture.getRegionWidth() - width, y - 4, COUNTER_SCALE);
	}
}
