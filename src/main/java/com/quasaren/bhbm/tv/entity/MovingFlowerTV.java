package com.quasaren.bhbm.tv.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.MovingFlower;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.tv.ScreenGameTV;

/**
 * The flower the player throws on the TV board, as the phone's MovingFlower: it waits (isStatic)
 * until ScreenGameTV fires it along angle (the pointer's rotation: 0 straight up, positive to the
 * left, any equivalent angle), bounces off the board's sides and takes the nearest empty cell once
 * it meets a flower or the top row.
 */
public class MovingFlowerTV {
	/** With no boosts on the TV, one next flower in this many is a honeybomb. */
	private static final int HONEYBOMB_CHANCE = 20;

	public FlowerType fType = FlowerType.EMPTY;
	public boolean isStatic = true;
	public Vector2 position = new Vector2();
	public float angle;

	private final Vector2 start = new Vector2();
	private final Vector2 velocity = new Vector2();
	private boolean flying;
	/** Where the flower rested below the bar when fired, less the bar's offset then. */
	private float restY;
	private float fuseTime;

	/** Puts the flower at its start and loads it and the next one from the kinds on the board. */
	public void init(ScreenGameTV game, float x, float y) {
		start.set(x, y);
		position.set(x, y);
		restY = y;
		isStatic = true;
		flying = false;
		angle = 0;
		fType = MovingFlower.pickFromBoard(game.flowerMap, game.availbleFlowersToThrow);
		game.nextFlower = pickNext(game);
	}

	public void render(ScreenGameTV game, SpriteBatch g, float delta) {
		if (!isStatic) {
			if (!flying) {
				velocity.set(-MathUtils.sinDeg(angle), MathUtils.cosDeg(angle));
				restY = position.y - game.barHeightOffset;
				flying = true;
			}
			// The board's sides: the left of an even row's first cell, the right of an odd row's last.
			float left = game.flowerMap[0][0].position.x;
			float right = game.flowerMap[game.flowerMap.length - 1][1].position.x + 45;
			for (float dist = MovingFlower.SPEED * delta; dist > 0 && flying; dist -= MovingFlower.STEP) {
				position.mulAdd(velocity, Math.min(MovingFlower.STEP, dist));
				if (position.x < left || position.x + 45 > right) {
					position.x = position.x < left ? left : right - 45;
					velocity.x = -velocity.x;
				}
				if (position.y >= game.flowerMap[0][0].position.y || MovingFlower.touchesFlower(game.flowerMap, position)) {
					land(game);
				}
			}
		}

		if (fType != FlowerType.EMPTY) {
			g.draw(fType.getTexture(), position.x, position.y, 45, 45);
			if (fType == FlowerType.HONEYBOMB) {
				fuseTime += delta * 10;
				g.draw(AssetManager.FUSE[(int) fuseTime % AssetManager.FUSE.length], position.x + 23, position.y + 23, 16, 16);
			}
		}
	}

	/** Takes the nearest empty cell, then bursts (honeybomb) or breaks its group, and loads the next flower. */
	private void land(ScreenGameTV game) {
		Flower cell = MovingFlower.nearestEmpty(game.flowerMap, position);
		if (cell != null) {
			if (fType == FlowerType.HONEYBOMB) {
				game.splat(cell.position.x + 22.5F, cell.position.y + 22.5F);
				// One ring: its six neighbours
				game.levelScore += MovingFlower.burst(game.flowerMap, cell, MovingFlower.RING, game.flowerPool, game.flowerParticles);
				game.findDetatchedFlowers();
			} else {
				cell.flowerType = fType;
				game.checkAndBreakBundle(cell);
			}
		}

		// The next flower comes up and a new next one is chosen from the kinds left.
		fType = game.nextFlower;
		game.nextFlower = pickNext(game);
		position.set(start.x, restY + game.barHeightOffset);
		flying = false;
		isStatic = true;
	}

	/** Now and then a honeybomb, else a kind from the board; EMPTY when the board is clear. */
	private FlowerType pickNext(ScreenGameTV game) {
		FlowerType t = MovingFlower.pickFromBoard(game.flowerMap, game.availbleFlowersToThrow);
		return t != FlowerType.EMPTY && MathUtils.random(HONEYBOMB_CHANCE - 1) == 0 ? FlowerType.HONEYBOMB : t;
	}
}
