package com.quasaren.bhbm.flowers;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * One cell of the board: its kind (EMPTY when nothing grows there), where it is drawn, and its
 * place in flowerMap[mapX][mapY].
 */
public class Flower
{
	public FlowerType flowerType;
	public Vector2 position;
	public Vector2 mapPosition;
	/** The 45x45 cell. */
	public Rectangle bounds;

	public Flower(FlowerType flowerType, float x, float y, int mapX, int mapY)
	{
		this.flowerType = flowerType;
		this.position = new Vector2(x, y);
		this.mapPosition = new Vector2(mapX, mapY);
		this.bounds = new Rectangle(x, y, 45, 45);
	}
}
