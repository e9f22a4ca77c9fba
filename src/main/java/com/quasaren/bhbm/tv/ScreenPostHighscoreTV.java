/*
 * Shows the player's score, lets them edit a username through the platform text dialog, and
 * submits both to a score server. It then moves on to the highscore list or back to the title.
 * render draws either the three-entry form or the submission status, and it also moves the menu
 * cursor, while onKey acts on the center key for the highlighted entry. The network listener
 * writes response, submitFailed and submitComplete from its callbacks, and render reads them each
 * frame to choose what to show. show clears all of that state so each visit starts on the username
 * entry.
 */
package com.quasaren.bhbm.tv;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.data.GameData;
import com.quasaren.bhbm.data.ScoreResponse;
import com.quasaren.bhbm.flowers.FlowerType;
import com.quasaren.bhbm.handlers.ScreenHandler;
import com.quasaren.bhbm.screen.ScreenBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScreenPostHighscoreTV extends ScreenBase {

	/**
	 * Not set within this class; it is drawn in the form and sent as the score parameter.
	 */
	public int score;
	/**
	 * Reused for every measured string; each draw calls setText first so width belongs to the text
	 * about to be centered.
	 */
	GlyphLayout layout = new GlyphLayout();
	
	/**
	 * These three fields are volatile because the HTTP listener callbacks write them while render
	 * reads them. submitComplete becomes true only when the reply has no fail type and a non-empty
	 * message.
	 */
	public volatile boolean submitComplete = false;
	/**
	 * Set when a submission starts and cleared only by show or by a retry after a failure. While
	 * it is true, render shows status text instead of the form, and the center key handles retry
	 * or continue.
	 */
	public boolean submittingScore = false;
	public volatile boolean submitFailed = false;

	public volatile String response = "";

	public String username = "";
	
	/**
	 * While true, center key presses are ignored until a center key release clears it, so a press
	 * carried over from the previous screen cannot trigger an entry here.
	 */
	public boolean fromGame = false;

	
	float nextFlowerRotation = 0;
	
	/**
	 * Highlighted entry: 0 is the username box, 1 is Submit Score and 2 is Return to Title; it
	 * wraps within 0..2.
	 */
	int option = 0;

	/**
	 * Receives the dialog result; cancelling keeps the previous username.
	 */
	final Input.TextInputListener textListener = new Input.TextInputListener() {
		@Override
		public void input(String text) {
			username = text;
		}

		@Override
		public void canceled() {

		}
	};
	
	@Override
	public void show() {
		super.show();
		option = 0;
		this.submitFailed = false;
		this.submitComplete = false;
		this.submittingScore = false;
		this.response = "";
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		g.begin();

		g.draw(AssetManager.TV_TITLE_BACK, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_TITLE_BACK.getRegionWidth() / 2, ScreenGameTV.TV_HEIGHT / 2 - AssetManager.TV_TITLE_BACK.getRegionHeight() / 2);
		g.draw(AssetManager.TV_BOX_EMPTY, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionWidth() / 2,
				ScreenGameTV.TV_HEIGHT / 2 - AssetManager.TV_LEVEL_SELECT_WINDOW.getRegionHeight() / 2);

		
		layout.setText(AssetManager.FONT, "Submit Highscore");
		AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 + 270);
		
		if(!submittingScore) {
	        layout.setText(AssetManager.FONT, "You Scored:");
			AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 + 180);
			layout.setText(AssetManager.FONT, "" + score);
			AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 + 130);
			layout.setText(AssetManager.FONT, "Username:");
			AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 + 60);

			// The username entry is marked by a yellow frame 6 pixels wider than the text box on
			// each side; the other two entries are marked by the spinning flower.
			if(option == 0) {
				g.setColor(1, 1, 0, 1);
				g.draw(AssetManager.WHITE_BOX,
						ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_UI_TXT_BOX.getRegionWidth() / 2 - 6,
						ScreenGameTV.TV_HEIGHT / 2 - 80 - 6,
						AssetManager.TV_UI_TXT_BOX.getRegionWidth() + 12, AssetManager.TV_UI_TXT_BOX.getRegionHeight() + 12);
				g.setColor(1,1,1,1);
			}else {
				// The flower turns 400 degrees per second and pulses twice a second. The absolute
				// sine of the 0..1 fraction of the current second times 2π gives a scale of 1 -
				// 0.15*sin, so s is 0.85 at 250 ms and 1 at 0 or 500 ms. Its y is 314 - option*70,
				// which is 244 for Submit and 174 for Return.
				nextFlowerRotation += 400f * delta;
				double sin = Math.abs(Math.sin(System.currentTimeMillis() % 1000 / 1000f * (float) Math.PI * 2f));
				float s = (float) (1.0f - sin * 0.15f);
				g.draw(FlowerType.BLUE.getTexture(),
						ScreenGameTV.TV_WIDTH/2 - 140,
						310 + 4 - option * 70,
						16, 16, 32, 32, s, s
						, -nextFlowerRotation);
			}
			g.draw(AssetManager.TV_UI_TXT_BOX, ScreenGameTV.TV_WIDTH / 2 - AssetManager.TV_UI_TXT_BOX.getRegionWidth() / 2,
					ScreenGameTV.TV_HEIGHT / 2 - 80);
			// Draws the whole name in a 690-pixel box, left aligned and without wrapping, and cuts
			// long names with "...".
			AssetManager.FONT.draw(g, username,
				Main.WIDTH / 2f - 340,
				Main.HEIGHT / 2f - 24, 0,
				username.length(), 690, 8, false, "...");

	        layout.setText(AssetManager.FONT, "Submit Score");
			AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 - 130);
			layout.setText(AssetManager.FONT, "Return to Title");
			AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 - 200);
			
		}else {
			
			// Success shows the server message, failure shows its message with a retry hint, and
			// anything else means the request is still pending.
			if(submitComplete) {
				layout.setText(AssetManager.FONT, response);
				AssetManager.FONT.draw(g, response, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 - layout.height / 2);
				layout.setText(AssetManager.FONT, "Press SELECT to continue");
				AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 - 130);
			}else {
				if(submitFailed) {
					layout.setText(AssetManager.FONT, response);
					AssetManager.FONT.draw(g, response, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 - layout.height / 2 + 60);
					layout.setText(AssetManager.FONT, "Press SELECT to try again");
					AssetManager.FONT.draw(g, layout, ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 - 130);
				}else {
					layout.setText(AssetManager.FONT, "Submitting score...");
					AssetManager.FONT.draw(g, "Submitting score...", ScreenGameTV.TV_WIDTH / 2 - layout.width / 2, ScreenGameTV.TV_HEIGHT / 2 - layout.height / 2);
				}
			}
		}
		
		g.end();
		
		// The arrow keys move the cursor even while the status view is up, so option may differ
		// when a retry returns to the form.
		if (Gdx.input.isKeyJustPressed(Input.Keys.UP)) {
			if (option - 1 < 0) {
				option = 2;
			} else {
				option--;
			}
		}
		if (Gdx.input.isKeyJustPressed(Input.Keys.DOWN)) {
			if (option + 1 > 2) {
				option = 0;
			} else {
				option++;
			}
		}
	}

	@Override
	public boolean onKey(int keyCode, EnumAction action) {
		// Only key-down events act, and none act while fromGame is set.
		if(action == EnumAction.DOWN && !fromGame) {
			if(centerKeyPressed(keyCode)) {
				if(!submittingScore) {
				
				
				if(option == 0) {
					// Opens the platform dialog prefilled with the current name; the listener
					// writes username later.
					Gdx.input.getTextInput(textListener, "Enter username", username, "");
					
					
				}
				else if(option == 1) {
					//Submit score
					submittingScore = true;
					
					// submittingScore is set just before this, so render switches to the status
					// view and further center presses reach the retry or continue branch instead
					// of sending again.
					HttpRequest req = new HttpRequest(Net.HttpMethods.GET);
					String encodedUserName = "";
					try {
						// Encoded so characters such as spaces or '&' cannot split the query; for
						// example, "a b&c" becomes "a+b%26c". Java always supports UTF-8, so
						// encodedUserName stays "" only in theory.
						encodedUserName = URLEncoder.encode(username, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					ScreenGameTV levelScreen = (ScreenGameTV) ScreenHandler.SCREEN_TV_VERSION;
					// The query carries the encoded username, the score and the seed of the game
					// screen as it is at the moment of submission.
					req.setUrl(Main.CONNECTION_TYPE + "api.studio.example/app/beehive-bedlam-tv/endpoints.php?s=ahs&aid=2&u=" + encodedUserName + "&sc=" + score + "&sh=" + levelScreen.seed);
					System.out.println(req.getUrl());
					 Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
				     @Override
				     public void handleHttpResponse(HttpResponse httpResponse) {
				    	 
				    	// Parses the body with the shared JSON parser; msg becomes the shown text,
				    	// and a type of "fail" in any letter case marks a failure.
				    	ScoreResponse resp = GameData.JSON.fromJson(ScoreResponse.class, httpResponse.getResultAsString());
						
				    	// A null result skips this block, which leaves response "" and is caught by
				    	// the empty check below.
				    	if(resp != null) {
				    		response = resp.msg;
				    		
				    		if("fail".equalsIgnoreCase(resp.type)) {
				    			submitFailed = true;
				    		}
				    	}
				    	
				    	if(response == null || response.isEmpty()) {
				    		response = "Error...";
				    		submitFailed = true;
				    	}
				    	// Marked complete last, and only without a "fail" type or an empty message,
				    	// so render never sees success before a failure.
				    	submitComplete = !submitFailed;
				     }
				                   
				     @Override
				     public void failed(Throwable t) {
				    	// Neither failure path sets submitComplete, so render shows the message
				    	// with the retry hint.
				    	submitFailed = true;
				    	response = "Cannot connect";
				    	t.printStackTrace();
				     }
				                   
				     @Override
				     public void cancelled() {
				    	submitFailed = true;
				    	response = "Unknown error";
				     }
				    });
					
					
					
				}else {
					// Flags the title so its polled center key does not start a game on the same
					// press.
					ScreenTitleTV st = (ScreenTitleTV) ScreenHandler.SCREEN_TV_VERSION_TITLE;
					st.fromGame = true;
					Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VERSION_TITLE);
				}
				} else {
					// A retry returns to the form with option unchanged. Because submitComplete is
					// cleared here, the continue check below does not fire on the same press, and
					// a pending request ignores the key.
					if(submitFailed) {
						submitFailed = false;
						submitComplete = false;
						this.submittingScore = false;
						this.response = "";
					} 
					
					if(submitComplete) {
						// Continues to the highscore list, flagged so that screen does not act on
						// the same press.
						ScreenViewHighscoresTV screen = (ScreenViewHighscoresTV) ScreenHandler.SCREEN_TV_VIEW_HIGHSCORES;
						screen.fromGame = true;
						Main.INSTANCE.setScreen(ScreenHandler.SCREEN_TV_VIEW_HIGHSCORES);
					}
				}
			}
		}
		
		if(action == EnumAction.UP && fromGame) {
			if(centerKeyPressed(keyCode)) {
				fromGame = false;
			}
		}
		// Always reports the key as unhandled.
		return false;
	}
	
	/**
	 * Enter, the D-pad center and gamepad A all count as select.
	 */
	public boolean centerKeyPressed(int keyCode) {
		return keyCode == Keys.ENTER || keyCode == Keys.DPAD_CENTER || keyCode == Keys.BUTTON_A;
	}
}
