// Stand-in for jPCT-AE's Texture (the engine is not served by any registry): keeps the image's bytes; nothing is uploaded.
package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

public class Texture {
	private final byte[] image;

	public Texture(InputStream is, boolean useAlpha) {
		try {
			image = is.readAllBytes();
			is.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
