/*
 * Runs a block-stacking minigame in which a block hangs under a crane that swings on a sine curve,
 * and a touch drops it. Each update call reads touch input, steps the overlay fades, draws the
 * world and then the HUD, and moves the crane and blocks. Landing on the previous block scores,
 * speeds up the crane and raises the camera target. Landing on any other block, on the ground
 * after the first drop, or falling below the view ends the game. Fades live in alpha and
 * targetAlpha, and setAlpha clears the instruction or game-over flag once a fade-out finishes.
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

public class BlockGame {
	public boolean active;

	/**
	 * craneDeg accumulates the swing angle, deltaX holds the crane's movement in the last frame,
	 * height is the camera lift applied so far, newHeight is its target, and bopperCD counts down
	 * to the next spawn.
	 */
	float craneX, craneDeg, height, prevX, deltaX, craneSpeed, newHeight, delta, bopperCD;
	Bopper currentBopper, prevBopper;
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	private boolean gameOver, instructions;

	/**
	 * The four cloud arrays are parallel, with one index per cloud.
	 */
	private float[] cloudsY = { 600, 400, 500 };
	private float[] cloudsX = { -200, -200, -200 };
	private float[] cloudsSpeed = { 3, 5, 10 };
	private float[] cloudsSize = { 0.5f, 0.8f, 1 };
	/**
	 * Indices into alpha and targetAlpha; ALPHA_SPEED is in alpha units per second, so
	 * instructions fade in 1 s and game over in 0.5 s.
	 */
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	protected static final float[] ALPHA_SPEED = { 1, 2 };
	Random gen = new Random();
	private float[] alpha = { 1, 0 }, targetAlpha = { 1, 0 };
	private boolean bopperAvailable;
	private int score, dropsMade, record;

	/**
	 * The button circles use 480x800 screen coordinates, while groundRect is in world coordinates.
	 */
	Circle playCircle = new Circle(328, 211, 60);
	Circle exitCircle = new Circle(139, 211, 60);

	Rectangle groundRect = new Rectangle(0, 0, 480, 55);

	ArrayList<Bopper> bopperArray = new ArrayList<Bopper>();
	/**
	 * Removals are applied after the update loop so that bopperArray is not modified while it is
	 * being iterated.
	 */
	ArrayList<Bopper> toBeRemoved = new ArrayList<Bopper>();

	SkeletonRenderer renderer;
	OrthographicCamera cam;

	Skeleton victorySkel;
	AnimationState victoryState;

	BlockGame(RenderGame game) {
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		renderer = new SkeletonRenderer();
		cam = game.cam;
		record = game.prefs.getInteger("block_record");

		victorySkel = new Skeleton(assets.victoryData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.victoryData));
	}

	public void reset() {

		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}

	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;

		cam.position.set(240, 400, 0);
		score = 0;
		dropsMade = 0;
		height = 0;
		craneSpeed = 0;
		newHeight = 0;
		bopperCD = 0;
		craneX = 240;
		bopperArray.clear();
		createBopper();
		resetClouds();
	}

	public void dispose() {
		game.prefs.putInteger("block_record", record);
		active = false;
		assets.loadBlockGame(false);
		game.disposeMiniGame();
	}

	/**
	 * Spawns the block 471 units above the current lift, under the crane; the old current block
	 * becomes prevBopper, the only block a new one may land on safely.
	 */
	public void createBopper() {
		if (currentBopper != null)
			prevBopper = currentBopper;

		bopperAvailable = true;
		currentBopper = new Bopper(craneX, height + 471);
		bopperArray.add(currentBopper);
	}

	public void update(float delta) {
		this.delta = delta;
		// Set mouse position
		float x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		float y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();

		// Get Just Touched
		boolean justTouched = Gdx.input.justTouched();
		// game.delay is set to 0.2 so that a held back key does not dispose twice.
		if (Gdx.input.isKeyPressed(Keys.BACK) && game.delay < 0) { // Back
			dispose();
			game.delay = 0.2f;
			return;
		}

		setAlpha();
		// Clear to the sky colour
		Gdx.graphics.getGL20().glClearColor(0.69803923f, 0.8784314f, 0.92156863f, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Start SpriteBatch
		batch.begin();
		// drawGame leaves the batch open only while an overlay flag is set, so the overlays below
		// draw on top and end the batch themselves.
		drawGame();

		// Play starts the fade-out and setAlpha clears the flag at zero, while exit leaves the
		// minigame.
		if (instructions) {
			batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 480, 800);
			batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));

			if (justTouched) {
				if (playCircle.contains(x, y)) {

					targetAlpha[ALPHA_INSTR] = 0;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
					assets.loadInstructions(-1);
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
			return;
		}
		if (gameOver) {

			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			batch.draw(assets.blackR, 0, 0, 480, 800);

			victoryState.update(delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);
			assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 399, 410, Align.center, true);
			assets.font.setColor(1, 1, 1, 1);

			if (score > record)
				record = score;

			if (justTouched) {
				if (playCircle.contains(x, y)) {
					// newGame keeps gameOver true so the overlay can fade out over a fresh tower;
					// setAlpha clears the flag afterwards.
					newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if (exitCircle.contains(x, y)) {
					dispose();
				}
			}
			batch.setColor(1, 1, 1, 1);
			batch.end();
			return;
		}

		// The camera climbs at 150 units/s and is clamped at newHeight, so a 120-unit rise takes
		// 0.8 s.
		if (height < newHeight) {

			height += delta * 150;
			if (height > newHeight)
				height = newHeight;

			cam.position.set(240, 400 + height, 0);
		}

		for (Bopper b : bopperArray) {
			// Only the falling block tests for collisions, and hasCollided stops the checks after
			// its first hit.
			if (!currentBopper.hasCollided && b != currentBopper) {

				if (b.bounds.overlaps(currentBopper.bounds)) {
					currentBopper.collided(b == prevBopper);
				}
			}
		}

		if (currentBopper != null && prevBopper != null) {
			// Game Over
			if (currentBopper.pos.y + 120 < cam.position.y - 400 || prevBopper.pos.y + 120 < cam.position.y - 400) {
				loadGameOver();
			}
		}

		bopperCD -= delta;
		// The next block appears 2 seconds after each drop, whether or not the last one has
		// landed.
		if (bopperCD < 0 && !bopperAvailable) {
			createBopper();
		}

		if (justTouched && bopperAvailable) {
			bopperCD = 2;
			bopperAvailable = false;

			currentBopper.drop(deltaX);
		}

		prevX = craneX;
		// The angle advances at 100 + craneSpeed degrees per second and x swings between 90 and
		// 390. From angle 0 with delta 0.016, the angle becomes 1.6°, x becomes about 244.19 and
		// deltaX about 4.19.
		deltaX = (craneX = 240 + MathUtils.sinDeg((craneDeg += (delta * (100 + craneSpeed))))
				* 150) - prevX;

		for (Bopper b : bopperArray) {
			b.update(delta);
		}

		if (toBeRemoved.size() > 0) {
			for (Bopper b : toBeRemoved) {
				bopperArray.remove(b);
			}
			toBeRemoved.clear();
		}
	}

	/**
	 * Draws the world with the camera projection, then the HUD with a fixed 480x800 projection so
	 * the scores stay put while the camera rises.
	 */
	public void drawGame() {
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.draw(assets.blockBkR, 0, -8, assets.w(assets.blockBkR), assets.h(assets.blockBkR));

		drawClouds();
		// Reset Cloud when off screen OR off the top of the top screen

		if (bopperCD > 0) {

			batch.draw(assets.blockOpenR, craneX - 0.8f - assets.w(assets.blockOpenR) / 2, height + 571,
					assets.w(assets.blockOpenR) / 2, assets.h(assets.blockOpenR) / 2, assets.w(assets.blockOpenR),
					assets.h(assets.blockOpenR), 1.1f, 1.1f, 0);
		} else {
			batch.draw(assets.blockClosedR, craneX - assets.w(assets.blockClosedR) / 2, height + 496.4f,
					assets.w(assets.blockClosedR) / 2, assets.h(assets.blockClosedR) / 2, assets.w(assets.blockClosedR),
					assets.h(assets.blockClosedR), 1.1f, 1.1f, 0);
		}
		for (Bopper b : bopperArray) {
			b.draw();
		}

		batch.end();

		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);

		batch.begin();

		batch.draw(assets.recordR, 12, 8, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.blockScoreR, 346, 8, assets.w(assets.blockScoreR),
				assets.h(assets.blockScoreR));

		assets.font.getData().setScale(0.8f);
		assets.font.draw(batch, Integer.toString(record), 0, 53, 147, Align.center, true);

		assets.font.draw(batch, Integer.toString(score), 305, 53, 200, Align.center,
				true);

		// The batch is left open for the overlay drawing in update.
		if (!instructions && !gameOver)
			batch.end();

	}

	/**
	 * 500 is past the 485 threshold, so the next drawClouds respawns every cloud with random
	 * values.
	 */
	private void resetClouds() {
		for (int i = 0; i < 3; i++) {
			cloudsX[i] = 500;
		}
	}

	public void drawClouds() {
		for (int i = 0; i < 3; i++) {
			cloudsX[i] += cloudsSpeed[i] * delta;
			// Respawns a cloud off the left edge, 400 to 1000 units above the current lift, with a
			// size of 0.6 to 1.3 and a speed of 2 to 22.
			if (cloudsX[i] > 485 || cloudsY[i] < cam.position.y - 465) {

				cloudsX[i] = -200;
				cloudsY[i] = 400 + gen.nextFloat() * 600 + height;
				cloudsSize[i] = 0.7f * gen.nextFloat() + 0.6f;
				cloudsSpeed[i] = 20 * gen.nextFloat() + 2f;
			}
			batch.draw(assets.blockCloudR, cloudsX[i], cloudsY[i], assets.w(assets.blockCloudR) * cloudsSize[i],
					assets.h(assets.blockCloudR) * cloudsSize[i]);
		}
	}

	/**
	 * Spin plays once and then Sparkle loops; the overlay is fully opaque at once rather than
	 * fading in.
	 */
	private void loadGameOver() {
		if (game.soundOn)
			assets.victoryS.play();

		gameOver = true;

		victoryState.setAnimation(0, "Spin", false);
		victoryState.addAnimation(0, "Sparkle", true, 0f);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}

	/**
	 * Moves each channel toward its target and clamps it there; reaching a lower target ends that
	 * overlay, which for the instructions also calls loadInstructions(-1).
	 */
	public void setAlpha() {
		for (int i = 0; i < ALPHA_SPEED.length; i++) {

			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];

					if (i == ALPHA_INSTR) {
						assets.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER) {
						gameOver = false;
					}
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}

	/**
	 * A block whose pos is the bottom centre of its 117x120 bounds, animated by its own skeleton.
	 */
	private class Bopper {
		Rectangle bounds;
		Vector2 pos;
		AnimationState animState;
		Skeleton skeleton;
		float delta;
		float horizontalSpeed, fallSpeed;
		boolean released;
		boolean hasCollided;
		protected static final float WIDTH = 117, HEIGHT = 120;

		Bopper(float x, float y) {
			bounds = new Rectangle();
			pos = new Vector2();
			skeleton = new Skeleton(assets.blockData);

			horizontalSpeed *= 0.5f;

			pos.x = x;
			pos.y = y;

			skeleton.setX(x);
			skeleton.setY(y);
			animState = new AnimationState(new AnimationStateData(assets.blockData));
			animState.setAnimation(0, "Idle", true);

			// Picks one of four skins at random.
			switch (gen.nextInt(4)) {
			case 0:
				skeleton.setSkin("Blue");
				break;
			case 1:
				skeleton.setSkin("Green");
				break;
			case 2:
				skeleton.setSkin("Pink");
				break;
			case 3:
				skeleton.setSkin("Red");
				break;
			}
			skeleton.setSlotsToSetupPose();

			bounds.set(pos.x - WIDTH / 2, pos.y, WIDTH, HEIGHT);

		}

		public void drop(float horizontalSpeed) {
			// The drift is applied per frame, not scaled by delta: a deltaX of 4.19 gives about
			// 1.26 units per frame.
			this.horizontalSpeed = horizontalSpeed * 0.3f;
			released = true;
			animState.setAnimation(0, "Falling", true);
		}

		/**
		 * Every hit plays the impact animation and adds 17 to craneSpeed, including a hit that
		 * ends the game.
		 */
		public void collided(boolean gotoNextBopper) {
			if (game.soundOn)
				assets.blockImpactS.play();

			hasCollided = true;
			animState.setAnimation(0, "Impact", false);
			animState.addAnimation(0, "Idle", true, 0f);

			// Raise the camera once the tower is tall enough
			if (dropsMade >= 2)
				newHeight += 120;
			craneSpeed += 17;
			// Only a landing on prevBopper scores: it adds 8 points, 8 coins and some fun; any
			// other hit ends the game.
			if (gotoNextBopper) {
				dropsMade++;
				score += 8;
				game.coins += 8;
				game.bars.modifyFun(0.1f);
			} else {
				loadGameOver();
			}

		}

		public void update(float delta) {
			this.delta = delta;

			if (released && !hasCollided) {
				// Gravity of 720 units/s² accumulates into fallSpeed, which then moves pos.y down.
				fallSpeed += (12 * delta) * 60;
				pos.y -= delta * fallSpeed;
			}

			// Update bopper rectangle so they can collide
			bounds.set(pos.x - WIDTH / 2, pos.y, WIDTH, HEIGHT);

			// Hitting the ground is only fine for the first drop
			if (!hasCollided && Intersector.overlaps(bounds, groundRect)) {
				// The ground counts as a safe landing only while dropsMade is 0.
				collided(dropsMade == 0);
			}

			if (!hasCollided) {
				// Falling or not, update position under/on crane
				if (!released) {

					// Bopper under crane
					pos.x = craneX;
				} else {
					// Keep drifting horizontally after release
					pos.x += horizontalSpeed;
				}
			}

			// Set skeleton position
			skeleton.setX(pos.x);
			skeleton.setY(pos.y);
		}

		/**
		 * Advances the animation by the delta stored in the last update and must run inside an
		 * open batch.
		 */
		public void draw() {
			animState.update(delta);
			animState.apply(skeleton);
			skeleton.updateWorldTransform();
			renderer.draw(batch, skeleton);
		}
	}
}
