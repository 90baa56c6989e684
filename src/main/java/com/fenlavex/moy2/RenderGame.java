/*
 * Each frame either hands control to the active minigame, checked in the order block, copter,
 * football, or draws the selection screen. The menu maps the pointer to a 480x800 world with y up,
 * draws the names, fun percent, coin count and flying coins, and starts a minigame when a band is
 * touched. Starting one loads its instructions and assets, resets it and marks it active.
 * disposeMiniGame recentres the camera and throws coins for what was earned since the start.
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The selection screen, and the minigame that was picked on it while one is active.
 */
public class RenderGame extends BaseClass {
	protected static final String[] MINIGAMES = { "Block", "Copter", "Football" };
	// Each name is the middle of a 120 high touch band, the first band starting at y 620.
	protected static final float LIST_TOP = 620, LIST_STEP = 120;
	// The coin count stands at the top right; earned coins are thrown from there.
	protected static final float COINS_X = 380, COINS_Y = 760;

	OrthographicCamera cam;
	float delay;
	boolean soundOn = true;
	int coins;
	Bars bars = new Bars();
	Particles particles;
	private int coinsBefore;
	ArrayList<FlyingCoin> flyingCoins = new ArrayList<FlyingCoin>();

	BlockGame blockGame;
	CopterGame copterGame;
	FootballGame footballGame;

	RenderGame(Game game) {
		super(game);
		cam = new OrthographicCamera(480, 800);
		cam.position.set(240, 400, 0);
		coins = prefs.getInteger("coins");
		bars.fun = prefs.getFloat("fun");
		particles = new Particles(batch);
		blockGame = new BlockGame(this);
		copterGame = new CopterGame(this);
		footballGame = new FootballGame(this);
	}

	public void render(float delta) {
		this.delta = delta;
		delay -= delta;
		if (blockGame.active) {
			blockGame.update(delta);
			return;
		}
		if (copterGame.active) {
			copterGame.update(delta);
			return;
		}
		if (footballGame.active) {
			footballGame.update(delta);
			return;
		}

		// Scales screen pixels to the 480x800 world and flips y: on an 800-high screen, pixel y
		// 240 gives y 560.
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		// delay keeps the BACK that left a minigame from closing the program too.
		if (Gdx.input.isKeyPressed(Keys.BACK) && delay < 0) {
			Gdx.app.exit();
			return;
		}

		// The clear and the projection are set here, so the menu does not depend on where a
		// minigame left the camera.
		Gdx.gl20.glClearColor(0.69803923f, 0.8784314f, 0.92156863f, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
		assets.font.getData().setScale(2);
		for (int i = 0; i < MINIGAMES.length; i++)
			assets.font.draw(batch, MINIGAMES[i], 0, LIST_TOP - LIST_STEP * i - 45, 480, Align.center, false);
		assets.font.draw(batch, "Fun " + Math.round(bars.fun * 100) + "%", 20, COINS_Y + 15);
		batch.draw(assets.coinR[0], COINS_X - assets.w(assets.coinR[0]) / 2, COINS_Y - assets.h(assets.coinR[0]) / 2);
		assets.font.draw(batch, Integer.toString(coins), COINS_X + 30, COINS_Y + 15);
		// Updates and draws each coin in one pass; the iterator lets finished coins be removed
		// while it loops.
		for (Iterator<FlyingCoin> it = flyingCoins.iterator(); it.hasNext();) {
			FlyingCoin coin = it.next();
			coin.update(delta);
			coin.draw();
			if (!coin.active)
				it.remove();
		}
		batch.end();

		// Only y between 260 and 620 counts: y 560 gives (620 - 560) / 120 = 0, Block; y 440 gives
		// 1; y 320 gives 2.
		if (justTouched && y < LIST_TOP && y > LIST_TOP - LIST_STEP * MINIGAMES.length)
			startMiniGame((int) ((LIST_TOP - y) / LIST_STEP));
	}

	private void startMiniGame(int n) {
		// Snapshot taken so disposeMiniGame can tell how many coins this round earned.
		coinsBefore = coins;
		assets.loadInstructions(n);
		if (n == 0) {
			assets.loadBlockGame(true);
			blockGame.reset();
			blockGame.active = true;
		} else if (n == 1) {
			assets.loadCopterGame(true);
			copterGame.reset();
			copterGame.active = true;
		} else {
			assets.loadFotballGame(true);
			footballGame.reset();
			footballGame.active = true;
		}
	}

	/**
	 * Called by a minigame that has closed itself; the next frame shows the selection screen.
	 */
	public void disposeMiniGame() {
		// Undoes any camera move the minigame made. Earning 8 throws max(1, 8 / 5) = 1 coin,
		// earning 12 throws 2, and earning none throws none.
		cam.position.set(240, 400, 0);
		// One coin is thrown for each 5 earned, at least one.
		if (coins > coinsBefore)
			for (int i = 0; i < Math.max(1, (coins - coinsBefore) / 5); i++)
				flyingCoins.add(new FlyingCoin(this, COINS_X, COINS_Y));
	}
}
