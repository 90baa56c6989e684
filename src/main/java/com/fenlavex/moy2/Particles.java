/*
 * Wraps one ParticleEffect loaded from smoke.p, with its images looked up from the internal root,
 * and draws it on the shared batch. The smoking flag makes start() run only on the first position
 * set of a touch, and allowCompletion run only once per release.
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The copter's smoke: puffs come out at the last position set while the touch is held, and the
 * ones already out drift and fade after it is released.
 */
public class Particles {
	private ParticleEffect smoke = new ParticleEffect();
	private SpriteBatch batch;
	private boolean smoking;

	Particles(SpriteBatch batch) {
		this.batch = batch;
		smoke.load(Gdx.files.internal("smoke.p"), Gdx.files.internal(""));
		smoke.allowCompletion();
	}

	public void setSmokePos(float x, float y) {
		smoke.setPosition(x, y);
		if (!smoking)
			smoke.start();
		smoking = true;
	}

	public void removeSmoke() {
		if (smoking)
			smoke.allowCompletion();
		smoking = false;
	}

	/**
	 * Must be called between batch.begin() and end(); delta advances the puffs.
	 */
	public void drawParticles(float delta) {
		smoke.draw(batch, delta);
	}
}
