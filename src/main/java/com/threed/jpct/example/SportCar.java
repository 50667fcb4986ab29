/*
 * SportCar is a Car variant whose model loads once at class initialisation, with SIZE set to 80.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import mad.racer.free.R;

public class SportCar extends Car {

	private static Object3D MODEL = null;
	
	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(R.raw.f40));
	}
	
	public SportCar() {
		super(MODEL);
		
		SIZE = 80.0f;
	}

}
