/*
 * Crater decal: a flat 80-unit plane turned 90 degrees about x to lie on the ground, hidden until
 * enable is called.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;

public class AsphaltCrater extends AbstractEntity {
	private static Object3D MODEL = null;

	static {
		MODEL = Primitives.getPlane(2, 80);
		MODEL.setTransparency(100);
		MODEL.setTexture("crater");
		MODEL.rotateX((float) Math.toRadians(90));
	}

	public AsphaltCrater() {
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
