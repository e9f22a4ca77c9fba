package com.quasaren.bhbm.screen;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;

/**
 * Colour palettes: the ten flowers in the palette in force, and a switch that cycles
 * A -> B -> C -> A. The choice is saved; levels draw their flowers from the same palette.
 */
public class ScreenColours extends ScreenBase {

    private GlyphLayout layout = new GlyphLayout();

    public UiButton btnSwitch = ScreenHowToPlay.button(AssetManager.BTN_SWITCH, 190, () -> {
        GameData.GraphicsMode mode = GameData.INSTANCE.graphics_mode;
        GameData.GraphicsMode[] modes = GameData.GraphicsMode.values();
        GameData.INSTANCE.graphics_mode = modes[mode == null ? 1 : (mode.ordinal() + 1) % modes.length];
        GameData.saveGame();
    });

    public UiButton btnBack = ScreenHowToPlay.button(AssetManager.BTN_BACK_LARGE, 72, () -> Main.INSTANCE.setScreen(ScreenHandler.SCREEN_OPTIONS));

    @Override
    public void render(float delta) {
        super.render(delta);

        this.g.begin();

        ScreenHowToPlay.drawHeader(this.g, AssetManager.LOGO_COLOURS, 266);
        this.g.draw(AssetManager.TXT_COLOURS, (Main.WIDTH/2f) - (AssetManager.TXT_COLOURS.getRegionWidth()/2f), 520);

        // Two rows of five 56 wide cells, in the palette's index order (ids 0 to 9).
        for(int i = 0; i < 10; i++) {
            this.g.draw(FlowerType.getById(i).getTexture(), (Main.WIDTH/2f) - 175 + (i % 5) * 70 + 7, 420 - (i / 5) * 70, 56, 56);
        }

        GameData.GraphicsMode mode = GameData.INSTANCE.graphics_mode;
        layout.setText(AssetManager.FONT_CASUAL, (mode == null ? GameData.GraphicsMode.PALETTE_A : mode).name);
        AssetManager.FONT_CASUAL.draw(this.g, layout, (Main.WIDTH/2f) - (layout.width / 2f), 330);

        this.btnSwitch.render(this.g, this.mousePos);
        this.btnBack.render(this.g, this.mousePos);

        this.g.end();
    }
}
