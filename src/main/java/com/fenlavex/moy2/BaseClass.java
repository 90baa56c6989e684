/*
 * Caches the Game's sprite batch, communicator, asset loader and preferences in protected fields
 * at construction, beside touch, position and delta fields for subclasses.
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BaseClass {
	protected boolean justTouched, isTouched;

	protected float x, y, delta;

	protected Preferences prefs;

	protected Game game;

	protected SpriteBatch batch;

	protected Communicator communicator;
	protected AssetLoader assets;

	protected BaseClass(Game game) {
		this.game = game;
		batch = game.batch;
		communicator = game.com;
		assets = game.a;
		prefs = game.prefs;
	}
}
