class integer {
	/**
	 * Pads to w hex digits, with w capped at 8. For example, (26, 8, true) gives "0x0000001a".
	 */
	public static String toHexString(int x, int w, boolean p) {
		int y = 2; String z = "0x00000000"; int width = w;
		if (width > 8) width = 8;
		// Negative values already print 8 digits, so only the prefix is kept.
		if (x < 0)               y = 2;
		else if (x < 16)         y = width + 1;
		else if (x < 256)        y = width - 0;
		else if (x < 4096)       y = width - 1;
		else if (x < 65536)      y = width - 2;
		else if (x < 1048576)    y = width - 3;
		else if (x < 16777216)   y = width - 4;
		else if (x < 268435456)  y = width - 5;
		// A value with more digits than w keeps its own digits behind the prefix.
		if (y < 2) y = 2;
		String s = Integer.toHexString(x);
		if (p) return z.substring(0, y) + s;
		else   return z.substring(2, y) + s;
	}
}
