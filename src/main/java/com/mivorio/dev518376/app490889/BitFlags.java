/*
 * Tests whether the bit with value 8 is set in an integer flag word.
 */
package com.mivorio.dev518376.app490889;

public final class BitFlags {

	public static boolean hasFlag(int flag) {
		return (flag & 8) != 0;
	}
}
