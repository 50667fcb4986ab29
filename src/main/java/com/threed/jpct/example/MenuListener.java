package com.threed.jpct.example;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Logger;

public class MenuListener implements CollisionListener
  {
		private MenuMaster menuMaster = null;
  
  	public MenuListener(MenuMaster menuMaster) {
  		this.menuMaster = menuMaster;
  	}
  				
	/** The CollisionListener interface requires this method. */
	public boolean requiresPolygonIDs() {
		return true;
	}
		
	/** This gets called on impact... */
	public void collision(CollisionEvent e) {
		
		Logger.log("ololo");
		
		// The id of the polygon that intersected with the ellipsoid
		if(e.getPolygonIDs() != null) {
			Logger.log("polygons:");
			int[] polyIDs = e.getPolygonIDs();
			if (polyIDs != null) 
			{
				Logger.log(polyIDs.length+"");
				for (int i = 0; i < polyIDs.length; i++) {
					Logger.log(Integer.toString(polyIDs[i]));
				}
				// Only the first hit polygon is used. It indexes adaptIngameTable, so it must be
				// below 14.
				menuMaster.buttonRelease(polyIDs[0]);
			}
		}
	}
}
