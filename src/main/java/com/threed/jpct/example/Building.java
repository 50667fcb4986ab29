/*
 * Building entity: its raw model is scaled by six once at class load, and each instance stays
 * hidden until enable.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import mad.racer.free.R;

public class Building extends AbstractEntity {

	static Object3D MODEL;

	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(
				R.raw.skyscr));
		MODEL.setScale(6);
	}

	public Building() {
		super(MODEL);
		setVisibility(false);
	}

	public void enable() {
		setVisibility(true);
	}

	public void disable() {
		setVisibility(false);
	}
}
