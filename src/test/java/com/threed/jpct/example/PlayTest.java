/*
 * Plays HelloWorld through the Game harness to check driving: the speed ramp and road recycling,
 * crashes, rockets, stunts, crates, the overtaking bonus, trucks, helicopter bombs, cops, the HUD
 * and the effects setting. All tests but the first start from playing(), a run 36 frames in with
 * the road kept empty by Game.play, then place the cars, crates or helicopter they need with put
 * and keep so quiet() leaves them alone. Results are read from the game's private fields and from
 * Robolectric shadows of SoundPool, MediaPlayer and Vibrator.
 */
package com.threed.jpct.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.threed.jpct.Camera;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.Arrays;

import mad.racer.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Playing: the road, steering, rockets, stunts, pickups, the helicopter, cops, the HUD and effects. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * Counts the shown objects of a pool, which is how these tests tell that a pooled car, rocket,
	 * crater or plate is in use.
	 */
	private static long visible(Object3D[] objects) {
		return Arrays.stream(objects).filter(Object3D::getVisibility).count();
	}

	/**
	 * True if the resource was played at any time in this game, not only in the last frame.
	 */
	static boolean played(Game game, int sound) {
		return shadowOf(Game.<SoundPool>get(game.gm, "soundManager")).wasResourcePlayed(sound);
	}

	static int score(Game game) {
		return Game.get(game.gm, "SCORE");
	}

	/** A game in play at full speed with no traffic. */
	static Game playing() {
		Game game = Game.start();
		game.tapMenu();
		// By the first test SPEED is 35 after 35 frames and 36 after two more, so 36 frames reach
		// full speed.
		game.play(36);
		return game;
	}

	/** Aims by a touch outside the stunt corner and fires with the release. */
	private static void fire(Game game) {
		// (600, 400) lies outside the stunt corner, so the press aims and the release fires; the
		// extra frame lets the rocket launch.
		game.tap(600, 400);
		game.play(1);
	}

	/** Plays quiet frames until the helicopter comes, and keeps it, with a bike that outlives its bombs. */
	private static Helicopter helicopter(Game game) {
		// LIFE 1000 keeps the bike alive through the bombs. Since quiet() disables the helicopter
		// before each frame, it can be seen only right after the frame that spawns it; keeping it
		// at once stops the next quiet() from removing it.
		game.bike().LIFE = 1000;
		Helicopter helicopter = Game.get(game.gm, "helicopter");
		for (int i = 0; i < 20000 && !helicopter.getVisibility(); i++) {
			game.play(1);
		}
		assertTrue(helicopter.getVisibility());
		return game.keep(helicopter);
	}

	@Test
	public void newGameRampsTheSpeedRecyclesTheRoadSpawnsTrafficAndPlaysMusic() {
		Game game = Game.start();
		game.tapMenu();
		// SPEED climbs by one per frame to 35, then stops at 36.
		game.frames(35);
		assertEquals(35, (int) Game.get(game.gm, "SPEED"));
		game.frames(2);
		assertEquals(36, (int) Game.get(game.gm, "SPEED"));
		assertTrue(Game.<MediaPlayer>get(game.gm, "musicManager").isPlaying());
		boolean car = false, crate = false, building = false, cop = false, helicopter = false;
		// Uses frames, not play, so traffic is not removed; the loop ends once every kind has been
		// seen at least once, or after 20000 frames.
		for (int i = 0; i < 20000 && !(car && crate && building && cop && helicopter); i++) {
			game.frames(1);
			car |= visible(Game.get(game.gm, "cars")) > 0;
			crate |= visible(Game.get(game.gm, "crates")) > 0;
			building |= visible(Game.get(game.gm, "buildings")) > 0;
			cop |= visible(Game.get(game.gm, "cops")) > 0;
			helicopter |= Game.<Object3D>get(game.gm, "helicopter").getVisibility();
		}
		assertTrue(car && crate && building && cop && helicopter);
		// the five road segments stay a ring 800 apart, none behind the recycling line
		Object3D[] roads = Game.get(game.gm, "roads");
		float[] z = new float[roads.length];
		for (int i = 0; i < roads.length; i++) {
			z[i] = roads[i].getTransformedCenter().z;
		}
		Arrays.sort(z);
		for (int i = 1; i < z.length; i++) {
			assertEquals(800, z[i] - z[i - 1], 0.1f);
		}
		assertTrue(z[0] >= (int) Game.get(game.gm, "ROADOFFSET"));
	}

	@Test
	public void steeringIntoACarCostsTheLifeThrowsTheRiderAndANewGameKeepsTheHighScore() {
		Game game = playing();
		// One still car stands 45 to the left and 40 ahead; a second, turned by pi, stands 40 to
		// the right and 150 ahead, and a tilt of 2 steers the bike toward it.
		game.put(game.car(0), -45, 40).enable();
		Car oncoming = game.car(1);
		oncoming.rotateY((float) Math.PI);
		game.put(oncoming, 40, 150).enable();
		game.tilt(2, 0);
		int best = 0;
		// best holds the score of the last frame before LIFE runs out.
		for (int i = 0; i < 10 && game.bike().LIFE > 0; i++) {
			game.play(1);
			best = score(game);
		}
		assertTrue(game.bike().LIFE <= 0);
		// One more frame plays the crash: its sound, the crash object leaving the bike, and a 200
		// ms vibration.
		game.play(1);
		assertTrue(played(game, R.raw.crashsound));
		assertFalse(Game.<Object3D>get(game.gm, "crash").hasParent(game.bike()));
		Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		// Within 100 frames the game restarts by itself, times played going from 2 to 3; the best
		// score seen before must become the high score, and the new bike has LIFE 1.
		for (int i = 0; i < 100 && game.gm.getTimesPlayed() == 2; i++) {
			best = Math.max(best, score(game));
			game.play(1);
		}
		assertEquals(3, game.gm.getTimesPlayed());
		assertEquals(1, game.bike().LIFE);
		assertTrue(best > 0);
		assertEquals(Integer.toString(best), game.gm.getHighScore());
	}

	@Test
	public void steeringOffTheRoadCostsTheLife() {
		Game game = playing();
		game.tilt(5, 0);
		// A tilt of 5 drifts the bike right; it keeps its life up to x 330 and must have lost it
		// once past.
		while (game.bike().getTransformedCenter().x <= 330) {
			assertEquals(1, game.bike().LIFE);
			game.play(1);
		}
		assertTrue(game.bike().LIFE <= 0);
	}

	@Test
	public void aimNarrowsTheViewAndTheReleaseFiresRocketsUntilNoneAreLeft() {
		Game game = playing();
		Camera camera = Game.<World>get(game.gm, "world").getCamera();
		// Pressing outside the stunt corner shows the aim, and dragging up narrows the camera's
		// field of view below 1.25.
		game.touch(MotionEvent.ACTION_DOWN, 600, 400);
		assertTrue(game.gm.getAimVisibility());
		game.touch(MotionEvent.ACTION_MOVE, 600, 380);
		assertTrue(camera.getFOV() < 1.25f);
		game.touch(MotionEvent.ACTION_UP, 600, 380);
		game.play(1);
		// The release fires one rocket, leaving three.
		assertEquals(1, visible(Game.get(game.gm, "rockets")));
		assertEquals(3, game.bike().NOWROCKETS);
		assertTrue(played(game, R.raw.rocketlauncher));
		// With NOWROCKETS forced to 0, a shot 30 frames later plays the empty sound and the count
		// stays 0.
		game.bike().NOWROCKETS = 0;
		game.play(30);
		fire(game);
		assertTrue(played(game, R.raw.nobullets));
		assertEquals(0, game.bike().NOWROCKETS);
	}

	@Test
	public void aRocketIntoACarExplodesAndClearsTheCarsAround() {
		Game game = playing();
		// Cars 12 and 11 stand 600 and 650 ahead; the rocket hits the first, its blast also clears
		// the one 100 to the side, and exactly one crater shows.
		Car hit = game.put(game.car(12), 0, 600);
		Car near = game.put(game.car(11), 100, 650);
		hit.enable();
		near.enable();
		fire(game);
		for (int i = 0; i < 30 && hit.getVisibility(); i++) {
			game.play(1);
		}
		assertFalse(hit.getVisibility());
		assertFalse(near.getVisibility());
		assertEquals(1, visible(Game.get(game.gm, "craters")));
		assertTrue(played(game, R.raw.boom));
		// After 30 more frames the two cars are scored at 10 each, 20.
		game.play(30);
		assertEquals(20, score(game));
	}

	@Test
	public void aRocketIntoTheHelicopterScores1000() {
		Game game = playing();
		Helicopter helicopter = helicopter(game);
		// The helicopter is placed 650 ahead and moved 44 up, negative y being up.
		game.put(helicopter, 0, 650).translate(0, -44, 0);
		fire(game);
		for (int i = 0; i < 100 && helicopter.getVisibility(); i++) {
			game.play(1);
		}
		assertFalse(helicopter.getVisibility());
		// Fifteen more frames let the 1000 reach SCORE.
		game.play(15);
		assertEquals(1000, score(game));
	}

	@Test
	public void holdingTheStuntCornerAndTiltingScoresStunts() {
		Game game = playing();
		Object3D button = Game.get(game.gm, "stuntHB");
		// With tilt z at 5, a press at (50, 50), in the stunt corner, switches the button to its
		// enabled texture; raising tilt z to 6 while holding turns the bike off its axis and
		// scores in multiples of 20.
		game.tilt(0, 5);
		game.touch(MotionEvent.ACTION_DOWN, 50, 50);
		game.play(1);
		assertEquals("stuntenabled.png", Game.get(button, "texture"));
		game.tilt(0, 6);
		game.play(20);
		assertTrue(game.bike().getZAxis().y != 0);
		assertTrue(score(game) > 0 && score(game) % 20 == 0);
		// Releasing in the corner disables stunts again and fires nothing: no rocket shows.
		game.touch(MotionEvent.ACTION_UP, 50, 50);
		game.play(1);
		assertEquals("stuntdisabled.png", Game.get(button, "texture"));
		assertEquals(0, visible(Game.get(game.gm, "rockets")));
	}

	@Test
	public void aCrateGivesARocketUpToFour() {
		Game game = playing();
		// crates[0] stays free, so that no crate the game spawns takes this one
		Crate crate = Game.<Crate[]>get(game.gm, "crates")[1];
		// From 3 rockets the crate gives one, to 4; put and enable again bring the same crate
		// back, which at 4 is taken and hidden but adds nothing.
		game.bike().NOWROCKETS = 3;
		game.put(crate, 0, 200).enable();
		game.play(10);
		assertEquals(4, game.bike().NOWROCKETS);
		assertFalse(crate.getVisibility());
		assertTrue(played(game, R.raw.pickup));
		game.put(crate, 0, 200).enable();
		game.play(10);
		assertEquals(4, game.bike().NOWROCKETS);
		assertFalse(crate.getVisibility());
	}

	@Test
	public void aCarCloseBesideGivesBonusPoints() {
		Game game = playing();
		// A car 45 to the right and 100 ahead is passed close without a crash and scores.
		game.put(game.car(0), 45, 100).enable();
		game.play(20);
		assertEquals(1, game.bike().LIFE);
		assertTrue(score(game) > 0);
	}

	@Test
	public void aTruckDrivingTheBikesWayLaunchesIt() {
		Game game = playing();
		// Car 13, standing 300 straight ahead, lifts the bike above y -100, up, without costing
		// its life.
		game.put(game.car(13), 0, 300).enable();
		float highest = 0;
		for (int i = 0; i < 30; i++) {
			game.play(1);
			highest = Math.min(highest, game.bike().getTransformedCenter().y);
		}
		assertTrue(highest < -100);
		assertEquals(1, game.bike().LIFE);
	}

	@Test
	public void theHelicopterTracksTheBikeAndDropsFourBombsThatClearTheCarsBelow() {
		Game game = playing();
		// The bike is moved off centre first, so a helicopter that tracks it ends with x above
		// 100.
		game.tilt(1, 0);
		game.play(100);
		game.tilt(0, 0);
		Bomb first = Game.<Bomb[]>get(game.gm, "bombs")[0];
		Car car = null;
		Helicopter helicopter = null;
		float x = 0;
		int phase = 0;
		boolean cleared = false;
		// a helicopter that stays 80 frames has taken aim at the bike at x 200 at least once
		for (int stay = 0, tries = 0; stay < 80 && tries < 20; tries++) {
			helicopter = helicopter(game);
			// Plays until this helicopter leaves; stay counts its frames, and another one is
			// awaited if it stayed fewer than 80, up to 20 tries.
			for (stay = 0; helicopter.getVisibility(); stay++) {
				game.play(1);
				x = helicopter.getTransformedCenter().x;
				SimpleVector at = first.getTransformedCenter().calcSub(game.bike().getTransformedCenter());
				// Phase 0 waits for the first bomb to be more than 500 ahead and puts car 13 under
				// it; phase 1 notes whether the car was gone when the bomb vanished.
				if (phase == 0 && first.getVisibility() && at.z > 500) {
					// a bomb dropped ahead of the bike falls onto a car
					car = game.put(game.car(13), at.x, at.z);
					car.enable();
					phase = 1;
				} else if (phase == 1 && !first.getVisibility()) {
					cleared = !car.getVisibility();
					phase = 2;
				}
			}
		}
		// The last helicopter has no bombs left.
		assertEquals(0, helicopter.getBombs());
		assertTrue(x > 100);
		assertTrue(cleared);
	}

	@Test
	public void aCopSpawnsAheadInTheBikesLaneAndDriftsTowardIt() {
		Game game = playing();
		// The bike is moved off centre first, so a cop spawned in its lane is told apart from one
		// at the centre.
		game.tilt(1, 0);
		game.play(50);
		game.tilt(0, 0);
		Cop cop = Game.<Cop[]>get(game.gm, "cops")[0];
		// i == 0 forces one quiet frame, which disables any cop already shown; after that, a
		// visible cop has just spawned.
		for (int i = 0; i < 20000 && (i == 0 || !cop.getVisibility()); i++) {
			game.play(1);
		}
		SimpleVector bike = game.bike().getTransformedCenter();
		SimpleVector spawned = cop.getTransformedCenter();
		// The cop spawns at the bike's x and 2200 beyond edgePos in z.
		assertEquals(bike.x, spawned.x, 0.01f);
		assertEquals(Game.<SimpleVector>get(GameMaster.class, "edgePos").z + 2200, spawned.z, 0.01f);
		// A tilt of -1 for ten frames, without quiet, must lower the cop's x by exactly 10.
		game.tilt(-1, 0);
		game.frames(10);
		assertEquals(spawned.x - 10, cop.getTransformedCenter().x, 0.01f);
	}

	@Test
	public void theHudShowsTheRocketsTheScoreAndFadingScoreLabels() {
		Game game = playing();
		fire(game);
		// After one shot the rocket board shows three plates.
		assertEquals(3, visible(Game.get(Game.get(game.gm, "rBoard"), "plates")));
		game.tilt(0, 5);
		game.touch(MotionEvent.ACTION_DOWN, 50, 50);
		game.tilt(0, 6);
		game.play(1);
		game.touch(MotionEvent.ACTION_UP, 50, 50);
		Object3D label = Game.get(Game.get(game.gm, "scoreManager"), "scoreLabel");
		// The stunt's label appears within ten frames with texture s4, and the six plates read
		// 000020.
		for (int i = 0; i < 10 && !label.getVisibility(); i++) {
			game.play(1);
		}
		assertEquals("s4", Game.get(label, "texture"));
		StringBuilder board = new StringBuilder();
		for (Object3D plate : Game.<Object3D[]>get(Game.get(game.gm, "sBoard"), "plates")) {
			board.append(Game.<String>get(plate, "texture"));
		}
		assertEquals("000020", board.toString());
		// The label fades, transparency below 100 five frames on, and is hidden ten frames after
		// that.
		game.play(5);
		assertTrue((int) Game.get(label, "transparency") < 100);
		game.play(10);
		assertFalse(label.getVisibility());
	}

	@Test
	public void effectsShowShadowsFlaresAndTailsOnlyWhenOn() {
		for (boolean effects : new boolean[] { true, false }) {
			// effectsKey is written before playing() builds the game, so each pass starts with the
			// setting applied.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putBoolean("effectsKey", effects).commit();
			Game game = playing();
			Car car = game.car(0);
			car.rotateY((float) Math.PI);
			game.put(car, 100, 600).enable();
			fire(game);
			// After a shot with an oncoming car 600 ahead, the first car shadow and left flare
			// show, and one tail is visible, only with effects on.
			assertEquals(effects, Game.<Object3D[]>get(game.gm, "carshadow")[0].getVisibility());
			assertEquals(effects, Game.<Object3D[]>get(game.gm, "flaresL")[0].getVisibility());
			assertEquals(effects ? 1 : 0, visible(Game.get(game.gm, "tails")));
		}
	}
}
