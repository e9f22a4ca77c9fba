/*
 * Shows the main menu: a pulsing logo, buttons to play, get lives, read help and open options, two
 * social buttons, and footer text with the version. The static shown flag makes show request an ad
 * only on the first visit in a run, while logoClicks is reset on every show, so the five-tap
 * hidden route to the data screen must be finished within one visit. render tests logo taps
 * against the rectangle drawn in that same frame, using the inherited mousePos, then draws the
 * buttons, which handle their own clicks.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.Gdx;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.ads.AdManager;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;

public class ScreenTitle extends ScreenBase {

    /**
     * Static, so it is shared by every instance and stays true after leaving and returning,
     * limiting the ad to once per run.
     */
    static boolean shown;

    int logoClicks = 0;

    private UiButton btnPlay = new UiButton(AssetManager.BTN_PLAY_LVL, Main.WIDTH/2f - AssetManager.BTN_PLAY_LVL.getRegionWidth()/2, 385, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            // When Main.DAILY_REWARD is set, Play goes through the daily reward screen instead of
            // straight to level select.
            if(Main.DAILY_REWARD) {
                Main.INSTANCE.setScreen(ScreenHandler.SCREEN_DAILY_REWARD);
            } else {
                Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_SELECT);
            }
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    private UiButton btnGetLives = new UiButton(AssetManager.BTN_GET_LIVES, Main.WIDTH/2f - AssetManager.BTN_GET_LIVES.getRegionWidth()/2, 283, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            ((ScreenNextLife)ScreenHandler.SCREEN_NO_LIVES).previousScreen = ScreenTitle.this;
            // The lives screen is handed this screen as its previous screen before the switch
            // happens.
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_NO_LIVES);
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    private UiButton btnHelp = new UiButton(AssetManager.BTN_HELP, Main.WIDTH/2f - AssetManager.BTN_OPTIONS.getRegionWidth()/2, 181, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_HOW_TO_PLAY);
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    private UiButton btnOptions = new UiButton(AssetManager.BTN_OPTIONS_ICO, Main.WIDTH/2f - AssetManager.BTN_OPTIONS_ICO.getRegionWidth()/2, 75, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_OPTIONS);
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    private UiButton btnTwitter = new UiButton(AssetManager.BTN_TWITTER_ICO, Main.WIDTH/2f - AssetManager.BTN_TWITTER_ICO.getRegionWidth()/2 - 106, 75, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            // Opens a follow link in the system browser through the libGDX net module.
            Gdx.net.openURI("https://twitter.com/intent/follow?screen_name=ExampleStudio");
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    /**
     * x works out to WIDTH/2 + 106 - w/2, so the icon's centre sits 106 right of the middle,
     * mirroring the left icon whose centre is 106 left of it.
     */
    private UiButton btnFacebook = new UiButton(AssetManager.BTN_FB_ICO, Main.WIDTH/2f + AssetManager.BTN_FB_ICO.getRegionWidth()/2 + (106 - AssetManager.BTN_FB_ICO.getRegionWidth()), 75, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            // inter may be null, in which case this button does nothing.
            if(Main.INSTANCE.inter != null) {
                Main.INSTANCE.inter.openFacebookPage();
            }
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    @Override
    public void show() {
        super.show();
        // Reset on each visit, so taps from an earlier visit never count toward the five.
        logoClicks = 0;
        if(!shown) {
            AdManager.showAd(AdManager.Ad.EMPTY);
            shown = true;
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Pulsing scale for the game logo, one cycle per second
        double s = 1.0F - Math.abs(Math.sin((System.currentTimeMillis() % 1000) / 1000F * (float) Math.PI * 2F) * 0.015F);

        this.g.begin();

        float logoW = (float)(AssetManager.GAME_LOGO.getRegionWidth() * s);
        float logoH = (float)(AssetManager.GAME_LOGO.getRegionHeight() * s);

        this.g.draw(AssetManager.BEE_FLYING_BLUE, ((Main.WIDTH/2f) + 10), Main.HEIGHT/2f - 40, AssetManager.BEE_FLYING_BLUE.getRegionWidth()/1.2F, AssetManager.BEE_FLYING_BLUE.getRegionHeight()/1.2F);
        this.g.draw(AssetManager.BEE_FLYING_GREEN, (Main.WIDTH/2f) - 320, Main.HEIGHT/2f - 180, AssetManager.BEE_FLYING_GREEN.getRegionWidth()/1.5F, AssetManager.BEE_FLYING_GREEN.getRegionHeight()/1.5F);

        // The logo is centred horizontally and raised 230 above the vertical middle, using the
        // scaled size of this frame.
        float lx = (Main.WIDTH/2f) - (logoW/2),
              ly = (Main.HEIGHT/2f) - (logoH/2) + 230;

        this.g.draw(AssetManager.GAME_LOGO, lx, ly, logoW, logoH);

        // Tapping the logo five times opens the data screen
        if(Gdx.input.justTouched() && mousePos.x > lx && mousePos.x < lx + logoW && mousePos.y > ly && mousePos.y < ly + logoH) {
            this.logoClicks++;

            // Any fifth or later tap switches screens; coming back runs show, which sets the count
            // to 0 again.
            if(this.logoClicks >= 5) {
                Main.INSTANCE.setScreen(ScreenHandler.SCREEN_DATA);
            }
        }

        this.btnPlay.render(this.g, this.mousePos);
        this.btnGetLives.render(this.g, this.mousePos);
        this.btnHelp.render(this.g, this.mousePos);
        this.btnOptions.render(this.g, this.mousePos);

        this.btnFacebook.render(this.g, this.mousePos);
        this.btnTwitter.render(this.g, this.mousePos);

        // The font is shared through AssetManager and other text, like the volume label in the
        // options screen, is drawn at scale 1, so each temporary scale is undone straight after
        // its draw.
        AssetManager.FONT_CASUAL.getData().setScale(0.75F);
        AssetManager.FONT_CASUAL.draw(this.g, "Example Studio 2023", (Main.WIDTH/2F) - 130, 32);
        AssetManager.FONT_CASUAL.getData().setScale(1F);

        // A smaller scale of 0.4 keeps the version string small in the bottom-left corner.
        AssetManager.FONT_CASUAL.getData().setScale(0.4F);
        AssetManager.FONT_CASUAL.draw(this.g, Main.VERSION, 8, 22);
        AssetManager.FONT_CASUAL.getData().setScale(1F);


        this.g.end();
    }
}
