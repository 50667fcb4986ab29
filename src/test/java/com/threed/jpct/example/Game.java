package com.threed.jpct.example;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts HelloWorld as a fresh process would and plays the parts that Android leaves to the
 * device under Robolectric: the GL thread (onSurfaceChanged once, then onDrawFrame each frame),
 * the accelerometer and the media info that MediaPlayer asks for.
 */
class Game {
	final ActivityController<HelloWorld> controller;
	final HelloWorld activity;
	final GameMaster gm;
	private final GLSurfaceView.Renderer renderer;
	private static Sensor accelerometer;
	private final Set<Object3D> placed = new HashSet<Object3D>();

	private Game(ActivityController<HelloWorld> controller) {
		this.controller = controller;
		activity = controller.get();
		renderer = get(activity, "renderer");
		renderer.onSurfaceChanged(null, 800, 480);
		gm = get(activity, "gm");
	}

	/** A new process: no first activity yet, the edge at z 0. */
	static Game start() {
		set(HelloWorld.class, "master", null);
		set(GameMaster.class, "edgePos", new SimpleVector());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(accelerometer);
		return new Game(Robolectric.buildActivity(HelloWorld.class).setup());
	}

	/** Another HelloWorld, as Android makes one after an orientation change. */
	Game recreate() {
		return new Game(Robolectric.buildActivity(HelloWorld.class).setup());
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(null);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An accelerometer event with the given y and z, through the sensor manager's listeners. */
	void tilt(float y, float z) {
		shadowOf(activity.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, y, z }).build());
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, float x, float y) {
		activity.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the 3D menu's screen centre, where the face in front sits. */
	void tapMenu() {
		tap(400, 240);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Bike bike() {
		return get(gm, "bike");
	}

	/**
	 * Takes every car, cop, crate and helicopter that the test did not keep off the road, cars far
	 * behind.
	 */
	void quiet() {
		for (Car car : Game.<Car[]>get(gm, "cars")) {
			if (!placed.contains(car)) {
				car.disable();
				car.setTranslationMatrix(new Matrix());
				car.setOrigin(new SimpleVector(0, 0, -100000));
			}
		}
		for (Object3D other : Game.<Object3D[]>get(gm, "crates")) {
			if (!placed.contains(other)) {
				other.setVisibility(false);
			}
		}
		Game.<Cop[]>get(gm, "cops")[0].disable();
		Helicopter helicopter = get(gm, "helicopter");
		if (!placed.contains(helicopter)) {
			helicopter.disable();
		}
	}

	/** Frames on a road that only what the test put there is on. */
	void play(int count) {
		for (int i = 0; i < count; i++) {
			quiet();
			frames(1);
		}
	}

	/** A car of the game's pool, standing still and facing the bike's way. */
	Car car(int index) {
		Car car = Game.<Car[]>get(gm, "cars")[index];
		car.setSpeed(0);
		car.setRotationMatrix(new Matrix());
		return car;
	}

	/** Moves the object onto the road, x and z from the bike, without turning or showing it. */
	<T extends Object3D> T put(T object, float x, float z) {
		SimpleVector at = bike().getTransformedCenter();
		object.setTranslationMatrix(new Matrix());
		object.setOrigin(new SimpleVector(at.x + x, 0, at.z + z));
		return keep(object);
	}

	/** Leaves the object to the test: quiet() passes it by. */
	<T extends Object3D> T keep(T object) {
		placed.add(object);
		return object;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		try {
			return (T) field(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a field; owner is the object, or the class for a static field. */
	static void set(Object owner, String name, Object value) {
		try {
			field(owner, name).set(owner instanceof Class ? null : owner, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object owner, String name) {
		for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}
}
