package com.quasaren.bhbm.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.ads.AdManager;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.util.RenderingUtils;

/**
 * Boosts: the stock of honeybombs, timers and swaps, and a rewarded ad for one more of each. The
 * ad's reward adds the boost, saves and shows this screen again.
 */
public class ScreenBoosts extends ScreenBase {

    // Each row: the stock line above its centred ad button.
    public UiButton btnHoneybombAd = ScreenHowToPlay.button(AssetManager.BTN_HONEYBOMB_AD, 462, () -> AdManager.showAd(AdManager.Ad.AD_HONEYBOMB, this));
    public UiButton btnTimerAd = ScreenHowToPlay.button(AssetManager.BTN_TIMER_AD, 314, () -> AdManager.showAd(AdManager.Ad.AD_TIMER, this));
    public UiButton btnSwapAd = ScreenHowToPlay.button(AssetManager.BTN_SWAP_AD, 166, () -> AdManager.showAd(AdManager.Ad.AD_SWAP, this));

    public UiButton btnBack = ScreenHowToPlay.button(AssetManager.BTN_BACK_LARGE, 72, () -> Main.INSTANCE.setScreen(ScreenHandler.SCREEN_SELECTED_LEVEL));

    @Override
    public void render(float delta) {
        super.render(delta);

        this.g.begin();

        ScreenHowToPlay.drawHeader(this.g, AssetManager.LOGO_BOOSTS, 266);

        drawStock(AssetManager.BTN_ICO_HONEYBOMB, GameData.INSTANCE.honeybombCount, btnHoneybombAd);
        drawStock(AssetManager.BTN_ICO_TIMER, GameData.INSTANCE.timerCount, btnTimerAd);
        drawStock(AssetManager.BTN_ICO_SWAP, GameData.INSTANCE.swapCount, btnSwapAd);

        this.btnBack.render(this.g, this.mousePos);

        this.g.end();
    }

    /** A 48 high icon, a cross and the count, centred just above the ad button, e.g. "[icon] x 3". */
    private void drawStock(TextureRegion icon, int count, UiButton adButton) {
        float y = adButton.y + adButton.texture.getRegionHeight() + 4;
        float iconW = icon.getRegionWidth() * 48f / icon.getRegionHeight();
        float crossW = AssetManager.TXT_CROSS.getRegionWidth();
        float x = (Main.WIDTH/2f) - (iconW + crossW + 16 + RenderingUtils.getNumberWidth(count)) / 2f;

        this.g.draw(icon, x, y, iconW, 48);
        this.g.draw(AssetManager.TXT_CROSS, x + iconW + 8, y + 24 - AssetManager.TXT_CROSS.getRegionHeight() / 2f);
        RenderingUtils.drawNumber(this.g, count, x + iconW + crossW + 16, y + 24 - RenderingUtils.CHAR_HEIGHT / 2f);

        adButton.render(this.g, this.mousePos);
    }
}
