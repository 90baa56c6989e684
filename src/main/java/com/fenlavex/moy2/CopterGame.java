/*
 * Runs a side-scrolling mini-game in a 480x800 world: holding a touch lifts a copter drawn at a
 * fixed x while two pairs of poles and two layers of background scroll left, and passing a pole
 * pair scores points and coins. update is called once per frame with the frame time. It reads
 * input, advances the fades through setAlpha and draws the scene through drawGame. It then runs
 * just one of four branches: the instructions overlay, the game-over overlay, the crash fall or
 * the normal flight step. Touching the ground after a crash calls loadGameOver, and dispose saves
 * the record and hands control back to renderGame.
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class CopterGame {

	Random gen = new Random();
	
	/**
	 * Scroll speed in world units per second, applied to poles and ground; the background moves at
	 * a third of it for parallax.
	 */
	private float speed = -205;
	float delta;
		
		private float x,y,accY;
		private int score;
		/**
		 * bk0/bk1 and ground0/ground1 are x offsets of two 480-wide tiles placed 480 apart that
		 * leapfrog each other as they scroll.
		 */
		private float frameT, bk0, bk1 = 480;
		private float ground0 = 0, ground1 = 480, copterY = 360;
		public boolean active;
		private boolean isTouched,justTouched,instructions,crashed, gameOver;
		private float crashedT;
		private boolean clearedpipe;
		protected static final float GROUND_COLLISION = 60;
		private float hatRot, hatRotSpeed;
		private boolean hatUp;
		protected static final float ROT_SPEED_UP = 130;
		protected static final float ROT_SPEED_DOWN = 80;
		protected static final float ASCEND = 16;
		protected static final float TOP_COLLISION = 710;
		protected static final float MIN_ROT_SPEED = 8;
		protected static final float COPTER_RAD = 30;
		private float propCD;
		protected static final float PROP_RET = 2;
		protected static final int ALPHA_INSTR = 0;
		protected static final int ALPHA_OVER = 1;
		/**
		 * Fade rates per second, indexed by ALPHA_INSTR and ALPHA_OVER; setAlpha loops over this
		 * array, so alpha and targetAlpha need the same length.
		 */
		protected static final float[] ALPHA_SPEED = {1, 2};
		
		protected static final float PIPE_HOR_DST = 290;
		protected static final float PIPE_START = 900;
		/**
		 * Offset from a bottom pole's y to its top pole's y; with 445-tall bounds the open gap is
		 * 660 - 445 = 215.
		 */
		protected static final float PIPE_GAP = 660;
		protected static final float JUMP_FORCE = 406f;
		protected static final float GRAVITY = -12.6f;
		
		/**
		 * Current and target opacity of the instructions and game-over overlays; setAlpha moves
		 * each current value toward its target.
		 */
		private float[] alpha = {1,0};
		private float[] targetAlpha = {1,0};
		
		/**
		 * Touch targets in the 480x800 coordinates that update computes from raw input.
		 */
		Circle playCircle = new Circle(328,211,60);
		Circle exitCircle = new Circle(139,211,60);
		Rectangle type0Arrow = new Rectangle(0,0,120,110);
		Rectangle type1Arrow = new Rectangle(120,0,120,110);
		Rectangle type2Arrow = new Rectangle(240,0,120,110);
		Rectangle type3Arrow = new Rectangle(360,0,120,110);
		
		/**
		 * Poles start beyond the 480-wide view, 290 apart; newGame rerolls their heights.
		 */
		Vector2 pipe = new Vector2(PIPE_START, -250 - 400);
		Vector2 pipe2 = new Vector2(PIPE_START + PIPE_HOR_DST, -250 - 400);
		Circle copterBounds = new Circle();
		Rectangle bottompipeBounds = new Rectangle();
		Rectangle toppipeBounds = new Rectangle();
		Rectangle bottompipe2Bounds = new Rectangle();
		Rectangle toppipe2Bounds = new Rectangle();
		

		RenderGame renderGame;
		SpriteBatch batch;
		AssetLoader a;
		private int record;
		SkeletonRenderer renderer;
		OrthographicCamera cam;
		Skeleton victorySkel;
		AnimationState victoryState;
		
	CopterGame(RenderGame renderGame){
		this.renderGame = renderGame;
		batch = renderGame.batch;
		a = renderGame.assets;
		renderer = new SkeletonRenderer();
		cam = renderGame.cam;
		
		record = renderGame.prefs.getInteger("copter_record");
		
		victorySkel = new Skeleton(a.victoryData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		
		victoryState = new AnimationState(new AnimationStateData(a.victoryData));
		
	}
	public void reset(){
		newGame(true,false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	/**
	 * prep shows the instructions. On replay gameOver is passed as true so the game-over overlay
	 * keeps drawing while it fades, and setAlpha clears the flag when the fade ends.
	 */
	public void newGame(boolean prep, boolean gameOver){
		instructions = prep;
		this.gameOver = gameOver;
		cam.position.set(240,400,0);
		score = 0;
		pipe.x = PIPE_START;
		pipe2.x = PIPE_START + PIPE_HOR_DST;
		clearedpipe = false;
		
		// Bottom pole y lies in [-250, 50), so the top pole starts between 410 and 710.
		pipe.y = -250 + gen.nextFloat() * 300;
		pipe2.y = -250 + gen.nextFloat() * 300;
		accY = 0;
		hatRot = 1;
		hatRotSpeed = MIN_ROT_SPEED;
		frameT = 0;
		copterY = 360;
		crashed = false;
		updateBounds();
		
		
	}
	public void dispose(){
		renderGame.prefs.putInteger("copter_record", record);
		active = false;
		a.loadCopterGame(false);
		renderGame.disposeMiniGame();
	}
	public void update(float delta){
		this.delta = delta;
		// Maps the touch to the 480x800 space and flips y, because input y grows downward; on a
		// 960x1600 screen a touch at (480, 400) gives x = 240, y = 600.
		x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		
		// The renderGame.delay check keeps one press of the back key from triggering repeatedly.
		if(Gdx.input.isKeyPressed(Keys.BACK) && renderGame.delay < 0){
			dispose();
			renderGame.delay = 0.2f;
			return;
		}
		
		// Fades advance before drawing, so this frame is drawn with the updated opacity.
		setAlpha();
		Gdx.gl20.glClearColor(0.69803923f,0.8784314f,0.92156863f,1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		drawGame();
		if(instructions){//instructions
			batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
			batch.draw(a.blackR, 0, 0 ,480,800);
			batch.draw(a.instructionsR, 34, 152, a.w(a.instructionsR), a.h(a.instructionsR));
			
			
			if(justTouched){
				if(playCircle.contains(x,y))
					targetAlpha[ALPHA_INSTR] = 0;
				if(exitCircle.contains(x,y))
					{dispose();  a.loadInstructions(-1);}
			}
			batch.setColor(1,1,1,1);
			batch.end();
			return;
		}
		if(gameOver){
			batch.setColor(1,1,1,alpha[ALPHA_OVER]);
			batch.draw(a.blackR, 0, 0 ,480,800);
			victoryState.update(delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1,1,1,alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);
			
			a.font.setColor(1,1,1,alpha[ALPHA_OVER]);
			a.font.getData().setScale(1.3f);
			a.font.draw(batch, Integer.toString(score), 0, 399, 410, Align.center, true);
			
			a.font.setColor(1,1,1,1);
			// record rises while the game-over screen is shown, but it is written to prefs only in
			// dispose.
			if(score > record) record = score;
			if(justTouched){
				if(playCircle.contains(x,y)){
					newGame(false,true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if(exitCircle.contains(x,y))
					dispose();	
			}
			batch.setColor(1,1,1,1);
			batch.end();
			return;
		}
		// After a crash, input is ignored and the copter falls from the upward bounce set at the
		// crash. At -756 per second squared, an initial 406 reverses after about 0.54 s.
		if(crashed){
			if(accY > -800)
				accY += delta * GRAVITY * 60;
			if(copterY > GROUND_COLLISION)
				copterY += delta * accY;
			if(copterY <= GROUND_COLLISION) loadGameOver();
			return;
		}
		propCD -= delta;
		rotateHatPropeller();
		pipe.x += speed * delta;
		pipe2.x += speed * delta;
		// A pole that has moved past x = -100 respawns at the right edge with a new height and
		// re-arms scoring.
		if(pipe.x <= -100){
			pipe.x = 480;
			pipe.y = -250 + gen.nextFloat() * 300;
			clearedpipe = false;
		}
		if(pipe2.x <= -100){
			pipe2.x = 480;
			pipe2.y = -250 + gen.nextFloat() * 300;
			clearedpipe = false;
		}
		updateBounds();
		// A touch adds 960 per second squared of lift against 756 of gravity when released; the
		// -800 floor only limits falling speed.
		if(isTouched ){
			if(renderGame.soundOn){				
				// propCD limits the propeller sound to once every 0.1 s.
				if(propCD <= 0){
					propCD = 0.1f;
					a.propS[gen.nextInt(3)].play();
				}
			}
			renderGame.particles.setSmokePos(110, copterY + 95);
			accY += delta * ASCEND * 60;
			hatRotSpeed = 50;
		}
		else if(accY > -800){
			accY += delta * GRAVITY * 60;
			if(hatRotSpeed > MIN_ROT_SPEED){
				// The propeller slows by PROP_RET per frame, not per second, until it reaches
				// MIN_ROT_SPEED.
				hatRotSpeed -= PROP_RET;
				if(hatRotSpeed < MIN_ROT_SPEED)
					hatRotSpeed = MIN_ROT_SPEED;
			}
		}
		if(!isTouched) renderGame.particles.removeSmoke();
		copterY += accY * delta;
		if(copterY > TOP_COLLISION) {
			copterY = TOP_COLLISION;
			accY = 0;
		}
		// a pipe counts as cleared once its centre has passed x = 120
		if(pipe.x + a.w(a.poleBottomR)/2 <= 120 
				|| pipe2.x + a.w(a.poleBottomR)/2 <= 120){
			// A single flag covers both poles, so a crossing scores 5 only once until a pole
			// respawns.
			if(!clearedpipe ){
				clearedpipe = true;
				if(renderGame.soundOn) a.coinS.play();
				score += 5;
				renderGame.coins += 5;
				renderGame.bars.modifyFun(.03f);
			}
		}
		// The crash test uses copterY <= 70, above GROUND_COLLISION, so the crash fall always has
		// some height to drop before game over.
		if(Intersector.overlaps(copterBounds, bottompipeBounds) ||
				Intersector.overlaps(copterBounds, toppipeBounds) ||
				Intersector.overlaps(copterBounds, bottompipe2Bounds) ||
				Intersector.overlaps(copterBounds, toppipe2Bounds) ||
				copterY <= 70){
			accY = JUMP_FORCE;
			crashedT = 1.5f;
			crashed = true;
			renderGame.game.rumbleScreen(1, 5);
			hatRot = .5f;
			
			if(renderGame.soundOn)
				a.treeS.play(.8f);
		}
		
		
		ground0 += speed * delta;
		ground1 += speed * delta;
		bk0 += speed * delta / 3f;
		bk1 += speed * delta /3f;
		// Adding 960 puts a tile leaving the view back behind its partner; for example, -481
		// becomes 479.
		if(ground0 <= -480)
			ground0 += 960;
		if(ground1 <= -480)
			ground1 += 960;
		if(bk0 <= -480)
			bk0 += 960;
		if(bk1 <= -480)
			bk1 += 960;
	}
	public void updateBounds(){
		// Bounds use the same x and y as the pole sprites drawn in drawGame, with each top pole
		// PIPE_GAP above its bottom pole.
		bottompipeBounds.set(pipe.x,pipe.y, 78, 445);
		toppipeBounds.set(pipe.x, pipe.y + PIPE_GAP, 78, 445);
		bottompipe2Bounds.set(pipe2.x,pipe2.y, 78, 445);
		toppipe2Bounds.set(pipe2.x, pipe2.y + PIPE_GAP, 78, 445);
		// The hit circle is centred on the copter sprite and is smaller than it, at radius 30.
		copterBounds.set(60+a.w(a.copterR)/2, copterY+a.h(a.copterR)/2, COPTER_RAD);
	}
	public void drawGame(){
		// The world is drawn through cam, then the batch is restarted with a fixed 480x800
		// projection so the HUD ignores the camera's position.
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		
		batch.draw(a.copterBkR,bk0, 60, a.w(a.copterBkR), a.h(a.copterBkR));
		batch.draw(a.copterBkR,bk1, 60, a.w(a.copterBkR), a.h(a.copterBkR));
		batch.draw(a.poleBottomR,pipe.x, pipe.y, a.w(a.poleBottomR), a.h(a.poleBottomR));
		batch.draw(a.poleTopR,pipe.x, pipe.y + PIPE_GAP, a.w(a.poleTopR), a.h(a.poleTopR));
		batch.draw(a.poleBottomR,pipe2.x, pipe2.y, a.w(a.poleBottomR), a.h(a.poleBottomR));
		batch.draw(a.poleTopR,pipe2.x, pipe2.y + PIPE_GAP, a.w(a.poleTopR), a.h(a.poleTopR));
		batch.draw(a.copterGroundR, ground0, -5, a.w(a.copterGroundR), a.h(a.copterGroundR));
		batch.draw(a.copterGroundR, ground1, -5, a.w(a.copterGroundR), a.h(a.copterGroundR));
		batch.draw(a.copterR, 60, copterY, a.w(a.copterR), a.h(a.copterR));
		batch.draw(a.propellerR,74, copterY + 83, a.w(a.propellerR)/2, a.h(a.propellerR)/2,
				a.w(a.propellerR), a.h(a.propellerR), hatRot, 1, 0);
		renderGame.particles.drawParticles(delta);
		batch.draw(a.copterTopR, ground0, 732, a.w(a.copterTopR), a.h(a.copterTopR));
		batch.draw(a.copterTopR, ground1, 732, a.w(a.copterTopR), a.h(a.copterTopR));
		
		batch.end();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
		batch.draw(a.recordR,12, 10, a.w(a.recordR), a.h(a.recordR));
		batch.draw(a.copterScoreR,346, 10, a.w(a.copterScoreR), a.h(a.copterScoreR));
		a.font.getData().setScale(.8f);
		a.font.draw(batch, Integer.toString(record), 0, 53, 147, Align.center, true);
		a.font.draw(batch, Integer.toString(score), 305, 53, 200, Align.center, true);
		
		// While an overlay is showing, the batch stays open for update to draw the overlay and end
		// it.
		if(!instructions && !gameOver)
		batch.end();
	}
	/**
	 * hatRot swings between 0 and 1 and is used as the propeller's x scale. At speed 50, one sweep
	 * takes 0.02 s.
	 */
	public void rotateHatPropeller(){
		if(hatUp){
			hatRot += delta * hatRotSpeed;
			if(hatRot >= 1){
				hatRot = 1;
				hatUp = false;
			}
		}
		else{
			hatRot -= delta * hatRotSpeed;
			if(hatRot <= 0){
				hatRot = 0;
				hatUp = true;
			}
		}
	}
	/**
	 * Spin plays once, and Sparkle is queued to loop after it.
	 */
	private void loadGameOver(){
		if(renderGame.soundOn) a.victoryS.play();
		gameOver = true;
		victoryState.setAnimation(0, "Spin", false);
		victoryState.addAnimation(0, "Sparkle", true, 0);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}
	/**
	 * With delta 0.016 and speed 2, fading from 1 to 0 takes about 31 frames. When the
	 * instructions fade reaches its target it also calls loadInstructions(-1), and when the
	 * game-over fade reaches its target it clears gameOver.
	 */
	public void setAlpha(){
		for(int i = 0; i < ALPHA_SPEED.length; i++){
			if(targetAlpha[i] < alpha[i]){
				alpha[i] -= delta * ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					if(i == ALPHA_INSTR){							
						a.loadInstructions(-1);
						instructions = false;
					}
					else if(i == ALPHA_OVER){
						gameOver = false;
					}
				}
			}
			else if(targetAlpha[i] > alpha[i]){
				alpha[i] += delta * ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i]){
					alpha[i] = targetAlpha[i];
				}
			}
		}
		
	}
}
