/*
 * Shows online high scores for one level or for classic mode, five per page, with a button that
 * cycles the time filter. show() resets paging, stamps a fresh request id and sends an HTTP GET.
 * Its listener runs on libGDX's network thread, parses the JSON into a Highscores object and
 * clears loading. render() reads those volatile fields each frame and draws a loading text, the
 * current page of scores, or a message. gameType and level are public fields that show() reads
 * when it builds the request.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.data.Highscores;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.util.MathUtils;

public class ScreenHighscores extends ScreenBase {

    /**
     * Each filter carries the query value sent with the request and the index of its button
     * texture in BTN_SCORE_FILTER.
     */
    public enum ScoreFilter {
        ALL_TIME("at", 0),
        TODAY("d", 1),
        THIS_WEEK("w", 2),
        THIS_MONTH("m", 3);

        String param;
        int btnID;

        ScoreFilter(String param, int btnID)
        {
            this.param = param;
            this.btnID = btnID;
        }
    }

    /**
     * Zero-based page of five scores, reset to 0 on each show().
     */
    int pageNumber = 0;

    /**
     * Volatile because the HTTP listener clears it from the network thread while render() and the
     * arrows read it on the render thread; it is true from show() until the current request
     * answers.
     */
    public volatile boolean loading = true;
    public ScreenGame.GameType gameType = ScreenGame.GameType.NORMAL;
    public int level = 1;

    public ScoreFilter scoreFilter = ScoreFilter.ALL_TIME;

    /**
     * Replaced by the listener on each answer. A failed or cancelled request installs a new one
     * carrying only msg, which render() shows when scores is null.
     */
    public volatile Highscores highscores = new Highscores();
    /** Counts the requests sent; an answer to any but the latest is dropped. */
    private volatile int request = 0;

    public UiButton btnScoreFilter = new UiButton(AssetManager.BTN_SCORE_FILTER[0], Main.WIDTH / 2.0F - AssetManager.BTN_SCORE_FILTER[0].getRegionWidth() / 2, 148, new UiButton.IButtonAction()
    {
        @Override
        public void onClick(UiButton btn)
        {
            // Cycles ALL_TIME, TODAY, THIS_WEEK, THIS_MONTH and back to ALL_TIME.
            if(scoreFilter == ScoreFilter.ALL_TIME)
            {
                scoreFilter = ScoreFilter.TODAY;
            }
            else if(scoreFilter == ScoreFilter.TODAY)
            {
                scoreFilter = ScoreFilter.THIS_WEEK;
            }
            else if(scoreFilter == ScoreFilter.THIS_WEEK)
            {
                scoreFilter = ScoreFilter.THIS_MONTH;
            }
            else
            {
                scoreFilter = ScoreFilter.ALL_TIME;
            }

            // Sets this same screen again, because show() is where the button texture and a fresh
            // request are taken from scoreFilter.
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_HIGHSCORES);
        }

        @Override
        public void onHeld(UiButton btn)
        {

        }
    });

    public UiButton btnBack = new UiButton(AssetManager.BTN_BACK_TXT, Main.WIDTH / 2.0F - AssetManager.BTN_BACK_TXT.getRegionWidth() / 2, 40, new UiButton.IButtonAction()
    {
        @Override
        public void onClick(UiButton btn)
        {
            // Returns to the screen the scores belong to: classic mode for CLASSIC, the
            // selected-level screen otherwise.
            if(gameType == ScreenGame.GameType.CLASSIC)
                Main.INSTANCE.setScreen(ScreenHandler.SCREEN_CLASSIC_MODE);
            else
                Main.INSTANCE.setScreen(ScreenHandler.SCREEN_SELECTED_LEVEL);
        }

        @Override
        public void onHeld(UiButton btn)
        {

        }
    });

    public UiButton btnLeftArrow = new UiButton(AssetManager.BTN_ARROW_LEFT, Main.WIDTH / 2.0F - AssetManager.BTN_BACK_TXT.getRegionWidth() / 2 - AssetManager.BTN_ARROW_LEFT.getRegionWidth() - 8, 40, new UiButton.IButtonAction()
    {
        @Override
        public void onClick(UiButton btn)
        {
            // Paging is ignored while loading, and the page index is clamped at 0.
            if(!loading)
            {
                if(pageNumber - 1 < 0)
                    pageNumber = 0;
                else
                    pageNumber--;
            }
        }

        @Override
        public void onHeld(UiButton btn)
        {

        }
    });

    public UiButton btnRightArrow = new UiButton(AssetManager.BTN_ARROW_RIGHT, Main.WIDTH / 2.0F + AssetManager.BTN_BACK_TXT.getRegionWidth() / 2 + 8, 40, new UiButton.IButtonAction()
    {
        @Override
        public void onClick(UiButton btn)
        {
            if(!loading && highscores != null && highscores.scores != null)
            {
                // Last zero-based page at five per page: 12 scores give (12 - 1) / 5 = 2, so pages
                // 0 to 2. An empty array gives -1 / 5 = 0, because Java integer division truncates
                // toward zero.
                int maxPage = (highscores.scores.length - 1) / 5;
                if(pageNumber + 1 > maxPage)
                    pageNumber = maxPage;
                else
                    pageNumber++;
            }
        }

        @Override
        public void onHeld(UiButton btn)
        {

        }
    });

    @Override
    public void show() {
        super.show();
        btnScoreFilter.texture = AssetManager.BTN_SCORE_FILTER[scoreFilter.btnID];

        loading = true;
        pageNumber = 0;
        // Pre-increment gives this request a new id. Answers from earlier show() calls compare
        // their captured id with request and return without touching any state.
        final int id = ++request;

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);

        // Normal play sends the chosen level and any other game type sends level 0; both append
        // the filter's query value.
        if(gameType == ScreenGame.GameType.NORMAL)
            httpRequest.setUrl(Main.CONNECTION_TYPE + "api.scores.example/app/endpoints.php?s=ghs&aid=1&gt=nr&lv=" + level + "&tf=" + scoreFilter.param);
        else
            httpRequest.setUrl(Main.CONNECTION_TYPE + "api.scores.example/app/endpoints.php?s=ghs&aid=1&gt=cl&lv=0&tf=" + scoreFilter.param);

        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Parsing happens before the id check, so a stale answer is still parsed but then
                // dropped.
                Highscores result = GameData.JSON.fromJson(Highscores.class, httpResponse.getResultAsString());
                if(id != request) return;
                // A null parse result is skipped, so the previous highscores object stays in place.
                if(result != null)
                    highscores = result;
                loading = false;
            }

            @Override
            public void failed(Throwable t) {
                if(id != request) return;
                // Failure and cancellation both install a fresh Highscores whose msg render()
                // shows in place of scores.
                highscores = new Highscores();
                highscores.msg = "Cannot connect...";
                loading = false;
            }

            @Override
            public void cancelled() {
                if(id != request) return;
                highscores = new Highscores();
                highscores.msg = "Cannot connect...";
                loading = false;
            }
        });
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        g.begin();

        // Pulsing scale for the logo
        double v = 0.65F - Math.abs((Math.sin((System.currentTimeMillis() % 1000) / 1000F * (float) Math.PI * 2F) * 0.015F));

        // v runs between 0.635 and 0.65. It dips twice each second because the absolute value
        // folds the 1000 ms sine cycle into two humps, and both sides scale by it so the logo
        // keeps its aspect.
        float logoWidth = (float)(AssetManager.LOGO_HIGHSCORES.getRegionWidth() * v);
        float logoHeight = (float)(AssetManager.LOGO_HIGHSCORES.getRegionHeight() * v);

        g.draw(AssetManager.BEE_FLYING_BLUE, Main.WIDTH / 2.0F + 10, Main.HEIGHT / 2.0F - 40, AssetManager.BEE_FLYING_BLUE.getRegionWidth() / 1.2f, AssetManager.BEE_FLYING_BLUE.getRegionHeight() / 1.2f);
        g.draw(AssetManager.BEE_FLYING_GREEN, Main.WIDTH / 2.0F - 320,  Main.HEIGHT / 2.0F - 180, AssetManager.BEE_FLYING_GREEN.getRegionWidth() / 1.5f, AssetManager.BEE_FLYING_GREEN.getRegionHeight() / 1.5f);

        g.draw(AssetManager.LOGO_HIGHSCORES, Main.WIDTH / 2.0F - logoWidth / 2, Main.HEIGHT / 2.0F - logoHeight / 2 + 276, logoWidth, logoHeight);

        // Scale and colour are set on the shared FONT_CASUAL before each draw and stay set for
        // whatever draws with it next.
        if(!loading)
        {
            GlyphLayout gl = new GlyphLayout();

            AssetManager.FONT_CASUAL.getData().setScale(0.75f);

            if(gameType == ScreenGame.GameType.NORMAL)
            {
                gl.setText(AssetManager.FONT_CASUAL, "Scores for Level: " + level);
                AssetManager.FONT_CASUAL.setColor(1f, .2f, .2f, 1f);
                AssetManager.FONT_CASUAL.draw(g, "Scores for Level: " + level, Main.WIDTH / 2.0F - gl.width / 2, Main.HEIGHT / 2.0F + 210);
            }
            else
            {
                gl.setText(AssetManager.FONT_CASUAL, "Clasic Mode Scores");
                AssetManager.FONT_CASUAL.setColor(1f, .2f, .2f, 1f);
                AssetManager.FONT_CASUAL.draw(g, "Clasic Mode Scores", Main.WIDTH / 2.0F - gl.width / 2, Main.HEIGHT / 2.0F + 210);
            }

            if(highscores != null && highscores.scores != null)
            {
                AssetManager.FONT_CASUAL.getData().setScale(0.55f);

                // Draws up to five rows starting at index pageNumber * 5. On page 1, row i = 2
                // reads scores[7], is labelled with the ordinal of 8, and sits 128 px below the
                // first row.
                for(int i = 0; i < 5; i++)
                {
                    // Rows past the end of the array are skipped, so a short last page leaves
                    // blank slots.
                    if(((pageNumber * 5) + i) < highscores.scores.length)
                    {
                        String place = MathUtils.ordinal((pageNumber * 5) + i + 1);
                        Highscores.Score score = highscores.scores[(pageNumber * 5) + i];

                        gl.setText(AssetManager.FONT_CASUAL, place + ": " + score.getUsername());
                        AssetManager.FONT_CASUAL.setColor(.95f, .75f, .1f, 1f);
                        AssetManager.FONT_CASUAL.draw(g, place + ": " + score.getUsername(), Main.WIDTH / 2.0F - gl.width / 2, Main.HEIGHT / 2.0F + 165 - (i * 64));

                        gl.setText(AssetManager.FONT_CASUAL, "" + score.getFormattedScore());
                        AssetManager.FONT_CASUAL.setColor(1f, 1f, 1f, 1f);
                        // The score line sits 30 px under its name line.
                        AssetManager.FONT_CASUAL.draw(g, "" + score.getFormattedScore(), Main.WIDTH / 2.0F - gl.width / 2, Main.HEIGHT / 2.0F + 135 - (i * 64));
                    }
                }
            }
            else
            {
                // Fallback used when no scores arrived and the response gave no msg.
                String msg = "Please try again later";

                if(highscores != null && highscores.msg != null)
                    msg = highscores.msg;

                gl.setText(AssetManager.FONT_CASUAL, msg);
                AssetManager.FONT_CASUAL.setColor(1f, 1f, 1f, 1f);
                AssetManager.FONT_CASUAL.draw(g, msg, Main.WIDTH / 2.0F - gl.width / 2, Main.HEIGHT / 2.0F + 10);
            }
        }
        else
        {
            // Drawn with whatever scale and colour the font was last left in.
            AssetManager.FONT_CASUAL.draw(g, "Loading...",Main.WIDTH / 2.0F - 100, Main.HEIGHT / 2.0F + 160 - 84);
        }

        btnScoreFilter.render(g, mousePos);
        btnBack.render(g, mousePos);
        btnLeftArrow.render(g, mousePos);
        btnRightArrow.render(g, mousePos);

        g.end();
    }
}
