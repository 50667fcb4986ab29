/*
 * Entity whose model is read from a raw resource when the class loads, so HelloWorld.getContext()
 * must already work; it stays visible from construction and steps along its z axis.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import mad.racer.free.R;

public class BigBaby extends AbstractEntity {
	private static Object3D MODEL = null;

	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(
				R.raw.bigbaby));
	}

	public BigBaby() {
		super(MODEL);

	}

	public void enable() {
		setVisibility(true);
	}

	public void disable() {
		setVisibility(false);
	}
	
	public void moveForward() {
		SimpleVector step=getZAxis();
		step.scalarMul(speed);
		translate(step);
	}

}
