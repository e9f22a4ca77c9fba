/*
 * Shows the chosen level's stored highscore, the player's lives with a countdown to the next life,
 * and four buttons that lead to play, boosts, highscores or back to level select. Another screen
 * sets selectedLevel before switching here. show() then reads that level's highscore once, and
 * render() draws it each frame. Play passes selectedLevel and NORMAL mode to the loading screen
 * when lives remain. With no lives it opens the no-lives screen and records this screen as the one
 * to return to.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.math.MathUtils;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.util.RenderingUtils;

public class ScreenLevelSelected extends ScreenBase
{
	/**
	 * Read once in show(), so it stays fixed while this screen is up even if GameData changes.
	 */
	public int highscore = 0;
	/**
	 * Must be set before this screen is shown, because show(), Play and Highscores all read it.
	 */
	public int selectedLevel = 0;
	
	public ScreenLevelSelected()
	{
		
	}
	
	public UiButton btnPlay = new UiButton(AssetManager.BTN_PLAY_LVL, (Main.WIDTH / 2) - (AssetManager.BTN_PLAY_LVL.getRegionWidth() / 2), 250, new UiButton.IButtonAction()
	{
		@Override
		public void onClick(UiButton button)
		{
			// With zero lives the level cannot start. The no-lives screen gets this instance as
			// previousScreen, so its back button returns here.
			if(GameData.INSTANCE.lives > 0) {
				((ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD).levelToLoad = ScreenLevelSelected.this.selectedLevel;
				((ScreenLoading)ScreenHandler.SCREEN_LEVEL_LOAD).gameMode = ScreenGame.GameType.NORMAL;
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_LOAD);
			} else {
				((ScreenNextLife)ScreenHandler.SCREEN_NO_LIVES).previousScreen = ScreenLevelSelected.this;
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_NO_LIVES);
			}
		}

		@Override
		public void onHeld(UiButton button) {}
	});

	public UiButton btnBack = new UiButton(AssetManager.BTN_BACK_TXT, (Main.WIDTH / 2) - (AssetManager.BTN_BACK_TXT.getRegionWidth() / 2) - 56, 38, new UiButton.IButtonAction()
	{
		@Override
		public void onClick(UiButton button)
		{
			Main.INSTANCE.setScreen(ScreenHandler.SCREEN_LEVEL_SELECT);
		}

		@Override
		public void onHeld(UiButton button) {}
	});

	/**
	 * Sits 114 px right of centre while Back sits 56 px left, so the two share the bottom row at y
	 * 38.
	 */
	public UiButton btnHighscores = new UiButton(AssetManager.BTN_HIGHSCORES, (Main.WIDTH / 2) - (AssetManager.BTN_HIGHSCORES.getRegionWidth() / 2) + 114, 38, new UiButton.IButtonAction()
	{
		@Override
		public void onClick(UiButton button)
		{
			((ScreenHighscores) ScreenHandler.SCREEN_HIGHSCORES).level = selectedLevel;
			((ScreenHighscores) ScreenHandler.SCREEN_HIGHSCORES).gameType = ScreenGame.GameType.NORMAL;
			Main.INSTANCE.setScreen(ScreenHandler.SCREEN_HIGHSCORES);
		}

		@Override
		public void onHeld(UiButton button) {}
	});



	public UiButton btnBoosts = new UiButton(AssetManager.BTN_BOOSTS, (Main.WIDTH / 2) - (AssetManager.BTN_BOOSTS.getRegionWidth() / 2), 144, new UiButton.IButtonAction()
	{
		@Override
		public void onClick(UiButton button)
		{
			Main.INSTANCE.setScreen(ScreenHandler.SCREEN_BOOSTS);
		}

		@Override
		public void onHeld(UiButton button) {}
	});

	@Override
	public void show()
	{
		super.show();
		this.highscore = GameData.INSTANCE.getHighscore(this.selectedLevel);
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);
		
		g.begin();
		
		// abs(sin) over a 1000 ms cycle gives two pulses per second, so the logo scale swings
		// between 0.8 and 0.785. For example, at 250 ms sin is 1 and the scale is 0.8 - 0.015 =
		// 0.785.
		double wSin = Math.abs(Math.sin((System.currentTimeMillis() % 1000L) / 1000f * MathUtils.PI * 2f) * 0.015f);
        wSin = 0.8f - wSin;

        float logoWidth = (float) (AssetManager.LOGO_LEVEL_SELECT.getRegionWidth() * wSin);
		float logoHeight = (float) (AssetManager.LOGO_LEVEL_SELECT.getRegionHeight() * wSin);


		g.draw(AssetManager.BEE_FLYING_BLUE, 10 + Main.WIDTH / 2, Main.HEIGHT / 2 - 40,
				AssetManager.BEE_FLYING_BLUE.getRegionWidth() / 1.2f, AssetManager.BEE_FLYING_BLUE.getRegionHeight() / 1.2f);
		
		g.draw(AssetManager.BEE_FLYING_GREEN, Main.WIDTH / 2 - 320, Main.HEIGHT / 2 - 180, 
				AssetManager.BEE_FLYING_GREEN.getRegionWidth() / 1.5f, AssetManager.BEE_FLYING_GREEN.getRegionHeight() / 1.5f);
		
		g.draw(AssetManager.LOGO_LEVEL_SELECT, (Main.WIDTH / 2) - (logoWidth / 2), (Main.HEIGHT / 2) - (logoHeight / 2) + 246, logoWidth, logoHeight);
		g.draw(AssetManager.TXT_HIGHSCORE, (Main.WIDTH / 2) - (AssetManager.TXT_HIGHSCORE.getRegionWidth() / 2), 410);

		// The highscore is padded to 7 digits and centred by halving the padded width, so its
		// position does not shift as the score grows.
		RenderingUtils.drawNumberWithPadding(g, this.highscore, (Main.WIDTH / 2) - (RenderingUtils.getNumberWithPaddingWidth(this.highscore, 7) / 2f), 360, 7);

		// The heart and lives count move left by this offset. The larger 77.5 leaves room for the
		// mm:ss countdown drawn to their right while lives are under 3.
		float livesXOffet = 60;
		if (GameData.INSTANCE.lives < 3){
			livesXOffet = 77.5f;

			RenderingUtils.drawNumberWithPadding(g, Main.REGEN_TIME_MINS, (Main.WIDTH / 2) - 45 + 100 - livesXOffet, 480, 2);
			// The colon sits just after the two-digit minutes. The seconds start after the colon's
			// scaled width, so both must use the same FONT_SCALE factor.
			g.draw(AssetManager.COLON, (Main.WIDTH / 2) - 45 + 105 + RenderingUtils.getNumberWithPaddingWidth(Main.REGEN_TIME_MINS,2) - livesXOffet, 480, AssetManager.COLON.getRegionWidth() * RenderingUtils.FONT_SCALE, AssetManager.COLON.getRegionHeight() * RenderingUtils.FONT_SCALE);
			// The seconds start after the minutes width plus the scaled colon width. The 112.5
			// versus 105 starting points keep the colon between the two numbers.
			RenderingUtils.drawNumberWithPadding(g, Main.REGEN_TIME_SECS, (Main.WIDTH / 2) - 45 + 112.5f + RenderingUtils.getNumberWithPaddingWidth(Main.REGEN_TIME_MINS,2) + (AssetManager.COLON.getRegionWidth() * RenderingUtils.FONT_SCALE) - livesXOffet, 480, 2);
		} else {
			g.draw(AssetManager.TXT_FULL, (Main.WIDTH / 2) - 45 + 40, 480);
		}

		g.draw(AssetManager.HUD_HEART, (Main.WIDTH / 2 - 45) - livesXOffet, 460, 90, 84);
		// The count is centred on the midline and then moved by the same offset as the 90 px wide
		// heart, so it sits centred on the heart.
		RenderingUtils.drawNumber(g, GameData.INSTANCE.lives, (Main.WIDTH / 2) - (RenderingUtils.getNumberWidth(GameData.INSTANCE.lives)/2) - livesXOffet, 482);
		
		// Buttons are drawn after the logo and bee art, so they appear on top of them.
		btnBack.render(g, mousePos);
		btnPlay.render(g, mousePos);
		btnHighscores.render(g, mousePos);
		btnBoosts.render(g, mousePos);
		
		g.end();
	}
}
