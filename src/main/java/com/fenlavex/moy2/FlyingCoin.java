/*
 * Moves one coin on an arc up and to the left from its start point while cycling ten animation
 * frames, and marks it inactive once it falls below y = -140; the owner calls update then draw
 * each frame.
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class FlyingCoin {

	Random gen = new Random();
	Vector2 pos = new Vector2();
	Vector2 vel = new Vector2();
	
	boolean active;
	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader a;
	private int coinFrame;
	private float coinTime, delta;
	
	FlyingCoin(RenderGame renderGame, float x, float y){
		this.renderGame = renderGame;
		batch = renderGame.batch;
		a = renderGame.assets;
		active = true;
		pos.set(x,y);
		// Horizontal speed ranges from -60 to -200, and vertical speed from 120 to 320.
		vel.x = (gen.nextFloat() * 140 + 60);
		vel.x *= -1;
		vel.y = ( (gen.nextFloat() * 200) + 120);
	}
	public void update(float delta){
		this.delta = delta;
		
		// Gravity is 450 per second squared, with a cap of 600 on falling speed.
		vel.y -= 9 * delta * 50;
		if(vel.y < -600) vel.y = -600;
		if(pos.y < -140)
			active = false;
		pos.x += vel.x * delta;
		pos.y += vel.y * delta;
		updateCoin();
	}
	public void updateCoin(){
		coinTime += delta;
		// The frame advances every 0.08 s and wraps after index 9.
		if(coinTime >= .08f){
			coinTime = 0;
			coinFrame++;
			if(coinFrame > 9) coinFrame = 0;
		}
	}
	public void draw(){
		batch.draw(a.coinR[coinFrame], pos.x - a.w(a.coinR[coinFrame])/2, pos.y - a.h(a.coinR[coinFrame])/2,
				a.w(a.coinR[coinFrame])/2, a.h(a.coinR[coinFrame])/2,
				a.w(a.coinR[coinFrame]), a.h(a.coinR[coinFrame]), 1, 1, 0);
	}
}
