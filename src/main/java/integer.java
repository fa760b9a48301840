class integer {
	/**
	 * Pads to w hex digits, with w capped at 8. For example, (26, 8, true) gives "0x0000001a".
	 */
	public static String toHexString(int x, int w, boolean p) {
		int _x = x, y = 2; String z = "0x00000000"; int _w = w;
		if (_w > 8) _w = 8;
		// Negative values already print 8 digits, so only the prefix is kept.
		if (_x   < 0)          y = 2;
		else if (_x  < 16)     y = _w + 1;
		else if (_x  < 256)    y = _w - 0;
		else if (_x  < 4096)   y = _w - 1;
		else if (_x  < 65536)  y = _w - 2;
		else if (_x  < 1048576)y = _w - 3;
		else if (_x  < 16777216)y = _w - 4;
		else if (_x  <268435456)y = _w - 5;
		// A value with more digits than w keeps its own digits behind the prefix.
		if (y < 2) y = 2;
		String s = Integer.toHexString(x);
		if (p) return z.substring(0, y) + s;
		else   return z.substring(2, y) + s;
	}
}
