/*
 * Runs one round of a flower-matching game laid out for a 1422x800 TV screen. Each render frame
 * raises a bar step by step, draws the flower grid, the HUD and any overlay, and ends the level as
 * failed when the bar touches a flower or as complete when no flowers remain. onKey handles
 * pausing, aiming and launching the moving flower, and moving to the next screen once a round has
 * ended. checkAndBreakBundle flood-fills same-type neighbours, clears groups of three or more,
 * then drops every flower no longer linked to row 0. Both clears add to levelScore and spawn
 * pooled particles.
 */
package com.quasaren.bhbm.tv;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.Difficulty;
import com.quasaren.bhbm.flowers.Flower;
import com.quasaren.bhbm.flowers.FlowerParticle;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenBase;
import com.quasaren.bhbm.screen.ScreenLevelSelect;
import com.quasaren.bhbm.tv.data.GameDataTV;
import com.quasaren.bhbm.tv.entity.MovingFlowerTV;
import com.quasaren.bhbm.util.MathUtils;
import com.quasaren.bhbm.util.Utils;

public class ScreenGameTV extends ScreenBase {
	/**
	 * With integer division, TV_WIDTH / 2 is 711. Most drawing positions below are offsets from
	 * that centre.
	 */
	public static int TV_HEIGHT = 800, TV_WIDTH = 1422;
	public String seed = "" ;
	public boolean isPaused = false;
	public boolean gameOver = false;
	/**
	 * show() leaves lives alone and only reset() restores 3, so lives carry over from one level or
	 * retry to the next.
	 */
	public int lives = 3;
	/**
	 * Angle of the spinning preview. It grows by 400 per second with no wrap and also picks the
	 * honey bomb fuse frame.
	 */
	private float nextFlowerRotation = 0;
	public GlyphLayout layout = new GlyphLayout();
	public Array<FlowerType> availbleFlowersToThrow = new Array<FlowerType>();
	/**
	 * Recounted from zero on every render frame. A count of zero is what marks the level complete.
	 */
	private float totalFlowersLeft = 0;
	public FlowerType nextFlower = FlowerType.RED;
	public final Array<FlowerParticle> flowerParticles = new Array<FlowerParticle>();
    /**
     * Particles are obtained here when flowers break or fall, and render hands them back once they
     * are dead.
     */
    public final Pool<FlowerParticle> flowerPool = new Pool<FlowerParticle>() {
        @Override
        protected FlowerParticle newObject() {
            return new FlowerParticle();
        }
    };
	/**
	 * Gains one point per broken or dropped flower, plus a bonus while the bar rises after
	 * completion. show() does not clear it.
	 */
	public int levelScore;
	float rotation = 0;
	
	public boolean levelComplete = false;
	public boolean levelFailed = false;
	/**
	 * Height the bar has risen above its base y of 280. Every update keeps barBounds.y equal to
	 * 280 plus this value.
	 */
	public float barHeightOffset = 0;
	
	/**
	 * Indexed [x][y] as 8 columns by 15 rows. show() reads flowerType from every cell, so the grid
	 * must be filled before it runs. Cleared cells are set to FlowerType.EMPTY, not null.
	 */
	public Flower[][] flowerMap = new Flower[8][15];
	public int levelID = 1;
	
	/**
	 * Scratch lists for the two flood fills. Each search clears its list first, so results never
	 * carry over between calls.
	 */
	Array<Flower> flowersToKeep = new Array<Flower>();
	Array<Flower> flowerBundleToBreak = new Array<Flower>();
	Array<Flower> flowerBundleToKeep = new Array<Flower>();
	
	private boolean showSplat;
	private float splatX, splatY;
	public MovingFlowerTV flower;
	/**
	 * Cleared after each centre-key action and set again only by a centre-key release, so one
	 * press triggers at most one action.
	 */
	public boolean canPressCenterNext = true;
	private float splatTimer = 0;
	public Rectangle barBounds = new Rectangle();
	/**
	 * Collects speed times delta until it passes 30, which triggers one 5-pixel step of the bar.
	 */
	float barOffsetTimer;
	
