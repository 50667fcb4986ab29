/*
 * Handles a car's hits: meeting a cop or another car halts both, a rocket hides both, and a bike
 * loses one life.
 */
package com.threed.jpct.example;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Logger;

public class CarListener implements CollisionListener {

	private ScoreManager scoreManager=null;
	
	public void collision(CollisionEvent e) {
		Object[] objects = e.getTargets();
		for (int i = 0; i < objects.length; i++) {
		
			if (objects[i] instanceof Cop) {
				Car car = (Car) e.getObject();
				car.setSpeed(0);

				Cop cop = (Cop) objects[i];
				cop.setSpeed(0);

				break;
			}
			// The bike case has no break, so later targets in the same event are still checked;
			// the other cases stop at the first match.
			if (objects[i] instanceof Bike) {
				Logger.log("jhjhsdjk");
				Bike bike = (Bike) objects[i];
				bike.LIFE--;
			}
			if (objects[i] instanceof Car) {
				Car car = (Car) e.getObject();
				car.setSpeed(0);

				Car cr = (Car) objects[i];
				cr.setSpeed(0);

				break;
			}
			if (objects[i] instanceof Rocket) {
				Car car = (Car) e.getObject();
				car.disable();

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
