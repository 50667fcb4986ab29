/*
 * Resolves a bomb's hits: on touching a cop, car or crate it hides the bomb and the target and
 * sets off a blast at the target's centre.
 */
package com.threed.jpct.example;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Logger;

public class BombListener implements CollisionListener {
	CollisionMap TNT = null;
	
	public BombListener(CollisionMap TNT) {
		this.TNT = TNT;
	}
	
	public void collision(CollisionEvent e) {
		Logger.log("Rocket crushed into something!");
		Object[] objects = e.getTargets();
		for (int i = 0; i < objects.length; i++) {				
			if (objects[i] instanceof Cop ) {
				Bomb bomb = (Bomb) e.getObject();
				bomb.disable();	
				Cop cop = (Cop) objects[i];
				TNT.exterminateAllRadius(cop.getTransformedCenter());
				cop.disable();
			} if (objects[i] instanceof Car ) {
				Bomb bomb = (Bomb) e.getObject();
				bomb.disable();
				// The car is hidden only after the blast, so it is still visible when
				// exterminateAllRadius checks its car list; the crate is hidden first.
				Car car = (Car) objects[i];
				TNT.exterminateAllRadius(car.getTransformedCenter());
				car.disable();
			} if (objects[i] instanceof Crate ) {
				Bomb bomb = (Bomb) e.getObject();
				bomb.disable();
				Crate crate = (Crate) objects[i];
				crate.disable();
				TNT.exterminateAllRadius(crate.getTransformedCenter());
			}

		}
	}

	public boolean requiresPolygonIDs() {
		return false;
	}
}