	@Override
	public void show() {
		super.show();
		seed = Utils.generateString();
		
		for (int x = 0; x < flowerMap.length; x++) {
			for (int y = 0; y < flowerMap[0].length; y++) {
				if (flowerMap[x][y].flowerType != FlowerType.EMPTY) {
					totalFlowersLeft++;
				}
			}
		}
		
		this.isPaused = false;
		this.levelComplete = false;
		this.levelFailed = false;
		this.nextFlower = FlowerType.EMPTY;
		
		this.rotation = 0;
		this.barHeightOffset = 0;
		this.barOffsetTimer = 0;
		
		// Live particles go back to the pool before the list is emptied, so their objects are
		// reused rather than dropped.
		flowerPool.freeAll(flowerParticles);
		flowerParticles.clear();
		
		barHeightOffset = 0;
		barOffsetTimer = 0;
		// Collision box of the bar: x 751, y 280, size 480x12. The wooden bar texture is drawn at
		// its corner.
		barBounds.set((TV_WIDTH / 2 + 40), 280, 480, 12);
		flower = new MovingFlowerTV();
		// x centres the pointer over the bar. That is the screen centre plus 45, minus half the
		// pointer width, plus half the bar width.
		flower.init(this, TV_WIDTH / 2 + 45 - AssetManager.POINTER.getRegionWidth() / 2 + AssetManager.WOODEN_BAR.getRegionWidth() / 2, 270);
	}

