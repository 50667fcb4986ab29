/*
 * Handles a rocket's hits target by target. A Cop, Car or Crate hides both the rocket and the
 * target and calls exterminateAllRadius on the CollisionMap at the target's centre. A Helicopter
 * instead gets an explosion, a score event and its sound stopped.
 */
package com.threed.jpct.example;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Logger;

public class RocketListener implements CollisionListener {

	private static int SCOREFORHELICOPTER=7;
	
	private CollisionMap TNT = null;
	private GameMaster gm = null;
	private ScoreManager scoreManager = null;
	
	public RocketListener(CollisionMap TNT, GameMaster gm, ScoreManager scoreManager) {
			this.TNT = TNT;
			this.gm = gm;
			this.scoreManager = scoreManager;
	}
  				
	/** The CollisionListener interface requires this method. */
	public boolean requiresPolygonIDs() {
		// Returning false means the event carries no polygon IDs; only the target objects are
		// read.
		return false;
	}
		
	/** This gets called on impact... */
	public void collision(CollisionEvent e) {
		Logger.log("Rocket crushed into something!");
		Object[] targets = e.getTargets();
		for(int i=0; i<targets.length; i++) {
			if (targets[i] instanceof Cop) {
				// The event source is cast to Rocket without a check, so this listener must be
				// attached only to rockets.
				Rocket me = (Rocket) e.getObject();
				me.disable();
			
				Cop o = (Cop)targets[i];
				TNT.exterminateAllRadius(o.getTransformedCenter());
				o.disable();
			
			}
			
			if(targets[i] instanceof Helicopter) {
				Rocket me = (Rocket) e.getObject();
				me.disable();
			
				Helicopter o = (Helicopter)targets[i];
				gm.putExplosion(o.getTransformedCenter());
				// Type 7 maps to 1000 points in ScoreManager's table.
				scoreManager.add(new ScoreEvent(SCOREFORHELICOPTER));
				o.disable();
				gm.stopApacheSound();
		
			}
			if (targets[i] instanceof Car) {
				Rocket me = (Rocket) e.getObject();
				me.disable();
			
				Car o = (Car)targets[i];
				TNT.exterminateAllRadius(o.getTransformedCenter());
				o.disable();
			
			}
			if (targets[i] instanceof Crate) {
				Rocket me = (Rocket) e.getObject();
				me.disable();
			
				Crate o = (Crate)targets[i];
				o.disable();
				TNT.exterminateAllRadius(o.getTransformedCenter());
			
			}
		}
	}
}
