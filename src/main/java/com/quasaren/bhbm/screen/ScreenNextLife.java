/*
 * Shown when the player has no lives or needs more lives. It displays the lives count with the
 * countdown to the next life, a button that asks AdManager for the extra-life ad, and a back
 * button. The caller sets previousScreen before switching here. show() uses that field to pick one
 * of two logos, and Back returns to it. render() relies on show() having run, because screenLogo
 * is set only there.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.ads.AdManager;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.util.RenderingUtils;

public class ScreenNextLife extends ScreenBase
{
	/**
	 * Set only in show() and null before the first show; render() dereferences it.
	 */
	private TextureRegion screenLogo;

	public ScreenNextLife() {}

	@Override
	public void show()
	{
		super.show();
		// Coming from the title screen shows the need-lives logo. Any other origin, including
		// null, shows the no-lives logo.
		if(previousScreen == ScreenHandler.SCREEN_TITLE) {
			screenLogo = AssetManager.LOGO_NEED_LIVES;
		} else {
			screenLogo = AssetManager.LOGO_NO_LIVES;
		}
	}
	
	public UiButton btnEarnLife = new UiButton(AssetManager.BTN_EARN_LIFE, (Main.WIDTH / 2) - (AssetManager.BTN_PLAY_LVL.getRegionWidth() / 2), 200, new UiButton.IButtonAction() {

		@Override
		public void onClick(UiButton button) {
            // Passes the extra-life ad type together with this screen's handler entry. What
            // follows the ad is left to AdManager.
            AdManager.showAd(AdManager.Ad.AD_EXTRA_LIFE, ScreenHandler.SCREEN_NO_LIVES);
		}

		@Override
		public void onHeld(UiButton button) {}
	});

    public UiButton btnBack = new UiButton(AssetManager.BTN_BACK_LARGE, (Main.WIDTH / 2) - (AssetManager.BTN_BACK_LARGE.getRegionWidth() / 2), 88, new UiButton.IButtonAction()
    {
        @Override
        public void onClick(UiButton button)
        {
            // A null previousScreen falls back to the selected-level screen.
            if(previousScreen == null) {
                Main.INSTANCE.setScreen(ScreenHandler.SCREEN_SELECTED_LEVEL);
            } else {
                Main.INSTANCE.setScreen(previousScreen);
            }
        }

		@Override
		public void onHeld(UiButton button) {}
	});

    /**
     * This class never clears it, so it keeps the last caller's value until someone assigns it
     * again.
     */
    public ScreenBase previousScreen;

	@Override
	public void render(float delta)
	{
		super.render(delta);

		g.begin();

		// Same two-pulses-per-second scale as the selected-level screen, ranging between 0.8 and
		// 0.785.
		double wSin = Math.abs(Math.sin((System.currentTimeMillis() % 1000L) / 1000f * MathUtils.PI * 2f) * 0.015f);
		wSin = 0.8f - wSin;

		float logoWidth = (float) (screenLogo.getRegionWidth() * wSin);
		float logoHeight = (float) (screenLogo.getRegionHeight() * wSin);


		g.draw(AssetManager.BEE_FLYING_BLUE, 10 + Main.WIDTH / 2, Main.HEIGHT / 2 - 40,
				AssetManager.BEE_FLYING_BLUE.getRegionWidth() / 1.2f, AssetManager.BEE_FLYING_BLUE.getRegionHeight() / 1.2f);

		g.draw(AssetManager.BEE_FLYING_GREEN, Main.WIDTH / 2 - 320, Main.HEIGHT / 2 - 180,
				AssetManager.BEE_FLYING_GREEN.getRegionWidth() / 1.5f, AssetManager.BEE_FLYING_GREEN.getRegionHeight() / 1.5f);

		g.draw(screenLogo, (Main.WIDTH / 2) - (logoWidth / 2), (Main.HEIGHT / 2) - (logoHeight / 2) + 246, logoWidth, logoHeight);
		g.draw(AssetManager.TXT_NEXT_LIFE, (Main.WIDTH / 2) - (AssetManager.TXT_NEXT_LIFE.getRegionWidth() / 2), 490);
		g.draw(AssetManager.TXT_EARN_LIFE, (Main.WIDTH / 2) - (AssetManager.TXT_EARN_LIFE.getRegionWidth() / 2), 310);

		// Same lives layout as the selected-level screen but 70 px lower: timer at 410, heart at
		// 390 and count at 412, versus 480, 460 and 482.
		float livesXOffet = 60;
		if (GameData.INSTANCE.lives < 3){
			livesXOffet = 77.5f;

			RenderingUtils.drawNumberWithPadding(g, Main.REGEN_TIME_MINS, (Main.WIDTH / 2) - 45 + 100 - livesXOffet, 410, 2);
			// The colon sits after the minutes' padded width. Its scaled width then decides where
			// the seconds start.
			g.draw(AssetManager.COLON, (Main.WIDTH / 2) - 45 + 105 + RenderingUtils.getNumberWithPaddingWidth(Main.REGEN_TIME_MINS,2) - livesXOffet, 410, AssetManager.COLON.getRegionWidth() * RenderingUtils.FONT_SCALE, AssetManager.COLON.getRegionHeight() * RenderingUtils.FONT_SCALE);
			RenderingUtils.drawNumberWithPadding(g, Main.REGEN_TIME_SECS, (Main.WIDTH / 2) - 45 + 112.5f + RenderingUtils.getNumberWithPaddingWidth(Main.REGEN_TIME_MINS,2) + (AssetManager.COLON.getRegionWidth() * RenderingUtils.FONT_SCALE) - livesXOffet, 410, 2);
		} else {
			g.draw(AssetManager.TXT_FULL, (Main.WIDTH / 2) - 45 + 40, 410);
		}

		g.draw(AssetManager.HUD_HEART, (Main.WIDTH / 2 - 45) - livesXOffet, 390, 90, 84);
		RenderingUtils.drawNumber(g, GameData.INSTANCE.lives, (Main.WIDTH / 2) - (RenderingUtils.getNumberWidth(GameData.INSTANCE.lives)/2) - livesXOffet, 412);

        btnBack.render(g, mousePos);
		btnEarnLife.render(g, mousePos);

		g.end();
	}
}
