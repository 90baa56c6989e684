/*
 * Earns 8 coins with one block drop and leaves with BACK. It checks the fun gained, the single
 * thrown coin (8 / 5 = 1) moving left from the count and gone within 5 s, and that pause() keeps
 * both values for a new start().
 */
package com.fenlavex.moy2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

class CoinsTest {
	@TempDir
	File dir;

	@Test
	void coinsEarnedAreThrownFromTheCountAndKeptWithTheFunAcrossARestart() {
		Harness h = new Harness(new File(dir, "prefs"));
		RenderGame renderGame = h.start();
		h.play(560);
		h.touch(240, 400);
		h.frames(2.1f);
		h.back(true);
		h.frames(Harness.FRAME);
		// BACK is let go at once so the menu does not exit once delay runs out.
		h.back(false);

		assertEquals(8, renderGame.coins);
		assertEquals(0.1f, renderGame.bars.fun, 1e-6f);
		assertEquals(1, renderGame.flyingCoins.size());
		h.frames(1);
		assertTrue(renderGame.flyingCoins.get(0).pos.x < RenderGame.COINS_X);
		h.frames(4);
		assertTrue(renderGame.flyingCoins.isEmpty());

		h.game.pause();
		renderGame = h.start();
		assertEquals(8, renderGame.coins);
		assertEquals(0.1f, renderGame.bars.fun, 1e-6f);
	}
}
