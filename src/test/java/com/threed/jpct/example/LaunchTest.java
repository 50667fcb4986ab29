/*
 * Checks what a fresh launch sets up and that a second HelloWorld built after the first goes on
 * with the same GameMaster. The logged helper searches Robolectric's captured logs for the jPCT-AE
 * tag.
 */
package com.threed.jpct.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import com.google.ads.AdView;
import com.threed.jpct.SimpleVector;

import mad.racer.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Launch, ads and the recreated activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Matches whole messages exactly; DialogsTest also uses it to wait for a line logged on a
	 * request thread.
	 */
	static boolean logged(String message) {
		return ShadowLog.getLogsForTag("jPCT-AE").stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void launchShowsTheLayoutListensToTiltAndOpensTheMenu() {
		Game game = Game.start();
		assertTrue(game.activity.findViewById(R.id.surface_view) instanceof GLSurfaceView);
		assertTrue(game.activity.findViewById(R.id.ad) instanceof AdView);
		assertTrue(shadowOf(game.activity.getSystemService(SensorManager.class)).hasListener(game.activity));
		assertTrue(logged("TEXTURE MEMORY"));
		assertTrue(ShadowLog.getLogsForTag("AudioAttributes").isEmpty());
		// A launch starts in state 1, the state Back returns to in MenuTest.
		assertEquals(1, game.gm.getGameState());
	}

	@Test
	public void theAdViewAsksForAnAdAndAdListHearsThatNoneCame() {
		Game game = Game.start();
		assertTrue(logged("epic fail"));
		game.controller.pause().stop().destroy();
	}

	@Test
	public void aRecreatedActivityGoesOnWithTheSameGame() {
		Game first = Game.start();
		first.tapMenu();
		first.frames(10);
		Game second = first.recreate();
		assertSame(first.gm, second.gm);
		// The edge position is copied, as the field is read again after the frames.
		SimpleVector edge = new SimpleVector(Game.<SimpleVector>get(GameMaster.class, "edgePos"));
		second.frames(10);
		assertEquals(0, second.gm.getGameState());
		// The second activity's ten frames must advance the edge by 11, 12 and so on up to 20, a
		// total of 155, so the new activity continues the run the first left.
		assertEquals(edge.z + 11 + 12 + 13 + 14 + 15 + 16 + 17 + 18 + 19 + 20, Game.<SimpleVector>get(GameMaster.class, "edgePos").z, 0.01f);
	}
}
