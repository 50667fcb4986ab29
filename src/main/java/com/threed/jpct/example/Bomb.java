/*
 * Falling bomb: while its centre's y stays under roadPos.y minus 40, each moveForward call grows
 * its speed by 2 and spins it; once there it blasts the surroundings through the shared
 * CollisionMap and hides itself.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import mad.racer.free.R;

public class Bomb extends AbstractEntity {
	private static Object3D MODEL = null;
	private static int SIZE = 40;
	private int gravitation = 0;
	private SimpleVector roadPos = null;
	
	private CollisionMap TNT = null;

	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(
				R.raw.bomb));
	}

	public Bomb(SimpleVector roadPos, CollisionMap TNT) {
		super(MODEL);
		setCollisionMode(Object3D.COLLISION_CHECK_SELF
				| Object3D.COLLISION_CHECK_OTHERS);
		setVisibility(false);
		setScale(2);
		this.roadPos = roadPos;
		rotateY((float) Math.toRadians(90));
		this.TNT = TNT;
	}

	public void enable() {
		setVisibility(true);
	}

	public void disable() {
		setVisibility(false);
		// Clearing the speed lets a reused bomb fall again from rest.
		gravitation = 0;
	}

	public void moveForward() {
		SimpleVector nowPos = getTransformedCenter();
		if (nowPos.y < roadPos.y - SIZE) {
			// Steps grow 2, 4, 6, ... units, so the drop accelerates.
			gravitation += 2;
			
			SimpleVector step=new SimpleVector();
			step.y=gravitation;
			
			checkForCollisionSpherical(step, 20);
			translate(step);
			rotateY(0.1f);
		} else {
			TNT.exterminateAllRadius(getTransformedCenter());
			disable();

		}		
	}
}
