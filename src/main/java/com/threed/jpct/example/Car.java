/*
 * Base for car entities: each moveForward steps along the car's z axis while its x stays inside
 * -330 to 330, and near a police position it turns one degree per call in a direction picked
 * randomly on enable.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Random;

public abstract class Car extends AbstractEntity {

	private static int POLICERADIUS = 100;
	private boolean goneRight=true;
	public float SIZE=50;

	public Car(Object3D obj) {
		super(obj);

		setCollisionMode(Object3D.COLLISION_CHECK_SELF
				| Object3D.COLLISION_CHECK_OTHERS);
		setVisibility(false);
	}

	public void enable() {
		setVisibility(true);
		
		Random rnd = new Random();
		goneRight = rnd.nextBoolean();

	}

	public void moveForward(SimpleVector policePos) {
		SimpleVector nowPos = getTransformedCenter();

		// Example: police at x=0, car at x=80 turns; at x=120 it does not. Outside the -330 to 330
		// band the car stops moving altogether.
		if (policePos != null && nowPos.x > policePos.x - POLICERADIUS
				&& nowPos.x < policePos.x + POLICERADIUS && nowPos.x > -330
				&& nowPos.x < 330) {
			if (goneRight) {
				rotateY((float) Math.toRadians(1));
			} else {
				rotateY((float) Math.toRadians(-1));
			}
		}

		SimpleVector step = getZAxis();
		step.scalarMul(speed);

		if (nowPos.x > -330 && nowPos.x < 330) {
			checkForCollisionSpherical(step, 10);
			translate(step);
		}
	}

	public void disable() {
		setVisibility(false);
	}
}
