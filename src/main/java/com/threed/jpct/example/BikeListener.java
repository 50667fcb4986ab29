/*
 * Handles the bike's collisions: hitting cars other than a +z-facing truck, cops, borders or bombs
 * costs one life each, such a truck sets the bike's vertical velocity to -16, and crates add a
 * rocket up to the cap, play a sound and vanish.
 */
package com.threed.jpct.example;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Logger;
import com.threed.jpct.SimpleVector;

public class BikeListener implements CollisionListener {

	private GameMaster gameMaster = null;
	private int CRATESOUND = 0;

	public BikeListener(int crateSound, GameMaster game) {
		CRATESOUND = crateSound;
		gameMaster = game;
	}

	public void collision(CollisionEvent e) {
		Object[] objects = e.getTargets();

		// only react to spherical collision checks
		if (e.getAlgorithm() == 1) {
			Logger.log("Bike crushed into something!");
			Bike bike = (Bike) e.getObject();
			// Each target is handled on its own, so one event can cost several lives.
			for (int i = 0; i < objects.length; i++) {
				Logger.log("object:");
				Logger.log(Integer.toString(objects.length));
				Logger.log(objects[i].toString());
				if (objects[i] instanceof Car) {
					// A truck moving forward acts as a ramp and launches the bike
					if (objects[i] instanceof Truck) {
						Truck truck = (Truck) objects[i];
						SimpleVector checkVec;
						SimpleVector oldPos;
						oldPos = truck.getTransformedCenter();
						checkVec = truck.getZAxis();
						checkVec.scalarMul(10);

						// The test reduces to the truck's z axis having a positive z, e.g. axis
						// (0,0,1) times 10 gives 10 > 0, so the bike is launched instead of hurt.
						if (oldPos.z + checkVec.z > oldPos.z) {
							bike.setGravitation(-16);
						} else {
							bike.LIFE--;
						}
					} else {
						bike.LIFE--;
					}

				}
				if (objects[i] instanceof Cop) {
					bike.LIFE--;
				}
				if (objects[i] instanceof Border) {
					bike.LIFE--;
				}
				if (objects[i] instanceof Bomb) {
					bike.LIFE--;
				}
				if (objects[i] instanceof Crate) {
					if (bike.NOWROCKETS < bike.MAXROCKETS) {
						bike.NOWROCKETS++;
					}
					
					gameMaster.playSound(CRATESOUND);
					Crate crate = (Crate) objects[i];
					crate.disable();
				}
			}
		}
	}

	public boolean requiresPolygonIDs() {
		return false;
	}

}
