/*
 * A rocket is a transparent textured plane that starts hidden and collidable. moveForward sweeps a
 * sphere of radius 20 along the step before moving, and the check raises collision events that
 * listeners such as RocketListener handle.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class Rocket extends AbstractEntity {

	private static Object3D MODEL = null;
	
	static {
		MODEL = Primitives.getPlane(2, 20);
		MODEL.setTexture("rocket.png");
		MODEL.setTransparency(100);
	}
	
	public void enable(){
		setVisibility(true);
	}
	public void disable(){
		setVisibility(false);
	}
	
	public void moveForward() {
		SimpleVector translate = getZAxis();
		translate.scalarMul(speed);
		
		checkForCollisionSpherical(translate, 20);
		translate(translate);
	}

	public Rocket() {
		super(MODEL);
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS+Object3D.COLLISION_CHECK_SELF);
		setVisibility(false);
	}

}
