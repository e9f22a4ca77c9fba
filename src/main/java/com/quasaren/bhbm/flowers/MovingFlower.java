package com.quasaren.bhbm.flowers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.screen.ScreenGame;

/**
 * The flower the player throws. It waits (isStatic) at its start until a controller fires it
 * along angle (the pointer's rotation: 0 straight up, positive to the left), bounces off the
 * hive's sides and takes the nearest empty cell once it meets a flower or the top row.
 */
public class MovingFlower
{
	/** Flight speed, units per second, moved in steps of STEP so that no flower is jumped. */
	public static final float SPEED = 900, STEP = 5;
	/** Centres closer than this touch. */
	public static final float TOUCH = 40;
	/** A honeybomb clears the cells whose centres lie within these (one ring, two rings). */
	public static final float RING = 50, RING_MEGA = 95;

	public FlowerType fType = FlowerType.EMPTY;
	public boolean isStatic = true;
	public Vector2 position = new Vector2();
	public float angle;

	private final Vector2 start = new Vector2();
	private final Vector2 velocity = new Vector2();
	private boolean flying;
	private float fuseTime;

	/** Puts the flower at its start and loads it and the next one from the kinds on the board. */
	public void init(ScreenGame game, float x, float y)
	{
		start.set(x, y);
		position.set(x, y);
		isStatic = true;
		flying = false;
		angle = 0;
		fType = pickFromBoard(game.flowerMap, game.availbleFlowersToThrow);
		game.nextFlower = pickFromBoard(game.flowerMap, game.availbleFlowersToThrow);
	}

	public void render(ScreenGame game, SpriteBatch g, float delta)
	{
		if (!isStatic)
		{
			if (!flying)
			{
				velocity.set(-MathUtils.sinDeg(angle), MathUtils.cosDeg(angle));
				flying = true;
			}
			float left = Main.WIDTH / 2F - 190;
			float right = left + 7 * 45.5F + 22.5F + 45;
			for (float dist = SPEED * delta; dist > 0 && flying; dist -= STEP)
			{
				position.mulAdd(velocity, Math.min(STEP, dist));
				if (position.x < left || position.x + 45 > right)
				{
					position.x = position.x < left ? left : right - 45;
					velocity.x = -velocity.x;
				}
				if (position.y >= game.flowerMap[0][0].position.y || touchesFlower(game.flowerMap, position))
				{
					land(game);
				}
			}
		}

		if (fType != FlowerType.EMPTY)
		{
			g.draw(fType.getTexture(), position.x, position.y, 45, 45);
			if (fType == FlowerType.HONEYBOMB || fType == FlowerType.HONEYBOMB_MEGA)
			{
				fuseTime += delta * 10;
				g.draw(AssetManager.FUSE[(int) fuseTime % AssetManager.FUSE.length], position.x + 23, position.y + 23, 16, 16);
			}
		}
	}

	/** True when a flower on the board touches the given position. */
	public static boolean touchesFlower(Flower[][] flowerMap, Vector2 position)
	{
		for (Flower[] column : flowerMap)
		{
			for (Flower f : column)
			{
				if (f.flowerType != FlowerType.EMPTY && f.position.dst(position) < TOUCH)
				{
					return true;
				}
			}
		}
		return false;
	}

	/** Takes the nearest empty cell, then bursts (honeybombs) or breaks its group, and loads the next flower. */
	private void land(ScreenGame game)
	{
		Flower cell = nearestEmpty(game.flowerMap, position);
		if (cell != null)
		{
			if (fType == FlowerType.HONEYBOMB || fType == FlowerType.HONEYBOMB_MEGA)
			{
				float ring = fType == FlowerType.HONEYBOMB ? RING : RING_MEGA;
				game.splat(cell.position.x + 22.5F, cell.position.y + 22.5F);
				game.levelScore += burst(game.flowerMap, cell, ring, game.flowerPool, game.flowerParticles);
				game.findDetatchedFlowers();
			}
			else
			{
				cell.flowerType = fType;
				game.checkAndBreakBundle(cell);
			}
		}

		// The next flower comes up and a new next one is chosen from the kinds left.
		fType = game.nextFlower;
		game.nextFlower = pickFromBoard(game.flowerMap, game.availbleFlowersToThrow);
		position.set(start.x, start.y + game.barHeightOffset);
		flying = false;
		isStatic = true;
	}

	/** The empty cell nearest to the given position; null when the board is full. */
	public static Flower nearestEmpty(Flower[][] flowerMap, Vector2 position)
	{
		Flower cell = null;
		for (Flower[] column : flowerMap)
		{
			for (Flower f : column)
			{
				if (f.flowerType == FlowerType.EMPTY && (cell == null || f.position.dst2(position) < cell.position.dst2(position)))
				{
					cell = f;
				}
			}
		}
		return cell;
	}

	/** Empties the flowers within ring of the cell as explosions; returns how many, one point each. */
	public static int burst(Flower[][] flowerMap, Flower cell, float ring, Pool<FlowerParticle> pool, Array<FlowerParticle> particles)
	{
		int cleared = 0;
		for (Flower[] column : flowerMap)
		{
			for (Flower f : column)
			{
				if (f != cell && f.flowerType != FlowerType.EMPTY && f.position.dst(cell.position) < ring)
				{
					FlowerParticle fp = pool.obtain();
					fp.init(f.flowerType, f.position.x, f.position.y, FlowerParticle.ParticleType.EXPLOSION);
					particles.add(fp);
					f.flowerType = FlowerType.EMPTY;
					cleared++;
				}
			}
		}
		return cleared;
	}

	/** Refills kinds with the kinds on the board (no honeybombs) and picks one; EMPTY when none. */
	public static FlowerType pickFromBoard(Flower[][] flowerMap, Array<FlowerType> kinds)
	{
		kinds.clear();
		for (Flower[] column : flowerMap)
		{
			for (Flower f : column)
			{
				FlowerType t = f.flowerType;
				if (t != FlowerType.EMPTY && t != FlowerType.HONEYBOMB && t != FlowerType.HONEYBOMB_MEGA && !kinds.contains(t, true))
				{
					kinds.add(t);
				}
			}
		}
		return kinds.size == 0 ? FlowerType.EMPTY : kinds.random();
	}
}
