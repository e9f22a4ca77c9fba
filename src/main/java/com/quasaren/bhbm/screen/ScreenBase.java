/*
 * Every screen is built on this base, which gives it a batch and a camera. A viewport keeps the
 * whole Main.WIDTH x Main.HEIGHT world visible and widens it to fill the window. resize recentres
 * the camera and writes the extra margin into Main.WINDOW_X and WINDOW_Y. render clears the
 * screen, converts the pointer into world units and draws the background over the whole visible
 * area. Subclasses call it before drawing their own content. Input goes to the screen first, then
 * to a swipe detector.
 */
package com.quasaren.bhbm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.quasaren.bhbm.Main;
import com.quasaren.bhbm.assets.AssetManager;
import com.quasaren.bhbm.input.SwipeListener;

/**
 * Every screen stands on this: a batch, a camera on a Main.WIDTH x Main.HEIGHT world that extends
 * to fill the window, the pointer in world units, and hooks for releases, swipes and keys.
 */
public class ScreenBase implements Screen, InputProcessor
{
	public enum EnumAction
	{
		DOWN, UP
	}

	public SpriteBatch g = new SpriteBatch();
	public Vector3 mousePos = new Vector3();

	protected final OrthographicCamera camera = new OrthographicCamera();
	/**
	 * Sized once, from Main.WIDTH and HEIGHT as they are when the screen is built.
	 */
	protected final ExtendViewport viewport = new ExtendViewport(Main.WIDTH, Main.HEIGHT, camera);
	/**
	 * The screen comes first. Its handlers return false, so each release also reaches the gesture
	 * detector.
	 */
	private final InputMultiplexer input = new InputMultiplexer(this, new GestureDetector(new SwipeListener()));

	@Override
	public void show()
	{
		// Only the shown screen receives input, because each screen installs its own multiplexer
		// here.
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		viewport.apply();
		g.setProjectionMatrix(camera.combined);
		// Screen y grows downwards. unproject turns the pointer into world units, refreshed once a
		// frame for subclasses to read.
		viewport.unproject(mousePos.set(Gdx.input.getX(), Gdx.input.getY(), 0));

		g.begin();
		// Covers the margins too, from -WINDOW_X to WIDTH + WINDOW_X across.
		g.draw(AssetManager.GAME_BAKGROUND, -Main.WINDOW_X, -Main.WINDOW_Y, Main.WIDTH + Main.WINDOW_X * 2, Main.HEIGHT + Main.WINDOW_Y * 2);
		g.end();
	}

	@Override
	public void resize(int width, int height)
	{
		viewport.update(width, height);
		// Centres the world, so any extra space is split equally between the two sides.
		camera.position.set(Main.WIDTH / 2f, Main.HEIGHT / 2f, 0);
		camera.update();
		// For example, a 480x800 world in a 1080x1920 window scales by min(2.25, 2.4) = 2.25. That
		// gives a world height of 853.33, so WINDOW_Y is 26.67 and WINDOW_X is 0. These are
		// statics, so the last screen resized sets them.
		Main.WINDOW_X = (viewport.getWorldWidth() - Main.WIDTH) / 2f;
		Main.WINDOW_Y = (viewport.getWorldHeight() - Main.HEIGHT) / 2f;
	}

	/** Called on every release of the pointer. */
	public void touchUp(int screenX)
	{}

	/** Called by the swipe detector on a fling. */
	public void onSwipe(SwipeListener.Direction direction, float velocity)
	{}

	/** Called on key down and key up; true when the key was used. */
	public boolean onKey(int keyCode, EnumAction action)
	{
		return false;
	}

	@Override
	public boolean keyDown(int keycode)
	{
		return onKey(keycode, EnumAction.DOWN);
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return onKey(keycode, EnumAction.UP);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		// Only the x coordinate is passed on. Subclasses read mousePos for the full position.
		touchUp(screenX);
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}

	@Override
	public void pause()
	{}

	@Override
	public void resume()
	{}

	@Override
	public void hide()
	{}

	@Override
	public void dispose()
	{
		g.dispose();
	}
}
