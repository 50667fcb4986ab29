// Stand-in for jPCT-AE's Config (the engine is not served by any registry): the settings the game writes.
package com.threed.jpct;

public class Config {
	public static float farPlane = 1000f;
	public static boolean autoMaintainAspectRatio = true;
}
