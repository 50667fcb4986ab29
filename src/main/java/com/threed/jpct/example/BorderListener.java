/*
 * Reacts to objects hitting a border: rockets are hidden and a bike loses one life for each time
 * it appears among the targets.
 */
package com.threed.jpct.example;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Logger;

public class BorderListener implements CollisionListener {

	public void collision(CollisionEvent e) {
		Logger.log("Something crashed into border!");
		Object[] objects = e.getTargets();
		for (int i = 0; i < objects.length; i++) {
			Logger.log("object:");
			Logger.log(objects[i].toString());

			if (objects[i] instanceof Rocket) {
				Rocket rocket = (Rocket) objects[i];
				rocket.disable();
			}
			// There is no break, so every target in the event is handled.
			if (objects[i] instanceof Bike) {
				Bike bike = (Bike) objects[i];
				bike.LIFE--;
			}

		}
	}

	public boolean requiresPolygonIDs() {
		return false;
	}

}
