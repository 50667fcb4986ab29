/*
 * Shows the remaining rockets as four billboarded icon planes in a row at a fixed offset from the
 * camera. changeRockets hides every icon and then shows the first nowRockets of them.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class RocketsBoard {

private int MAXROCKETS = 4; //number of rocket icons
	private World world = null;
	private Object3D[] plates = null;
	
	public RocketsBoard(World nowWorld) {
		world = nowWorld;
		plates = new Object3D[MAXROCKETS];
		// Works on a copy of the camera position, so the icons land at camera x plus 16, 20, 24
		// and 28.
		SimpleVector platesPos = new SimpleVector(world.getCamera().getPosition());
		platesPos.x+=16;
		platesPos.z+=56;
		platesPos.y-=14;
		
		for(int i=0; i<MAXROCKETS; i++) {
			plates[i] = Primitives.getPlane(2,2);
			plates[i].setOrigin(platesPos);
			plates[i].setTexture("rocketImage");
			plates[i].setBillboarding(true);
			plates[i].setTransparency(100);
			world.addObject(plates[i]);
			platesPos.x+=4;
		}
	}
	
	public void changeRockets(int nowRockets) {
		int i = 0;
		for(i=0; i<MAXROCKETS; i++) {
			plates[i].setVisibility(false);
		}
		// A count of zero or less leaves every icon hidden.
		for(i=0; i<nowRockets; i++) {
			plates[i].setVisibility(true);
		}
	}
}
