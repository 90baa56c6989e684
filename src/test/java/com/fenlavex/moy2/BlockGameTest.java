/*
 * Plays the block minigame through Harness: it waits until the swinging crane reaches a chosen x
 * and drops there. It then checks the coins, that a miss ends the round, and that the record
 * survives to a fresh read of the preferences. A second case shows BACK first leaves the minigame
 * and closes the program only if it is still held once delay has run out.
 */
package com.fenlavex.moy2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

class BlockGameTest {
	@TempDir
	File dir;

	/** Drops the bopper under the crane when the crane stands at x. */
	private void dropAt(Harness h, BlockGame block, float x) {
		// Stops within 2 units of x, or gives up after 600 frames, 10 s.
		for (int i = 0; i < 600 && Math.abs(block.craneX - x) > 2; i++)
			h.frames(Harness.FRAME);
		h.touch(240, 400);
		// 2.1 s lets the drop settle before the next drop or assertion.
		h.frames(2.1f);
	}

	@Test
	void aRoundScoresEachLandingAndTheRecordOutlivesARestart() {
		Harness h = new Harness(new File(dir, "prefs"));
		RenderGame renderGame = h.start();
		BlockGame block = renderGame.blockGame;
		h.play(560);
		assertTrue(block.active);

		dropAt(h, block, 388);
		dropAt(h, block, 388);
		assertEquals(16, renderGame.coins);
		// Dropped at the other end of the swing, the third misses the tower and ends the round.
		dropAt(h, block, 92);
		assertEquals(16, renderGame.coins);

		// Touching (139, 211) on the finished round closes the minigame.
		h.touch(139, 211);
		assertFalse(block.active);
		h.game.pause();
		assertEquals(16, h.prefs().getInteger("block_record"));
	}

	@Test
	void backLeavesTheMinigameAndOnlyAHeldBackLaterClosesTheProgram() {
		Harness h = new Harness(new File(dir, "prefs"));
		BlockGame block = h.start().blockGame;
		// Starts Block with its band, then holds BACK; exit is absent 0.1 s after leaving but
		// present 0.3 s after.
		h.touch(240, 560);
		h.back(true);
		h.frames(Harness.FRAME);
		assertFalse(block.active);
		h.frames(0.1f);
		verify(h.app, never()).exit();
		h.frames(0.2f);
		verify(h.app, atLeastOnce()).exit();
	}
}
