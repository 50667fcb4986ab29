/*
 * Provides a road tile, a textured plane rotated 90 degrees about X, that is given to each segment
 * as its model.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;

public class RoadSegment extends AbstractEntity {

	private static Object3D MODEL = null;
	
	static { 
		MODEL = Primitives.getPlane(2, 400);
	    MODEL.setTexture("road");
	    MODEL.rotateX((float)Math.toRadians(90));
	}
	
	public RoadSegment() {
		super(MODEL);
	}

}
