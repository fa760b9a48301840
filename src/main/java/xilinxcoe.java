import java.awt.Frame;
import java.awt.TextArea;

/**
 * Window that shows memory contents as memory-initialization text in radix 2, one 32-bit word per
 * line.
 */
public class xilinxcoe extends Frame {
	/**
	 * Static, so generate writes into the most recently constructed window. A window must exist
	 * before generate has anything to write.
	 */
	public static TextArea txt;
	public xilinxcoe(String title) { // constructor
		super(title);
		setSize(410, 300);
		this.addWindowListener(new closeWindow());
		txt = new TextArea();
		this.add(txt);
	}

	public static void generate() {
		int i, s;
		// With separate memories, the code and data vectors are emitted separately, and each only
		// when its region is non-empty (max > start).
		if (!assemble.single_memory_module) {
			txt.setText(""); // no text from an earlier run stays when there is no code vector
			if (assemble.pcMax > assemble.codeStartAddr) {
				s = 1;
				// The byte size is rounded up to a power of two; for example, 44 bytes becomes 64,
				// which is 16 words. Words past the end of the program up to that size are emitted
				// too.
				while (s < assemble.pcMax - assemble.codeStartAddr)
					s = s << 1; // round the code size up to a power of two
				txt.setText(
						"; Do not use the syscall functions provided in this simulator.\n; code:\nmemory_initialization_radix=2;\nmemory_initialization_vector=\n");
				// The first s/4 - 1 words end with ',' and the last word is written after the
				// loop, ending with ';'.
				for (i = 0; i < s / 4 - 1; i++) {
					// Prepending 31 zeros and keeping the last 34 characters yields exactly 32
					// bits plus ",\n". For example, 5 becomes 29 zeros followed by "101".
					String str = "0000000000000000000000000000000"
							+ Integer.toBinaryString(cpu.instmem[i + (assemble.codeStartAddr >> 2)]) + ",\n";
					str = str.substring(str.length() - 34);
					txt.append(str);
				}
				String str = "0000000000000000000000000000000"
						+ Integer.toBinaryString(cpu.instmem[s / 4 - 1 + (assemble.codeStartAddr >> 2)]) + ";\n"; // ';' ends the vector
				str = str.substring(str.length() - 34);
				txt.append(str);
				txt.append("\n");
			}
			if (assemble.dataAddrMax > assemble.dataStartAddr) {
				s = 1;
				while (s < assemble.dataAddrMax - assemble.dataStartAddr)
					s = s << 1; // round the data size up to a power of two
				txt.append("; data:\nmemory_initialization_radix=2;\nmemory_initialization_vector=\n");
				for (i = 0; i < s / 4 - 1; i++) {
					String str = "0000000000000000000000000000000"
							+ Integer.toBinaryString(cpu.datamem[i + (assemble.dataStartAddr >> 2)]) + ",\n";
					str = str.substring(str.length() - 34);
					txt.append(str);
				}
				String str = "0000000000000000000000000000000"
						+ Integer.toBinaryString(cpu.datamem[s / 4 - 1 + (assemble.dataStartAddr >> 2)]) + ";\n"; // ';' ends the vector
				str = str.substring(str.length() - 34);
				txt.append(str);
				txt.append("\n");
			}
		} else {
			int dmax;
			boolean codeFirst;
			// With a single memory, whichever region starts lower comes first. The size is rounded
			// from address 0 up to the end of the later region.
			if (assemble.codeStartAddr < assemble.dataStartAddr) {
				codeFirst = true;
				dmax = assemble.dataAddrMax;
			} else {
				codeFirst = false;
				dmax = assemble.pcMax;
			}
			s = 1;
			while (s < dmax)
				s = s << 1; // round the memory size up to a power of two
			txt.setText(
					"; Do not use the syscall functions provided in this simulator.\n; single memory module:\nmemory_initialization_radix=2;\nmemory_initialization_vector=\n");
			String str;
			for (i = 0; i < s / 4 - 1; i++) {
				// A word comes from the first region's array until its address (i plus the lower
				// start) reaches the later region's start word, and from the other array after that.
				if (codeFirst == true) {
					if (i + (assemble.codeStartAddr >> 2) < (assemble.dataStartAddr) >> 2)
						str = "0000000000000000000000000000000" + Integer.toBinaryString(cpu.instmem[i + (assemble.codeStartAddr >> 2)])
								+ ",\n";
					else
						str = "0000000000000000000000000000000" + Integer.toBinaryString(cpu.datamem[i + (assemble.codeStartAddr >> 2)])
								+ ",\n";
				} else {
					if (i + (assemble.dataStartAddr >> 2) < (assemble.codeStartAddr) >> 2)
						str = "0000000000000000000000000000000" + Integer.toBinaryString(cpu.datamem[i + (assemble.dataStartAddr >> 2)])
								+ ",\n";
					else
						str = "0000000000000000000000000000000" + Integer.toBinaryString(cpu.instmem[i + (assemble.dataStartAddr >> 2)])
								+ ",\n";
				}
				str = str.substring(str.length() - 34);
				txt.append(str);
			}
			// ';' ends the vector
			if (codeFirst == true)
				str = "0000000000000000000000000000000"
						+ Integer.toBinaryString(cpu.datamem[s / 4 - 1 + (assemble.codeStartAddr >> 2)]) + ";\n";
			else
				str = "0000000000000000000000000000000"
						+ Integer.toBinaryString(cpu.instmem[s / 4 - 1 + (assemble.dataStartAddr >> 2)]) + ";\n";
			str = str.substring(str.length() - 34);
			txt.append(str);
			txt.append("\n");
		}
	}

}
