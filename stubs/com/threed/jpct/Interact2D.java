// Stand-in for jPCT-AE's Interact2D (the engine is not served by any registry).
package com.threed.jpct;

public class Interact2D {
	/** The view ray through a screen point: the screen centre looks straight ahead, the edges FOV/2 to the sides. */
	public static SimpleVector reproject2D3D(Camera camera, FrameBuffer buffer, int x, int y) {
		float perPixel = camera.getFOV() / buffer.width;
		return new SimpleVector((x - buffer.width / 2f) * perPixel, (y - buffer.height / 2f) * perPixel, 1);
	}
}
