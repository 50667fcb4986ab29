/*
 * Builds one semi-transparent textured plane at class load and shares it among all Aim objects, so
 * enabling or disabling any instance shows or hides the same plane.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class Aim {

	static private Object3D aimPlane = null;
	static private SimpleVector aimPos = new SimpleVector(0, 0, 40);
	
	private World world = null;
	
	
	public Aim(World world) {
		this.world = world;
		// The same static plane is added each time an Aim is built.
		world.addObject(aimPlane);
	}
	
	public boolean getVisibility() {
		return aimPlane.getVisibility();
	}
	
	public void enable() {
		aimPlane.setVisibility(true);
	}
	public void disable() {
		aimPlane.setVisibility(false);
	}
	
	static {
		aimPlane = Primitives.getPlane(2, 1f);
		aimPlane.setOrigin(aimPos);
		aimPlane.setTexture("aim.png");
		aimPlane.setTransparency(60);
	}
	
}
