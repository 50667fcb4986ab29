/*
 * Declares the speed, forward and backward movement, and world registration that entities offer.
 */
package com.threed.jpct.example;

import com.threed.jpct.World;

public interface Entity {

	public float getSpeed();
	public void setSpeed(float speed);
	
	public void moveForward();
	public void moveBackward();
	
	public void addToWorld(World world);
	
}
