/*
 * Queues score events in a ring of ten slots and shows them one at a time. add writes an event's
 * type into the first free slot. drawFrame, called once per frame, awards the slot's points, fades
 * its label, frees the slot and then moves on. A type of 0 marks a free slot, and reset clears all
 * slots and the score.
 */
package com.threed.jpct.example;

import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class ScoreManager {

	private static int MAXSCORES = 10;
	
	private static int SCORE_SLIDE=10;
	private static int SCORE_FRONTSLIDE=100;
	private static int SCORE_SECONDSTUNT=10;
	private static int SCORE_THIRDSTUNT=20;
	private static int SCORE_FORCAR=10;
	private static int SCORE_FORCOP=50;
	private static int SCORE_FORHELICOPTER=1000;
	private static int SCORE_FORSLOTMACHINE=10000;
	/**
	 * Indexed by event type. Entries 1 to 7 are set below, while 0, 8 and 9 stay at 0 points.
	 */
	private static int[] SCORE_TABLE=new int[10]; //points per score event type
	
	private static int MAXFRAME = 100;
	private static int MINUSFACTOR = 10;
	
	private World world = null;
	private Object3D scoreLabel = null;
    private int NOWSCORE=0;
	private ScoreEvent[] SCORES = new ScoreEvent[MAXSCORES];
	private int FRAME=MAXFRAME;
	private ScoreEvent[] scoreEvents = null;
	private int SCORE=0;
	
	static {
		SCORE_TABLE[1]=SCORE_FRONTSLIDE;
		SCORE_TABLE[2]=SCORE_SLIDE;
		SCORE_TABLE[3]=SCORE_SECONDSTUNT;
		SCORE_TABLE[4]=SCORE_THIRDSTUNT;
		SCORE_TABLE[5]=SCORE_FORCAR;
		SCORE_TABLE[6]=SCORE_FORCOP;
		SCORE_TABLE[7]=SCORE_FORHELICOPTER;
}
	
	public ScoreManager(World nowWorld) {
		world = nowWorld;
		SimpleVector platesPos = new SimpleVector(world.getCamera().getPosition());

		platesPos.z+=20;
		platesPos.y-=6;
		
		scoreLabel = Primitives.getPlane(2,4);
		scoreLabel.setOrigin(platesPos);
		scoreLabel.setTexture("s0");
		scoreLabel.setVisibility(false);
		
		world.addObject(scoreLabel);
		// reset hides scoreLabel, so it has to run after the label is created.
		reset();
	}
	
	public int getScore() {
		return SCORE;
	}
	public int setScore(int num) {
		SCORE = num;
		return SCORE;
	}
	
	public void add(ScoreEvent addingEvent) {
		// When all ten slots are busy, getFreeEvent returns null and the event is dropped.
		ScoreEvent putEvent = getFreeEvent();
		if(putEvent!=null) {
			putEvent.type=addingEvent.type;
		} 
	}
	
	ScoreEvent getFreeEvent() {
		ScoreEvent returnEvent;
		for(int i=0; i<MAXSCORES; i++) {
			returnEvent=SCORES[i];
			if(returnEvent.type==0) {
				return returnEvent;
			}
		}
		return null; //check for NULLPOINTEREXCEPTION!
	}
	
	private void switchItem() {
		if(NOWSCORE<MAXSCORES-1) {
			NOWSCORE++;
		} else {
			NOWSCORE=0;
		}

	}
	
	public int drawFrame() {
		if(SCORES[NOWSCORE].type != 0) {
			if(FRAME>0) {
				Logger.log("worked");
				if(FRAME==MAXFRAME) {
					// Points are added only on an event's first frame; type 7, for example, adds
					// 1000.
					SCORE+=SCORE_TABLE[SCORES[NOWSCORE].type];
					scoreLabel.setTexture("s"+Integer.toString(SCORES[NOWSCORE].type));
					scoreLabel.setVisibility(true);
					}
				// Transparency goes 100, 90 and so on down to 10 over ten calls. The eleventh call
				// frees the slot, and the index advances on the call after that.
				scoreLabel.setTransparency(FRAME);
				FRAME-=MINUSFACTOR;
			} else {
				SCORES[NOWSCORE].type = 0;
				scoreLabel.setVisibility(false);
				FRAME=MAXFRAME;
				Logger.log("closed");
			}
		} else {
			switchItem();
		}
		return SCORE;
	}
	
	public void reset() {
		for(int i=0; i<MAXSCORES; i++) {
			SCORES[i]=new ScoreEvent(0);
		}
		SCORE=0;
		FRAME=MAXFRAME;
		scoreLabel.setVisibility(false);
	}
}
