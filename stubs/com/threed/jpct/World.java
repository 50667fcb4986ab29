// Stand-in for jPCT-AE's World (the engine is not served by any registry): holds the objects and the camera; drawing does
// nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {
	final List<Object3D> objects = new ArrayList<Object3D>();
	private final Camera camera = new Camera();

	public void addObject(Object3D obj) {
		objects.add(obj);
		obj.world = this;
	}

	/** The object with this ID, or null. */
	public Object3D getObject(int id) {
		for (Object3D o : objects) {
			if (o.getID() == id) {
				return o;
			}
		}
		return null;
	}

	public Camera getCamera() {
		return camera;
	}

	public void setAmbientLight(int r, int g, int b) {
	}

	public void setFogging(int fog) {
	}

	public void setFogParameters(float distance, float red, float green, float blue) {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
