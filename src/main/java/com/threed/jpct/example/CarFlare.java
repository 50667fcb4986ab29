/*
 * Flare plane: 20 units, fully transparent setting, billboarding on so it faces the camera, and
 * visible from construction.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;

public class CarFlare extends AbstractEntity {
	private static Object3D MODEL = null;

	static {
		MODEL = Primitives.getPlane(2, 20);
		MODEL.setTransparency(100);
		MODEL.setTexture("carflare.png");
		MODEL.setBillboarding(true);
	}

	public CarFlare() {
		super(MODEL);

	}

	public void enable() {
		setVisibility(true);
	}

	public void disable() {
		setVisibility(false);
	}
}
