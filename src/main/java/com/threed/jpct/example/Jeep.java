/*
 * Jeep is a Car variant built from a model loaded once in the static block, with SIZE set to 60.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import mad.racer.free.R;

public class Jeep extends Car {

	private static Object3D MODEL = null;
	
	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(R.raw.jeep));
	}
	
	public Jeep() {
		super(MODEL);
		SIZE = 60.0f;
	}

}