	public boolean isPaused() {
		return isPaused;
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Each non-empty cell drawn below adds one back, so the count always reflects this frame's
		// grid.
		totalFlowersLeft = 0;
		nextFlowerRotation += delta * 400;
		
		if (!isPaused()) {
			if (!levelComplete) {
				if (!levelFailed) {
					// Raise the bar in steps; the step rate depends on the difficulty.
					float speed = 18;
					if(GameDataTV.INSTANCE.difficulty == Difficulty.EASY) speed = 15;
					else if (GameDataTV.INSTANCE.difficulty == Difficulty.HARD) speed = 20;
					
					// The step is scaled by delta, so it does not depend on frame rate. At the
					// default speed of 18, one 5-pixel step comes every 30/18, about 1.67 s. EASY
					// takes 2 s and HARD 1.5 s.
					barOffsetTimer += speed * delta;
					if (barOffsetTimer > 30) {
						barOffsetTimer = 0;
						barHeightOffset += 5;
						barBounds.y = 280 + barHeightOffset;
					}
				}
			} else {
				// After completion the bar rises 250 pixels per second up to offset 420, which is
				// y 700. Each frame of rising adds floor(2 * rSpeed): at 60 fps rSpeed is about
				// 4.17, giving 8 points a frame. The frame that hits the cap adds nothing.
				float rSpeed = 250 * delta;
				
				if (barHeightOffset + rSpeed > 420) {
					barHeightOffset = 420;
					barBounds.y = 280 + barHeightOffset;
				} else {
					barHeightOffset += rSpeed;
					barBounds.y = 280 + barHeightOffset;
					levelScore += Math.floor(rSpeed * 2);
				}
			}
		}
		
		this.g.begin();
		
		this.g.draw(AssetManager.TV_BACKGROUND, TV_WIDTH / 2 - AssetManager.TV_BACKGROUND.getRegionWidth() / 2, TV_HEIGHT / 2 - AssetManager.TV_BACKGROUND.getRegionHeight() / 2);
		
		for (int x = 0; x < flowerMap.length; x++) {
			for (int y = 0; y < flowerMap[0].length; y++) {
				Flower f = flowerMap[x][y];
				if (f.flowerType != FlowerType.EMPTY) {
					this.g.draw(f.flowerType.getTexture(), f.position.x + 2, f.position.y + 2, 41, 41);
					
					// Any non-empty flower touching the bar fails the level. lives drops only on
					// the frame levelFailed first turns true. The gameOver check lets the high
					// score be saved at most once before gameOver is set.
					if (barBounds.overlaps(f.bounds)) {
						if(!levelFailed) lives--;
						levelFailed = true;
						
						if (lives <= 0) {
							if(!gameOver && levelScore > GameDataTV.INSTANCE.highscore) {
								GameDataTV.INSTANCE.highscore = levelScore;
								GameDataTV.saveGame();
							}
							gameOver = true;
						}
					}
					
					totalFlowersLeft++;
				}
			}
		}
		
		// A flower that has not been launched rides with the bar, 55 pixels below its y (225
		// against 280).
		if (flower.isStatic) {
			flower.position.y = 225 + barHeightOffset;
		}

		
		if (showSplat) {
			// The timer gains 20 per second, so the splat shows for about 0.15 s. Its size grows
			// from 80 to about 104 pixels.
			splatTimer += 20 * delta;
			
			if (splatTimer > 3) {
				showSplat = false;
			}
			
			float scale = ((80 + (splatTimer / 2 * 16))); //Base size of 80, growing with the timer
			this.g.draw(AssetManager.HONEYBOMB_SPLAT, splatX - scale / 2, splatY - scale / 2, scale, scale);
		}
		
		// The moving flower is only updated during active play, so it freezes while paused and
		// after a fail or completion.
		if (!isPaused() && !levelComplete && !levelFailed) {
			flower.render(this, g, delta);
		}
		
		this.g.draw(AssetManager.WOODEN_BAR, barBounds.x, barBounds.y);
		
		if (!levelComplete && !levelFailed) {
			// The pointer sits 60 pixels below the bar and rotates by rotation around the point
			// (half its width, 27.5).
			this.g.draw(AssetManager.POINTER, (TV_WIDTH / 2 + 40) - AssetManager.POINTER.getRegionWidth() / 2 + AssetManager.WOODEN_BAR.getRegionWidth() / 2, barBounds.y - 60, AssetManager.POINTER.getRegionWidth() / 2, 27.5f, AssetManager.POINTER.getRegionWidth(), AssetManager.POINTER.getRegionHeight(), 1, 1, rotation);
		}
		
		// The preview stays hidden after show() sets nextFlower to EMPTY. A honey bomb is drawn
		// unrotated. Its fuse frame is the integer part of the angle mod 3, so frames cycle 0, 1,
		// 2 as the angle grows.
		if (nextFlower != FlowerType.EMPTY) {
			 if(nextFlower != FlowerType.HONEYBOMB)
				 this.g.draw(nextFlower.getTexture(), TV_WIDTH / 2 - 79, 194, 16, 16, 32, 32, 1, 1,  -nextFlowerRotation);
			 else { 
				 this.g.draw(nextFlower.getTexture(), TV_WIDTH / 2 - 79, 194, 32, 32);
				 this.g.draw(AssetManager.FUSE[(int)nextFlowerRotation % 3], TV_WIDTH / 2 - 79 + 23, 194 + 23, 16, 16);
			 }
		}
		
		// Particles that fall below y -45 are only flagged here. They are freed after the batch
		// ends.
		for(int i = 0; i < flowerParticles.size; i++) {
            FlowerParticle p = flowerParticles.get(i);
            p.render(this.g, delta);
            
            if(p.position.y < -45) {
            	p.isDead = true;
            }
        }
		
		if(flower.fType == FlowerType.HONEYBOMB) {
			AssetManager.FONT.draw(this.g, "Honey Bomb!", TV_WIDTH / 2 - 276, 590);
		}
		
		AssetManager.FONT.draw(this.g, "Score", TV_WIDTH / 2 - 280, 530);
		AssetManager.FONT.draw(this.g, "Level", TV_WIDTH / 2 - 280, 500);
		AssetManager.FONT.draw(this.g, "Lives", TV_WIDTH / 2 - 280, 470);
		
		// Score and level are right-aligned to x 633 by subtracting the measured text width.
		layout.setText(AssetManager.FONT, levelScore + "");
		AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 - 78 - layout.width, 530);
		
