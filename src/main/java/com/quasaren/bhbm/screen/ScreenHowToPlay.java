package com.quasaren.bhbm.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;

/**
 * Help: a list of pages (controls, star system, boosts, flowers, classic mode, credits). Each page
 * is a logo over a text box; back returns to the list, and from the list to the title.
 */
public class ScreenHowToPlay extends ScreenBase {

    /** The open page's logo and text; null while the list is shown. */
    public TextureRegion pageLogo, pageText;

    // Six pages stacked 92 apart under a raised logo, the back button below them.
    public UiButton btnControls = page(AssetManager.BTN_CONTROLS, 560, AssetManager.LOGO_CONTROLS, AssetManager.TXT_BOX_CONTROLS);
    public UiButton btnStarSystem = page(AssetManager.BTN_STAR_SYSTEM, 468, AssetManager.LOGO_STAR_SYSTEM, AssetManager.TXT_BOX_STAR_SYSTEM);
    public UiButton btnBoosts = page(AssetManager.BTN_BOOSTS_CLEAN, 376, AssetManager.LOGO_BOOSTS, AssetManager.TXT_BOX_BOOSTS);
    public UiButton btnFlowers = page(AssetManager.BTN_COLOURS, 284, AssetManager.LOGO_HELP, AssetManager.TXT_BOX_FLOWERS);
    public UiButton btnClassicMode = page(AssetManager.BTN_GAMEMODE_CLASSIC, 192, AssetManager.LOGO_CLASSIC_MODE, AssetManager.TXT_BOX_CLASSIC_MODE);
    public UiButton btnCredits = page(AssetManager.BTN_CREDITS, 100, AssetManager.LOGO_CREDITS, AssetManager.TXT_CREDITS);

    private final UiButton[] pages = {btnControls, btnStarSystem, btnBoosts, btnFlowers, btnClassicMode, btnCredits};

    public UiButton btnBack = button(AssetManager.BTN_BACK_LARGE, 6, () -> {
        if(pageLogo != null) {
            pageLogo = pageText = null;
        } else {
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TITLE);
        }
    });

    private UiButton page(TextureRegion btn, float y, TextureRegion logo, TextureRegion text) {
        return button(btn, y, () -> {
            pageLogo = logo;
            pageText = text;
        });
    }

    /** A button centred across the screen whose click runs the action. */
    static UiButton button(TextureRegion texture, float y, Runnable action) {
        return new UiButton(texture, Main.WIDTH/2f - texture.getRegionWidth()/2f, y, new UiButton.IButtonAction() {
            @Override
            public void onClick(UiButton b) {
                action.run();
            }

            @Override
            public void onHeld(UiButton b) {

            }
        });
    }

    /**
     * The two bees and the logo pulsing between 0.785 and 0.8 scale, as on the options screen;
     * the logo's middle is lift above the screen's.
     */
    static void drawHeader(SpriteBatch g, TextureRegion logo, float lift) {
        double s = 0.8F - Math.abs(Math.sin((System.currentTimeMillis() % 1000) / 1000F * (float) Math.PI * 2F) * 0.015F);
        float w = (float)(logo.getRegionWidth() * s);
        float h = (float)(logo.getRegionHeight() * s);

        g.draw(AssetManager.BEE_FLYING_BLUE, ((Main.WIDTH/2f) + 10), Main.HEIGHT/2f - 40, AssetManager.BEE_FLYING_BLUE.getRegionWidth()/1.2F, AssetManager.BEE_FLYING_BLUE.getRegionHeight()/1.2F);
        g.draw(AssetManager.BEE_FLYING_GREEN, (Main.WIDTH/2f) - 320, Main.HEIGHT/2f - 180, AssetManager.BEE_FLYING_GREEN.getRegionWidth()/1.5F, AssetManager.BEE_FLYING_GREEN.getRegionHeight()/1.5F);
        g.draw(logo, (Main.WIDTH/2f) - (w / 2f), (Main.HEIGHT/2f) - (h / 2f) + lift, w, h);
    }

    @Override
    public void show() {
        super.show();
        // Always opens on the list.
        pageLogo = pageText = null;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        this.g.begin();

        if(pageLogo == null) {
            drawHeader(this.g, AssetManager.LOGO_HOW_TO_PLAY, 310);
            for(UiButton b : pages) {
                b.render(this.g, this.mousePos);
            }
        } else {
            drawHeader(this.g, pageLogo, 266);
            // The text box is centred between the logo and the back button.
            this.g.draw(pageText, (Main.WIDTH/2f) - (pageText.getRegionWidth()/2f), 360 - pageText.getRegionHeight()/2f);
        }
        this.btnBack.render(this.g, this.mousePos);

        this.g.end();
    }
}
