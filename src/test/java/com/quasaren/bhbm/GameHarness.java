package com.quasaren.bhbm;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.quasaren.bhbm.screen.ScreenBase;
import com.quasaren.bhbm.screen.ui.UiButton;

/**
 * Runs the real Main.create() on the headless backend with GL mocked, and drives frames, the
 * pointer and the keys as a player would. Each test class runs in a JVM of its own (see pom.xml),
 * and start() begins from a fresh install: no save files in the test working directory.
 */
public final class GameHarness
{
	public static HeadlessApplication app;
	public static Main main;
	public static final TestInput input = new TestInput();

	private GameHarness()
	{}

	public static Main start(boolean tv)
	{
		File[] old = new File("").getAbsoluteFile().listFiles(File::isFile);
		if (new File("").getAbsoluteFile().getName().equals("test-work") && old != null)
		{
			for (File f : old)
			{
				f.delete();
			}
		}
		app = new HeadlessApplication(new ApplicationAdapter()
		{}, headlessConfig());
		// stubOnly: a mock that records every GL call would slow each frame down as a test goes on
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(a -> ((IntBuffer) a.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), org.mockito.ArgumentMatchers.any());
		doAnswer(a -> ((IntBuffer) a.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), org.mockito.ArgumentMatchers.any());
		when(gl.glGetString(anyInt())).thenReturn("");
		when(gl.glGetProgramInfoLog(anyInt())).thenReturn("");
		when(gl.glGetShaderInfoLog(anyInt())).thenReturn("");
		when(gl.glGetActiveAttrib(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any(), org.mockito.ArgumentMatchers.any())).thenReturn("a");
		when(gl.glGetActiveUniform(anyInt(), anyInt(), org.mockito.ArgumentMatchers.any(), org.mockito.ArgumentMatchers.any())).thenReturn("u");
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Gdx.graphics.getClass(), withSettings().spiedInstance(Gdx.graphics).defaultAnswer(CALLS_REAL_METHODS).stubOnly());
		doReturn(1 / 60f).when(graphics).getDeltaTime();
		doReturn(tv ? 1422 : 480).when(graphics).getWidth();
		doReturn(800).when(graphics).getHeight();
		Gdx.graphics = graphics;
		Gdx.input = input;
		main = new Main(null, tv);
		main.create();
		main.resize(graphics.getWidth(), graphics.getHeight());
		return main;
	}

	private static HeadlessApplicationConfiguration headlessConfig()
	{
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		return config;
	}

	public static ScreenBase screen()
	{
		return (ScreenBase) main.getScreen();
	}

	/** One frame: runnables posted to the render thread, then Main.render(). */
	public static void frame()
	{
		app.executeRunnables();
		main.render();
		input.justTouched = false;
		input.keysJustPressed.clear();
	}

	public static void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			frame();
		}
	}

	/** Puts the pointer down at a point in world units (the next frame sees it just touched). */
	public static void press(float worldX, float worldY)
	{
		input.x = (int) worldX;
		input.y = (int) (Gdx.graphics.getHeight() - worldY);
		input.touched = true;
		input.justTouched = true;
		if (input.processor != null)
		{
			input.processor.touchDown(input.x, input.y, 0, 0);
		}
	}

	public static void release()
	{
		input.touched = false;
		if (input.processor != null)
		{
			input.processor.touchUp(input.x, input.y, 0, 0);
		}
	}

	/** Press, frame, release, frame at a point in world units. */
	public static void tap(float worldX, float worldY)
	{
		press(worldX, worldY);
		frame();
		release();
		frame();
	}

	/** A press and release on the middle of a button. */
	public static void click(UiButton button)
	{
		tap(button.x + button.texture.getRegionWidth() / 2f, button.y + button.texture.getRegionHeight() / 2f);
	}

	public static void keyDown(int keycode)
	{
		input.keysDown.add(keycode);
		input.keysJustPressed.add(keycode);
		if (input.processor != null)
		{
			input.processor.keyDown(keycode);
		}
	}

	public static void keyUp(int keycode)
	{
		input.keysDown.remove(keycode);
		if (input.processor != null)
		{
			input.processor.keyUp(keycode);
		}
	}

	/** Key down, a frame, key up, a frame. */
	public static void key(int keycode)
	{
		keyDown(keycode);
		frame();
		keyUp(keycode);
		frame();
	}

	/** Pointer, keys and text entry as the tests set them. */
	public static class TestInput extends MockInput
	{
		public int x, y;
		public boolean touched, justTouched;
		public final Set<Integer> keysDown = new HashSet<>();
		public final Set<Integer> keysJustPressed = new HashSet<>();
		/** Answers for the next text-entry dialogs; none left means the dialog is cancelled. */
		public final ArrayDeque<String> textAnswers = new ArrayDeque<>();
		public InputProcessor processor;

		@Override
		public int getX()
		{
			return x;
		}

		@Override
		public int getY()
		{
			return y;
		}

		@Override
		public int getX(int pointer)
		{
			return x;
		}

		@Override
		public int getY(int pointer)
		{
			return y;
		}

		@Override
		public boolean isTouched()
		{
			return touched;
		}

		@Override
		public boolean isTouched(int pointer)
		{
			return touched;
		}

		@Override
		public boolean justTouched()
		{
			return justTouched;
		}

		@Override
		public boolean isButtonPressed(int button)
		{
			return touched;
		}

		@Override
		public boolean isKeyPressed(int key)
		{
			return keysDown.contains(key);
		}

		@Override
		public boolean isKeyJustPressed(int key)
		{
			return keysJustPressed.contains(key);
		}

		@Override
		public void getTextInput(TextInputListener listener, String title, String text, String hint)
		{
			String answer = textAnswers.poll();
			if (answer == null)
			{
				listener.canceled();
			}
			else
			{
				listener.input(answer);
			}
		}

		@Override
		public void setInputProcessor(InputProcessor processor)
		{
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor()
		{
			return processor;
		}
	}
}
