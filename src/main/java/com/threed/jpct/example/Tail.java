/*
 * Entity on a shared billboarded plane that, once enabled, moves down each frame while it fades
 * and grows, then hides itself when its countdown reaches zero.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;

public class Tail extends AbstractEntity {

	private static Object3D MODEL = null;
	private int TIME = 0;
	
	private static int MAXTIME = 100;
	
	static {

		MODEL = Primitives.getPlane(2, 20);
		MODEL.setTransparency(MAXTIME);
		MODEL.setTexture("tail.png");
		MODEL.setBillboarding(true);		
	}

	public Tail() {
		super(MODEL);
		TIME = MAXTIME;		
		setVisibility(false);
	}
	
	public void drawFrame() {
		translate(0, -3, 0);
		if(TIME > 0) {
			// Ten frames after enable, the values run from TIME 90 and scale 0.2 down to TIME 0
			// and scale 2.0, and the next frame disables it.
			TIME -= 10;			
			setTransparency(TIME);
			setScale((100-TIME)/50.0f);
		} else {
			disable();
		}
	}

	public void enable() {
		setVisibility(true);
		TIME = MAXTIME;
		setScale(1.0f);
	}
	
	public void disable() {
		setVisibility(false);
	}

}
