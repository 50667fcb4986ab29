/*
 * Car whose shared model is deserialized once, at class load, from the truck raw resource; each
 * instance sets SIZE to 160.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import mad.racer.free.R;

public class Truck extends Car {
	
	private static Object3D MODEL = null;
	
	static {

		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(R.raw.truck));
	}
	
	public Truck() {
		super(MODEL);
		this.SIZE = 160.0f;
	}
}
