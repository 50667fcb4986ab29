/*
 * Shadow decal: a 50-unit transparent plane rotated flat about x to lie under a car, hidden until
 * enable is called.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;

public class CarShadow extends AbstractEntity {
	private static Object3D MODEL = null;

	static {
		MODEL = Primitives.getPlane(2, 50);
		MODEL.setTransparency(100);
		MODEL.setTexture("carshadow.png");
		MODEL.rotateX((float) Math.toRadians(90));
	}

	public CarShadow() {
		super(MODEL);
		setVisibility(false);

	}

	public void enable() {
		setVisibility(true);
	}

	public void disable() {
		setVisibility(false);
	}

}
