/*
 * Exercises the rotating 3D menu, taps on its faces and on menu items, the Back, Menu and Search
 * keys, pausing, the camera switch and the slot roll that a fast drag starts. Each test starts a
 * fresh game in the menu state and reads private fields through Game.get.
 */
package com.threed.jpct.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import mad.racer.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The 3D menu, the slot machine, keys, pause and the camera switch. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The menu object sits on the menu master, so it takes two reflective reads.
	 */
	private static Object3D menu(Game game) {
		return Game.get(Game.get(game.gm, "menuMaster"), "menu");
	}

	@Test
	public void aDragSpinsTheMenuAndFrictionStopsIt() {
		Game game = Game.start();
		// A 50-pixel drag along the bottom edge must turn the menu within one frame, so its Z axis
		// no longer points straight along z.
		game.touch(MotionEvent.ACTION_DOWN, 400, 470);
		game.touch(MotionEvent.ACTION_MOVE, 350, 470);
		game.frames(1);
		SimpleVector turned = menu(game).getZAxis();
		assertNotEquals(1f, turned.z, 0.001f);
		// Sixty frames later friction has stopped it: ten further frames leave the axis unchanged,
		// and menuXdev is back at zero.
		game.frames(60);
		SimpleVector stopped = menu(game).getZAxis();
		game.frames(10);
		assertEquals(stopped.x, menu(game).getZAxis().x, 0.0001f);
		assertEquals(0f, (float) Game.get(Game.get(game.gm, "menuMaster"), "menuXdev"), 0f);
	}

	@Test
	public void aTapOnAFaceOrAnActionBarItemRunsItsButton() {
		Game game = Game.start();
		// A tap left of centre, at (200, 240), hits the face that opens the High score dialog.
		game.tap(200, 240);
		game.frames(1);
		assertEquals("High score", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(game.activity).clickMenuItem(R.id.newGame);
		assertEquals(0, game.gm.getGameState());
	}

	@Test
	public void backAndMenuToggleTheMenuPauseStopsTheMusicAndSearchSwitchesTheCamera() {
		Game game = Game.start();
		game.tapMenu();
		game.frames(1);
		// The first player is kept because returning to play must leave it released, in state END,
		// with a new one playing.
		MediaPlayer first = Game.get(game.gm, "musicManager");
		assertTrue(first.isPlaying());
		// Back leaves play for the menu, state 1, and stops the music.
		game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, game.gm.getGameState());
		assertFalse(Game.<MediaPlayer>get(game.gm, "musicManager").isPlaying());
		// Menu goes back into play, state 0, with the music on again.
		game.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		game.frames(1);
		assertEquals(0, game.gm.getGameState());
		assertTrue(Game.<MediaPlayer>get(game.gm, "musicManager").isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Pausing the activity stops the music, and resuming plus one frame starts it again.
		game.controller.pause();
		assertFalse(Game.<MediaPlayer>get(game.gm, "musicManager").isPlaying());
		game.controller.resume();
		game.frames(1);
		assertTrue(Game.<MediaPlayer>get(game.gm, "musicManager").isPlaying());
		// Search turns on CAMERAFPSVIEW.
		game.activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertTrue(Game.get(game.gm, "CAMERAFPSVIEW"));
	}

	@Test
	public void switchCameraGoesToFirstPersonAndBack() {
		Game game = Game.start();
		shadowOf(game.activity).clickMenuItem(R.id.switch_camera);
		game.frames(1);
		Object3D bike = Game.get(game.gm, "bike");
		SimpleVector camera = Game.<com.threed.jpct.World>get(game.gm, "world").getCamera().getPosition();
		// In first person the bike is hidden and the camera sits 18 above its centre, negative y
		// being up; changeView returns to the chase view 60 above with the bike shown.
		assertFalse(bike.getVisibility());
		assertEquals(bike.getTransformedCenter().y - 18, camera.y, 0.01f);
		game.gm.changeView();
		game.frames(1);
		camera = Game.<com.threed.jpct.World>get(game.gm, "world").getCamera().getPosition();
		assertTrue(bike.getVisibility());
		assertEquals(bike.getTransformedCenter().y - 60, camera.y, 0.01f);
	}

	@Test
	public void aFastSpinRollsTheSlotMachineOntoTheScoreBoard() {
		Game game = Game.start();
		// A 220-pixel flick from x 700 to 480 spins fast enough to roll the slot machine; the
		// plate textures, read in order, spell the rolled number.
		game.touch(MotionEvent.ACTION_DOWN, 700, 470);
		game.touch(MotionEvent.ACTION_MOVE, 480, 470);
		game.touch(MotionEvent.ACTION_UP, 480, 470);
		Object3D[] plates = Game.get(Game.get(game.gm, "sBoard"), "plates");
		StringBuilder shown = new StringBuilder();
		for (Object3D plate : plates) {
			shown.append(Game.<String>get(plate, "texture"));
		}
		int roll = Integer.parseInt(shown.toString());
		// The roll may not exceed 777; a roll of exactly 777 plays the slot sound, any other plays
		// roll.
		assertTrue(roll <= 777);
		assertTrue(shadowOf(Game.<android.media.SoundPool>get(game.gm, "soundManager"))
				.wasResourcePlayed(roll == 777 ? R.raw.slot : R.raw.roll));
	}
}
