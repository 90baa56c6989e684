/*
 * Throws by pressing near the ball, dragging and releasing. It checks that a goal pays 15 coins
 * and lifts the camera to y 630, and that a ball thrown out of view ends the round with the record
 * kept. A second case shows that striking the bar from below scores nothing and leaves the camera
 * at 400.
 */
package com.fenlavex.moy2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

class FootballGameTest {
	@TempDir
	File dir;

	@Test
	void aThrowThatScoresClimbsAndALostOneEndsTheRound() {
		Harness h = new Harness(new File(dir, "prefs"));
		RenderGame renderGame = h.start();
		FootballGame football = renderGame.footballGame;
		h.play(320);
		assertTrue(football.active);

		// Pulled back down and left from the ball, it flies up into the goal at (300, 530).
		h.press(150, 350);
		h.moveTo(85, 190);
		h.frames(Harness.FRAME);
		h.release();
		h.frames(2);
		assertEquals(15, renderGame.coins);
		assertEquals(630, renderGame.cam.position.y);

		// Thrown down and left from where it lay in the goal, it falls out of view.
		float screenY = football.activeBall.y - 230;
		h.press(football.activeBall.x, screenY);
		h.moveTo(football.activeBall.x + 100, screenY + 200);
		h.frames(Harness.FRAME);
		h.release();
		h.frames(2);
		h.touch(139, 211);
		assertFalse(football.active);
		assertEquals(15, renderGame.prefs.getInteger("fotball_record"));
	}

	@Test
	void aThrowThatStrikesTheBarFromBelowBouncesAndScoresNothing() {
		Harness h = new Harness(new File(dir, "prefs"));
		RenderGame renderGame = h.start();
		h.play(320);

		// Pulled far left, the rising ball meets the corner of the goal's bottom bar from below.
		h.press(150, 350);
		h.moveTo(0, 225);
		h.frames(Harness.FRAME);
		h.release();
		h.frames(2);
		assertEquals(0, renderGame.coins);
		assertEquals(400, renderGame.cam.position.y);
	}
}
