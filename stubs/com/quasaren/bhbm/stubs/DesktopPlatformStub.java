package com.quasaren.bhbm.stubs;

/*
 * STAND-IN for the phone platform (the Android side that shows rewarded ads and opens the
 * studio's Facebook page). On the desktop no ad is shown: every ad counts as watched at once.
 */

import com.badlogic.gdx.Gdx;
import com.quasaren.bhbm.PlatformInterface;
import com.quasaren.bhbm.ads.AdManager;

public class DesktopPlatformStub implements PlatformInterface
{
	public static final String FACEBOOK_PAGE = "https://www.facebook.com/ExampleStudio";

	@Override
	public void openAd()
	{
		System.out.println("[platform stand-in] no ad shown; reward for " + AdManager.CURRENT_AD);
		Gdx.app.postRunnable(AdManager::onAdWatched);
	}

	@Override
	public void openFacebookPage()
	{
		System.out.println("[platform stand-in] opening " + FACEBOOK_PAGE);
		Gdx.net.openURI(FACEBOOK_PAGE);
	}
}
