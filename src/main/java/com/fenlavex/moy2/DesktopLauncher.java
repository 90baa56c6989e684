/*
 * Desktop entry point: builds an LWJGL3 window configuration and runs Game with a DesktopLauncher
 * as its Communicator, the same way the tests' Harness builds Game.
 */
package com.fenlavex.moy2;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a 480x800 desktop window.
 */
public class DesktopLauncher implements Communicator {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("moy2");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new Game(new DesktopLauncher()), config);
	}
}
