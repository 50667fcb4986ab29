// Stand-in for jPCT-AE's Primitives (the engine is not served by any registry).
package com.threed.jpct;

public class Primitives {
	/** A square of side quads * scale in the x/y plane, centred on the origin, as two triangles. */
	public static Object3D getPlane(int quads, float scale) {
		float h = quads * scale / 2;
		return new Object3D(new float[][] { { -h, -h, 0, h, -h, 0, h, h, 0 }, { -h, -h, 0, h, h, 0, -h, h, 0 } });
	}
}
