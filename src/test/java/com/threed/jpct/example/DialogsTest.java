/*
 * Drives the options screen, the high score dialog with its score-server round trip, the credits
 * and quit items and the buy prompt, each test on a fresh game from Game.start. Dialog steps go
 * through click, which presses a button, idles the main looper and returns the newest AlertDialog;
 * answer adds a wait for the dialog that a background request shows. The two server tests start
 * ScoreServer on port 80 and install a SecurityManager that throws NetworkOnMainThreadException
 * for any connection from the main thread, so a request made there fails the test; both clear the
 * manager and stop the server in finally.
 */
package com.threed.jpct.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import mad.racer.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import scores.ScoreServer;

/** Settings, high score and score server, credits, quit and the full-version prompt. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * Idling the main looper after the click runs what the button's handler posted, so the latest
	 * AlertDialog read afterwards reflects it; if nothing new was shown, it is still the one that
	 * was latest before.
	 */
	private static AlertDialog click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Android's rule: a connection from the main thread throws NetworkOnMainThreadException. */
	@SuppressWarnings("removal")
	private static final SecurityManager NO_NETWORK_ON_MAIN_THREAD = new SecurityManager() {
		// Socket connections consult the installed manager first; comparing the caller's looper
		// with the main looper rejects only connections from the main thread, while a request
		// thread, with no looper or another one, gets through.
		@Override
		public void checkConnect(String host, int port) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				throw new NetworkOnMainThreadException();
			}
		}

		// Left empty so every other permission check passes, among them the one that
		// System.setSecurityManager(null) makes in the finally blocks.
		@Override
		public void checkPermission(Permission permission) {
		}
	};

	/** Runs the main looper until the request's thread has answered. */
	private static void await(BooleanSupplier answered) throws InterruptedException {
		// Polls every 10 ms for at most 1000 rounds, about ten seconds, idling the main looper
		// each round so a result the request thread posts back gets run; the assertTrue fails the
		// test if no answer came.
		for (int i = 0; i < 1000 && !answered.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(answered.getAsBoolean());
	}

	/** Presses the button and returns the dialog that the request's answer shows. */
	private static AlertDialog answer(AlertDialog dialog, int button) throws InterruptedException {
		click(dialog, button);
		// The latest dialog differing from the pressed one means the request's answer has been
		// shown.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void optionsOpensFromMenuAndActionBarShowsSixSettingsAndTheyApplyOnResume() {
		Game game = Game.start();
		// The options menu item must start the Options activity; the tap at (600, 240) must start
		// it again, and that intent builds the real preference screen.
		shadowOf(game.activity).clickMenuItem(R.id.options);
		assertEquals(Options.class.getName(), shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());
		game.tap(600, 240);
		Intent started = shadowOf(game.activity).getNextStartedActivity();
		Options options = Robolectric.buildActivity(Options.class, started).setup().get();
		// The loop fails on the first of the six keys that the screen lacks.
		for (String key : new String[] { "nicknameKey", "effectsKey", "soundKey", "musicKey", "vibraKey", "handlingKey" }) {
			assertNotNull(options.findPreference(key));
		}
		((CheckBoxPreference) options.findPreference("soundKey")).setChecked(false);
		((CheckBoxPreference) options.findPreference("handlingKey")).setChecked(false);
		((EditTextPreference) options.findPreference("nicknameKey")).setText("Rider");
		// The changes are expected to apply only after a pause and resume, which the NICKNAME
		// check then confirms.
		game.controller.pause().resume();
		assertEquals("Rider", Game.get(game.activity, "NICKNAME"));
		game.tapMenu();
		// Thirty-six quiet frames bring the new game to full speed with an empty road, as
		// PlayTest.playing does.
		game.play(36);
		float x = game.bike().getTransformedCenter().x;
		game.tilt(2, 0);
		game.play(1);
		// With handlingKey off, a tilt of 2 must move the bike exactly 2 units sideways in one
		// frame.
		assertEquals(x + 2, game.bike().getTransformedCenter().x, 0.01f);
		game.tap(600, 400);
		game.play(1);
		// The tap at (600, 400) fires a rocket, dropping the count to 3, yet with soundKey off the
		// launcher sound must not have played.
		assertEquals(3, game.bike().NOWROCKETS);
		assertFalse(PlayTest.played(game, R.raw.rocketlauncher));
	}

	/** Shows the high score dialog for this score as the given player. */
	private static AlertDialog send(Game game, String nickname, int best) {
		// The nickname goes straight into the default SharedPreferences, and the pause and resume
		// apply it; HIGHSCORE is then set on the game master so the dialog shows a known score.
		PreferenceManager.getDefaultSharedPreferences(game.activity).edit().putString("nicknameKey", nickname).commit();
		game.controller.pause().resume();
		Game.set(game.gm, "HIGHSCORE", best);
		shadowOf(game.activity).clickMenuItem(R.id.showScore);
		AlertDialog highScore = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your best score: " + best, message(highScore));
		return highScore;
	}

	@Test
	@SuppressWarnings("removal")
	public void sendAnswersTheRankAndHallOfFameListsTheBestFirst() throws Exception {
		HttpServer server = ScoreServer.start(80);
		// Installed after the server is up and removed in finally, so no later test runs under it.
		System.setSecurityManager(NO_NETWORK_ON_MAIN_THREAD);
		try {
			Game game = Game.start();
			// The negative button sends the score; Alpha with 500 is the only entry so far, so the
			// answer is rank 1.
			assertEquals("1", message(answer(send(game, "Alpha", 500), DialogInterface.BUTTON_NEGATIVE)));
			// Beta's 300 ranks behind Alpha's 500, so the answer is 2.
			AlertDialog rank = answer(send(game, "Beta", 300), DialogInterface.BUTTON_NEGATIVE);
			assertEquals("Your rank", shadowOf(rank).getTitle());
			assertEquals("2", message(rank));
			// The rank dialog's negative button asks for the list: one numbered line per player,
			// best first, each ending in a newline.
			AlertDialog top = answer(rank, DialogInterface.BUTTON_NEGATIVE);
			assertEquals("Hall of fame", shadowOf(top).getTitle());
			assertEquals("1. Alpha 500\n2. Beta 300\n", message(top));
		} finally {
			System.setSecurityManager(null);
			server.stop(0);
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void sendWithoutANicknameGets400AndNoRank() throws Exception {
		HttpServer server = ScoreServer.start(80);
		System.setSecurityManager(NO_NETWORK_ON_MAIN_THREAD);
		try {
			Game game = Game.start();
			click(send(game, "", 500), DialogInterface.BUTTON_NEGATIVE);
			// An empty nickname is still sent; the test waits for "status: 400" under the jPCT-AE
			// tag, and the High score dialog stays the latest, so no rank dialog followed.
			await(() -> LaunchTest.logged("status: 400"));
			assertEquals("High score", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		} finally {
			System.setSecurityManager(null);
			server.stop(0);
		}
	}

	@Test
	public void creditsShowsTheCredits() {
		Game game = Game.start();
		shadowOf(game.activity).clickMenuItem(R.id.credits);
		AlertDialog credits = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Credits", shadowOf(credits).getTitle());
		assertEquals(game.activity.getString(R.string.creditsText), message(credits));
	}

	@Test
	@SuppressWarnings("removal")
	public void quitEndsTheProcess() {
		Game game = Game.start();
		// The current manager is saved and restored in finally; the replacement's checkExit
		// throws, turning System.exit into a SecurityException the test catches instead of ending
		// the JVM.
		SecurityManager none = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			shadowOf(game.activity).clickMenuItem(R.id.quit);
			// Reached only if quit returned without calling exit.
			fail();
		} catch (SecurityException e) {
			// The exit status must be 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(none);
		}
	}

	@Test
	public void afterTheSeventhGameTheNextTiltAsksToBuyAndYesOpensTheMarket() {
		Game game = Game.start();
		// Five newGame clicks leave the next tilt without any dialog, null meaning none has been
		// shown yet; one more click makes the following tilt show the buy prompt.
		for (int played = 1; played < 6; played++) {
			shadowOf(game.activity).clickMenuItem(R.id.newGame);
		}
		game.tilt(0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(game.activity).clickMenuItem(R.id.newGame);
		game.tilt(0, 0);
		AlertDialog buy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Buy full version", shadowOf(buy).getTitle());
		// Yes, the positive button, must start an ACTION_VIEW intent for the app's market page.
		click(buy, DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.threed.jpct.example", market.getDataString());
	}
}
