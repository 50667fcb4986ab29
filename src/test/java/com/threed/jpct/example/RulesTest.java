/*
 * Checks rules on the classes directly: ScoreManager's event limit and scoring table, ScoreBoard's
 * six plates, a blast from the collision map and GameMaster's private checkAvailablePlace, which
 * is reached by reflection.
 */
package com.threed.jpct.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the game rests on: score slots and table, the six-digit board, blasts and spawn cells. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void scoreManagerKeepsTenEventsAndScoresThemByTheTable() {
		ScoreManager scores = new ScoreManager(new World());
		// Eleven kind-7 events and one kind-1 event go in, yet after 200 frames the score is 10 ×
		// 1000, so only ten events are held and the dropped ones add nothing.
		for (int i = 0; i < 11; i++) {
			scores.add(new ScoreEvent(7));
		}
		scores.add(new ScoreEvent(1));
		for (int i = 0; i < 200; i++) {
			scores.drawFrame();
		}
		assertEquals(10 * 1000, scores.getScore());
		// Once those are scored, kinds 8 and 5 together add 10.
		scores.add(new ScoreEvent(8));
		scores.add(new ScoreEvent(5));
		for (int i = 0; i < 30; i++) {
			scores.drawFrame();
		}
		assertEquals(10 * 1000 + 10, scores.getScore());
	}

	private static String shown(ScoreBoard board) {
		StringBuilder digits = new StringBuilder();
		for (Object3D plate : Game.<Object3D[]>get(board, "plates")) {
			digits.append(Game.<String>get(plate, "texture"));
		}
		return digits.toString();
	}

	@Test
	public void scoreBoardPadsToSixDigitsAndKeepsTheLastSix() {
		ScoreBoard board = new ScoreBoard(new World());
		// Short scores are left-padded with zeros, and a seven-digit score shows its last six
		// digits.
		board.changeScore("123");
		assertEquals("000123", shown(board));
		board.changeScore("1234567");
		assertEquals("234567", shown(board));
	}

	@Test
	public void aBlastClearsAtMostSixVisibleCarsStrictlyInsideItsSquare() {
		Game game = Game.start();
		Car[] cars = Game.get(game.gm, "cars");
		SimpleVector blast = new SimpleVector(0, 0, 10000);
		// Cars 0 and 1 are hidden, cars 2 to 9 step 10 in x and -10 in z away from the blast
		// point, and car 10 sits 200 to the side.
		for (int i = 0; i < 11; i++) {
			cars[i].setVisibility(i >= 2);
			cars[i].setOrigin(new SimpleVector(i == 10 ? 200 : 10 * i, 0, 10000 - 10 * i));
		}
		Game.<CollisionMap>get(game.gm, "colMap").exterminateAllRadius(blast);
		for (int i = 0; i < 11; i++) {
			// Only cars 2 to 7, six of them, may be cleared; 8, 9 and 10 stay.
			assertEquals(i >= 8, cars[i].getVisibility());
		}
		ScoreManager scores = Game.get(game.gm, "scoreManager");
		for (int i = 0; i < 200; i++) {
			scores.drawFrame();
		}
		// Each cleared car scores 10.
		assertEquals(6 * 10, scores.getScore());
	}

	@Test
	public void aNewCarNeedsAFreeSixUnitCell() throws Exception {
		Game game = Game.start();
		Car car = Game.<Car[]>get(game.gm, "cars")[0];
		car.enable();
		car.setOrigin(new SimpleVector(14, 0, 0));
		Method free = GameMaster.class.getDeclaredMethod("checkAvailablePlace", SimpleVector.class);
		free.setAccessible(true);
		// Car 0 at x 14 blocks a spawn at x 12 but not at 18; at x 5 it blocks -5 but not -6,
		// although every spawn tried is at z 2000 and the car at z 0.
		assertFalse((Boolean) free.invoke(game.gm, new SimpleVector(12, 0, 2000)));
		assertTrue((Boolean) free.invoke(game.gm, new SimpleVector(18, 0, 2000)));
		car.setOrigin(new SimpleVector(5, 0, 0));
		assertFalse((Boolean) free.invoke(game.gm, new SimpleVector(-5, 0, 2000)));
		assertTrue((Boolean) free.invoke(game.gm, new SimpleVector(-6, 0, 2000)));
	}
}
