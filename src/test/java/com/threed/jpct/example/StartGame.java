package com.threed.jpct.example;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import scores.ScoreServer;

/**
 * The start: launches the game under Robolectric with the score stand-in running, taps the 3D
 * menu's centre as a player would, then holds a tilt for a few hundred frames and prints the
 * game's log as it goes. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		HttpServer scoreServer = ScoreServer.start(80);
		try {
			Game game = Game.start();
			game.frames(30);
			game.tapMenu();
			game.tilt(1.5f, 0);
			game.frames(400);
		} finally {
			scoreServer.stop(0);
		}
	}
}
