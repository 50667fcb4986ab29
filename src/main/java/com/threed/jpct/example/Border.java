/*
 * Road border built from the border raw model at four times scale and visible from construction.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import mad.racer.free.R;

public class Border extends AbstractEntity {
	private static Object3D MODEL = null;

	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(
				R.raw.border));
	}

	public Border() {
		super(MODEL);

		setScale(4);
	}
}
