// Stand-in for jPCT-AE's Matrix (the engine is not served by any registry): a 4x4 matrix, row vectors, translation in the
// last row. The game only creates identity matrices to reset an object's rotation or translation.
package com.threed.jpct;

public class Matrix {
	final float[][] mat = new float[4][4];

	public Matrix() {
		for (int i = 0; i < 4; i++) {
			mat[i][i] = 1;
		}
	}

	/** This matrix turned by the angle (radians) about the world axis 0 (x), 1 (y) or 2 (z). */
	void rotate(int axis, float angle) {
		int a = (axis + 1) % 3, b = (axis + 2) % 3;
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		for (int row = 0; row < 3; row++) {
			float va = mat[row][a], vb = mat[row][b];
			mat[row][a] = va * c - vb * s;
			mat[row][b] = va * s + vb * c;
		}
	}

	/** The vector v (row vector) times the 3x3 part. */
	SimpleVector rotated(SimpleVector v) {
		return new SimpleVector(v.x * mat[0][0] + v.y * mat[1][0] + v.z * mat[2][0],
				v.x * mat[0][1] + v.y * mat[1][1] + v.z * mat[2][1],
				v.x * mat[0][2] + v.y * mat[1][2] + v.z * mat[2][2]);
	}
}
