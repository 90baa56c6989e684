/*
 * Drives the copter: holding raises it and releasing lets it fall. A simple controller then holds
 * whenever the position projected 15 frames ahead is below pipe.y + 552, until the first pole pays
 * 5 coins. Finally it lets the copter crash and checks that the camera shakes, returns to (240,
 * 400) and that the record is saved.
 */
package com.fenlavex.moy2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

class CopterGameTest {
	@TempDir
	File dir;

	@Test
	void thrustFallAPointForAPolePassedAndACrashThatShakesTheView() {
		Harness h = new Harness(new File(dir, "prefs"));
		RenderGame renderGame = h.start();
		CopterGame copter = renderGame.copterGame;
		h.play(440);
		assertTrue(copter.active);

		float start = copter.copterBounds.y;
		h.press(240, 400);
		h.frames(0.5f);
		assertTrue(copter.copterBounds.y > start);
		h.release();
		h.frames(0.7f);
		float falling = copter.copterBounds.y;
		h.frames(Harness.FRAME);
		assertTrue(copter.copterBounds.y < falling);

		// Steer for the middle of the first gap until that pole is passed.
		float last = copter.copterBounds.y;
		for (int i = 0; i < 600 && renderGame.coins == 0; i++) {
			float y = copter.copterBounds.y;
			// (y - last) is the rise over the last frame, so y + (y - last) * 15 extrapolates 15
			// frames at that speed.
			boolean hold = y + (y - last) * 15 < copter.pipe.y + 552;
			last = y;
			// press and release each render one frame, so every loop turn advances the game.
			if (hold)
				h.press(240, 400);
			else
				h.release();
		}
		assertEquals(5, renderGame.coins);

		// Let go: it falls to the ground and crashes.
		h.release();
		// Waits up to 300 frames, 5 s, for the first shaken camera position.
		for (int i = 0; i < 300 && renderGame.cam.position.epsilonEquals(240, 400, 0); i++)
			h.frames(Harness.FRAME);
		assertNotEquals(new Vector3(240, 400, 0), renderGame.cam.position);
		h.frames(3);
		assertEquals(new Vector3(240, 400, 0), renderGame.cam.position);
		h.touch(139, 211);
		assertFalse(copter.active);
		assertEquals(5, renderGame.prefs.getInteger("copter_record"));
	}
}
