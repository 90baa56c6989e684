/*
 * Loads the shared font, regions, ten coin frames, victory skeleton and sound once, in the
 * constructor. Each loadXGame(true) builds that minigame's atlas, regions, sounds and, for block,
 * skeleton into package fields, and loadXGame(false) disposes that atlas and those sounds.
 * RenderGame calls loadInstructions and the matching load method when a minigame starts. Regions
 * are views into their atlas's textures, so a region may only be drawn while its atlas is
 * undisposed.
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads the shared art at once and each minigame's art, sounds and skeletons while it runs.
 */
public class AssetLoader {
	// Shared.
	BitmapFont font;
	TextureRegion blackR, instructionsR, recordR, blockCloudR;
	/**
	 * Ten frames, indices 0 to 9, taken from the shared atlas's indexed "coin" regions; the
	 * selection screen draws frame 0 beside the count.
	 */
	TextureRegion[] coinR = new TextureRegion[10];
	SkeletonData victoryData;
	Sound victoryS;
	private TextureAtlas sharedAtlas;
	/**
	 * Owned here: loadInstructions disposes the old texture before it makes the next, so at most
	 * one is held.
	 */
	private Texture instructionsT;

	// Block.
	TextureRegion blockBkR, blockOpenR, blockClosedR, blockScoreR;
	SkeletonData blockData;
	Sound blockImpactS;
	private TextureAtlas blockAtlas;

	// Copter.
	TextureRegion copterBkR, copterGroundR, copterTopR, copterR, propellerR, poleBottomR, poleTopR, copterScoreR;
	Sound[] propS = new Sound[3];
	Sound coinS, treeS;
	private TextureAtlas copterAtlas;

	// Football.
	TextureRegion fotballBk, fotballR, fotballGoalR, fotballSpikesR, fotballDotR, fotballScoreR;
	Sound landS, throwS;
	private TextureAtlas fotballAtlas;

	AssetLoader() {
		font = new BitmapFont();
		sharedAtlas = new TextureAtlas("shared.atlas");
		blackR = sharedAtlas.findRegion("black");
		recordR = sharedAtlas.findRegion("record");
		// The football minigame draws the clouds too, so they stay loaded.
		blockCloudR = sharedAtlas.findRegion("cloud");
		for (int i = 0; i < coinR.length; i++)
			coinR[i] = sharedAtlas.findRegion("coin", i);
		// The victory skeleton finds its attachments in sharedAtlas, so that atlas must stay
		// loaded for as long as victoryData is used.
		victoryData = new SkeletonJson(sharedAtlas).readSkeletonData(Gdx.files.internal("victory.json"));
		victoryS = sound("victory");
	}

	/**
	 * Returns the region's pixel size as a float so callers can centre it, e.g. COINS_X - w / 2.
	 */
	public float w(TextureRegion region) {
		return region.getRegionWidth();
	}

	public float h(TextureRegion region) {
		return region.getRegionHeight();
	}

	/**
	 * Loads the instructions panel of minigame n; -1 frees it.
	 */
	public void loadInstructions(int n) {
		if (instructionsT != null)
			instructionsT.dispose();
		instructionsT = null;
		if (n < 0)
			return;
		// The index comes from startMiniGame, so n = 1 reads instructions1.png.
		instructionsT = new Texture("instructions" + n + ".png");
		instructionsR = new TextureRegion(instructionsT);
	}

	/**
	 * true builds the atlas, four regions, the skeleton and the impact sound; false disposes only
	 * the atlas and the sound, and the fields still point at the freed objects, so they must not
	 * be drawn or played until the next load.
	 */
	public void loadBlockGame(boolean load) {
		if (!load) {
			blockAtlas.dispose();
			blockImpactS.dispose();
			return;
		}
		blockAtlas = new TextureAtlas("block.atlas");
		blockBkR = blockAtlas.findRegion("blockBk");
		blockOpenR = blockAtlas.findRegion("blockOpen");
		blockClosedR = blockAtlas.findRegion("blockClosed");
		blockScoreR = blockAtlas.findRegion("blockScore");
		// The skeleton binds to blockAtlas, so it is only usable while that atlas is loaded.
		blockData = new SkeletonJson(blockAtlas).readSkeletonData(Gdx.files.internal("block.json"));
		blockImpactS = sound("blockImpact");
	}

	/**
	 * Same two steps as the block method; false must dispose all three propeller sounds as well as
	 * coin and tree.
	 */
	public void loadCopterGame(boolean load) {
		if (!load) {
			copterAtlas.dispose();
			for (Sound s : propS)
				s.dispose();
			coinS.dispose();
			treeS.dispose();
			return;
		}
		copterAtlas = new TextureAtlas("copter.atlas");
		copterBkR = copterAtlas.findRegion("copterBk");
		copterGroundR = copterAtlas.findRegion("copterGround");
		copterTopR = copterAtlas.findRegion("copterTop");
		copterR = copterAtlas.findRegion("copter");
		propellerR = copterAtlas.findRegion("propeller");
		poleBottomR = copterAtlas.findRegion("poleBottom");
		poleTopR = copterAtlas.findRegion("poleTop");
		copterScoreR = copterAtlas.findRegion("copterScore");
		// Fills propS with prop0, prop1 and prop2.
		for (int i = 0; i < propS.length; i++)
			propS[i] = sound("prop" + i);
		coinS = sound("coin");
		treeS = sound("tree");
	}

	public void loadFotballGame(boolean load) {
		if (!load) {
			fotballAtlas.dispose();
			landS.dispose();
			throwS.dispose();
			return;
		}
		fotballAtlas = new TextureAtlas("fotball.atlas");
		fotballBk = fotballAtlas.findRegion("fotballBk");
		fotballR = fotballAtlas.findRegion("fotball");
		fotballGoalR = fotballAtlas.findRegion("fotballGoal");
		fotballSpikesR = fotballAtlas.findRegion("fotballSpikes");
		fotballDotR = fotballAtlas.findRegion("fotballDot");
		fotballScoreR = fotballAtlas.findRegion("fotballScore");
		landS = sound("land");
		throwS = sound("throw");
	}

	/**
	 * Adds ".wav" to an internal file name, so "land" reads land.wav; every call makes a new
	 * Sound, which whoever keeps it must dispose.
	 */
	private Sound sound(String name) {
		return Gdx.audio.newSound(Gdx.files.internal(name + ".wav"));
	}
}
