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
	    simulator.state &= ~simulator.SLEEPING;
	    if ((simulator.state & simulator.GOTO) != 0) simulator.go();
	    else {
		simulator.state = simulator.NORMAL;
		simulator.focusList();
		simulator.enableButtons();
	    }
	}
}
