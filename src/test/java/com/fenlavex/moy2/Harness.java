/*
 * Replaces the Gdx globals before any game object is made, so create() and render() run with no
 * window. Input answers are stubs that hold until changed, so a finger stays down until release()
 * turns it off. prefs() rereads the file in the test's temp folder, so a second start() sees what
 * pause() flushed.
 */
package com.fenlavex.moy2;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.nio.IntBuffer;

/**
 * Runs Game as the desktop launcher makes it, on libGDX's headless files and silent audio, with
 * GL, graphics and input mocked and one frame of 1/60 s for each render().
 */
class Harness {
	static final float FRAME = 1 / 60f;

	final Input input = mock(Input.class);
	final Application app = mock(Application.class);
	final File prefsFile;
	Game game;

	Harness(File prefsFile) {
		this.prefsFile = prefsFile;
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		// Returns 1 for new shader and program handles and writes success into compile and link
		// status queries, so shader setup passes; other int calls give 0 and all others null.
		GL20 gl = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			if (name.equals("glCreateShader") || name.equals("glCreateProgram"))
				return 1;
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = invocation.getArgument(1);
				if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS)
					((IntBuffer) invocation.getArgument(2)).put(0, 1);
			}
			return invocation.getMethod().getReturnType() == int.class ? 0 : null;
		});
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(800);
		when(graphics.getGL20()).thenReturn(gl);
		// Each render() sees exactly FRAME, so frames(1) is 60 renders.
		when(graphics.getDeltaTime()).thenReturn(FRAME);
		Gdx.graphics = graphics;
		Gdx.input = input;
		// Each getPreferences call reads the file anew, so what was flushed before reaches the
		// next Game.
		when(app.getPreferences(anyString())).thenAnswer(i -> prefs());
		Gdx.app = app;
	}

	/** The preferences as a new start of the program reads them. */
	HeadlessPreferences prefs() {
		return new HeadlessPreferences(Gdx.files.absolute(prefsFile.getPath()));
	}

	RenderGame start() {
		game = new Game(new DesktopLauncher());
		game.create();
		return game.renderGame;
	}

	void frames(float seconds) {
		// Rounds seconds to frames: 2.1 s gives 126 renders and 0.1 s gives 6.
		for (int i = 0; i < Math.round(seconds / FRAME); i++)
			game.render();
	}

	/** Puts the finger down at (x, y) of the 480x800 screen, y up, for one frame. */
	void press(float x, float y) {
		moveTo(x, y);
		when(input.isTouched()).thenReturn(true);
		// justTouched holds for this one render only, while isTouched stays on until release().
		when(input.justTouched()).thenReturn(true);
		game.render();
		when(input.justTouched()).thenReturn(false);
	}

	void moveTo(float x, float y) {
		when(input.getX()).thenReturn(Math.round(x));
		// Screen y counts down from the top: world y 560 becomes pixel y 240.
		when(input.getY()).thenReturn(Math.round(800 - y));
	}

	void release() {
		when(input.isTouched()).thenReturn(false);
		game.render();
	}

	void touch(float x, float y) {
		press(x, y);
		release();
	}

	/** Touches a name on the selection screen, then play on the instructions, and waits out their fade. */
	void play(float nameY) {
		touch(240, nameY);
		touch(328, 211);
		frames(1.1f);
	}

	void back(boolean down) {
		// The key stays as set until this is called again.
		when(input.isKeyPressed(Keys.BACK)).thenReturn(down);
	}
}
