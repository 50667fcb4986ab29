// Stand-in for jPCT-AE's Loader (the engine is not served by any registry). It reads the game's placeholder models, a
// plain text format of this project: one triangle a line, the x y z of its three corners; lines starting with # are
// comments.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Loader {
	public static Object3D loadSerializedObject(InputStream is) {
		List<float[]> triangles = new ArrayList<float[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] numbers = line.split("\\s+");
				float[] t = new float[9];
				for (int i = 0; i < 9; i++) {
					t[i] = Float.parseFloat(numbers[i]);
				}
				triangles.add(t);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return new Object3D(triangles.toArray(new float[0][]));
	}
}
