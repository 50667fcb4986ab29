/*
 * Holds a score event's type code; ScoreManager treats 0 as a free slot.
 */
package com.threed.jpct.example;

public class ScoreEvent {
	
	public int type = 0;
	
	public ScoreEvent(int setType) {
		type = setType;
	}

}
