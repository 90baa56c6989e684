/*
 * A vertical ball-throwing mini-game drawn with libGDX and a Spine skeleton. Each frame, update
 * reads touch input, draws the scene through drawGame, and then either runs the instructions or
 * game-over overlay or advances the aiming and ball physics. The player drags from the ball to aim
 * and releases to throw. Landing on the goal's bottom bar while falling scores and fades the goal
 * out; when the fade ends, moveGoal lifts the goal by HEIGHT_STEP while the camera climbs toward
 * newHeight. Hitting the spikes or dropping below the view ends the game; drawGame leaves the
 * batch open for an overlay, and update closes it.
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
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class FootballGame {
	public boolean active;
	
	/**
	 * Indices into alpha, targetAlpha and ALPHA_SPEED: the instructions fade at 1 per second and
	 * the game-over screen at 2 per second.
	 */
	protected static final int ALPHA_INSTR=0, ALPHA_OVER=1;
	protected static final float[] ALPHA_SPEED = {1,2};
	
	/**
	 * MAX_DOTS is a float so that the dot alpha division in projectTrajectory is not integer
	 * division.
	 */
	protected static final float 

	HEIGHT_STEP = 230,
	BALL_VELOCITY = 3,
	GRAVITY = 980,
	MAX_DOTS = 51;
	
	// Goal.
	private float 
	goalOrigX = 300,
	goalOrigY = 530,
	goalX = 300,
	goalY = 530,
	goalAlpha=1;
	/**
	 * Set to 0 after a score; when goalAlpha reaches 0, update calls moveGoal.
	 */
	private float 
	goalTargetAlpha = 1;

	// Background clouds.
	private float[] 
	cloudsY = {600, 400, 500},
	cloudsX = {-200, -200, -200},
	cloudsSpeed = {3, 5, 10},
	cloudsSize = {.5f, .7f, 1};
	Random gen = new Random();
	
	// Instructions, GameOver.
	private float[] alpha = {1,0}, targetAlpha = {1,0};

	// Spikes.
	private float spikesDeg, spikesOffset, spikesY;
	
	// Collision.
	Rectangle
	goalBottom = new Rectangle(goalX+10,goalY,95,10),
	goalLeft = new Rectangle(goalX,goalY,14,30),
	goalRight = new Rectangle(goalX+101,goalY,14,30),
	spikesRect = new Rectangle(222.5f,spikesY,35,155);	
	/**
	 * activeBall is the flying ball's hitbox, ballCirc is a wider radius-70 grab area fixed at the
	 * launch point, and the play and exit circles are overlay buttons in 480x800 screen space.
	 */
	Circle 
	activeBall = new Circle(150,350,34),
	ballCirc = new Circle(activeBall.x,activeBall.y,70),
	playCircle = new Circle(328, 211, 60),
	exitCircle = new Circle(139, 211, 60);
	
	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader a;
	SkeletonRenderer renderer;
	OrthographicCamera cam;

	// High score.
	private int record;
	
	Skeleton victorySkel;
	AnimationState victoryState;
	
	// Touch input coordinates.
	private float x, y;
	private boolean justTouched, isTouched, 
	grabbedBall, bouncedLeft, bouncedRight, 
	ballRdy, scored, ballInAir, instructions, gameOver;
	
	// Ball velocity and camera height.
	private float ballVelX, ballVelY, height, newHeight;
	
	// Player score.
	private int score;
	
	// Frame delta time.
	float delta;
	
	/**
	 * Takes the batch, assets, camera and preferences from renderGame; the record uses the same
	 * preference key that dispose writes.
	 */
	FootballGame(RenderGame renderGame){
		this.renderGame = renderGame;
		batch = renderGame.batch;
		a = renderGame.assets;
		renderer = new SkeletonRenderer();
		cam = renderGame.cam;
		record = renderGame.prefs.getInteger("fotball_record");
		victorySkel = new Skeleton(a.victoryData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(a.victoryData));
	}
	
	/**
	 * Unlike a plain newGame call, this also makes the instructions overlay fully opaque again.
	 */
	public void reset(){
		newGame(true,false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	public void newGame(boolean instructions, boolean gameOver){
		this.instructions = instructions;
		this.gameOver = gameOver;
		
		// 240,400 is the centre of the 480x800 world, so the view starts at height 0.
		cam.position.set(240,400,0);

		goalAlpha=1;
		goalTargetAlpha=1;
		
		activeBall.set(150, 350, 34);
		ballCirc.set(activeBall.x,activeBall.y,70);
		score=0;
		height=0; newHeight=0; spikesY = 0;
		goalX = goalOrigX;
		goalY = goalOrigY;
		
		goalBottom.set(goalX+10,goalY,95,10);
		goalLeft.set(goalX,goalY,14,40);
		goalRight.set(goalX+101,goalY,14,40);
		
		resetBall();
		resetClouds();
	}
	
	/**
	 * ballCirc is recentred on wherever activeBall stopped, so the next throw starts from the
	 * ball's resting spot on the goal bar.
	 */
	public void resetBall(){
		scored=false;
		ballRdy=true;
		bouncedRight=false;
		bouncedLeft=false;
		grabbedBall=false;
		ballInAir=false;
		ballCirc.set(activeBall.x,activeBall.y,70);
	}
	
	/**
	 * The goal alternates between x 300 and x 50 and climbs 230 each time. Spikes appear 530 above
	 * the camera height once height reaches 690.
	 */
	public void moveGoal(){
		if(goalX == goalOrigX)
			goalX = 50;
		else
			goalX = goalOrigX;
		goalY += HEIGHT_STEP;
		goalTargetAlpha=1;
		if(height >= 690)
			spikesY = height+530;
		
		goalBottom.set(goalX+10,goalY,95,10);
		goalLeft.set(goalX,goalY,14,40);
		goalRight.set(goalX+101,goalY,14,40);
		
		resetBall();
	}
	
	/**
	 * Saves the record, unloads this game's assets and hands control back to renderGame.
	 */
	public void dispose(){
		renderGame.prefs.putInteger("fotball_record", record);
		active = false;
		a.loadFotballGame(false);
		renderGame.disposeMiniGame();
	}
	
	public void update(float delta){
		this.delta = delta;
		
		// Maps screen pixels to the 480x800 space and flips y, because input y counts from the
		// top. On 1080x1920, a touch at (540,480) gives x=240 and y=(1920-480)*800/1920=600.
		x = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		
		// Back button.
		if(Gdx.input.isKeyPressed(Keys.BACK) && renderGame.delay < 0){
			dispose();
			renderGame.delay = .2f;
			return;
		}

		setAlpha();
		
		GL20 gl = Gdx.graphics.getGL20();
		gl.glClearColor(0.69803923F,0.8784314F,0.92156863F,1.0F);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		
		drawGame();
		
		// Instructions active.
		if(instructions){
			batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
			batch.draw(a.blackR,0,0,480,800);
			batch.draw(a.instructionsR,34,152,a.w(a.instructionsR),a.h(a.instructionsR));
			
			// Check for buttons.
			if(justTouched){
				// Play only starts the fade; setAlpha clears instructions once the alpha reaches
				// 0.
				if(playCircle.contains(x, y))
					targetAlpha[ALPHA_INSTR] = 0;
				if(exitCircle.contains(x, y)){
					dispose();
					a.loadInstructions(-1);
				}
			}
			
			batch.setColor(1,1,1,1);
			batch.end();
			return;
		}
		
		// Game over.
		if(gameOver){
			batch.setColor(1,1,1,alpha[ALPHA_OVER]);
			batch.draw(a.blackR,0,0,480,800);
			victoryState.update(delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1,1,1,alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);
			a.font.setColor(1,1,1,alpha[ALPHA_OVER]);
			a.font.getData().setScale(1.3f);

			a.font.draw(batch, Integer.toString(score), 0, 399,410, Align.center, true);
			a.font.setColor(1,1,1,1);
			
			// The record is only raised while the game-over screen shows.
			if(score>record)
				record = score;
			
			// Buttons.
			if(justTouched){
				if(playCircle.contains(x, y)){
					// gameOver stays true so the overlay keeps drawing while it fades; setAlpha
					// clears it at alpha 0.
					newGame(false,true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if(exitCircle.contains(x, y))
					dispose();
			}
			
			batch.setColor(1,1,1,1);
			batch.end();
			return;
		}
		
		// Grab the ball.
		if(ballCirc.contains(x, y+height) && justTouched
				&& !grabbedBall && ballRdy){
			// ballRdy is set again only by resetBall, so each goal position allows one throw.
			ballRdy = false;
			grabbedBall = true;
		}
		
		// Aim: velocity from the drag distance.
		if(grabbedBall){
			// Adding height turns the touch into world y. With the ball at (150,350), height 0 and
			// a touch at (100,200), ballVelX=(150-100)*3=150 and ballVelY=(350+100-200)*3=750.
			// Touching 100 above the ball's centre gives no vertical speed.
			ballVelX = (ballCirc.x-x)*BALL_VELOCITY;
			ballVelY = (ballCirc.y+100-(y+height))*BALL_VELOCITY;
		}
		
		// Checks for collision.
		if(Intersector.overlaps(activeBall,goalBottom)){
			// Touching the bottom bar from above while falling scores once. Touching it while rising
			// bounces the ball back down, and it may still touch the bar as it falls away.
			if(ballVelY < 0 && !scored && activeBall.y > goalBottom.y){
				// Score.
				renderGame.coins+=15;
				score+=15;
				// Only the camera target rises here; the camera animation below moves height
				// toward it.
				newHeight+=HEIGHT_STEP;
				if(renderGame.soundOn)
					a.landS.play();
				renderGame.bars.modifyFun(.03f);
				scored = true;
				goalTargetAlpha = 0;
			} else if(ballVelY > 0)
				ballVelY *= -1;
		} else if(Intersector.overlaps(activeBall, goalLeft) && !bouncedLeft){
			// The flags stop the speed from flipping every frame while the ball overlaps the same
			// post; touching the other post clears them.
			bouncedLeft = true;
			bouncedRight = false;
			// Reverses horizontal speed when the ball's centre is on the post's outer half or the
			// ball is already moving left.
			if(activeBall.x < goalLeft.x+(goalLeft.width/2) || ballVelX < 0)
				ballVelX *= -1;
		} else if(Intersector.overlaps(activeBall, goalRight) && !bouncedRight){
			bouncedRight = true;
			bouncedLeft = false;
			if(activeBall.x > goalRight.x+(goalRight.width/2) || ballVelX > 0 )
				ballVelX *= -1;
		} else if(!scored && Intersector.overlaps(activeBall, spikesRect))
			loadGameOver();
		
		// Goal fade in/out.
		if(goalAlpha < goalTargetAlpha){
			// Fades at 3 per second, so a full fade takes a third of a second.
			goalAlpha += 3*delta;
			if(goalAlpha > goalTargetAlpha)
				goalAlpha = goalTargetAlpha;
		} else if(goalAlpha > goalTargetAlpha){
			goalAlpha -= 3*delta;
			if(goalAlpha <= goalTargetAlpha){
				goalAlpha = goalTargetAlpha;
				// moveGoal runs only when a fade-out finishes, so the goal moves once per score.
				moveGoal();
			}
		}
		
		// Lost ball.
		if(activeBall.y < cam.position.y-440)
			loadGameOver();
		
		// Camera animation.
		if(height < newHeight){
			// The camera rises at 350 units per second and is clamped so that it stops exactly at
			// newHeight.
			height += 350*delta;
			if(height > newHeight)
				height = newHeight;
			cam.position.set(240, height+400, 0);
		}
		
		// Spikes bouncing.
		spikesDeg += 50*delta;
		// The spikes swing ±150 around spikesY, with one cycle every 360/50 = 7.2 seconds.
		spikesOffset = MathUtils.sinDeg(spikesDeg)*150;
		spikesRect.set(222.5f, spikesY+spikesOffset, 35, 155);
		
		// Releasing the touch while holding the ball throws it with the last aimed velocity.
		if(!isTouched && grabbedBall){
			grabbedBall = false;
			if(renderGame.soundOn)
				a.throwS.play(.7f);
			ballInAir = true;
		}
		
		if(ballInAir && !scored){
			// Explicit Euler steps. Motion stops once scored, so the ball rests where it landed.
			activeBall.x += ballVelX*delta;
			activeBall.y += ballVelY*delta;
			ballVelY -= GRAVITY*delta;
		}
	}
	
	/**
	 * Uses the same step order as update, with fixed 1/60 s steps from the grab centre. Of the 51
	 * steps, every fifth step from 5 to 50 draws a dot, 10 dots in all. Each has alpha (50-i)/51,
	 * fading out along the arc.
	 */
	public void projectTrajectory(){
		float x = ballCirc.x;
		float y = ballCirc.y;
		float v = ballVelY;
		
		for(int i = 0; i < MAX_DOTS; i++){
			x += ballVelX*1/60f;
			y += v*1/60f;
			v -= (1/60f)*GRAVITY;
			
			if(i%5 == 0 && i != 0){
				batch.setColor(1,1,1,(MAX_DOTS-1-i)/MAX_DOTS);
				batch.draw(a.fotballDotR,x-a.w(a.fotballDotR)/2,y-a.h(a.fotballDotR)/2,
						a.w(a.fotballDotR),a.h(a.fotballDotR));
				batch.setColor(1,1,1,1);
			}
		}
	}
		
	/**
	 * Draws the world with the camera, then the HUD with a fixed 480x800 projection.
	 */
	public void drawGame(){
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		
		drawClouds();
		
		// Background and ball.
		batch.draw(a.fotballBk, 0, 0, a.w(a.fotballBk), a.h(a.fotballBk));
		batch.draw(a.fotballR, activeBall.x-a.w(a.fotballR)/2,
				activeBall.y-a.h(a.fotballR)/2, a.w(a.fotballR), a.h(a.fotballR));
		
		// Goal.
		batch.setColor(1,1,1,goalAlpha);
		batch.draw(a.fotballGoalR, goalX, goalY, a.w(a.fotballGoalR), a.h(a.fotballGoalR));
		
		// Spikes.
		if(spikesY > 0)
			batch.draw(a.fotballSpikesR, 240-a.w(a.fotballSpikesR)/2, 
				spikesY+spikesOffset, a.w(a.fotballSpikesR), a.h(a.fotballSpikesR));
		
		batch.setColor(1,1,1,1);
		
		// Trajectory.
		if(grabbedBall)
			projectTrajectory();
		
		// The batch must be flushed before its projection changes, or the queued world sprites
		// would be drawn with the HUD matrix.
		batch.end();
		batch.getProjectionMatrix().setToOrtho2D(0,0,480,800);
		batch.begin();
		
		// Hud elements.
		batch.draw(a.recordR,12,8, a.w(a.recordR), a.h(a.recordR));
		batch.draw(a.fotballScoreR,346,8, 
				a.w(a.fotballScoreR), a.h(a.fotballScoreR));
		
		a.font.getData().setScale(.8f);
		a.font.draw(batch, Integer.toString(record), 0, 53, 147, Align.center, true);
		a.font.draw(batch, Integer.toString(score), 305, 53, 200, Align.center, true);
		
		// Leave the batch open for the instructions or game over overlay.
		if(instructions || gameOver)
			return;
		batch.end();
	}
	
	/**
	 * Moving every cloud past x 485 makes the next drawClouds respawn each one with random values.
	 */
	private void resetClouds(){
		for(int i = 0; i < 3; i++)
			cloudsX[i] = 500;
	}
	
	public void drawClouds(){
		for(int i = 0; i < 3; i++){
			cloudsX[i] += cloudsSpeed[i]*delta;
			
			// A cloud respawns when it leaves the right edge or drops below the view. It gets a
			// new y 400 to 1000 above the height, a size from 0.2 to 1 and a speed from 2 to 22.
			if(cloudsX[i] > 485 || cloudsY[i] < cam.position.y-465){
				cloudsX[i] = -200;
				cloudsY[i] = gen.nextFloat()*600+400+height;
				cloudsSize[i] = .2f+.8f*gen.nextFloat();
				cloudsSpeed[i] = 2+20*gen.nextFloat();
			}
			
			batch.draw(a.blockCloudR, cloudsX[i], cloudsY[i], a.w(a.blockCloudR)*cloudsSize[i], a.h(a.blockCloudR)*cloudsSize[i]);
		}
	}
	
	// Game is over.
	private void loadGameOver(){
		if(renderGame.soundOn)
			a.victoryS.play();
		gameOver = true;
		// Spin plays once, then Sparkle loops.
		victoryState.setAnimation(0, "Spin", false);
		victoryState.addAnimation(0, "Sparkle", true, 0);
		victorySkel.setSlotsToSetupPose();
		
		alpha[ALPHA_OVER] = 1;
		targetAlpha[ALPHA_OVER] = 1;
	}
	
	/**
	 * Moves each overlay alpha toward its target at its ALPHA_SPEED per second and clamps it at
	 * the target.
	 */
	public void setAlpha(){
		for(int i = 0; i < ALPHA_SPEED.length; i++){
			if(targetAlpha[i] < alpha[i]){
				alpha[i]-=ALPHA_SPEED[i]*delta;
				if(alpha[i] <= targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					// A finished fade-out closes its screen.
					if(i==ALPHA_INSTR){
						a.loadInstructions(-1);
						instructions = false;
					}else if(i==ALPHA_OVER)
						gameOver = false;
				}
			} else if(targetAlpha[i] > alpha[i]){
				alpha[i]+=ALPHA_SPEED[i]*delta;
				if(alpha[i] >= targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
		}
	}
}
