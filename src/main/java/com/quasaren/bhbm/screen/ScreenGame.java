/*
 * Runs one round of a flower-matching game. A wooden bar steps down the screen over time, and the
 * round is lost when the bar overlaps any remaining flower and won when the grid is empty. show()
 * resets per-round state from GameData and must run after flowerMap is filled, since it reads
 * every cell. render() then advances the bar, draws, detects failure or completion, and saves
 * lives, scores, unlocks and stars through GameData.saveGame(). checkAndBreakBundle() flood-fills
 * same-type neighbours of a grid flower, clears groups of three or more, then drops each flower no
 * longer linked to column 0. Boost buttons spend GameData stock, capped per round, and canFire()
 * keeps touches on them from also reaching the input controller.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.Difficulty;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.data.LevelSaveData;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.FlowerParticle;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.flowers.MovingFlower;
import com.quasaren.bhbm.handlers.InputHandler;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.input.SwipeListener;
import com.quasaren.bhbm.input.game.IGameInputController;
import com.quasaren.bhbm.screen.ui.UIButtonBoost;
import com.quasaren.bhbm.screen.ui.UiButton;
import com.quasaren.bhbm.screen.ui.overlay.OverlayAreYouSure;
import com.quasaren.bhbm.screen.ui.overlay.OverlayBase;
import com.quasaren.bhbm.screen.ui.overlay.OverlayClassicGameOver;
import com.quasaren.bhbm.screen.ui.overlay.OverlayInGame;
import com.quasaren.bhbm.screen.ui.overlay.OverlayLevelComplete;
import com.quasaren.bhbm.screen.ui.overlay.OverlayLevelFailed;
import com.quasaren.bhbm.screen.ui.overlay.OverlayLevelPaused;
import com.quasaren.bhbm.screen.ui.overlay.OverlayPostHighscore;
import com.quasaren.bhbm.util.Utils;

public class ScreenGame extends ScreenBase
{

	/**
	 * Replaced with a fresh Utils.generateString() value on every show(), so the initial text only
	 * exists before the first show.
	 */
	public String seed = "seed";

	/**
	 * Accumulates delta * 20 while the round is live; each time it passes 24 (about 1.2 s) it
	 * resets and the bar steps down one notch.
	 */
	float barOffsetTimer;
	// Boost buttons, drawn stacked in this order
	private Array<UIButtonBoost> boosts;

	/**
	 * CLASSIC carries score and lives between levels through GameData and disables all boosts.
	 * NORMAL scores each level alone and unlocks the next level on completion.
	 */
	public enum GameType
	{
		CLASSIC, NORMAL
	}

	public boolean scoresSubmitted = false;

	/**
	 * Set by splat() and cleared by render() once splatTimer passes 3.
	 */
	private boolean showSplat;
	private float splatTimer;
	private float splatX, splatY;

	public Difficulty difficulty = Difficulty.EASY;

	/**
	 * Field initializers, including the boost buttons declared further down, run before this body,
	 * so the buttons already exist here.
	 */
	public ScreenGame()
	{
		this.boosts = new Array<UIButtonBoost>();
		boosts.add(btnExtraHoneybomb);
		boosts.add(btnExtraTime);
		boosts.add(btnSwapFlowers);
		boosts.add(btnMegaHoneybomb);

		// Also possible buttons, however cant be drawn in index
		this.possibleButtons.add(btnExtraHoneybomb);
		this.possibleButtons.add(btnExtraTime);
		this.possibleButtons.add(btnSwapFlowers);
		this.possibleButtons.add(btnMegaHoneybomb);
	}

	/**
	 * Forwards swipes unchanged to whichever controller show() picked.
	 */
	@Override
	public void onSwipe(SwipeListener.Direction direction, float velocity)
	{
		inputController.onSwipe(direction, velocity);
	}
	
	/**
	 * A release over an enabled boost button counts only as a button press; the controller's
	 * mouseRelease runs only when canFire() finds no such button under mousePos.
	 */
	@Override
	public void touchUp(int screenX) {
		super.touchUp(screenX);
		
		if (canFire()) {
			inputController.mouseRelease();
		}
	}

	/**
	 * Read by show() to choose the classic resume score, look up level data for difficulty, and
	 * derive nextLevel.
	 */
	public int levelID;

	/**
	 * Set to levelID + 1 in show(); unlocked when a NORMAL round completes.
	 */
	public int nextLevel = 0;

	// Level specific - Stores level score; 1 point per flower cleared
	public int levelScore;

	/**
	 * Per-round usage counters. show() zeroes them and sets each cap to the smaller of its default
	 * (2, or 1 for the mega bomb) and the stock in GameData.
	 */
	public int honeyBombsUsed = 0;
	public int maxHoneyToUse = 0;

	public int megaHoneyBombsUsed = 0;
	public int maxMegaHoneyToUse = 0;

	public int timersUsed = 0;
	public int maxTimersToUse = 0;

	public int swapsUsed = 0;
	public int maxSwapsToUse = 0;

	/**
	 * Must be set before show(), which branches on it for scoring, boosts and lives.
	 */
	public GameType gameType = GameType.CLASSIC;
	public boolean isPaused = false;
	public float rotation = 0;
	public boolean levelComplete = false;
	public boolean levelFailed = false;
	public boolean hasSaved = false;

	/**
	 * show() restores classicModeScore from GameData except on classic level 1. show() never
	 * resets lives; it only drops when the bar hits a flower in classic mode.
	 */
	public int classicModeScore, lives;

	/**
	 * Resets the round. gameType and levelID must already be set, and flowerMap must hold a
	 * non-null Flower in every cell. The boost flags are set from stock before the classic-mode
	 * loop turns them all off, so that loop has to stay last.
	 */
	@Override
	public void show()
	{
		super.show();
		this.seed = Utils.generateString();
		this.classicGameOver = false;
		this.overlayPostScore.init();
		this.scoresSubmitted = false;
		this.megaHoneyBombsUsed = 0;
		this.honeyBombsUsed = 0;
		this.timersUsed = 0;
		this.swapsUsed = 0;
		this.isPaused = false;
		this.levelComplete = false;
		this.hasSaved = false;
		this.highscoreGui = false;
		this.confirmExitGUI = false;
		this.barHeightOffset = 0;
		// Classic level 1 starts a fresh run at 0. Any other case resumes from the saved classic
		// score; for example, a saved 340 makes classicModeScore 340.
		if (this.gameType == GameType.CLASSIC && this.levelID == 1)
		{
			this.classicModeScore = 0;
		}
		else
		{
			this.classicModeScore = GameData.INSTANCE.classicResumeScore;
		}
		// In classic mode levelScore begins at the carried score so completion can copy it back
		// into classicModeScore.
		if (this.gameType == GameType.NORMAL)
		{
			this.levelScore = 0;
		}
		else
		{
			this.levelScore = this.classicModeScore;
		}

		// Counts occupied cells. render() recounts every frame, so this value only matters before
		// the first frame.
		this.totalFlowersLeft = 0;
		for (int i = 0; i < this.flowerMap.length; i++)
		{
			for (int j = 0; j < this.flowerMap[0].length; j++)
			{
				if (this.flowerMap[i][j].flowerType != FlowerType.EMPTY)
				{
					this.totalFlowersLeft++;
				}
			}
		}

		this.levelFailed = false;
		this.nextFlower = FlowerType.EMPTY;
		this.rotation = 0;
		this.nextLevel = this.levelID + 1;
		barOffsetTimer = 0;
		// Last round's particles go back to the pool before the list is cleared, so they are
		// reused rather than dropped.
		flowerPool.freeAll(flowerParticles);
		flowerParticles.clear();

		// Puts the bar back at its top position to match barHeightOffset = 0.
		barBounds.set(0, 200, 480, 12);

		// The thrower sits 22 left of centre at height 141, the same bar offset that render()
		// reapplies while the flower is static.
		flower = new MovingFlower();
		flower.init(this, Main.WIDTH / 2F - 22, 141);

		// A one-shot reward: the flag is cleared and saved immediately so it applies to a single
		// round.
		if (GameData.INSTANCE.startWithOneybomb)
		{
			flower.fType = FlowerType.HONEYBOMB;
			GameData.INSTANCE.startWithOneybomb = false;
			GameData.saveGame();
		}

		// inputType 0 selects the on-screen button controller; any other value selects touch.
		if (GameData.INSTANCE.inputType == 0)
		{
			this.inputController = InputHandler.INPUT_BUTTONS;
		}
		else
		{
			this.inputController = InputHandler.INPUT_TOUCH;
		}
		this.inputController.init(this);

		// Each boost starts enabled only while GameData still holds at least one of it.
		if (GameData.INSTANCE.megaHoneybombCount <= 0)
		{
			this.btnMegaHoneybomb.enabled = false;
		}
		else
		{
			this.btnMegaHoneybomb.enabled = true;
		}

		if (GameData.INSTANCE.honeybombCount <= 0)
		{
			this.btnExtraHoneybomb.enabled = false;
		}
		else
		{
			this.btnExtraHoneybomb.enabled = true;
		}

		if (GameData.INSTANCE.timerCount <= 0)
		{
			this.btnExtraTime.enabled = false;
		}
		else
		{
			this.btnExtraTime.enabled = true;
		}

		if (GameData.INSTANCE.swapCount <= 0)
		{
			this.btnSwapFlowers.enabled = false;
		}
		else
		{
			this.btnSwapFlowers.enabled = true;
		}

		if (this.gameType == GameType.CLASSIC)
		{
			for (UIButtonBoost button : boosts)
			{
				button.enabled = false;
			}
		}

		// Caps are min(default, stock). With honeybombCount 1 the honeybomb cap becomes 1; with 5
		// it stays 2.
		this.maxHoneyToUse = 2;
		this.maxTimersToUse = 2;
		this.maxSwapsToUse = 2;
		this.maxMegaHoneyToUse = 1;

		if (GameData.INSTANCE.honeybombCount < 2)
		{
			this.maxHoneyToUse = GameData.INSTANCE.honeybombCount;
		}
		if (GameData.INSTANCE.megaHoneybombCount < 1)
		{
			this.maxMegaHoneyToUse = GameData.INSTANCE.megaHoneybombCount;
		}
		if (GameData.INSTANCE.timerCount < 2)
		{
			this.maxTimersToUse = GameData.INSTANCE.timerCount;
		}
		if (GameData.INSTANCE.swapCount < 2)
		{
			this.maxSwapsToUse = GameData.INSTANCE.swapCount;
		}

		// Difficulty follows the stars already earned on this level: 0 or fewer gives EASY, 1
		// gives MEDIUM, 2 or more gives HARD. With no level data the previous difficulty is kept.
		LevelSaveData levelData = GameData.INSTANCE.getLevelData(this.levelID);

		if (levelData != null)
		{
			if (levelData.starsUnlocked <= 0)
			{
				this.difficulty = Difficulty.EASY;
			}
			else if (levelData.starsUnlocked == 1)
			{
				this.difficulty = Difficulty.MEDIUM;
			}
			else
			{
				this.difficulty = Difficulty.HARD;
			}
		}
	}

	public final Array<FlowerParticle> flowerParticles = new Array<FlowerParticle>();
	private float totalFlowersLeft = 0;

	/**
	 * Forces the button enabled before drawing it, so callers must pass only buttons that should
	 * accept input.
	 */
	public void renderButton(UiButton btn, Vector3 mouse, SpriteBatch g)
	{
		btn.enabled = true;
		btn.render(g, mouse);
	}

	/**
	 * Distance the bar has moved from its start. Every assignment in this class also sets
	 * barBounds.y to this value + 200, and the thrower, pointer and guide are drawn relative to
	 * it.
	 */
	public float barHeightOffset = 0;

	/**
	 * Buttons that block firing in canFire() while enabled and under the pointer.
	 */
	public Array<UiButton> possibleButtons = new Array<UiButton>();
	public Array<FlowerType> availbleFlowersToThrow = new Array<FlowerType>();

	/**
	 * One frame: advance the bar, draw the board and UI, settle failure and completion, then
	 * persist results. totalFlowersLeft is rebuilt during the draw pass, so completion is judged
	 * only after every cell has been visited.
	 */
	@Override
	public void render(float delta)
	{
		super.render(delta);

		// Q switches to the map builder screen; the rest of this frame still runs.
		if (Gdx.input.isKeyJustPressed(Keys.Q))
		{
			Main.INSTANCE.setScreen(ScreenHandler.SCREEN_MAP_BUILDER);
		}

		this.totalFlowersLeft = 0;

		if (!isPaused)
		{
			if (!levelComplete)
			{
				if (!levelFailed)
				{
					// Example: at delta 0.016 the timer gains 0.32 per frame and passes 24 after
					// about 76 frames, then the bar steps down by difficulty.barSpeed + 5.
					barOffsetTimer += ((delta * 20));
					if (barOffsetTimer > 24)
					{
						barOffsetTimer = 0;
						barHeightOffset += difficulty.barSpeed + 5;
						barBounds.y = barHeightOffset + 200;
					}
				}
			}
			else
			{
				// After completion the bar runs off at 250 per second until it reaches 490. Each
				// frame scores floor(2 * distance): at delta 0.016 that is 4 units, so 8 points.
				// The frame that clamps to 490 scores nothing.
				float distance = (250 * delta);
				if (barHeightOffset + distance > 490)
				{
					barHeightOffset = 490;
					barBounds.y = barHeightOffset + 200;
				}
				else
				{
					barHeightOffset = barHeightOffset + distance;
					barBounds.y = barHeightOffset + 200;
					this.levelScore += Math.floor(distance * 2);
				}
			}
		}

		g.begin();

		g.draw(AssetManager.BEEHIVE, Main.WIDTH / 2F - AssetManager.BEEHIVE.getRegionWidth() / 2, Main.HEIGHT / 2F - AssetManager.BEEHIVE.getRegionHeight() / 2);
		for (int x = 0; x < this.flowerMap.length; x++)
		{
			for (int y = 0; y < this.flowerMap[0].length; y++)
			{
				Flower flower = this.flowerMap[x][y];
				if (flower.flowerType != FlowerType.EMPTY)
				{
					g.draw(flower.flowerType.getTexture(), flower.position.x, flower.position.y, 45, 45);
					// Failure is detected while drawing: any occupied cell whose bounds overlap
					// the bar fails the round. The levelFailed check lets only the first overlap
					// charge a life, even when several flowers touch the bar in the same frame or
					// in later frames.
					if (barBounds.overlaps(flower.bounds))
					{
						if (!this.levelFailed)
						{
							// Normal mode spends a life from GameData; classic mode decrements the
							// run's own lives and stores them for resuming.
							if (this.gameType == GameType.NORMAL)
							{
								GameData.INSTANCE.removeLife();
								GameData.saveGame();
							}
							else
							{
								this.lives--;
								GameData.INSTANCE.classicResumeLives = this.lives;
								GameData.saveGame();
							}
						}
						this.levelFailed = true;
					}

					this.totalFlowersLeft++;
				}
			}
		}

		// While static, the thrower rides the bar 141 above its offset.
		if (flower.isStatic)
		{
			flower.position.y = barHeightOffset + 141;
		}

		// The splat grows as 80 + 16 * splatTimer / 2, from 80 at the start to about 104 when the
		// timer passes 3, roughly 0.15 s. The frame that hides it still draws it.
		if (showSplat)
		{
			splatTimer += delta * 20;
			if (splatTimer > 3)
			{
				showSplat = false;
			}
			float percentage = splatTimer / 2f;
			float size = 80 + (16 * percentage);
			g.draw(AssetManager.HONEYBOMB_SPLAT, splatX - size / 2, splatY - size / 2, size, size);
		}

		// The thrower only updates and draws during live play, so it freezes on pause, completion
		// or failure.
		if (!isPaused)
		{
			if (!levelComplete)
			{
				if (!levelFailed)
				{
					flower.render(this, g, delta);
				}
			}
		}

		g.draw(AssetManager.WOODEN_BAR, Main.WIDTH / 2F - AssetManager.WOODEN_BAR.getRegionWidth() / 2, barBounds.y);

		if (!levelComplete)
		{
			if (!levelFailed)
			{
				// Pointer and guide both rotate by rotation. Their origins put the pivot about 163
				// above barHeightOffset, so they turn together around the thrower.
				g.draw(AssetManager.POINTER, Main.WIDTH / 2F - AssetManager.POINTER.getRegionWidth() / 2, barHeightOffset + 136, AssetManager.POINTER.getRegionWidth() / 2, 27.5F, AssetManager.POINTER.getRegionWidth(), AssetManager.POINTER.getRegionHeight(), 1, 1, rotation);
			}
		}
		if (flower.isStatic)
		{
			if (!levelComplete)
			{
				if (!levelFailed)
				{
					// The guide is drawn at 30% alpha, and the batch colour is restored afterwards
					// so later draws are not tinted.
					g.setColor(1F, 1F, 1F, 0.3F);
					g.draw(AssetManager.GUIDE_BAR, Main.WIDTH / 2F - AssetManager.GUIDE_BAR.getRegionWidth() / 2, barHeightOffset + 265, AssetManager.GUIDE_BAR.getRegionWidth() / 2, -102.5F, AssetManager.GUIDE_BAR.getRegionWidth(), AssetManager.GUIDE_BAR.getRegionHeight(), 1, 1, rotation);
					g.setColor(1F, 1F, 1F, 1);
				}
			}
		}

		// Particles that fall below y -45 are flagged dead here and freed after the batch ends.
		for (int i = 0; i < flowerParticles.size; i++)
		{
			FlowerParticle fp = flowerParticles.get(i);
			fp.render(g, delta);
			if (fp.position.y < -45)
			{
				fp.isDead = true;
			}
		}

		g.draw(AssetManager.BEE, 64, 90, AssetManager.BEE.getRegionWidth() * 0.85f, AssetManager.BEE.getRegionHeight() * 0.85f);

		if (!levelComplete)
		{
			if (!levelFailed)
			{
				g.setColor(1F, 1F, 1F, 0.7F);
				inputController.render();
				g.setColor(1, 1, 1, 1);
				// i counts only drawn buttons, so enabled boosts stack at y 108, 198, 288 and so
				// on, with no gap for disabled ones.
				int i = 0;
				for (int in = 0; in < boosts.size; in++)
				{
					UIButtonBoost b = boosts.get(in);
					// The count still usable this round is min(stock, cap - used). For example,
					// honeybombCount 5 with 1 used gives min(5, 1) = 1, and stock 0 gives 0.
					int canHaveAmt = 0;
					if (b == btnExtraHoneybomb)
					{
						if (GameData.INSTANCE.honeybombCount < (2 - honeyBombsUsed))
						{
							canHaveAmt = GameData.INSTANCE.honeybombCount;
						}
						else
						{
							canHaveAmt = (2 - honeyBombsUsed);
						}
					}
					else if (b == btnExtraTime)
					{
						if (GameData.INSTANCE.timerCount < (2 - timersUsed))
						{
							canHaveAmt = GameData.INSTANCE.timerCount;
						}
						else
						{
							canHaveAmt = (2 - timersUsed);
						}
					}
					else if (b == btnSwapFlowers)
					{
						if (GameData.INSTANCE.swapCount < (2 - swapsUsed))
						{
							canHaveAmt = GameData.INSTANCE.swapCount;
						}
						else
						{
							canHaveAmt = (2 - swapsUsed);
						}
					}
					else if (b == btnMegaHoneybomb)
					{
						if (GameData.INSTANCE.megaHoneybombCount < (1 - megaHoneyBombsUsed))
						{
							canHaveAmt = GameData.INSTANCE.megaHoneybombCount;
						}
						else
						{
							canHaveAmt = (1 - megaHoneyBombsUsed);
						}
					}

					b.y = 108 + (i * 90);
					if (b.enabled)
					{
						renderButton(b, this.mousePos, g);
						b.renderCounter(g, canHaveAmt);

						i += 1;
					}
				}
			}
		}

		// The in-game overlay draws every frame. The end-of-round and pause overlays below render
		// only in their own state; otherwise their inputs are disabled so hidden buttons cannot be
		// clicked.
		this.overlayInGame.render(delta, g, this.mousePos);

		// Game over stuff
		if (levelComplete)
		{
			if (highscoreGui)
			{
				this.overlayPostScore.render(delta, g, mousePos);
			}
			else
			{
				if (!this.classicGameOver)
				{
					this.overlayLevelComplete.render(delta, g, mousePos);
				}
				else
				{
					this.overlayClassicGameOver.render(delta, g, mousePos);
				}
			}
		}
		else
		{
			this.overlayLevelComplete.disableInputs();
			this.overlayPostScore.disableInputs();
			this.overlayClassicGameOver.disableInputs();
		}

		// When classicGameOver is set, a failure shows the classic game-over or highscore overlay
		// instead of the level-failed one.
		if (levelFailed)
		{
			if (!this.classicGameOver)
			{
				this.overlayLevelFailed.render(delta, g, mousePos);
			}
			else
			{
				if (highscoreGui)
				{
					this.overlayPostScore.render(delta, g, mousePos);
				}
				else
				{
					this.overlayClassicGameOver.render(delta, g, mousePos);
				}
			}
		}
		else
		{
			this.overlayLevelFailed.disableInputs();
			this.overlayClassicGameOver.disableInputs();
			this.overlayPostScore.disableInputs();
		}

		if (isPaused)
		{
			if (this.confirmExitGUI)
			{
				this.overlayConfirmExit.render(delta, g, mousePos);
			}
			else
			{
				this.overlayLevelPaused.render(delta, g, mousePos);
			}
		}
		else
		{
			this.overlayLevelPaused.disableInputs();
			this.overlayConfirmExit.disableInputs();
		}

		g.end();

		// Set only on the frame a NORMAL round first becomes complete, so unlocks and stars are
		// applied once.
		boolean didComplete = false;

		if (this.totalFlowersLeft <= 0)
		{
			// All flowers are gone, they must be dead;
			if (!levelComplete)
			{
				// Classic completion neither unlocks levels nor adds stars; it only ends the
				// round.
				if (gameType == GameType.NORMAL)
				{
					didComplete = true;
				}
				levelComplete = true;
			}
		}

		// Dead particles go back to flowerPool and leave the list once the batch has finished
		// drawing them.
		for (int i = 0; i < flowerParticles.size; i++)
		{
			FlowerParticle fpp = flowerParticles.get(i);
			if (fpp.isDead)
			{
				flowerPool.free(fpp);
				flowerParticles.removeIndex(i);
			}
		}

		// S sets lives to 1 both here and in GameData's classic resume value, without saving.
		if (Gdx.input.isKeyJustPressed(Keys.S))
		{
			this.lives = 1;
			GameData.INSTANCE.classicResumeLives = 1;
		}

		// Results are stored once the finishing bar run nears its 490 limit, and hasSaved keeps
		// this to one write. Normal mode records levelScore in GameData; classic mode keeps it as
		// the carried run score.
		if (levelComplete)
		{
			if (this.barHeightOffset >= 485)
			{
				if (!hasSaved)
				{
					if (this.gameType == GameType.NORMAL)
					{
						GameData.INSTANCE.addLevelScore(levelID, this.levelScore);
						GameData.saveGame();
					}
					else
					{
						this.classicModeScore = this.levelScore;
					}
					hasSaved = true;
				}
			}
		}

		if (didComplete)
		{
			// This will fire once and only once.
			GameData.INSTANCE.unlockLevel(nextLevel);
			LevelSaveData levelData = GameData.INSTANCE.getLevelData(this.levelID);
			if (levelData != null)
			{
				// Each completion adds one star up to 3, which also raises the difficulty chosen
				// by the next show().
				if (levelData.starsUnlocked < 3)
				{
					levelData.starsUnlocked++;
				}
			}
			GameData.saveGame();
		}
	}

	Array<Flower> flowerBundleToBreak = new Array<Flower>();
	Array<Flower> flowerBundleToKeep = new Array<Flower>();

	/**
	 * Clears the same-type group touching the given grid flower when it has at least 3 members,
	 * scoring one point and spawning one EXPLOSION particle each. The detached-flower sweep runs
	 * in both cases. Example: a red joining two reds breaks all three for 3 points; with only two
	 * reds nothing breaks here.
	 */
	public void checkAndBreakBundle(Flower flower)
	{
		flowerBundleToBreak.clear();
		flowerBundleToKeep.clear();
		// mapPosition holds the cell indices as floats: x is the first array index, y the second.
		findNumberConnected((int) flower.mapPosition.x, (int) flower.mapPosition.y, flowerMap);
		if (flowerBundleToBreak.size >= 3)
		{
			for (int i = 0; i < flowerBundleToBreak.size; i++)
			{
				Flower f = flowerBundleToBreak.get(i);
				FlowerParticle fp = flowerPool.obtain();
				fp.init(f.flowerType, f.position.x, f.position.y, FlowerParticle.ParticleType.EXPLOSION);
				flowerParticles.add(fp);
				flowerBundleToBreak.get(i).flowerType = FlowerType.EMPTY;

				this.levelScore++;
			}
		}

		findDetatchedFlowers();
	}

	/**
	 * Depth-first flood fill that adds flowers[row][col] to flowerBundleToBreak and recurses into
	 * neighbours of the same flowerType. The contains check stops a cell already in the list from
	 * being expanded again, and the start cell is added without a type check. Diagonals depend on
	 * column parity: odd columns link to row + 1 at col ± 1, even columns to row - 1 at col ± 1.
	 */
	public void findNumberConnected(int row, int col, Flower[][] flowers)
	{
		if (!flowerBundleToBreak.contains(flowers[row][col], false))
		{
			boolean up = (row - 1) >= 0;
			boolean down = (row + 1) < flowers.length;
			boolean left = (col - 1) >= 0;
			boolean right = (col + 1) < flowers[0].length;
			boolean downLeft = (col % 2) != 0 && (row + 1) < flowers.length && col - 1 >= 0;
			boolean downRight = (col % 2) != 0 && (row + 1) < flowers.length && col - 1 < flowers[0].length;
			boolean topLeft = (col % 2) == 0 && (row - 1) >= 0 && col - 1 >= 0;
			boolean topRight = (col % 2) == 0 && (row - 1) >= 0 && (col + 1) < flowers[0].length;

			Flower fromFlower = flowers[row][col];

			flowerBundleToBreak.add(flowers[row][col]);

			if (downLeft)
			{
				if (flowers[row + 1][col - 1].flowerType == fromFlower.flowerType)
				{
					findNumberConnected(row + 1, col - 1, flowers);
				}
			}
			if (downRight)
			{
				if (flowers[row + 1][col + 1].flowerType == fromFlower.flowerType)
				{
					findNumberConnected(row + 1, col + 1, flowers);
				}
			}
			if (topLeft)
			{
				if (flowers[row - 1][col - 1].flowerType == fromFlower.flowerType)
				{
					findNumberConnected(row - 1, col - 1, flowers);
				}
			}
			if (topRight)
			{
				if (flowers[row - 1][col + 1].flowerType == fromFlower.flowerType)
				{
					findNumberConnected(row - 1, col + 1, flowers);
				}
			}

			if (up)
			{
				if (flowers[row - 1][col].flowerType == fromFlower.flowerType)
				{
					findNumberConnected(row - 1, col, flowers);
				}
			}
			if (down)
			{
				if (flowers[row + 1][col].flowerType == fromFlower.flowerType)
				{
					findNumberConnected(row + 1, col, flowers);
				}
			}
			if (left)
			{
				if (flowers[row][col - 1].flowerType == fromFlower.flowerType)
				{
					findNumberConnected(row, col - 1, flowers);
				}
			}
			if (right)
			{
				if (flowers[row][col + 1].flowerType == fromFlower.flowerType)
				{
					findNumberConnected(row, col + 1, flowers);
				}
			}
		}
	}

	/**
	 * Cells reached from column 0 by findDetatched; any occupied cell not in this list is dropped.
	 */
	Array<Flower> flowersToKeep = new Array<Flower>();

	/**
	 * Marks each occupied cell linked through occupied neighbours to column 0 of any row. Each
	 * occupied unmarked cell becomes a falling FLOWER particle worth one point and is emptied.
	 * Example: if a clear leaves two flowers touching only each other, neither is reached from
	 * column 0, so both fall and add 2 points.
	 */
	public void findDetatchedFlowers()
	{
		flowersToKeep.clear();
		// 8 matches the first dimension of flowerMap; only occupied anchor cells start a search.
		for (int row = 0; row < 8; row++)
		{
			if (this.flowerMap[row][0].flowerType != FlowerType.EMPTY)
			{
				findDetatched(row, 0, flowerMap);
			}
		}

		for (int i = 0; i < this.flowerMap.length; i++)
		{
			for (int j = 0; j < this.flowerMap[0].length; j++)
			{
				if (!flowersToKeep.contains(flowerMap[i][j], true))
				{
					if (this.flowerMap[i][j].flowerType != FlowerType.EMPTY)
					{

						Flower f = this.flowerMap[i][j];
						FlowerParticle fp = flowerPool.obtain();
						fp.init(f.flowerType, f.position.x, f.position.y, FlowerParticle.ParticleType.FLOWER);
						flowerParticles.add(fp);

						this.levelScore++;

						this.flowerMap[i][j].flowerType = FlowerType.EMPTY;
					}
				}
			}
		}
	}

	/**
	 * Uses the same neighbour rules as findNumberConnected, but follows any non-empty flower
	 * regardless of type and collects the cells into flowersToKeep.
	 */
	public void findDetatched(int row, int col, Flower[][] flowers)
	{
		if (!flowersToKeep.contains(flowers[row][col], false))
		{
			boolean up = (row - 1) >= 0;
			boolean down = (row + 1) < flowers.length;
			boolean left = (col - 1) >= 0;
			boolean right = (col + 1) < flowers[0].length;
			boolean downLeft = (col % 2) != 0 && (row + 1) < flowers.length && col - 1 >= 0;
			boolean downRight = (col % 2) != 0 && (row + 1) < flowers.length && col - 1 < flowers[0].length;
			boolean topLeft = (col % 2) == 0 && (row - 1) >= 0 && col - 1 >= 0;
			boolean topRight = (col % 2) == 0 && (row - 1) >= 0 && (col + 1) < flowers[0].length;

			flowersToKeep.add(flowers[row][col]);

			if (downLeft)
			{
				if (flowers[row + 1][col - 1].flowerType != FlowerType.EMPTY)
				{
					findDetatched(row + 1, col - 1, flowers);
				}
			}
			if (downRight)
			{
				if (flowers[row + 1][col + 1].flowerType != FlowerType.EMPTY)
				{
					findDetatched(row + 1, col + 1, flowers);
				}
			}

			if (topLeft)
			{
				if (flowers[row - 1][col - 1].flowerType != FlowerType.EMPTY)
				{
					findDetatched(row - 1, col - 1, flowers);
				}
			}
			if (topRight)
			{
				if (flowers[row - 1][col + 1].flowerType != FlowerType.EMPTY)
				{
					findDetatched(row - 1, col + 1, flowers);
				}
			}

			if (up)
			{
				if (flowers[row - 1][col].flowerType != FlowerType.EMPTY)
				{
					findDetatched(row - 1, col, flowers);
				}
			}
			if (down)
			{
				if (flowers[row + 1][col].flowerType != FlowerType.EMPTY)
				{
					findDetatched(row + 1, col, flowers);
				}
			}
			if (left)
			{
				if (flowers[row][col - 1].flowerType != FlowerType.EMPTY)
				{
					findDetatched(row, col - 1, flowers);
				}
			}
			if (right)
			{
				if (flowers[row][col + 1].flowerType != FlowerType.EMPTY)
				{
					findDetatched(row, col + 1, flowers);
				}
			}
		}
	}

	/**
	 * The single thrower, recreated by show() each round; the boost buttons change its fType.
	 */
	public MovingFlower flower;
	public float nextFlowerRotation;
	/**
	 * Queued type; show() resets it to EMPTY, and the swap boost exchanges it with flower.fType.
	 */
	public FlowerType nextFlower = FlowerType.RED;

	/**
	 * 8 by 15 grid where EMPTY marks a free cell. show() and render() dereference every cell, so
	 * all cells must hold Flower objects before the screen is shown.
	 */
	public Flower[][] flowerMap = new Flower[8][15];

	/**
	 * Reuses FlowerParticle objects for explosions and falling flowers: they are obtained by the
	 * break and detach steps and freed by render() and show().
	 */
	public final Pool<FlowerParticle> flowerPool = new Pool<FlowerParticle>()
	{
		@Override
		protected FlowerParticle newObject()
		{
			return new FlowerParticle();
		}
	};
	/**
	 * When true, the post-highscore overlay replaces the completion or classic game-over overlay.
	 */
	public boolean highscoreGui = false;

	/**
	 * Starts the splat centred on (x, y); a new call restarts it from size 80.
	 */
	public void splat(float x, float y)
	{
		this.splatX = x;
		this.splatY = y;
		showSplat = true;
		splatTimer = 0;
	}

	/**
	 * While paused, chooses the exit confirmation overlay over the pause overlay.
	 */
	public boolean confirmExitGUI = false;

	public OverlayBase overlayLevelComplete = new OverlayLevelComplete(this);
	public OverlayBase overlayLevelFailed = new OverlayLevelFailed(this);
	public OverlayBase overlayLevelPaused = new OverlayLevelPaused(this);
	public OverlayBase overlayInGame = new OverlayInGame(this);
	public OverlayBase overlayPostScore = new OverlayPostHighscore(this);
	public OverlayBase overlayClassicGameOver = new OverlayClassicGameOver(this);
	public OverlayBase overlayConfirmExit = new OverlayAreYouSure(this);
	/**
	 * Replaced in show() according to GameData.INSTANCE.inputType.
	 */
	public IGameInputController inputController = InputHandler.INPUT_BUTTONS;

	public boolean classicGameOver;

	/**
	 * Collision box of the bar, 480 wide and 12 high; its y tracks barHeightOffset + 200.
	 */
	public Rectangle barBounds = new Rectangle(0, 200, 480, 12);

	/**
	 * Turns the thrower into a honeybomb, spending one from GameData stock and saving at once; a
	 * click while it already is one costs nothing. Reaching the cap disables the button, which
	 * removes it from the stack and from canFire().
	 */
	private UIButtonBoost btnExtraHoneybomb = new UIButtonBoost(AssetManager.BTN_ICO_HONEYBOMB, Main.WIDTH / 2F + AssetManager.BTN_ICO_HONEYBOMB.getRegionWidth() / 2 + 125, 210, new UiButton.IButtonAction()
	{
		@Override
		public void onClick(UiButton button)
		{
			if (flower.fType != FlowerType.HONEYBOMB)
			{
				honeyBombsUsed++;
				GameData.INSTANCE.honeybombCount--;
				GameData.saveGame();
				flower.fType = FlowerType.HONEYBOMB;
				if (honeyBombsUsed >= maxHoneyToUse)
				{
					btnExtraHoneybomb.enabled = false;
				}
			}
		}

		@Override
		public void onHeld(UiButton button)
		{}
	});

	/**
	 * Follows the same rules as the honeybomb button, but for HONEYBOMB_MEGA, whose cap is at most
	 * 1 per round.
	 */
	private UIButtonBoost btnMegaHoneybomb = new UIButtonBoost(AssetManager.FLOWERS_PA[9], Main.WIDTH / 2F + AssetManager.FLOWERS_PA[9].getRegionWidth() / 2 + 125, 210, new UiButton.IButtonAction()
	{
		@Override
		public void onClick(UiButton button)
		{
			if (flower.fType != FlowerType.HONEYBOMB_MEGA)
			{
				megaHoneyBombsUsed++;
				GameData.INSTANCE.megaHoneybombCount--;
				GameData.saveGame();
				flower.fType = FlowerType.HONEYBOMB_MEGA;
				if (megaHoneyBombsUsed >= maxMegaHoneyToUse)
				{
					btnMegaHoneybomb.enabled = false;
				}
			}
		}

		@Override
		public void onHeld(UiButton button)
		{}
	});

	/**
	 * Pushes the bar back 60 units but never past its start: offset 45 becomes 0 and offset 130
	 * becomes 70. Unlike the other boosts, it charges on every click.
	 */
	private UIButtonBoost btnExtraTime = new UIButtonBoost(AssetManager.BTN_ICO_TIMER, Main.WIDTH / 2F + AssetManager.BTN_ICO_TIMER.getRegionWidth() / 2 + 125, 120, new UiButton.IButtonAction()
	{
		@Override
		public void onClick(UiButton button)
		{
			timersUsed++;
			GameData.INSTANCE.timerCount--;
			GameData.saveGame();
			if (barHeightOffset - 60 < 0)
			{
				barHeightOffset = 0;
			}
			else
			{
				barHeightOffset = barHeightOffset - 60;
			}
			barBounds.y = barHeightOffset + 200;
			if (timersUsed >= maxTimersToUse)
			{
				btnExtraTime.enabled = false;
				btnExtraHoneybomb.y = 120;
			}
		}

		@Override
		public void onHeld(UiButton button)
		{}
	});

	/**
	 * Exchanges the thrower's type with nextFlower; nothing is spent when both types are the same.
	 */
	private UIButtonBoost btnSwapFlowers = new UIButtonBoost(AssetManager.BTN_ICO_SWAP, Main.WIDTH / 2F + AssetManager.BTN_ICO_SWAP.getRegionWidth() / 2 + 125, 120, new UiButton.IButtonAction()
	{
		@Override
		public void onClick(UiButton button)
		{
			if (flower.fType != nextFlower)
			{
				swapsUsed++;
				GameData.INSTANCE.swapCount--;
				GameData.saveGame();
				FlowerType temp = flower.fType;
				flower.fType = nextFlower;
				nextFlower = temp;
				if (swapsUsed >= maxSwapsToUse)
				{
					btnSwapFlowers.enabled = false;
				}
			}
		}

		@Override
		public void onHeld(UiButton button)
		{}
	});

	/**
	 * Returns false when the pointer is over any enabled button in possibleButtons, so a touch
	 * meant for a boost does not also release the thrower.
	 */
	public boolean canFire()
	{
		for (int i = 0; i < possibleButtons.size; i++)
		{
			UiButton b = possibleButtons.get(i);
			if (b.enabled)
			{
				if (b.inBounds(mousePos))
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Besides the base screen, the input controller and the in-game overlay receive the new size.
	 */
	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		this.inputController.resize(width, height);
		this.overlayInGame.resize(width, height);
	}
}
