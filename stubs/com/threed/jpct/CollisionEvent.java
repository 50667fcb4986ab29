// Stand-in for jPCT-AE's CollisionEvent (the engine is not served by any registry): what one collision check hit.
package com.threed.jpct;

public class CollisionEvent {
	private final Object3D object;
	private final Object3D[] targets;
	private final int algorithm;
	private final int[] polygonIDs;

	CollisionEvent(Object3D object, Object3D[] targets, int algorithm, int[] polygonIDs) {
		this.object = object;
		this.targets = targets;
		this.algorithm = algorithm;
		this.polygonIDs = polygonIDs;
	}

	/** The object whose listener gets this event. */
	public Object3D getObject() {
		return object;
	}

	/** The objects that the check hit. */
	public Object3D[] getTargets() {
		return targets;
	}

	/** 1 for a sphere check, 0 for a ray. */
	public int getAlgorithm() {
		return algorithm;
	}

	/** The hit polygons of getObject(), where the listener requires them; else null. */
	public int[] getPolygonIDs() {
		return polygonIDs;
	}
}
