// Stand-in for jPCT-AE's TextureManager (the engine is not served by any registry): the textures by name.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();
	private final Map<String, Texture> textures = new HashMap<String, Texture>();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	public void addTexture(String name, Texture texture) {
		textures.put(name, texture);
	}
}
