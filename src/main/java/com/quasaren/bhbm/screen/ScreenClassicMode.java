package com.quasaren.bhbm.screen;

import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.util.RenderingUtils;

/**
 * Classic mode: the best classic score and level, a new run, the open run resumed, and the classic
 * highscores.
 */
public class ScreenClassicMode extends ScreenBase {

    public UiButton btnNewGame = ScreenHowToPlay.button(AssetManager.BTN_NEW_GAME, 250, () -> {
        // A new run drops any open one; ScreenLoading's first load gives it 3 lives.
        GameData.INSTANCE.classicResumeLevel = 0;
        GameData.INSTANCE.classicResumeScore = 0;
        load(1, true);
    });

    /** Drawn, and so usable, only while a run is open. */
    public UiButton btnResume = ScreenHowToPlay.button(AssetManager.BTN_RESUME_GAME, 144, () -> load(GameData.INSTANCE.classicResumeLevel, false));

    // Back and highscores share the bottom row, as on the selected-level screen.
    public UiButton btnHighscores = ScreenHowToPlay.button(AssetManager.BTN_HIGHSCORES, 38, () -> {
        ((ScreenHighscores) ScreenHandler.SCREEN_HIGHSCORES).gameType = ScreenGame.GameType.CLASSIC;
        Main.INSTANCE.setScreen(ScreenHandler.SCREEN_HIGHSCORES);
    });

    public UiButton btnBack = ScreenHowToPlay.button(AssetManager.BTN_BACK_TXT, 38, () -> Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_SELECT));

    public ScreenClassicMode() {
        btnHighscores.x += 114;
        btnBack.x -= 56;
    }

    private static void load(int level, boolean firstLoad) {
        ScreenLoading loading = (ScreenLoading) ScreenHandler.SCREEN_LEVEL_LOAD;
        loading.firstLoadClassic = firstLoad;
        loading.gameMode = ScreenGame.GameType.CLASSIC;
        loading.levelToLoad = level;
        Main.INSTANCE.setScreen(loading);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        this.g.begin();

        ScreenHowToPlay.drawHeader(this.g, AssetManager.LOGO_CLASSIC_MODE, 266);

        // Best score padded to 7 digits like the level highscore, then the furthest level reached.
        this.g.draw(AssetManager.TXT_HIGHSCORE, (Main.WIDTH/2f) - (AssetManager.TXT_HIGHSCORE.getRegionWidth()/2f), 550);
        RenderingUtils.drawNumberWithPadding(this.g, GameData.INSTANCE.classic_highscore, (Main.WIDTH/2f) - (RenderingUtils.getNumberWithPaddingWidth(GameData.INSTANCE.classic_highscore, 7)/2f), 500, 7);
        this.g.draw(AssetManager.TXT_HIGHEST_LEVEL, (Main.WIDTH/2f) - (AssetManager.TXT_HIGHEST_LEVEL.getRegionWidth()/2f), 440);
        RenderingUtils.drawNumber(this.g, GameData.INSTANCE.classic_max_level, (Main.WIDTH/2f) - (RenderingUtils.getNumberWidth(GameData.INSTANCE.classic_max_level)/2f), 390);

        this.btnNewGame.render(this.g, this.mousePos);
        if(GameData.INSTANCE.classicResumeLevel > 0) {
            this.btnResume.render(this.g, this.mousePos);
        }
        this.btnHighscores.render(this.g, this.mousePos);
        this.btnBack.render(this.g, this.mousePos);

        this.g.end();
    }
}
