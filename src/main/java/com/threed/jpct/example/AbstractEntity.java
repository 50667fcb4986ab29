/*
 * Base for the game's moving objects: each wraps a model and steps along its own z axis by speed,
 * forward or backward.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public abstract class AbstractEntity extends Object3D implements Entity {
	protected float speed = 0;

	private int fallGrav=0;
	
	private int hpNow = 100;
	private int hpMax = 100;
	
	public AbstractEntity(Object3D obj) {
		super(obj);
	}
	
	public void addToWorld(World world) {
		world.addObject(this);
	}
	
	public void moveBy(float speedBy) {
	}
	
	public void moveForward() {
		SimpleVector step=getZAxis();
		step.scalarMul(speed);
		translate(step);
	}
	public void setFallGrav(int gravitation) {
		fallGrav = gravitation;
	}
	/**
	 * Each call replaces the vertical step with -fallGrav and then lowers fallGrav, so
	 * setFallGrav(2) gives y steps of -2, -1, 0, 1.
	 */
	public void flyAround() {
		SimpleVector step=getZAxis();
		step.scalarMul(speed);
		step.y = -fallGrav;
		translate(step);
		fallGrav--;
	}
	
	public void moveBackward() {
		SimpleVector step=getZAxis();
		step.scalarMul(-speed);
		translate(step);
	}
	
	public float getSpeed() {
		return speed;
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
