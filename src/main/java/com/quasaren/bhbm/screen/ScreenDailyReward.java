/*
 * Runs the daily reward wheel. The spin button gives the wheel a random speed, render turns it and
 * slows it each frame, and once it rests away from a segment boundary the angle is mapped to a
 * prize. The prize is added to the GameData counts and saved, the day is recorded, and the daily
 * reward flag is cleared. After a normal spin, the spin button turns into a bonus button that
 * opens an ad. If hasBonusSpin is set when a spin ends, spin is disabled and skip becomes continue
 * instead. Prize text pops in by scaling up after each result.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.ads.AdManager;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;

public class ScreenDailyReward extends ScreenBase {

    /**
     * True from the click that starts a spin until that spin's prize is awarded in render.
     */
    public boolean hasSpun = false;
    /**
     * Read when a spin ends to choose between offering the ad bonus and finishing the screen.
     */
    public boolean hasBonusSpin;

    public UiButton btnSpin;

    /**
     * Degrees added to rotation each frame; render lowers it each frame. rotation stays in [0,
     * 360) because motion is added and then wrapped.
     */
    public float motion;
    public float rotation;

    /**
     * A negative value means no text animation is running, and a tiny negative start keeps the
     * text effectively invisible. Setting it to 0 starts a pop-in that grows by 2 per second,
     * reaches full size at 1 (0.5 s) and resets to negative at 2.5 (1.25 s).
     */
    double prizeTextScale = -0.0000001f;
    public UiButton btnSkip = new UiButton(AssetManager.BTN_SKIP, Main.WIDTH / 2f - AssetManager.BTN_BACK_LARGE.getRegionWidth() / 2, 62, new UiButton.IButtonAction() {
        @Override
        public void onClick(UiButton button) {
            Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_SELECT);
        }

        @Override
        public void onHeld(UiButton button) {

        }
    });

    public void show() {
        super.show();

        // Rebuilt on every show, so each visit starts with a fresh BTN_SPIN button. The button's
        // texture is also its state: spin, disabled or bonus.
        btnSpin = new UiButton(AssetManager.BTN_SPIN, Main.WIDTH / 2f - AssetManager.BTN_BACK_LARGE.getRegionWidth() / 2, 162, new UiButton.IButtonAction() {
            @Override
            public void onClick(UiButton button) {
                if (button.texture == AssetManager.BTN_SPIN) {
                    // A spin starts only when the wheel is at rest. Its initial speed is 25 to 40
                    // degrees per frame, most often near 32.5.
                    if (motion <= 0) {
                        hasSpun = true;
                        motion = MathUtils.randomTriangular(25, 40);
                        btnSpin.texture = AssetManager.BTN_SPIN_DISABLED;
                    }
                } else if (button.texture == AssetManager.BTN_BONUS) {
                    AdManager.CURRENT_AD = AdManager.Ad.AD_EXTRA_SPIN;
                    Main.INSTANCE.inter.openAd();
                }
            }

            @Override
            public void onHeld(UiButton button) {

            }
        });
    }

    public void render(float delta) {
        super.render(delta);

        g.begin();

        g.draw(AssetManager.BEE_FLYING_BLUE, Main.WIDTH / 2f + 10, Main.HEIGHT / 2f - 40, AssetManager.BEE_FLYING_BLUE.getRegionWidth() / 1.2f, AssetManager.BEE_FLYING_BLUE.getRegionHeight() / 1.2f);
        g.draw(AssetManager.BEE_FLYING_GREEN, Main.WIDTH / 2f - 320f, Main.HEIGHT / 2f - 180, AssetManager.BEE_FLYING_GREEN.getRegionWidth() / 1.5f, AssetManager.BEE_FLYING_GREEN.getRegionHeight() / 1.5f);

        // The abs of a sine with a 1000 ms period pulses twice a second, so the logo scale moves
        // between 0.785 and 0.8.
        double s = 0.8f - Math.abs(Math.sin((System.currentTimeMillis() % 1000) / 1000f * (float) Math.PI * 2) * 0.015f);
        float sizeX = (float)(AssetManager.LOGO_DAILY_BONUS.getRegionWidth() * s);
        float sizeY = (float)(AssetManager.LOGO_DAILY_BONUS.getRegionHeight() * s);

        g.draw(AssetManager.LOGO_DAILY_BONUS, Main.WIDTH / 2f - sizeX / 2, Main.HEIGHT / 2f - sizeY / 2 + 326, sizeX, sizeY);

        // Rotates the wheel about its own center. The -90 offset lines the drawn angle up with the
        // (rotation + 23) mapping that getPrize uses.
        g.draw(AssetManager.DAILY_REWARD_WHEEL, Main.WIDTH / 2f - AssetManager.DAILY_REWARD_WHEEL.getRegionWidth() / 2, Main.HEIGHT / 2f - AssetManager.DAILY_REWARD_WHEEL.getRegionHeight() / 2 + 80, AssetManager.DAILY_REWARD_WHEEL.getRegionWidth() / 2, AssetManager.DAILY_REWARD_WHEEL.getRegionHeight() / 2, AssetManager.DAILY_REWARD_WHEEL.getRegionWidth(), AssetManager.DAILY_REWARD_WHEEL.getRegionHeight(), 1.0f, 1.0f, rotation - 90f, false);
        g.draw(AssetManager.DAILY_REWARD_FRAME, Main.WIDTH / 2f - AssetManager.DAILY_REWARD_FRAME.getRegionWidth() / 2, Main.HEIGHT / 2f - AssetManager.DAILY_REWARD_FRAME.getRegionHeight() / 2 + 80);

        btnSpin.render(g, mousePos);
        btnSkip.render(g, mousePos);

        if (prizeTextScale >= 0) {
            prizeTextScale += delta * 2f;
            if (prizeTextScale >= 2.5) {
                prizeTextScale = -0.0001f;
            }
        }

        // Scale is capped at 1. While the scale is negative, the width and height come out near
        // zero.
        float sX = (float)(prizeText.getRegionWidth() * (prizeTextScale > 1 ? 1 : prizeTextScale));
        float sY = (float)(prizeText.getRegionHeight() * (prizeTextScale > 1 ? 1 : prizeTextScale));
        g.draw(prizeText, Main.WIDTH / 2f - sX / 2, Main.HEIGHT / 2f - sY / 2 + 80, sX, sY);

        g.end();

        // Slowing runs in three speed bands, and below 2 both branches apply. At 5 and above the
        // wheel loses 20 per second, from 2 to 5 it loses 2, and below 2 it loses 2.5. A spin
        // starting at 30 takes (30 - 5) / 20 = 1.25 s to reach 5.
        if (motion < 2) {
            motion = motion - (delta * 0.5f);
        }
        if (motion < 5) {
            motion = motion - (delta * 2);
        } else {
            motion = motion - (20 * delta);
        }

        if (motion <= 0) {
            // Finds the position inside a 45-degree segment with the same +23 offset as getPrize.
            // For example, rotation 22 gives 45 % 45 = 0, a boundary, so the wheel keeps creeping.
            float a = (rotation + 23) % 360;
            a = a % 45;

            // keep turning slowly while the wheel sits on a segment boundary
            if (a < 0.5f || a > 44.5f) {
                motion = 0.1f;
            } else {
            motion = 0f;
            }
            // hasSpun is cleared below, so the prize is awarded once per spin even though motion
            // stays at or near zero every frame; it waits until the wheel rests off a boundary.
            if (hasSpun && motion == 0) {
                // The day is saved only when Main.DATE is set.
                if (Main.DATE != null) {
                    GameData.INSTANCE.last_logged_day = Main.DATE.date;
                    GameData.saveGame();
                }
                Main.DAILY_REWARD = false;
                if (hasBonusSpin) {
                    btnSpin.texture = AssetManager.BTN_SPIN_DISABLED;
                    btnSkip.texture = AssetManager.BTN_CONTINUE;
                } else {
                    btnSpin.texture = AssetManager.BTN_BONUS;
                }

                hasSpun = false;
                // Reads the prize from the final resting rotation before the wheel moves again.
                // The text choice below shows UNLUCKY for MISS, BIG WIN for BIG_WIN and WINNER for
                // every other prize.
                Prize prize = getPrize();

                if (prize == Prize.MISS)
                    prizeText = AssetManager.TXT_UNLUCKY;
                else if (prize == Prize.BIG_WIN)
                    prizeText = AssetManager.TXT_BIG_WIN;
                else
                    prizeText = AssetManager.TXT_WINNER;
                // Restarts the pop-in animation for the new prize text.
                prizeTextScale = 0;
                processPrize(prize);
            }
        }

        rotation += motion;
        rotation = rotation % 360;
    }

    /**
     * Adds the prize to its matching GameData counter. MISS changes nothing but still saves.
     */
    public void processPrize(Prize prize) {
        if (prize == Prize.BIG_WIN) {
            GameData.INSTANCE.megaHoneybombCount += 1;
        } else if (prize == Prize.HONEY_BOMB) {
            GameData.INSTANCE.honeybombCount += 1;
        } else if (prize == Prize.HONEY_BOMB_X2) {
            GameData.INSTANCE.honeybombCount += 2;
        } else if (prize == Prize.TIME) {
            GameData.INSTANCE.timerCount += 1;
        } else if (prize == Prize.TIME_X2) {
            GameData.INSTANCE.timerCount += 2;
        } else if (prize == Prize.SWAP) {
            GameData.INSTANCE.swapCount += 1;
        } else if (prize == Prize.SWAP_X2) {
            GameData.INSTANCE.swapCount += 2;
        }
        GameData.saveGame();
    }

    /**
     * Checks a = (rotation + 23) % 360 against increasing upper bounds, and the first bound it
     * does not exceed wins, so an angle exactly on a bound belongs to the lower slice. Slices are
     * mostly 45 degrees, but 45 to 90 is split into three 15-degree slices: MISS, BIG_WIN and
     * MISS. For example, rotation 100 gives a = 123, which is TIME_X2.
     */
    public Prize getPrize() {
        float a = (rotation + 23) % 360;

        if (a <= 45)
            return Prize.HONEY_BOMB;
        if (a <= 60)
            return Prize.MISS;
        if (a <= 75)
            return Prize.BIG_WIN;
        if (a <= 90)
            return Prize.MISS;
        if (a <= 135)
            return Prize.TIME_X2;
        if (a <= 180)
            return Prize.SWAP_X2;
        if (a <= 225)
            return Prize.TIME;
        if (a <= 270)
            return Prize.MISS;
        if (a <= 315)
            return Prize.HONEY_BOMB_X2;
        if (a <= 360)
            return Prize.SWAP;
        return Prize.MISS;
    }

    public enum Prize {
        HONEY_BOMB, HONEY_BOMB_X2, TIME, TIME_X2, SWAP, SWAP_X2, MISS, BIG_WIN
    }

    /**
     * Starts as the unlucky text, but the negative prizeTextScale keeps it hidden until a spin
     * ends.
     */
    public TextureRegion prizeText = AssetManager.TXT_UNLUCKY;
}
