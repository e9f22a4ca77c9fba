/*
 * Measures and draws non-negative integers as rows of digit images from AssetManager.UI_NUMBERS,
 * laid left to right on a SpriteBatch. Each width helper sums the same per-digit widths its draw
 * method advances by, so callers can measure a number before drawing it. Negative input is clamped
 * to zero throughout.
 */
package com.quasaren.bhbm.util;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.quasaren.bhbm.assets.AssetManager;

public class RenderingUtils {

	public static float CHAR_HEIGHT = 42;
	public static float CHAR_HEIGHT_RAW = 128;
	/**
	 * 0.328125 times CHAR_HEIGHT_RAW of 128 gives CHAR_HEIGHT of 42.
	 */
	public static final float FONT_SCALE = 0.328125F;

	public static float getNumberWidth(int number)
	{
		float w = 0;
		if(number < 0) number = 0;
		int len = ("" + number).length();
		int num = number;
		// Digits are peeled from the lowest up, which is fine for a sum; 305 runs three times over
		// 5, 0, 3.
		for(int i = 0; i < len; i++)
		{
			int digit = (num % 10);
			num = (num / 10);
			w += (AssetManager.UI_NUMBERS[digit].getRegionWidth() * FONT_SCALE);
		}
		return w;
	}
	
	public static float getScaledNumberWidth(int number, float scale)
	{
		float w = 0;
		if(number < 0) number = 0;
		int len = ("" + number).length();
		int num = number;
		for(int i = 0; i < len; i++)
		{
			int digit = (num % 10);
			num = (num / 10);
			w += (AssetManager.UI_NUMBERS[digit].getRegionWidth() * scale);
		}
		return w;
	}
	
	public static float getNumberWithPaddingWidth(int number, int padding) {
		float w = 0;
		if(number < 0) number = 0;
		// Zero-pads to at least padding digits, so 7 with padding 3 becomes "007" and counts three
		// digit widths, while longer numbers keep all their digits.
		String s = String.format("%0" + padding + "d", number);
		for(int i = 0; i < s.length(); i++) {
			int num = Integer.parseInt("" + s.charAt(i));
			w += (AssetManager.UI_NUMBERS[num].getRegionWidth() * FONT_SCALE);
		}
		return w;
	}
	
	public static void drawNumber(SpriteBatch batch, int number, float x, float y)
	{
		if(number < 0) number = 0;
		String s = ""+ number;
		float width = 0;
		for(int i = 0; i < s.length(); i++) {
			// The number is non-negative, so each character is '0' to '9' and its value indexes
			// UI_NUMBERS directly.
			int num = Integer.parseInt("" + s.charAt(i));
			batch.draw(AssetManager.UI_NUMBERS[num], (x + width), y, AssetManager.UI_NUMBERS[num].getRegionWidth() * FONT_SCALE, AssetManager.UI_NUMBERS[num].getRegionHeight() * FONT_SCALE);
			// Each digit starts at the right edge of the previous one, so the total matches
			// getNumberWidth.
			width += (AssetManager.UI_NUMBERS[num].getRegionWidth() * FONT_SCALE);
		}
	}
	
	public static void drawScaledNumber(SpriteBatch batch, int number, float x, float y, float scale)
	{
		if(number < 0) number = 0;
		String s =""+number;
		float width = 0;
		for(int i = 0; i < s.length(); i++) {
			int num = Integer.parseInt("" + s.charAt(i));
			// Height uses the same factor as width, keeping each digit's proportions.
			batch.draw(AssetManager.UI_NUMBERS[num], (x + width), y, AssetManager.UI_NUMBERS[num].getRegionWidth() * scale, AssetManager.UI_NUMBERS[num].getRegionHeight() * scale);
			width += (AssetManager.UI_NUMBERS[num].getRegionWidth() * scale);
		}
	}
	
	public static void drawNumberWithPadding(SpriteBatch batch, int number, float x, float y, int padding) {
		if(number < 0) number = 0;
		// Builds the same padded string as getNumberWithPaddingWidth, so drawn and measured widths
		// agree.
		String s = String.format("%0" + padding + "d", number);
		float width = 0;
		for(int i = 0; i < s.length(); i++) {
			int num = Integer.parseInt("" + s.charAt(i));
			batch.draw(AssetManager.UI_NUMBERS[num], (x + width), y, AssetManager.UI_NUMBERS[num].getRegionWidth() * FONT_SCALE, AssetManager.UI_NUMBERS[num].getRegionHeight() * FONT_SCALE);
			width += (AssetManager.UI_NUMBERS[num].getRegionWidth() * FONT_SCALE);
		}
	}
	
}
