/*
 * Defines the crate entity: its model loads once per class, and each instance starts hidden,
 * scaled by 2 and with transparency 10 until enable shows it.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import mad.racer.free.R;

public class Crate extends AbstractEntity {

	private static Object3D MODEL = null;
	
	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(R.raw.crate));
	}
	
	public void enable(){
		setVisibility(true);
	}
	public void disable(){
		setVisibility(false);
	}
	
	public Crate() {
		super(MODEL);
		setTransparency(10);
		// The two flags are added so the crate is both found by other objects' checks and can run
		// checks of its own.
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS+Object3D.COLLISION_CHECK_SELF);
		setVisibility(false);
		setScale(2.0f);
	}

}
