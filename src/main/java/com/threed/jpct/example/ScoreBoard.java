/*
 * Shows a score as six billboarded digit planes in a row at a fixed offset from the camera.
 * changeScore fits the string to six characters and gives each plane the texture named after its
 * digit.
 */
package com.threed.jpct.example;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class ScoreBoard {
	
	private int MAXPLANES = 6; //number of digits
	private Object3D[] plates = null;
	private World world = null;
	
	public ScoreBoard(World nowWorld) {
		world = nowWorld;
		plates = new Object3D[MAXPLANES];
		SimpleVector platesPos = new SimpleVector(world.getCamera().getPosition());
		platesPos.x+=14;
		platesPos.z+=60;
		platesPos.y-=20;
		
		for(int i=0; i<MAXPLANES; i++) {
			plates[i] = Primitives.getPlane(2,2);
			plates[i].setOrigin(platesPos);
			plates[i].setTexture("0");
			plates[i].setBillboarding(true);
			plates[i].setTransparency(100);
			world.addObject(plates[i]);
			platesPos.x+=4;
		}
	}
	
	public void changeScore(String symbol) {
		int i = 0;
		if(symbol.length()<MAXPLANES) {
			// Left-pads with zeros, so 42 becomes 000042.
			for(i=symbol.length(); i<MAXPLANES; i++)  symbol="0"+symbol; 
		} else {
			// Keeps the last six characters, so 1234567 shows 234567.
			symbol=symbol.substring(symbol.length()-MAXPLANES);
		}
		for(i=0; i<symbol.length(); i++) {
			char cr = symbol.charAt(i);
			int num = Character.getNumericValue(cr);
			plates[i].setTexture(Integer.toString(num));
		}
	}
}
