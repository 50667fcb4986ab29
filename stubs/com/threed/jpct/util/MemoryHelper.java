// Stand-in for jPCT-AE's MemoryHelper (the engine is not served by any registry): there is nothing to compact.
package com.threed.jpct.util;

public class MemoryHelper {
	public static void compact() {
	}
}
