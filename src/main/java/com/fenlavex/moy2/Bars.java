/*
 * Holds the fun value; modifyFun adds to it and clamps, so 0.95 + 0.1 gives 1.
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.math.MathUtils;

/**
 * The fun level that the minigames raise, kept between 0 and 1.
 */
public class Bars {
	float fun;

	public void modifyFun(float amount) {
		fun = MathUtils.clamp(fun + amount, 0, 1);
	}
}
