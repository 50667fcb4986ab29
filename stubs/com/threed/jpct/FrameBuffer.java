// Stand-in for jPCT-AE's FrameBuffer (the engine is not served by any registry): keeps its size; the renderer is not
// rebuilt, so clearing, display and dispose do nothing.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
	final int width;
	final int height;

	public FrameBuffer(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void clear(RGBColor color) {
	}

	public void clearZBufferOnly() {
	}

	public void display() {
	}

	public void dispose() {
	}
}
