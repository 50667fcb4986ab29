/*
 * Chases the bike: each moveForward moves it along its z axis by speed and shifts it one unit in x
 * toward the bike; hidden until enable.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import mad.racer.free.R;

public class Cop extends AbstractEntity {
	private static Object3D MODEL = null;

	private Object3D bike = null;

	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(
				R.raw.copcar));
	}

	public Cop(Bike bike) {
		super(MODEL);
		this.bike = bike;

		setCollisionMode(Object3D.COLLISION_CHECK_SELF
				| Object3D.COLLISION_CHECK_OTHERS);
		setVisibility(false);
	}

	public void enable() {
		setVisibility(true);

	}

	public void moveForward() {
		SimpleVector step = getZAxis();
		step.scalarMul(speed);

		SimpleVector nowPos = getTransformedCenter();
		SimpleVector bikePos = bike.getTransformedCenter();

		SimpleVector turnPos = new SimpleVector();
		// Equal x counts as right of the bike, so the cop drifts -1.
		if (nowPos.x < bikePos.x) {
			turnPos.x = 1;
		} else {
			turnPos.x = -1;
		}
		// Only the forward step goes through the collision check; the sideways shift does not.
		checkForCollisionSpherical(step, 10);
		translate(turnPos);
		translate(step);
	}

	public void disable() {
		setVisibility(false);
	}
}
