package com.quasaren.bhbm.screen.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * A texture that acts as a button. A press that begins inside and is released inside calls onClick
 * once, on the frame the release is seen; every frame held inside after such a press calls onHeld.
 * A disabled button draws dimmed and does nothing.
 */
public class UiButton
{
	public interface IButtonAction
	{
		void onClick(UiButton button);

		void onHeld(UiButton button);
	}

	public TextureRegion texture;
	public float x, y;
	public boolean enabled = true;

	protected final IButtonAction action;
	// True from a press that began inside until the pointer is released
	protected boolean pressed;

	public UiButton(TextureRegion texture, float x, float y, IButtonAction action)
	{
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.action = action;
	}

	public void render(SpriteBatch g, Vector3 mouse)
	{
		float color = g.getPackedColor();
		if (!enabled)
		{
			pressed = false;
			g.setColor(0.4f, 0.4f, 0.4f, 0.8f);
		}
		else if (pressed && inBounds(mouse))
		{
			g.setColor(0.8f, 0.8f, 0.8f, 1);
		}
		draw(g);
		g.setPackedColor(color);

		if (enabled)
		{
			handleInput(mouse);
		}
	}

	/** Draws the face; the colour is already set for the state. */
	protected void draw(SpriteBatch g)
	{
		g.draw(texture, x, y);
	}

	protected void handleInput(Vector3 mouse)
	{
		boolean inside = inBounds(mouse);
		if (Gdx.input.justTouched() && inside)
		{
			pressed = true;
		}
		if (!pressed)
		{
			return;
		}
		if (Gdx.input.isTouched())
		{
			if (inside)
			{
				action.onHeld(this);
			}
		}
		else
		{
			pressed = false;
			if (inside)
			{
				action.onClick(this);
			}
		}
	}

	public boolean inBounds(Vector3 mouse)
	{
		return mouse.x >= x && mouse.x <= x + texture.getRegionWidth() && mouse.y >= y && mouse.y <= y + texture.getRegionHeight();
	}
}
