/*
 * Draws the options menu each frame and lets the player step the music volume in tens between 0
 * and 100, or move to the input, colours or title screens. The plus and minus buttons write the
 * volume into the shared GameData singleton, pass it to the game music as a fraction and save at
 * once, so the percentage label drawn in render reads the new value on the next frame. All drawing
 * in render happens between one begin and end on the inherited batch g, and every button tests the
 * inherited mousePos.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;

public class ScreenOptions extends ScreenBase {

    public UiButton btnMusic;

    private GlyphLayout layout = new GlyphLayout();

    public UiButton btnAdd = new UiButton(AssetManager.BTN_PLUS, (Main.WIDTH / 2f) + 72, 450, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            // Any volume change also switches music back on, so a player who muted music hears the
            // new level straight away.
            if(!GameData.INSTANCE.musicOn) {
                GameData.INSTANCE.musicOn = true;
            }

            // Caps at 100: from 95, 95 + 10 = 105 is at least 100, so the volume becomes 100; at
            // 100 further taps keep it there.
            if(GameData.INSTANCE.musicVolume + 10 >= 100) {
                GameData.INSTANCE.musicVolume = 100;
            } else {
                GameData.INSTANCE.musicVolume += 10;
            }

            // The music takes a volume from 0 to 1, so a setting of 70 becomes 0.7.
            AssetManager.MUS_GAME_MUSIC.setVolume(GameData.INSTANCE.musicVolume / 100f);

            // Saved on every click, so the level persists without leaving this screen.
            GameData.saveGame();
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    public UiButton btnMinus = new UiButton(AssetManager.BTN_MINUS, (Main.WIDTH / 2f) - 176, 450, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            if(!GameData.INSTANCE.musicOn) {
                GameData.INSTANCE.musicOn = true;
            }

            // Floors at 0 the same way: from 5, 5 - 10 = -5 gives 0, and from 10 the result 0 also
            // lands here.
            if(GameData.INSTANCE.musicVolume - 10 <= 0) {
                GameData.INSTANCE.musicVolume = 0;
            } else {
                GameData.INSTANCE.musicVolume -= 10;
            }

            AssetManager.MUS_GAME_MUSIC.setVolume(GameData.INSTANCE.musicVolume / 100f);

            GameData.saveGame();
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    public UiButton btnBack = new UiButton(AssetManager.BTN_BACK_LARGE, Main.WIDTH/2f - AssetManager.BTN_BACK_LARGE.getRegionWidth()/2, 72, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TITLE);
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    public UiButton btnInput = new UiButton(AssetManager.BTN_INPUT, Main.WIDTH/2f - AssetManager.BTN_BACK_LARGE.getRegionWidth()/2, 340, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_INPUT);
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    public UiButton btnColours = new UiButton(AssetManager.BTN_COLOURS, Main.WIDTH/2f - AssetManager.BTN_COLOURS.getRegionWidth()/2, 230, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton b) {
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_COLOURS);
        }

        @Override
        public void onHeld(UiButton b) {

        }
    });

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        this.g.begin();

        // Pulsing scale for the options logo, one cycle per second
        double s = 0.8F - Math.abs(Math.sin((System.currentTimeMillis() % 1000) / 1000F * (float) Math.PI * 2F) * 0.015F);

        // s dips from 0.8 to 0.785 and back twice a second because of the abs: at 0 ms and 500 ms
        // it is 0.8, at 250 ms sin is 1 and s is 0.785.
        float optW = (float)(AssetManager.LOGO_OPTIONS.getRegionWidth() * s);
        float optH = (float)(AssetManager.LOGO_OPTIONS.getRegionHeight() * s);

        this.g.draw(AssetManager.BEE_FLYING_BLUE, ((Main.WIDTH/2f) + 10), Main.HEIGHT/2f - 40, AssetManager.BEE_FLYING_BLUE.getRegionWidth()/1.2F, AssetManager.BEE_FLYING_BLUE.getRegionHeight()/1.2F);
        this.g.draw(AssetManager.BEE_FLYING_GREEN, (Main.WIDTH/2f) - 320, Main.HEIGHT/2f - 180, AssetManager.BEE_FLYING_GREEN.getRegionWidth()/1.5F, AssetManager.BEE_FLYING_GREEN.getRegionHeight()/1.5F);

        // Offsetting by half the scaled size keeps the logo centred while it shrinks; the +266
        // lifts it well above the screen middle.
        this.g.draw(AssetManager.LOGO_OPTIONS, (Main.WIDTH/2f) - (optW / 2f), (Main.HEIGHT/2f) - (optH / 2f) + 266, optW, optH);
        this.g.draw(AssetManager.TXT_MUSIC, (Main.WIDTH/2f) - (AssetManager.TXT_MUSIC.getRegionWidth()/2), 558);

        this.btnBack.render(this.g, this.mousePos);
        this.btnInput.render(this.g, this.mousePos);
        this.btnColours.render(this.g, this.mousePos);

        this.btnAdd.render(this.g, mousePos);
        this.btnMinus.render(this.g, mousePos);

        // The reused layout measures the label so the next line can centre it by subtracting half
        // its width.
        layout.setText(AssetManager.FONT_CASUAL, GameData.INSTANCE.musicVolume + "%");
        AssetManager.FONT_CASUAL.draw(g, layout, (Main.WIDTH/2f) - (layout.width / 2f), (Main.HEIGHT/2f) + 115);

        this.g.end();
    }
}
