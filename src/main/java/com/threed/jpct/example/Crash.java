/*
 * Wraps a model, loaded once in the static block from a raw Android resource, as an entity that
 * enable and disable show or hide.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import mad.racer.free.R;

public class Crash extends AbstractEntity {

	private static Object3D MODEL = null;
	
	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(R.raw.crash));
	}
	
	public Crash() {
		super(MODEL);
	}

	public void enable(){
		setVisibility(true);
	}
	public void disable(){
		setVisibility(false);
	}
	
	/**
	 * Steps speed units along the object's own Z axis, so the move follows its current rotation.
	 */
	public void moveForward() {
		SimpleVector translate = getZAxis();
		translate.scalarMul(speed);
		translate(translate);
	}

}
