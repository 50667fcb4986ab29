/*
 * Turns a model, loaded once at class initialisation from a raw Android resource, into an entity
 * whose visibility enable and disable switch.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import mad.racer.free.R;

public class Frenty extends AbstractEntity {
	
	private static Object3D MODEL = null;
	
	static {
		MODEL=Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(R.raw.frenty));
  }
	
	
	public Frenty() {
		super(MODEL);
	}
	
	public void enable(){
		setVisibility(true);
	}
	public void disable(){
		setVisibility(false);
	}
	
	/**
	 * Moves speed units along the local Z axis, so a negative speed moves it backward.
	 */
	public void moveForward() {
		SimpleVector translate = getZAxis();
		translate.scalarMul(speed);
		
		translate(translate);
	}

}
