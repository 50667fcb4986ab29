// Stand-in for jPCT-AE's CollisionListener (the engine is not served by any registry).
package com.threed.jpct;

public interface CollisionListener {
	void collision(CollisionEvent e);

	/** Whether the events for this listener carry the hit polygons of its object. */
	boolean requiresPolygonIDs();
}
