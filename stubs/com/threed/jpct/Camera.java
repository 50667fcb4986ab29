// Stand-in for jPCT-AE's Camera (the engine is not served by any registry): a position looking along +z, with y growing
// downward, and a field of view.
package com.threed.jpct;

public class Camera {
	private static final float DEFAULT_FOV = 1.25f;
	private SimpleVector position = new SimpleVector();
	/** The width of the view at distance 1. */
	private float fov = DEFAULT_FOV;

	public void setPosition(SimpleVector pos) {
		position = new SimpleVector(pos);
	}

	public void setPosition(float x, float y, float z) {
		position = new SimpleVector(x, y, z);
	}

	/** A copy of the position. */
	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	/** Mode 1 moves forward along the view, mode 4 moves up. */
	public void moveCamera(int mode, float speed) {
		if (mode == 1) {
			position.z += speed;
		} else if (mode == 4) {
			position.y -= speed;
		}
	}

	public float getFOV() {
		return fov;
	}

	public void increaseFOV(float delta) {
		fov += delta;
	}

	public void decreaseFOV(float delta) {
		fov -= delta;
	}

	public void setFOVtoDefault() {
		fov = DEFAULT_FOV;
	}
}
