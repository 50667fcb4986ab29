/*
 * Handles a cop's hits: touching a car stops the cop, and a rocket hides both; handling ends at
 * the first such target.
 */
package com.threed.jpct.example;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Logger;

public class CopListener implements CollisionListener {

	public void collision(CollisionEvent e) {
		Logger.log("Cop crushed into something!");
		Object[] objects = e.getTargets();
		for (int i = 0; i < objects.length; i++) {
			
			if (objects[i] instanceof Car) {
				Cop cop = (Cop) e.getObject();
				// Only the cop is stopped; the car it hit keeps its speed here.
				cop.setSpeed(0);
				break;
			}
			if (objects[i] instanceof Rocket) {
				Cop cop = (Cop) e.getObject();
				cop.disable();

				Rocket rocket = (Rocket) objects[i];
				rocket.disable();

				break;
			}
		}
	}

	public boolean requiresPolygonIDs() {
		return false;
	}

}
