/*
 * Shows the input options and stores each choice in GameData the moment its button is clicked.
 * Every button comes from choice(), which writes one field and saves. Each frame, render first
 * draws a light box behind the current choice in each row, then all the buttons over it. A stored
 * value outside its row's range is pinned to a real button, so a bad saved value never breaks the
 * screen.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;

/**
 * Input options: on-screen buttons or touch (GameData.inputType 0 / 1), and the swipe sensitivity
 * low, medium or high (GameData.swipeSensitivity 0 / 1 / 2). Each choice is saved at once; the
 * next level reads them.
 */
public class ScreenInput extends ScreenBase {

    /**
     * The value a button writes is also its index in inputs, so the array order must stay Buttons,
     * Touch.
     */
    public UiButton btnButtons = choice(AssetManager.BTN_BUTTONS, Main.WIDTH/4f, 450, true, 0);
    public UiButton btnTouch = choice(AssetManager.BTN_TOUCH, Main.WIDTH*3/4f, 450, true, 1);

    /**
     * Placed at a sixth, a half and five sixths of the width; each value is again the button's
     * index in sensitivities.
     */
    public UiButton btnLow = choice(AssetManager.BTN_LOW, Main.WIDTH/6f, 250, false, 0);
    public UiButton btnMedium = choice(AssetManager.BTN_MEDIUM, Main.WIDTH/2f, 250, false, 1);
    public UiButton btnHigh = choice(AssetManager.BTN_HIGH, Main.WIDTH*5/6f, 250, false, 2);

    private final UiButton[] inputs = {btnButtons, btnTouch};
    private final UiButton[] sensitivities = {btnLow, btnMedium, btnHigh};

    public UiButton btnBack = ScreenHowToPlay.button(AssetManager.BTN_BACK_LARGE, 72, () -> Main.INSTANCE.setScreen(ScreenHandler.SCREEN_OPTIONS));

    /** A button of a row of choices, centred on centreX, that sets the input type or the sensitivity. */
    private static UiButton choice(TextureRegion t, float centreX, float y, boolean inputType, int value) {
        UiButton b = ScreenHowToPlay.button(t, y, () -> {
            if(inputType) {
                GameData.INSTANCE.inputType = value;
            } else {
                GameData.INSTANCE.swipeSensitivity = value;
            }
            GameData.saveGame();
        });
        // The helper centres the button on the screen, so x is moved afterwards, e.g. a 200 wide
        // texture with centreX 120 starts at x 20.
        b.x = centreX - t.getRegionWidth()/2f;
        return b;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        this.g.begin();

        ScreenHowToPlay.drawHeader(this.g, AssetManager.LOGO_INPUT, 266);
        this.g.draw(AssetManager.TXT_SWIPE_SENSITIVITY, (Main.WIDTH/2f) - (AssetManager.TXT_SWIPE_SENSITIVITY.getRegionWidth()/2f), 360);

        // The current choices stand on a light box.
        mark(inputs[GameData.INSTANCE.inputType == 1 ? 1 : 0]);
        // A stored 5 marks High and a stored -1 marks Low.
        mark(sensitivities[Math.max(0, Math.min(2, GameData.INSTANCE.swipeSensitivity))]);

        for(UiButton b : inputs) {
            b.render(this.g, this.mousePos);
        }
        for(UiButton b : sensitivities) {
            b.render(this.g, this.mousePos);
        }
        this.btnBack.render(this.g, this.mousePos);

        this.g.end();
    }

    private void mark(UiButton b) {
        // The box reaches 6 past each edge. Colour goes back to opaque white so the buttons drawn
        // next are not tinted.
        this.g.setColor(1, 1, 1, 0.6f);
        this.g.draw(AssetManager.WHITE_BOX, b.x - 6, b.y - 6, b.texture.getRegionWidth() + 12, b.texture.getRegionHeight() + 12);
        this.g.setColor(1, 1, 1, 1);
    }
}
