/*
 * Shows the TV level grid one page of 48 levels at a time, with left and right page arrows below
 * it. render draws the page and then polls the arrow keys to move focus, either to a grid slot
 * (selectedLevel, 0 to 47 within the page) or to an arrow (arrowSelected 0 or 1, where -1 means
 * the grid has focus). onKey acts on that focus: the confirm key starts an unlocked level through
 * the TV loader screen or turns the page, and the back keys return to the title screen. The level
 * count is read from the shared ScreenLevelSelect screen, so that screen must exist before this
 * one is built.
 */
package com.quasaren.bhbm.tv;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenBase;
import com.quasaren.bhbm.screen.ScreenLevelSelect;
import com.quasaren.bhbm.tv.data.GameDataTV;

public class ScreenLevelSelectTV extends ScreenBase {
	
	/**
	 * Zero-based page; the level numbers on page p run from p*48+1 to p*48+48.
	 */
	private int pageID = 0;
	private int maxPages = 0;
	
	/**
	 * Reused each frame to measure a level number so it can be centred on its icon.
	 */
	GlyphLayout layout;
	
	public ScreenLevelSelectTV() {
		
		layout = new GlyphLayout();
		// This is the last page index, not a page count. With 100 levels, ceil(100/48) = 3, minus
		// 1 gives 2, so pages 0 to 2 exist. With 48 levels it is 0, so the right arrow never
		// advances.
		maxPages = (int) (Math.ceil(((ScreenLevelSelect) ScreenHandler.SCREEN_LEVEL_SELECT).maxLevels / 48F) - 1);
		
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	// 1 - Right
	// 0 - Left
	public int arrowSelected = -1;
	/**
	 * Slot index within the page, where the rows hold 0-9, 10-18, 19-28, 29-37 and 38-47; it is
	 * kept when the page changes.
	 */
	int selectedLevel = 0;
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		g.begin();
		
		g.draw(AssetManager.TV_TITLE_BACK, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_TITLE_BACK.getRegionWidth() / 2, ScreenGameTV.TV_HEIGHT / 2 - AssetManager.TV_TITLE_BACK.getRegionHeight() / 2);

		g.draw(AssetManager.TV_LEVEL_SELECT_WINDOW, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionWidth() / 2, ScreenGameTV.TV_HEIGHT / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionHeight() / 2);
		
		int index = 0;
		
		float offset_x_even = 43;
		// Odd rows start 42 px further right, about half the 83.7 px spacing, which staggers them
		// between the slots of the rows around them.
		float offset_x_odd = 85;
		float space = 83.7f;

		// Rows alternate between 10 and 9 icons, 48 levels per page
		for(int y = 0; y < 5; y++) {
			
			if(y % 2 == 0) {
				
				for(int i = 0; i < 10; i++) {
					
					// Slots past the last level stay empty on the final page, but index still
					// advances so row positions and the highlight keep matching the slot
					// numbering.
					if( (((pageID * 48) + index) < ((ScreenLevelSelect) ScreenHandler.SCREEN_LEVEL_SELECT).maxLevels)) {
						
						// isLevelUnlocked takes the 1-based level number, so slot 0 on page 1 asks
						// for level 49.
						boolean unlocked = GameDataTV.INSTANCE.isLevelUnlocked((pageID * 48) + (index + 1));
						
						g.draw(unlocked ? AssetManager.TV_LEVEL_SELECT_ICON : AssetManager.TV_LEVEL_SELECT_ICON_GREY, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionWidth() / 2 + (i * space) + offset_x_even, 527F - (y * 72.75F));
	
						int num = (index + 1) + (pageID * 48);
						
						// Four-digit numbers get a smaller scale so they fit the icon; the scale
						// is set on the shared font, so later draws with it inherit the last
						// value.
						if(num >= 1000) {
							AssetManager.FONT.getData().setScale(0.35f);
						} else {
							AssetManager.FONT.getData().setScale(0.45f);
						}
						
						
						layout.setText(AssetManager.FONT, "" + num);
						
						// Centres the text in the 73 px wide icon by adding half the icon width
						// and subtracting half the measured text width.
						AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionWidth() / 2 + (i * space) + offset_x_even + ((73F / 2F) - (layout.width / 2F)), layout.height / 2F + 559.5F - (y * 72.75F));
						
					}
					
					// The highlight is hidden while an arrow has focus.
					if(index == selectedLevel && arrowSelected == -1) {
						g.draw(AssetManager.TV_LEVEL_SELECT_HIGHLIGHT, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionWidth() / 2 + (i * space) + offset_x_even - 4.5F, 518.5F - (y * 72.75F));
					}
					
					index++;
				
				}
				
				
			} else {
			
				for(int i = 0; i < 9; i++) {
					
					if( (((pageID * 48) + index) < ((ScreenLevelSelect) ScreenHandler.SCREEN_LEVEL_SELECT).maxLevels)) {
						
						boolean unlocked = GameDataTV.INSTANCE.isLevelUnlocked((pageID * 48) + (index + 1));
						
						g.draw(unlocked ? AssetManager.TV_LEVEL_SELECT_ICON : AssetManager.TV_LEVEL_SELECT_ICON_GREY, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionWidth() / 2 + (i * space) + offset_x_odd, 527F - (y * 72.75F));
		
						int num = (index + 1) + (pageID * 48);
						
						if(num >= 1000) {
							AssetManager.FONT.getData().setScale(0.35f);
						} else {
							AssetManager.FONT.getData().setScale(0.45f);
						}
						layout.setText(AssetManager.FONT, "" + num);
						
						AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionWidth() / 2 + (i * space) + offset_x_odd + ((73F / 2F) - (layout.width / 2F)), layout.height / 2F + 559.5F - (y * 72.75F));
						
					}
					
					if(index == selectedLevel && arrowSelected == -1) {
						g.draw(AssetManager.TV_LEVEL_SELECT_HIGHLIGHT, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionWidth() / 2 + (i * space) + offset_x_odd - 4.5F, 518.5F - (y * 72.75F));
					}
					
					index++;
					
				
				}
				
			}
			
		}
		
		if(arrowSelected == 0) {
			g.draw(AssetManager.TV_BTN_LEFT_ARROW_SELECTED, 273, 111);
		} else {
			g.draw(AssetManager.TV_BTN_LEFT_ARROW, 280, 118);
		}
		
		if(arrowSelected == 1) {
			g.draw(AssetManager.TV_BTN_RIGHT_ARROW_SELECTED, 1073, 111);
		} else {
			g.draw(AssetManager.TV_BTN_RIGHT_ARROW, 1080, 118);
		}
		
		
		g.end();
		
		// Input is read after drawing, so a move shows on the next frame. On the arrows, Right and
		// Left both swap between the two arrows; on the grid they wrap within the row, so Right
		// from 18 goes to 10.
		if(Gdx.input.isKeyJustPressed(Keys.RIGHT)) {
			if(arrowSelected != -1) {
				arrowSelected = (arrowSelected == 1 ? 0 : 1);
			} else {
				if(selectedLevel < 10) {
					selectedLevel = (selectedLevel + 1 == 10 ? 0 : selectedLevel + 1);
				} else if(selectedLevel < 19) {
					selectedLevel = (selectedLevel + 1 == 19 ? 10 : selectedLevel + 1);
				} else if(selectedLevel < 29) {
					selectedLevel = (selectedLevel + 1 == 29 ? 19 : selectedLevel + 1);
				} else if(selectedLevel < 38) {
					selectedLevel = (selectedLevel + 1 == 38 ? 29 : selectedLevel + 1);
				} else if(selectedLevel < 48) {
					selectedLevel = (selectedLevel + 1 == 48 ? 38 : selectedLevel + 1);
				}
			}
		}
		
		if(Gdx.input.isKeyJustPressed(Keys.LEFT)) {
			if(arrowSelected != -1) {
				arrowSelected = (arrowSelected == 1 ? 0 : 1);
			} else {
				if(selectedLevel < 10) {
					selectedLevel = ((selectedLevel - 1) < 0 ? 9 : selectedLevel - 1);
				} else if(selectedLevel < 19) {
					selectedLevel = ((selectedLevel - 1) < 10 ? 18 : selectedLevel - 1);
				} else if(selectedLevel < 29) {
					selectedLevel = ((selectedLevel - 1) < 19 ? 28 : selectedLevel - 1);
				} else if(selectedLevel < 38) {
					selectedLevel = ((selectedLevel - 1) < 29 ? 37 : selectedLevel - 1);
				} else if(selectedLevel < 48) {
					selectedLevel = ((selectedLevel - 1) < 38 ? 47 : selectedLevel - 1);
				}
			}
		}
		
		// Moving down steps 10 or 9 slots, so focus lands on the staggered slot below; the last
		// slot of a 10-icon row goes to the last slot of the 9-icon row.
		if(Gdx.input.isKeyJustPressed(Keys.DOWN)) {
			if(selectedLevel < 10) {
				selectedLevel = Math.min(selectedLevel + 10, 18);
			} else if(selectedLevel < 19) {
				selectedLevel = selectedLevel + 9;
			} else if(selectedLevel < 29) {
				selectedLevel = Math.min(selectedLevel + 10, 37);
			} else if(selectedLevel < 38) {
				selectedLevel = selectedLevel + 9;
			} else if(selectedLevel < 48) {
				// From the bottom row, Down moves to the arrow nearer that column: slots 38-42
				// give the left arrow (42+2-40 = 4) and slots 43-47 give the right. Pressing Down
				// again on an arrow subtracts 38, putting focus back on the top row in the same
				// column.
				if(arrowSelected == -1) {
					if( (selectedLevel + 2) - 40 < 5) {
						arrowSelected = 0;
					} else {
						arrowSelected = 1;
					}
				} else {
					selectedLevel = (selectedLevel - 38);
					
					arrowSelected = -1;
				}
			}
		}
		
		if(Gdx.input.isKeyJustPressed(Keys.UP)) {
			if(arrowSelected != -1) {
				// Up from an arrow returns to the grid at the bottom-row slot still held in
				// selectedLevel.
				arrowSelected = -1;
			} else {
				if(selectedLevel < 10) {
					// The top row wraps to the same column of the bottom row, 38 slots further on.
					selectedLevel = selectedLevel + 38;
				} else if(selectedLevel < 19) {
					selectedLevel = selectedLevel - 10;
				} else if(selectedLevel < 29) {
					// The caps keep focus in the row above: 28 - 9 = 19 would stay in row 2, so it
					// becomes 18, and likewise 47 becomes 37.
					selectedLevel = Math.min(selectedLevel - 9, 18);
				} else if(selectedLevel < 38) {
					selectedLevel = selectedLevel - 10;
				} else if(selectedLevel < 48) {
					selectedLevel = Math.min(selectedLevel - 9, 37);
				}
			}
		}
		
	}
	
	@Override
	public boolean onKey(int keyCode, EnumAction action) {
		if(action == EnumAction.DOWN) {
			if(centerKeyPressed(keyCode)) {
				if(arrowSelected == -1) {
					// A locked level ignores the confirm key, and the method goes on to the
					// back-key check.
					if(GameDataTV.INSTANCE.isLevelUnlocked(selectedLevel + (pageID * 48) + 1)) {
						
						((ScreenGameTV)ScreenHandler.SCREEN_TV_VERSION).reset();
						((ScreenLoadingTV)ScreenHandler.SCREEN_TV_VERSION_LOADER).levelToLoad = selectedLevel + (pageID * 48) + 1;
						
						// The game screen is reset and the loader is given the 1-based level
						// before switching, because the loader fills the game screen during its
						// show.
						Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_LOADER);
						return true;
					}
				} else {
					if(arrowSelected == 0) {
						// Page turns clamp at 0 and maxPages rather than wrapping.
						pageID = ((pageID - 1) < 0 ? 0 : (pageID - 1));
					} else {
						pageID = ((pageID + 1) > maxPages ? maxPages : (pageID + 1));
					}
				}
			}
			if(keyCode == Keys.BACKSPACE || keyCode == Keys.BACK) {
				Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_TITLE);
				return true;
			}
		}
		return false;
	}
	
	public boolean centerKeyPressed(int keyCode) {
		// Enter, the D-pad centre and gamepad A all count as confirm.
		return (keyCode == Keys.ENTER || keyCode == Keys.CENTER || keyCode == Keys.BUTTON_A);
	}
	
}
