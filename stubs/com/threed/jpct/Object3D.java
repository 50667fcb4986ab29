// Stand-in for jPCT-AE's Object3D (the engine is not served by any registry), written from the game's calls: a mesh of
// triangles centred on the object's own origin, with real transforms (scale, rotation about the object's origin, origin
// plus translation, parent chain) and real collision checks. Nothing is drawn.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Object3D {
	public static final int COLLISION_CHECK_NONE = 0;
	public static final int COLLISION_CHECK_OTHERS = 1;
	public static final int COLLISION_CHECK_SELF = 2;
	public static final int COLLISION_NONE = -100;

	private static final int ALGORITHM_RAY = 0;
	private static final int ALGORITHM_SPHERE = 1;
	private static int nextID = 0;

	private final int id = nextID++;
	/** Triangles in object space, nine coordinates each; shared by the objects made from one model. */
	private final float[][] mesh;
	private Matrix rotation = new Matrix();
	private float scale = 1;
	private SimpleVector origin = new SimpleVector();
	private SimpleVector translation = new SimpleVector();
	private Object3D parent = null;
	private boolean visible = true;
	private String texture = null;
	private int transparency = -1;
	private boolean billboarding = false;
	private int collisionMode = COLLISION_CHECK_NONE;
	private final List<CollisionListener> listeners = new ArrayList<CollisionListener>();
	World world = null;

	Object3D(float[][] mesh) {
		this.mesh = mesh;
	}

	/** Shares the model's mesh and takes its rotation, scale and look. */
	public Object3D(Object3D model) {
		this(model.mesh);
		for (int i = 0; i < 4; i++) {
			System.arraycopy(model.rotation.mat[i], 0, rotation.mat[i], 0, 4);
		}
		scale = model.scale;
		texture = model.texture;
		transparency = model.transparency;
		billboarding = model.billboarding;
	}

	public static Object3D createDummyObj() {
		return new Object3D(new float[0][]);
	}

	public int getID() {
		return id;
	}

	public void build() {
	}

	public void setTexture(String name) {
		texture = name;
	}

	public void setTransparency(int trans) {
		transparency = trans;
	}

	public void setBillboarding(boolean mode) {
		billboarding = mode;
	}

	public void setVisibility(boolean mode) {
		visible = mode;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setOrigin(SimpleVector origin) {
		this.origin = new SimpleVector(origin);
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void translate(float x, float y, float z) {
		translate(new SimpleVector(x, y, z));
	}

	public void setTranslationMatrix(Matrix m) {
		translation = new SimpleVector(m.mat[3][0], m.mat[3][1], m.mat[3][2]);
	}

	public void setRotationMatrix(Matrix m) {
		rotation = m;
	}

	public void clearRotation() {
		rotation = new Matrix();
	}

	public void rotateX(float angle) {
		rotation.rotate(0, angle);
	}

	public void rotateY(float angle) {
		rotation.rotate(1, angle);
	}

	public void rotateZ(float angle) {
		rotation.rotate(2, angle);
	}

	public void addParent(Object3D parent) {
		this.parent = parent;
	}

	public void removeParent(Object3D parent) {
		if (this.parent == parent) {
			this.parent = null;
		}
	}

	public boolean hasParent(Object3D parent) {
		return this.parent == parent;
	}

	/** A point of the object's space in world space: scaled, turned, moved, then carried by the parents. */
	private SimpleVector toWorld(float x, float y, float z) {
		SimpleVector p = rotation.rotated(new SimpleVector(x * scale, y * scale, z * scale));
		p.add(origin);
		p.add(translation);
		for (Object3D a = parent; a != null; a = a.parent) {
			// a parent turns its children about its own origin, then moves them by its translation
			p = a.rotation.rotated(p.calcSub(a.origin));
			p.add(a.origin);
			p.add(a.translation);
		}
		return p;
	}

	public SimpleVector getTransformedCenter() {
		return toWorld(0, 0, 0);
	}

	/** The object's z axis in world space, as a new vector. */
	public SimpleVector getZAxis() {
		SimpleVector z = rotation.rotated(new SimpleVector(0, 0, 1));
		for (Object3D a = parent; a != null; a = a.parent) {
			z = a.rotation.rotated(z);
		}
		return z;
	}

	public void setCollisionMode(int mode) {
		collisionMode = mode;
	}

	public void addCollisionListener(CollisionListener listener) {
		listeners.add(listener);
	}

	/** The objects of this world that a check can hit: visible, with a mesh and COLLISION_CHECK_OTHERS. */
	private List<Object3D> candidates() {
		List<Object3D> result = new ArrayList<Object3D>();
		if (world != null) {
			for (Object3D o : world.objects) {
				if (o != this && o.visible && o.mesh.length > 0 && (o.collisionMode & COLLISION_CHECK_OTHERS) != 0) {
					result.add(o);
				}
			}
		}
		return result;
	}

	private float[] worldTriangle(int poly) {
		float[] t = new float[9];
		for (int v = 0; v < 9; v += 3) {
			SimpleVector p = toWorld(mesh[poly][v], mesh[poly][v + 1], mesh[poly][v + 2]);
			t[v] = p.x;
			t[v + 1] = p.y;
			t[v + 2] = p.z;
		}
		return t;
	}

	/** Whether the sphere touches the box around the given corners. */
	private static boolean touches(SimpleVector c, float radius, float[] corners) {
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
		float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int i = 0; i < corners.length; i++) {
			min[i % 3] = Math.min(min[i % 3], corners[i]);
			max[i % 3] = Math.max(max[i % 3], corners[i]);
		}
		float[] p = { c.x, c.y, c.z };
		float d = 0;
		for (int i = 0; i < 3; i++) {
			float out = Math.max(min[i] - p[i], Math.max(0, p[i] - max[i]));
			d += out * out;
		}
		return d <= radius * radius;
	}

	/**
	 * Tests a sphere of the radius at the centre moved by step against the bounds of each object that can be hit, and
	 * tells the listeners. The step is returned as it is.
	 */
	public SimpleVector checkForCollisionSpherical(SimpleVector step, float radius) {
		SimpleVector c = getTransformedCenter();
		c.add(step);
		List<Object3D> hits = new ArrayList<Object3D>();
		List<int[]> polygons = new ArrayList<int[]>();
		for (Object3D o : candidates()) {
			float[] all = new float[o.mesh.length * 9];
			List<Integer> near = new ArrayList<Integer>();
			for (int i = 0; i < o.mesh.length; i++) {
				float[] t = o.worldTriangle(i);
				System.arraycopy(t, 0, all, i * 9, 9);
				if (touches(c, radius, t)) {
					near.add(i);
				}
			}
			if (touches(c, radius, all)) {
				hits.add(o);
				polygons.add(near.stream().mapToInt(Integer::intValue).toArray());
			}
		}
		notifyListeners(hits, polygons, ALGORITHM_SPHERE);
		return step;
	}

	/** Casts a ray from the centre and returns the ID of the nearest object hit within the distance, or COLLISION_NONE. */
	public int checkForCollision(SimpleVector direction, float distance) {
		SimpleVector o = getTransformedCenter();
		SimpleVector d = direction.normalize();
		Object3D nearest = null;
		int polygon = -1;
		float best = distance;
		for (Object3D obj : candidates()) {
			for (int i = 0; i < obj.mesh.length; i++) {
				float t = intersect(o, d, obj.worldTriangle(i));
				if (t >= 0 && t <= best) {
					nearest = obj;
					polygon = i;
					best = t;
				}
			}
		}
		if (nearest == null) {
			return COLLISION_NONE;
		}
		List<Object3D> hits = new ArrayList<Object3D>();
		hits.add(nearest);
		List<int[]> polygons = new ArrayList<int[]>();
		polygons.add(new int[] { polygon });
		notifyListeners(hits, polygons, ALGORITHM_RAY);
		return nearest.getID();
	}

	/** The distance along the ray to the triangle, or -1 where it misses. */
	private static float intersect(SimpleVector o, SimpleVector d, float[] t) {
		SimpleVector a = new SimpleVector(t[0], t[1], t[2]);
		SimpleVector e1 = new SimpleVector(t[3], t[4], t[5]).calcSub(a);
		SimpleVector e2 = new SimpleVector(t[6], t[7], t[8]).calcSub(a);
		SimpleVector p = cross(d, e2);
		float det = dot(e1, p);
		if (Math.abs(det) < 1e-9f) {
			return -1;
		}
		SimpleVector s = o.calcSub(a);
		float u = dot(s, p) / det;
		SimpleVector q = cross(s, e1);
		float v = dot(d, q) / det;
		if (u < 0 || v < 0 || u + v > 1) {
			return -1;
		}
		return dot(e2, q) / det;
	}

	private static SimpleVector cross(SimpleVector a, SimpleVector b) {
		return new SimpleVector(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	private static float dot(SimpleVector a, SimpleVector b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/** One event for the checking object's listeners and one for each hit object's listeners. */
	private void notifyListeners(List<Object3D> hits, List<int[]> polygons, int algorithm) {
		if (hits.isEmpty()) {
			return;
		}
		Object3D[] targets = hits.toArray(new Object3D[0]);
		for (CollisionListener l : new ArrayList<CollisionListener>(listeners)) {
			l.collision(new CollisionEvent(this, targets, algorithm, null));
		}
		for (int i = 0; i < targets.length; i++) {
			for (CollisionListener l : new ArrayList<CollisionListener>(targets[i].listeners)) {
				l.collision(new CollisionEvent(targets[i], targets, algorithm, l.requiresPolygonIDs() ? polygons.get(i) : null));
			}
		}
	}
}
