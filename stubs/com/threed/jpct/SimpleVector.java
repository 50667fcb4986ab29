// Stand-in for jPCT-AE's SimpleVector (the engine is not served by any registry): the vector math the game calls.
package com.threed.jpct;

public class SimpleVector {
	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** Returns a new vector of length 1 in the same direction. */
	public SimpleVector normalize() {
		SimpleVector n = new SimpleVector(this);
		float l = length();
		if (l != 0) {
			n.scalarMul(1 / l);
		}
		return n;
	}

	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