		layout.setText(AssetManager.FONT, levelID + "");
		AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 - 78 - layout.width, 500);
		
		// Hearts are drawn right to left at x = 605 - 30*i, so 3 lives give x 605, 575 and 545.
		for (int i = 0 ; i < lives; i++) {
			this.g.draw(AssetManager.TV_HUD_HEART, TV_WIDTH / 2 - 78 - (i * 30) - 28, 442, 28, 28);
		}
		
		// Every end overlay uses the same box at (727, 180), with each text line centred inside
		// it.
		if (levelFailed || levelComplete) {
			if (levelFailed) {
				this.g.draw(AssetManager.TV_BOX_OVERLAY, TV_WIDTH / 2 + 16, 180);
				
				if (gameOver) {
					layout.setText(AssetManager.FONT, "Game Over");
					AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 540);
					
					layout.setText(AssetManager.FONT, "You scored " + levelScore + " points");
					AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 510);
					
					layout.setText(AssetManager.FONT, "Press SELECT to continue");
					AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 450);
				} else {
					layout.setText(AssetManager.FONT, "Tough luck");
					AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 500);
					
					layout.setText(AssetManager.FONT, "Press SELECT to continue");
					AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 460);
				}
			}
			
			if (levelComplete) {
				// The end box waits until the bar has risen to offset 415, the same limit onKey
				// uses before it accepts SELECT.
				if (barHeightOffset >= 415) {
					this.g.draw(AssetManager.TV_BOX_OVERLAY, TV_WIDTH / 2 + 16, 180);
					
					// Reaching the level select screen's maxLevels counts as finishing the last
					// level.
					if(levelID == ((ScreenLevelSelect) ScreenHandler.SCREEN_LEVEL_SELECT).maxLevels) {
						layout.setText(AssetManager.FONT, "All levels completed!");
						AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 580);
						
						layout.setText(AssetManager.FONT, "Thank you for playing");
						AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 540);
						
						layout.setText(AssetManager.FONT, "More levels coming soon!");
						AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 480);
	
						layout.setText(AssetManager.FONT, "Press SELECT to continue");
						AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 400);

					} else {
						layout.setText(AssetManager.FONT, "Level " + levelID + " Completed");
						AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 500);
						
						layout.setText(AssetManager.FONT, "Press SELECT to continue");
						AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 460);
					}
				}
			}
		}
		
		// Drawn after everything else, so the pause box covers any end overlay.
		if (isPaused()) {
			this.g.draw(AssetManager.TV_BOX_OVERLAY, TV_WIDTH / 2 + 16, 180);
			
			layout.setText(AssetManager.FONT, "Level " + levelID + " Paused");
			AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 520);
			
			layout.setText(AssetManager.FONT, "Press PAUSE to continue");
			AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 480);
			
			layout.setText(AssetManager.FONT, "Press BACK to quit");
			AssetManager.FONT.draw(this.g, layout, TV_WIDTH / 2 + 16 + AssetManager.TV_BOX_OVERLAY.getRegionWidth() / 2 - layout.width / 2, 440);
		}

		this.g.end();
		
		// The !levelComplete guard means the unlock is saved only on the first frame the grid is
		// empty. The final level unlocks nothing.
		if (totalFlowersLeft <= 0) {
			if (!levelComplete && levelID != ((ScreenLevelSelect) ScreenHandler.SCREEN_LEVEL_SELECT).maxLevels) {
				GameDataTV.INSTANCE.unlockLevel(levelID + 1); //Unlock next level
				GameDataTV.saveGame();
			}
			levelComplete = true;
		}
		
		// Dead particles are returned to the pool and removed from the active list.
		for(int i = 0; i < flowerParticles.size; i++) {
            FlowerParticle p = flowerParticles.get(i);
            
            if(p.isDead) {
            	flowerPool.free(p);
            	flowerParticles.removeIndex(i);
            }
        }

		// Arrow keys turn the pointer at 45 degrees per second. Past a limit the angle snaps back:
		// to -78 when the normalised value of rotation - 180 falls below 102 turning right, and to
		// -280 when it goes above 258 turning left.
		if (!isPaused()) {
			if (Gdx.input.isKeyPressed(Keys.DPAD_RIGHT) || Gdx.input.isKeyPressed(Keys.RIGHT)) {
				rotation -= 45f * delta;
				if (MathUtils.normalAbsoluteAngleDegrees(rotation - 180) < 102) rotation = -78;
			}
			if (Gdx.input.isKeyPressed(Keys.DPAD_LEFT) || Gdx.input.isKeyPressed(Keys.LEFT)) {
				rotation += 45f * delta;
				if (MathUtils.normalAbsoluteAngleDegrees(rotation - 180) > 258) rotation = -280;
			}
		}
	}

	@Override
	public boolean onKey(int code, EnumAction event) {
		if (event == EnumAction.DOWN) {
			// BACK quits to the title only while paused. Otherwise it falls through to the checks
			// below.
			if (isPaused && (code == Keys.BACKSPACE || code == Keys.BACK)) {
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_TITLE);
				return true;
			}
			
			// Pausing toggles in any state, including after a fail or completion.
			if (code == Keys.MENU || code == Keys.ESCAPE || code == Keys.BUTTON_Y) {
				isPaused = !isPaused;
				return true;
			}
			
			if (levelFailed) {
				if (gameOver) {
					if (centerKeyPressed(code) && canPressCenterNext) {
						// A positive score goes to the post-highscore screen with that score. A
						// score of zero goes straight to the title.
						if(levelScore > 0) {
							((ScreenPostHighscoreTV) ScreenHandler.SCREEN_TV_POST_HIGHSCORE).score = levelScore;
							((ScreenPostHighscoreTV) ScreenHandler.SCREEN_TV_POST_HIGHSCORE).fromGame = true;
							Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_POST_HIGHSCORE);
						} else {
							((ScreenTitleTV) ScreenHandler.SCREEN_TV_VERSION_TITLE).fromGame = true;
							Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_TITLE);
						}
						canPressCenterNext = false;
						return true;
					}
				} else {
					if (centerKeyPressed(code) && canPressCenterNext) {
						((ScreenLoadingTV) ScreenHandler.SCREEN_TV_VERSION_LOADER).levelToLoad = levelID;
						Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_LOADER);
						canPressCenterNext = false;
						return true;
					}
				}
			}

			// SELECT is ignored until the bar has finished rising, matching the moment the end box
			// first appears.
			if (levelComplete && barHeightOffset >= 415) {
				if (centerKeyPressed(code) && canPressCenterNext) {
					
					if(levelID == ((ScreenLevelSelect) ScreenHandler.SCREEN_LEVEL_SELECT).maxLevels) {
						((ScreenTitleTV) ScreenHandler.SCREEN_TV_VERSION_TITLE).fromGame = true;
						Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_TITLE);
						canPressCenterNext = false;
					} else {
						((ScreenLoadingTV) ScreenHandler.SCREEN_TV_VERSION_LOADER).levelToLoad = levelID + 1;
						Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_LOADER);
						canPressCenterNext = false;
					}
					
					return true;
				}
			}

			// Launching copies the current pointer angle into the flower. The press is consumed
			// even while a flower is already in flight.
			if (!levelComplete && !levelFailed && !gameOver) {
				if (centerKeyPressed(code) && canPressCenterNext) {
					if (flower.isStatic) {
						flower.isStatic = false;
						flower.angle = rotation;
						canPressCenterNext = false;
					}
					return true;
				}
			}
		}
		
		// These are the same three keys centerKeyPressed accepts, so releasing one allows the next
		// centre action.
		if (event == EnumAction.UP) {
			if (code == Keys.BUTTON_A || code == Keys.ENTER || code == Keys.CENTER) {
				canPressCenterNext = true;
				return true;
			}
		}
		
		return super.onKey(code, event);
	}
	
	/**
	 * Starts a new run. show() does not touch lives, score or gameOver.
	 */
	public void reset() {
		lives = 3;
		levelScore = 0;
		gameOver = false;
	}
	
	/**
	 * If the group linked to f has 3 or more flowers, each one bursts and scores 1, so four reds
	 * give 4 points. The search for detached flowers runs even when nothing broke.
	 */
	public void checkAndBreakBundle(Flower f) {
		flowerBundleToBreak.clear();
		flowerBundleToKeep.clear();

		findNumberConnected((int)f.mapPosition.x, (int)f.mapPosition.y, flowerMap);

		if (flowerBundleToBreak.size >= 3) {
			for (int i = 0; i < flowerBundleToBreak.size; i++) {
				Flower fl = flowerBundleToBreak.get(i);
				FlowerParticle fp = flowerPool.obtain();
                fp.init(fl.flowerType, fl.position.x, fl.position.y, FlowerParticle.ParticleType.EXPLOSION);
                flowerParticles.add(fp);
                flowerBundleToBreak.get(i).flowerType = FlowerType.EMPTY;
                levelScore++;
                
			}
		}
		
		findDetatchedFlowers();
	}
	
	// Collects every flower connected to (x, y) that has the same type.
	public void findNumberConnected(int x, int y, Flower[][] flowerMap) {
		// This visited check stops the recursion from going round in circles. contains with false
		// compares by equals.
		if (flowerBundleToBreak.contains(flowerMap[x][y], false)) return;

		boolean canClimbLeft = x - 1 >= 0;
		boolean canClimbRight = x + 1 < flowerMap.length;
		boolean canClimbUp = y + 1 < flowerMap[0].length;
		boolean canClimbDown = y - 1 >= 0;
		
		// Besides the four straight neighbours, odd rows link diagonally to column x+1 and even
		// rows to column x-1, as in an offset hex grid. Each cell is visited at most once, so
		// recursion depth is bounded by 120 cells.
		boolean canClimbDownRight = (y % 2 != 0 && x + 1 < flowerMap.length && y - 1 >= 0);
		boolean canClimbUpRight = (y % 2 != 0 && x + 1 < flowerMap.length && y - 1 < flowerMap[0].length);
		boolean canClimbDownLeft = (y % 2 == 0 && x - 1 >= 0 && y - 1 >= 0);
		boolean canClimbUpLeft = (y % 2 == 0 && x - 1 >= 0 && y + 1 < flowerMap[0].length);
		
		Flower thisFlower = flowerMap[x][y];
		flowerBundleToBreak.add(thisFlower);

		if (canClimbDownRight) {
			if (flowerMap[x + 1][y - 1].flowerType == thisFlower.flowerType) {
				findNumberConnected(x + 1, y - 1, flowerMap);
			}
		}
		
		if (canClimbUpRight) {
			if (flowerMap[x + 1][y + 1].flowerType == thisFlower.flowerType) {
				findNumberConnected(x + 1, y + 1, flowerMap);
			}
		}
		
		if (canClimbDownLeft) {
			if (flowerMap[x - 1][y - 1].flowerType == thisFlower.flowerType) {
				findNumberConnected(x - 1, y - 1, flowerMap);
			}
		}
		
		if (canClimbUpLeft) {
			if (flowerMap[x - 1][y + 1].flowerType == thisFlower.flowerType) {
				findNumberConnected(x - 1, y + 1, flowerMap);
			}
		}
		
		if (canClimbLeft) {
			if (flowerMap[x - 1][y].flowerType == thisFlower.flowerType) {
				findNumberConnected(x - 1, y, flowerMap);
			}
		}
		
		if (canClimbRight) {
			if (flowerMap[x + 1][y].flowerType == thisFlower.flowerType) {
				findNumberConnected(x + 1, y, flowerMap);
			}
		}
		
		if (canClimbDown) {
			if (flowerMap[x][y - 1].flowerType == thisFlower.flowerType) {
				findNumberConnected(x, y - 1, flowerMap);
			}
		}

		if (canClimbUp) {
			if (flowerMap[x][y + 1].flowerType == thisFlower.flowerType) {
				findNumberConnected(x, y + 1, flowerMap);
			}
		}
	}
	
	/**
	 * Keeps every flower linked through non-empty cells to a flower in row 0. Every other
	 * non-empty flower falls as a particle and scores 1.
	 */
	public void findDetatchedFlowers() {
		flowersToKeep.clear();
		
		//Flowers connected to the first row are kept
		for (int i = 0; i < 8; i++) {
			Flower f = flowerMap[i][0];
			if (f.flowerType == FlowerType.EMPTY) continue;
			
			findDetatched(i, 0, flowerMap);
			
		}
		
		for (int x = 0; x < flowerMap.length; x++) {
			for (int y = 0; y < flowerMap[0].length; y++) {
				Flower f = flowerMap[x][y];
				// This check compares by identity. The recursion fills flowersToKeep with the same
				// Flower objects, so both ways of matching agree.
				if (flowersToKeep.contains(f, true)) continue;
				if (flowerMap[x][y].flowerType == FlowerType.EMPTY) continue;
				
				FlowerParticle fp = flowerPool.obtain();
                fp.init(f.flowerType, f.position.x, f.position.y, FlowerParticle.ParticleType.FLOWER);
                flowerParticles.add(fp);
                levelScore++;
                
				flowerMap[x][y].flowerType = FlowerType.EMPTY;
			}
		}
	}
	
	// Marks every non-empty flower connected to (x, y) as kept.
	public void findDetatched(int x, int y, Flower[][] flowerMap) {
		// Unlike the match search, this walk ignores type: any non-empty neighbour keeps the chain
		// attached.
		if (flowersToKeep.contains(flowerMap[x][y], false)) return;

		boolean canClimbLeft = x - 1 >= 0;
		boolean canClimbRight = x + 1 < flowerMap.length;
		boolean canClimbUp = y + 1 < flowerMap[0].length;
		boolean canClimbDown = y - 1 >= 0;
		
		boolean canClimbDownRight = (y % 2 != 0 && x + 1 < flowerMap.length && y - 1 >= 0);
		boolean canClimbUpRight = (y % 2 != 0 && x + 1 < flowerMap.length && y - 1 < flowerMap[0].length);
		boolean canClimbDownLeft = (y % 2 == 0 && x - 1 >= 0 && y - 1 >= 0);
		boolean canClimbUpLeft = (y % 2 == 0 && x - 1 >= 0 && y + 1 < flowerMap[0].length);
		
		Flower thisFlower = flowerMap[x][y];
		flowersToKeep.add(thisFlower);

		if (canClimbDownRight) {
			if (flowerMap[x + 1][y - 1].flowerType != FlowerType.EMPTY) {
				findDetatched(x + 1, y - 1, flowerMap);
			}
		}
		
		if (canClimbUpRight) {
			if (flowerMap[x + 1][y + 1].flowerType != FlowerType.EMPTY) {
				findDetatched(x + 1, y + 1, flowerMap);
			}
		}
		
		if (canClimbDownLeft) {
			if (flowerMap[x - 1][y - 1].flowerType != FlowerType.EMPTY) {
				findDetatched(x - 1, y - 1, flowerMap);
			}
		}
		
		if (canClimbUpLeft) {
			if (flowerMap[x - 1][y + 1].flowerType != FlowerType.EMPTY) {
				findDetatched(x - 1, y + 1, flowerMap);
			}
		}
		
		if (canClimbLeft) {
			if (flowerMap[x - 1][y].flowerType != FlowerType.EMPTY) {
				findDetatched(x - 1, y, flowerMap);
			}
		}
		
		if (canClimbRight) {
			if (flowerMap[x + 1][y].flowerType != FlowerType.EMPTY) {
				findDetatched(x + 1, y, flowerMap);
			}
		}
		
		if (canClimbDown) {
			if (flowerMap[x][y - 1].flowerType != FlowerType.EMPTY) {
				findDetatched(x, y - 1, flowerMap);
			}
		}

		if (canClimbUp) {
			if (flowerMap[x][y + 1].flowerType != FlowerType.EMPTY) {
				findDetatched(x, y + 1, flowerMap);
			}
		}
	}
	
	/**
	 * Restarts the splat at (x, y). render grows it from 80 pixels and hides it once its timer
	 * passes 3.
	 */
	public void splat(float x, float y) {
		this.splatX = x;
		this.splatY = y;
		showSplat = true;
		splatTimer = 0;
	}
	
	public boolean centerKeyPressed(int code) {
		return code == Keys.BUTTON_A || code == Keys.ENTER || code == Keys.CENTER;
	}
}
