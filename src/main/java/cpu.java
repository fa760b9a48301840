/**
 * Processor state shared by the assembler and the simulator. asm.init creates the memory arrays;
 * the two sizes are in bytes.
 */
public class cpu {
	public static int pc, npc, hi, lo, epc;
	/**
	 * Indexed by register number: reg[4] is $a0 and reg[16] is $s0, as the register list shows.
	 */
	public static int[] reg = new int[32];
	public static int[] instmem, datamem, textram;
	public static int instmemSize = 65536;	// 16384 words of code memory
	public static int datamemSize = 65536;	// 16384 words of data memory
}
