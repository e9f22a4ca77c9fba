package com.quasaren.bhbm.ads;

import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenBase;
import com.quasaren.bhbm.screen.ScreenDailyReward;

/**
 * Rewarded ads: the platform shows the ad named by CURRENT_AD and calls onAdWatched() once it
 * has been watched.
 */
public class AdManager
{
	public enum Ad
	{
		EMPTY, AD_EXTRA_LIFE, AD_EXTRA_SPIN, AD_HONEYBOMB, AD_TIMER, AD_SWAP
	}

	public static Ad CURRENT_AD = Ad.EMPTY;

	/** The screen shown again after the ad; null to stay where the game is. */
	private static ScreenBase returnScreen;

	public static void showAd(Ad ad)
	{
		showAd(ad, null);
	}

	public static void showAd(Ad ad, ScreenBase screen)
	{
		CURRENT_AD = ad;
		returnScreen = screen;
		if (Main.INSTANCE.inter != null)
		{
			Main.INSTANCE.inter.openAd();
		}
	}

	/** Gives the reward of the current ad, saves, and shows the remembered screen again. */
	public static void onAdWatched()
	{
		Ad ad = CURRENT_AD;
		ScreenBase screen = returnScreen;
		CURRENT_AD = Ad.EMPTY;
		returnScreen = null;

		GameData data = GameData.INSTANCE;
		switch (ad)
		{
			case AD_EXTRA_LIFE:
				data.addLife();
				break;
			case AD_EXTRA_SPIN:
				ScreenDailyReward daily = (ScreenDailyReward) ScreenHandler.SCREEN_DAILY_REWARD;
				daily.hasBonusSpin = true;
				if (daily.btnSpin != null)
				{
					daily.btnSpin.texture = AssetManager.BTN_SPIN;
				}
				break;
			case AD_HONEYBOMB:
				data.honeybombCount++;
				break;
			case AD_TIMER:
				data.timerCount++;
				break;
			case AD_SWAP:
				data.swapCount++;
				break;
			default:
				break;
		}
		GameData.saveGame();

		if (screen != null)
		{
			Main.INSTANCE.setScreen(screen);
		}
	}
}
