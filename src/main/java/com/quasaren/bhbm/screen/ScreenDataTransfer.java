/*
 * Moves save data between devices over HTTP. Save posts the serialized GameData, and when the
 * reply starts with DT_, keeps the rest as a code in GameData.dataTransfer, saves it and shows it.
 * Load asks the user for a code, posts it, and if the reply parses as GameData, replaces the
 * global instance and saves it. The network callbacks set the complete, failed, saving and loaded
 * flags, and render reads them to pick one status message. Once a code is stored, the save and
 * load buttons are hidden and only that code is shown.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;

public class ScreenDataTransfer extends ScreenBase {

    /**
     * One layout is shared by every text line. Each setText replaces the last measurement, so
     * layout.width always belongs to the text just set.
     */
    private GlyphLayout layout = new GlyphLayout();

    public UiButton btnBack = new UiButton(AssetManager.BTN_BACK_LARGE, Main.WIDTH / 2f - AssetManager.BTN_BACK_LARGE.getRegionWidth() / 2, 72, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton button) {
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TITLE);
        }

        @Override
        public void onHeld(UiButton button) {

        }
    });

    /**
     * The transfer code shown under the instructions.
     */
    public String msg = "";
    /**
     * Render checks these flags in the order complete, failed, saving, loaded, so an earlier flag
     * hides the message of a later one.
     */
    public boolean complete;
    public boolean failed;
    public boolean saving;
    public boolean loaded;
    /**
     * The last code the user entered.
     */
    public String dataLoad = "";

    public UiButton btnSave = new UiButton(AssetManager.UI_TXT_BOX, Main.WIDTH / 2f - AssetManager.UI_TXT_BOX.getRegionWidth() / 2, Main.HEIGHT / 2f + 48, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton button) {
            // Clears the result of any earlier attempt, so an old error or code is not shown while
            // the new request runs.
            complete = false;
            failed = false;
            msg = "";
            saving = true;


            // The scheme prefix comes from Main.CONNECTION_TYPE.
            String url = Main.CONNECTION_TYPE + "data.example/beehive/data.php";
            Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
            httpRequest.setUrl(url);
            httpRequest.setContent("d=" + GameData.JSON.toJson(GameData.INSTANCE));

            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    saving = false;
                    String response = httpResponse.getResultAsString();
                    // Any reply not starting with DT_ counts as a failure. replace removes every
                    // DT_ in the reply, not just the first, so "DT_AB12" becomes "AB12".
                    if (!response.startsWith("DT_")) {
                        failed = true;
                    } else {
                        response = response.replace("DT_", "");
                        msg = response;
                        complete = true;
                        // Storing the code makes render switch to code-only display on every later
                        // visit, because dataTransfer is then non-empty.
                        GameData.INSTANCE.dataTransfer = response;
                        GameData.saveGame();
                    }
                }

                @Override
                public void failed(Throwable t) {
                    // Both error paths clear saving so the error message can show instead of the
                    // wait message.
                    saving = false;
                    failed = true;
                }

                @Override
                public void cancelled() {
                    saving = false;
                    failed = true;
                }
            });
        }

        @Override
        public void onHeld(UiButton button) {

        }
    });

    public UiButton btnLoad;

    /**
     * btnLoad is built here rather than as a field because its click handler needs the local
     * textListener.
     */
    public ScreenDataTransfer() {
        Input.TextInputListener textListener = new Input.TextInputListener() {
            @Override
            public void input(String s) {
                dataLoad = s;
                // Clears an earlier error; loaded is not reset, so it stays true after one
                // success.
                failed = false;

                String url = Main.CONNECTION_TYPE + "data.example/beehive/get-data.php";
                Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
                httpRequest.setUrl(url);
                httpRequest.setContent("d=" + dataLoad);

                Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        String response = httpResponse.getResultAsString();
                        // Only replies starting with { are parsed. A parse exception or a null
                        // result counts as a failure, the same as any other reply.
                        if (response.startsWith("{")) {
                            try {
                                GameData gameData = GameData.JSON.fromJson(GameData.class, response);
                                if (gameData != null) {
                                    // Replaces the shared GameData instance and then saves it, so
                                    // the loaded data persists past this session.
                                    GameData.INSTANCE = gameData;
                                    GameData.saveGame();
                                    loaded = true;
                                } else {
                                    failed = true;
                                }
                            } catch (Exception e) {
                                failed = true;
                            }
                        } else {
                            failed = true;
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        failed = true;
                    }

                    @Override
                    public void cancelled() {
                        failed = true;
                    }
                });
            }

            // Cancelling the prompt sends no request and changes no flags.
            @Override
            public void canceled() {

            }
        };

        btnLoad = new UiButton(AssetManager.UI_TXT_BOX, Main.WIDTH / 2f - AssetManager.UI_TXT_BOX.getRegionWidth() / 2, Main.HEIGHT / 2f - 64, new UiButton.IButtonAction() {
            @Override
            public void onClick(UiButton button) {
                // Opens the platform text prompt titled "Enter your code", with empty default text
                // and hint.
                Gdx.input.getTextInput(textListener, "Enter your code", "", "");
            }

            @Override
            public void onHeld(UiButton button) {

            }
        });
    }

    public void show() {
        super.show();
    }

    public void render(float delta) {
        super.render(delta);
        g.begin();
        float offset = 0;
        // When a code is already stored, every frame forces complete and msg from it and skips the
        // save and load buttons. offset 150 moves the code text up into the freed space; for
        // example, the code line moves from HEIGHT/2 - 90 to HEIGHT/2 + 60.
        if (GameData.INSTANCE.dataTransfer.length() > 0) {
            complete = true;
            msg = GameData.INSTANCE.dataTransfer;
            offset = 150;
        } else {
            btnSave.render(g, mousePos);
            btnLoad.render(g, mousePos);

            layout.setText(AssetManager.FONT_CASUAL, "Save Data");
            AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f + 112);
            layout.setText(AssetManager.FONT_CASUAL, "Load Data");
            AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f);
        }

        btnBack.render(g, mousePos);

        layout.setText(AssetManager.FONT_CASUAL, "Data Transfer");
        AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f + 320);

        // The font scale is shared state, so each small line sets 0.5 and then restores 1;
        // otherwise later text would also be drawn small.
        AssetManager.FONT_CASUAL.getData().setScale(0.5f);
        layout.setText(AssetManager.FONT_CASUAL, "Transfer can only be used once");
        AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f + 230);
        AssetManager.FONT_CASUAL.getData().setScale(1.0f);

        // The code is drawn at full scale above the three smaller instruction lines.
        if (complete) {
            AssetManager.FONT_CASUAL.getData().setScale(0.5f);
            layout.setText(AssetManager.FONT_CASUAL, "Please write this code down");
            AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f - 150 + offset);
            layout.setText(AssetManager.FONT_CASUAL, "You will need it to load your");
            AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f - 175 + offset);
            layout.setText(AssetManager.FONT_CASUAL, "data on the new device");
            AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f - 200 + offset);

            AssetManager.FONT_CASUAL.getData().setScale(1f);
            layout.setText(AssetManager.FONT_CASUAL, msg);
            AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f - 90 + offset);
        } else if (failed) {
            AssetManager.FONT_CASUAL.getData().setScale(0.5f);
            layout.setText(AssetManager.FONT_CASUAL, "Error, please try again later");
            AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f - 150);
            AssetManager.FONT_CASUAL.getData().setScale(1f);
        } else if (saving) {
            AssetManager.FONT_CASUAL.getData().setScale(0.5f);
            layout.setText(AssetManager.FONT_CASUAL, "Saving... Please wait");
            AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f - 150);
            AssetManager.FONT_CASUAL.getData().setScale(1f);
        } else if (loaded) {
            AssetManager.FONT_CASUAL.getData().setScale(0.5f);
            layout.setText(AssetManager.FONT_CASUAL, "Your data has been loaded");
            AssetManager.FONT_CASUAL.draw(g, layout, Main.WIDTH / 2f - layout.width / 2, Main.HEIGHT / 2f - 150);
            AssetManager.FONT_CASUAL.getData().setScale(1f);
        }

        g.end();
    }
}
