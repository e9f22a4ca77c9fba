package com.quasaren.bhbm;

/**
 * Services of the phone platform the game runs on.
 */
public interface PlatformInterface
{
	/** Shows the rewarded ad named by AdManager.CURRENT_AD. */
	void openAd();

	void openFacebookPage();
}
