public class mySleep extends asm {
	public static int sleepTime = 0;
	/**
	 * Only records the request and raises startSleep; this call does not block.
	 */
	public static void trySleep(int t) {
	    sleepTime = t;
	    startSleep = true;
	}
	public static int  getSleepTime() {
	    return(sleepTime);
	}
	public static void woken() {
	    startSleep = false;
	    // clear the sleep bit; resume if the run bit is still set
	    simulator.state &= ~0x40;
	    if ((simulator.state & 2) != 0) simulator.go();
	    else {
		simulator.state = 0;
		simulator.focusList();
		simulator.enableButtons();
	    }
	}
}
