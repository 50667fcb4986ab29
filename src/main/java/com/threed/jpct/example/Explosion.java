/*
 * Plays an explosion as a camera-facing plane whose texture steps through numbered frames, one per
 * changeFrame call, and hides itself after the last. enable and disable rewind the counter, so a
 * reused explosion restarts at its first frame.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class Explosion extends AbstractEntity {

	private int MAXFRAMES=7;
	
	private int animationTimer=0;
	
	private static Object3D MODEL = null;
	static {
		MODEL = Primitives.getPlane(2, 80);
		MODEL.setTransparency(100);
		MODEL.setTexture("explo4");
		MODEL.build();
	}
	
	public Explosion() {
		super(MODEL);
		setVisibility(false);
		setBillboarding(true);
	}

	//animation
	public void changeFrame() {
		// With seven frames, successive calls show explo0 to explo6, and the eighth call disables.
		if(animationTimer<MAXFRAMES) {
			String textureName = "explo"+animationTimer;
			setTexture(textureName); //single object of the explosion
			animationTimer++;
		} else {
			disable();
			}
	}
	
	public void moveBy(float speedBy) 
	{
		SimpleVector translate = getZAxis();
		// The step is negated, so a positive speedBy moves the plane against its local Z axis.
		translate.scalarMul(-speedBy);
		translate(translate);
	}
	
	public void enable() 
	{
		setVisibility(true);
		animationTimer = 0;
	}
	
	public void disable() 
	{
		setVisibility(false);
		animationTimer = 0;
	}
}
