/*
 * Shows a level picker made of twelve reusable level buttons in a 4 by 3 grid, plus back,
 * classic-mode and page arrow buttons. The constructor builds all the buttons and computes the
 * last page. show() and both arrows renumber the same twelve buttons to page * 12 + i + 1, call
 * init() on each, and hide those numbered past maxLevels. A level button opens the selected-level
 * screen only when GameData reports that level unlocked.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.utils.Array;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.screen.ui.UiButtonLevel;

public class ScreenLevelSelect extends ScreenBase {

    /**
     * Total level count; the page bound and the hiding of buttons are both derived from it.
     */
    public int maxLevels = 1850;
    public int page = 0;

    /**
     * Last zero-based page: with 1850 levels, ceil(1850 / 12) - 1 = 155 - 1 = 154.
     */
    public int maxPages = 0;

    public UiButton btnBack;
    public UiButton btnClassicMode;

    public UiButton btnLeftArrow;
    public UiButton btnRightArrow;

    public Array<UiButtonLevel> lvlBtns = new Array<>();

    /**
     * Once set, show() keeps the page last viewed instead of jumping back to the highest unlocked
     * level.
     */
    public boolean pageSetup = false;

    public ScreenLevelSelect()
    {
        maxPages = (int)Math.ceil((float) maxLevels / 12) - 1;

        btnBack = new UiButton(AssetManager.BTN_BACK_TXT, Main.WIDTH / 2.0F - AssetManager.BTN_BACK_TXT.getRegionWidth() / 2, 40, new UiButton.IButtonAction()
        {
            @Override
            public void onClick(UiButton btn)
            {
                Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TITLE);
            }

            @Override
            public void onHeld(UiButton btn)
            {

            }
        });

        btnClassicMode = new UiButton(AssetManager.BTN_CLASSIC_MODE_PLAY, Main.WIDTH / 2.0F - AssetManager.BTN_CLASSIC_MODE_PLAY.getRegionWidth() / 2, 148, new UiButton.IButtonAction()
        {
            @Override
            public void onClick(UiButton btn)
            {
                Main.INSTANCE.setScreen(ScreenHandler.SCREEN_CLASSIC_MODE);
            }

            @Override
            public void onHeld(UiButton btn)
            {

            }
        });

        btnLeftArrow = new UiButton(AssetManager.BTN_ARROW_LEFT, Main.WIDTH / 2.0F - AssetManager.BTN_BACK_TXT.getRegionWidth() / 2 - AssetManager.BTN_ARROW_LEFT.getRegionWidth() - 8, 40, new UiButton.IButtonAction()
        {
            @Override
            public void onClick(UiButton btn)
            {
                // Clamps at page 0, then renumbers the twelve buttons in place.
                if(page - 1 < 0)
                    page = 0;
                else
                    page--;

                for(int i = 0; i < lvlBtns.size; i++)
                {
                    lvlBtns.get(i).isHidden = false;
                    lvlBtns.get(i).lvlNumber = page * 12 + i + 1;
                    lvlBtns.get(i).init();

                    // On page 154 the buttons would show levels 1849 to 1860, so the last ten are
                    // hidden as being above 1850.
                    if(page * 12 + i + 1 > maxLevels)
                        lvlBtns.get(i).isHidden = true;
                }
            }

            @Override
            public void onHeld(UiButton btn)
            {

            }
        });

        btnRightArrow = new UiButton(AssetManager.BTN_ARROW_RIGHT, Main.WIDTH / 2.0F + AssetManager.BTN_BACK_TXT.getRegionWidth() / 2 + 8, 40, new UiButton.IButtonAction()
        {
            @Override
            public void onClick(UiButton btn)
            {
                // Clamps at maxPages, so paging right never reaches a page with no levels.
                if(page + 1 > maxPages)
                    page = maxPages;
                else
                    page++;

                for(int i = 0; i < lvlBtns.size; i++)
                {
                    lvlBtns.get(i).isHidden = false;
                    lvlBtns.get(i).lvlNumber = page * 12 + i + 1;
                    lvlBtns.get(i).init();

                    if(page * 12 + i + 1 > maxLevels)
                        lvlBtns.get(i).isHidden = true;
                }
            }

            @Override
            public void onHeld(UiButton btn)
            {

            }
        });

        UiButton.IButtonAction levelClickAction = new UiButton.IButtonAction()
        {
            @Override
            public void onClick(UiButton btn)
            {
                // Clicks on locked levels are ignored.
                if(GameData.INSTANCE.isLevelUnlocked(((UiButtonLevel)btn).lvlNumber))
                {
                    ((ScreenLevelSelected)ScreenHandler.SCREEN_SELECTED_LEVEL).selectedLevel = ((UiButtonLevel)btn).lvlNumber;
                    // selectedLevel is set on the shared selected-level screen before switching,
                    // so it is already in place when that screen is shown.
                    Main.INSTANCE.setScreen(ScreenHandler.SCREEN_SELECTED_LEVEL);
                }
            }

            @Override
            public void onHeld(UiButton btn)
            {

            }
        };

        // 4x3 grid of level buttons
        for(int i = 0; i < 12; i++)
        {
            // Column i % 4 steps 104 px right from centre - 208, and row i / 4 steps 96 px down
            // from y 470. For example, button 5 lands in column 1 of the second row.
            lvlBtns.add(new UiButtonLevel(i + 1, Main.WIDTH / 2.0F - 208 + (i % 4) * 104, 470 - (i / 4) * 96, levelClickAction));
        }
    }

    @Override
    public void show() {
        super.show();

        for(int i = 0; i < lvlBtns.size; i++)
        {
            // init() runs on every button here, before the page and level numbers below are
            // decided.
            lvlBtns.get(i).init();
        }

        int highestLevel = GameData.INSTANCE.getHighestUnlockedLevel();

        if(!pageSetup)
        {
            // First visit only: opens on the page holding the highest unlocked level. For example,
            // level 25 gives (25 - 1) / 12 = 2, the page with levels 25 to 36.
            page = (highestLevel - 1) / 12;
            pageSetup = true;
        }

        for(int i = 0; i < lvlBtns.size; i++)
        {
            lvlBtns.get(i).isHidden = false;
            lvlBtns.get(i).lvlNumber = page * 12 + i + 1;
            lvlBtns.get(i).init();

            if(page * 12 + i + 1 > maxLevels)
                lvlBtns.get(i).isHidden = true;
        }
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        g.begin();

        // Pulsing scale for the logo
        double v = 0.80F - Math.abs((Math.sin((System.currentTimeMillis() % 1000) / 1000F * (float) Math.PI * 2F) * 0.015F));

        // v runs between 0.785 and 0.80 and dips twice per second, and both sides scale by it so
        // the logo keeps its aspect.
        float logoWidth = (float)(AssetManager.LOGO_LEVEL_SELECT.getRegionWidth() * v);
        float logoHeight = (float)(AssetManager.LOGO_LEVEL_SELECT.getRegionHeight() * v);

        g.draw(AssetManager.BEE_FLYING_BLUE, Main.WIDTH / 2.0F + 10, Main.HEIGHT / 2.0F - 40, AssetManager.BEE_FLYING_BLUE.getRegionWidth() / 1.2f, AssetManager.BEE_FLYING_BLUE.getRegionHeight() / 1.2f);
        g.draw(AssetManager.BEE_FLYING_GREEN, Main.WIDTH / 2.0F - 320,  Main.HEIGHT / 2.0F - 180, AssetManager.BEE_FLYING_GREEN.getRegionWidth() / 1.5f, AssetManager.BEE_FLYING_GREEN.getRegionHeight() / 1.5f);

        g.draw(AssetManager.LOGO_LEVEL_SELECT, Main.WIDTH / 2.0F - logoWidth / 2, Main.HEIGHT / 2.0F - logoHeight / 2 + 266, logoWidth, logoHeight);

        // Level buttons are drawn before the other buttons, inside the same begin/end batch.
        for(int i = 0; i < lvlBtns.size; i++)
        {
            lvlBtns.get(i).render(g, mousePos);
        }

        btnBack.render(g, mousePos);
        btnClassicMode.render(g, mousePos);
        btnLeftArrow.render(g, mousePos);
        btnRightArrow.render(g, mousePos);

        g.end();
    }
}
