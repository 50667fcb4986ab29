/*
 * Applies a blast: gameMaster places a crater and an explosion, nearby visible cars and the first
 * cop are hidden, and each one hidden scores through scoreManager. The cars and cops arrays are
 * the ones given to the constructor, so later changes to their elements are seen here.
 */
package com.threed.jpct.example;

import com.threed.jpct.SimpleVector;

public class CollisionMap {
	private int[][] map = new int[100][100];
	private Car[] cars = null;
	private Cop[] cops = null;
	private GameMaster gameMaster = null;
	private ScoreManager scoreManager = null;
	private int SCOREFORCAR = 0;
	private int SCOREFORCOP = 0;
	private int RADIUS = 200;
	private int MAXEXPLOSIONS = 6;
	
	public CollisionMap(Car[] cars, GameMaster gameMaster,
			ScoreManager scoreManager, int SCOREFORCAR, int SCOREFORCOP, Cop[] cops) {
		
		this.SCOREFORCOP = SCOREFORCOP;
		this.SCOREFORCAR = SCOREFORCAR;
		this.cars = cars;
		this.gameMaster = gameMaster;
		this.scoreManager = scoreManager;
		this.cops = cops;
	}
	
	/**
	 * Places the crater and explosion, then hides up to MAXEXPLOSIONS (6) cars whose center lies
	 * strictly inside a 400x400 square around the blast in x and z. y is ignored, and only visible
	 * cars count, each scoring SCOREFORCAR.
	 */
	public void exterminateAllRadius(SimpleVector explosionPos) {
		
		Car[] explodedCars = new Car[MAXEXPLOSIONS];
		
		gameMaster.putCrater(explosionPos);
		gameMaster.putExplosion(explosionPos);
		
		int increm=0;
		for (int i=0; i<cars.length;i++) {
			// Stopping at six keeps explodedCars within bounds; any further cars in range survive
			// this blast.
			if(increm>=MAXEXPLOSIONS) break;
			SimpleVector carPos = cars[i].getTransformedCenter();
			// Bounds are strict: for a blast at x=0, a car at x=199 is hit and one at x=200 is
			// not.
			if(cars[i].getVisibility()
			&& carPos.x>explosionPos.x-RADIUS 
			&& carPos.x<explosionPos.x+RADIUS
			&& carPos.z>explosionPos.z-RADIUS
			&& carPos.z<explosionPos.z+RADIUS) {
				
				explodedCars[increm]=cars[i];
				increm++;
			}
		}
		
		for (int i=0; i<explodedCars.length;i++) {
			if (explodedCars[i]!=null) {
				scoreManager.add(new ScoreEvent(SCOREFORCAR));
				explodedCars[i].disable();
			}
		}
		
		// Only cops[0] is tested, so the array must hold at least one entry.
		if (cops[0].getVisibility()) {
			SimpleVector copPos = cops[0].getTransformedCenter();
			if(copPos.x>explosionPos.x-RADIUS 
			&& copPos.x<explosionPos.x+RADIUS
			&& copPos.z>explosionPos.z-RADIUS
			&& copPos.z<explosionPos.z+RADIUS) {
				
				cops[0].disable();
				scoreManager.add(new ScoreEvent(SCOREFORCOP));
			}
		}
		
		
	}
}
