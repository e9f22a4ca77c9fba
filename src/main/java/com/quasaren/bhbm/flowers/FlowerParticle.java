package com.quasaren.bhbm.flowers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.quasaren.bhbm.assets.AssetManager;

/**
 * What is left of a flower taken off the board: an EXPLOSION plays the explode frames once and
 * dies; a FLOWER falls away under gravity (the screen kills it once it is below the board).
 */
public class FlowerParticle implements Pool.Poolable
{
	public enum ParticleType
	{
		EXPLOSION, FLOWER
	}

	/** Explosion frames per second. */
	private static final float FRAME_RATE = 30;
	private static final float GRAVITY = -1200;

	public Vector2 position = new Vector2();
	public boolean isDead;

	private final Vector2 velocity = new Vector2();
	private FlowerType type;
	private ParticleType particleType;
	private float time;

	public void init(FlowerType type, float x, float y, ParticleType particleType)
	{
		this.type = type;
		this.particleType = particleType;
		this.position.set(x, y);
		this.time = 0;
		this.isDead = false;
		// A falling flower first hops a little up and sideways.
		this.velocity.set(MathUtils.random(-90f, 90f), MathUtils.random(80f, 200f));
	}

	public void render(SpriteBatch g, float delta)
	{
		if (isDead)
		{
			return;
		}
		time += delta;
		if (particleType == ParticleType.EXPLOSION)
		{
			int frame = (int) (time * FRAME_RATE);
			if (frame >= AssetManager.EXPLODE.length)
			{
				isDead = true;
				return;
			}
			g.draw(AssetManager.EXPLODE[frame], position.x, position.y, 45, 45);
		}
		else
		{
			velocity.y += GRAVITY * delta;
			position.mulAdd(velocity, delta);
			if (type != FlowerType.EMPTY)
			{
				g.draw(type.getTexture(), position.x, position.y, 45, 45);
			}
		}
	}

	@Override
	public void reset()
	{
		isDead = false;
		time = 0;
		type = FlowerType.EMPTY;
	}
}
