/*
 * Makes the objects all screens share, then applies any screen shake to RenderGame's camera each
 * frame before that frame is rendered. A shake saves the camera position when it begins and
 * restores it when its time runs out. pause() writes coins and fun to the preferences, which
 * RenderGame's constructor reads back on the next create().
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

/**
 * The application: makes the shared batch, preferences and assets and hands every frame to
 * RenderGame.
 */
public class Game implements ApplicationListener {
	SpriteBatch batch;
	Communicator com;
	AssetLoader a;
	Preferences prefs;
	RenderGame renderGame;

	private float rumbleTime, rumbleStrength;
	private Vector3 rumbleFrom = new Vector3();

	public Game(Communicator com) {
		this.com = com;
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		prefs = Gdx.app.getPreferences("moy2");
		a = new AssetLoader();
		// Made last, after the batch, preferences and assets that RenderGame reads.
		renderGame = new RenderGame(this);
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		if (rumbleTime > 0) {
			rumbleTime -= delta;
			// On the frame the time runs out, the camera snaps back to rumbleFrom, so no offset is
			// left behind.
			if (rumbleTime > 0)
				renderGame.cam.position.set(rumbleFrom.x + MathUtils.random(-rumbleStrength, rumbleStrength),
						rumbleFrom.y + MathUtils.random(-rumbleStrength, rumbleStrength), rumbleFrom.z);
			else
				renderGame.cam.position.set(rumbleFrom);
		}
		renderGame.render(delta);
	}

	/**
	 * Shakes the view by up to strength units for the given seconds, then puts the camera back.
	 */
	public void rumbleScreen(float seconds, int strength) {
		// A shake that starts during another keeps the first saved position, so the camera never
		// comes back to an already shaken spot; the new call only resets time and strength.
		if (rumbleTime <= 0)
			rumbleFrom.set(renderGame.cam.position);
		rumbleTime = seconds;
		rumbleStrength = strength;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		prefs.putInteger("coins", renderGame.coins);
		prefs.putFloat("fun", renderGame.bars.fun);
		prefs.flush();
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
	}
}
