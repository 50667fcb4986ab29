/*
 * Flies a helicopter forward at its speed while it banks and slides sideways toward a bike x
 * position that it re-reads periodically. It also counts bombs, which enable refills to four, and
 * shows or hides its propeller along with itself.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import mad.racer.free.R;

public class Helicopter extends AbstractEntity {
	
	private static Object3D MODEL = null;
	private static int MAXBOMBS = 4;
	
	private Object3D bike = null;
	private int BOMBS=MAXBOMBS;
	private int chaseTimer=60;
	private float bikeX=0;
	private Propeller propeller=null;
	private int HELICROT=0;
	
	static {
		MODEL=Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(R.raw.apache));
	}
	
	public Helicopter(Bike bike, Propeller propeller) {
		super(MODEL);
		this.bike = bike;
		this.propeller = propeller;
		setCollisionMode(Object3D.COLLISION_CHECK_OTHERS+Object3D.COLLISION_CHECK_SELF);
		setVisibility(false);
	}
	
	public void enable() {
		setVisibility(true);
		setRotationMatrix(new Matrix()); //clean rotation matrix!
		HELICROT=0;
		BOMBS=MAXBOMBS;
		propeller.setVisibility(true);
	}
	public void disable() {
		setVisibility(false);
		propeller.setVisibility(false);
	}
	
	public int getBombs(){
		return BOMBS;
	}
	
	public void minusBomb(){
		BOMBS--;
	}
	
	public void moveForward() {
		SimpleVector nowPos = getTransformedCenter();
		
		// re-target the bike's x position every 60 frames
		if(chaseTimer==0) {
			// This runs when the countdown reaches zero, so the first read comes on the 61st call
			// and bikeX stays 0 until then.
			SimpleVector bikePos = bike.getTransformedCenter();
				bikeX = bikePos.x;
			chaseTimer=60;
		} else chaseTimer--;
		
		
		SimpleVector turnPos = new SimpleVector();
		// HELICROT stays within -10 to 10. It changes by one per call while the helicopter is more
		// than 20 units off bikeX and eases back to zero inside that band.
		if(nowPos.x<bikeX-20) {
			if(HELICROT<10) HELICROT++;
		} 
		else if(nowPos.x>bikeX+20) {
			if(HELICROT>-10) HELICROT--;
		} 
		else {
			if(HELICROT>0) HELICROT--;
			if(HELICROT<0) HELICROT++;
		}
		setRotationMatrix(new Matrix()); //clean rotation matrix!
		// At HELICROT 10 the roll is -40 degrees and the slide below is 10 units in x. The roll is
		// about Z, so the forward axis read next is unchanged.
		rotateZ(-(float)Math.toRadians(HELICROT*4));
		
		turnPos.x = HELICROT;
		
		SimpleVector translate = getZAxis();
		translate.scalarMul(speed);
		
		translate(turnPos);
		translate(translate);
	}

}
