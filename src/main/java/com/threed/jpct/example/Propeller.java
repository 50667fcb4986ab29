/*
 * Builds the propeller entity from a model loaded once in the static block. Helicopter switches
 * the propeller's visibility together with its own.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import mad.racer.free.R;

public class Propeller extends AbstractEntity {
	
	private static Object3D MODEL = null;
	
	static {
		MODEL=Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(R.raw.propeller));
	}
	
	public Propeller() {
		super(MODEL);
	}
	
	public void enable(){
		setVisibility(true);
	}
	public void disable(){
		setVisibility(false);
	}
	
	
	/**
	 * Translates by the local Z axis scaled by speed, once per call.
	 */
	public void moveForward() {
		SimpleVector translate = getZAxis();
		translate.scalarMul(speed);
		
		translate(translate);
	}

}
