/*
 * Car variant built from the firstcar raw model loaded at class load; all driving comes from Car.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import mad.racer.free.R;

public class BlueCar extends Car {
	private static Object3D MODEL = null;

	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(
				R.raw.firstcar));
	}

	public BlueCar() {
		super(MODEL);

	}

}
