public class myInteger {
	/**
	 * Errors go to simulator.displayError and the value built so far is still returned. Empty
	 * input, or a radix other than 10 or 16, returns 0.
	 */
	public static int parseInt(String s, int radix) {
		int ch = 0, n = 0, ok = 1, x = 0, y = 0;
		int len = s.length();
		if(len == 0) simulator.displayError(" <-- Bad number\n");
		else switch(radix) {
		case 10: //Decimal input
			String t;
			if (s.charAt(0) == '-') {
				y = 1;
				t = s.substring(1);
				if (--len == 0) ok = 0;	// a minus sign with no digits
			} else	t = s;
			for (n = 0; n < len; n++) {
				ch = t.charAt(n);
				if(ch >= '0' && ch <= '9') {
					// Like the hex path, a digit that would take the value past 32 bits is reported.
					if ((x & 0xffffffffL) * 10 + (ch - '0') <= 0xffffffffL) x = x * 10 + (ch - '0');
					else simulator.displayError(" <-- Out of range\n");
				} else  ok = 0;
			}
			if (y != 0) x = -x;
			break;
		case 16: //Hexadecimal input
			for (n = 0; n < len; n++) {
				ch = s.charAt(n);
				if((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f')) {
					// 'A'-'0' is 17, and minus 7 gives 10. 'a'-'0' is 49, minus 7 is 42, and minus
					// 32 gives 10.
					y = ch - '0'; 
					if(y > 9)  y = y - 7;
					if(y > 15) y = y - 32;
					// Shifts only while the top nibble is clear, keeping at most 8 significant
					// digits. Any later digit is reported and dropped.
					if ((x & 0xf0000000) == 0) x = (x << 4) + y;
					else simulator.displayError(" <-- Out of range\n");
				} else ok = 0;
			}
			break;
		default: System.out.println("Invalid radix, only 10 or 16 is allowed\n"); break;
		}
		if (ok == 0) simulator.displayError(" <-- Bad number\n");
		return(x);
	}
}
