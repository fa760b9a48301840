/*
 * Builds a memory-initialization text (DEPTH, WIDTH and radix header, then "address : value;" rows
 * between CONTENT BEGIN and END) from the simulated memories and shows it in a window's text area.
 * generate reads address bounds and a single-module flag from static fields of assemble, reads
 * words from cpu.instmem and cpu.datamem, and writes one combined section or separate code and
 * data sections into the shared static txt. dasm turns a 32-bit instruction word into fixed-width
 * assembly text, which generate appends as a % comment to code rows in the combined layout. The
 * constructor must run before generate, because generate writes through txt and only the
 * constructor assigns it.
 */
import java.awt.Frame;
import java.awt.TextArea;

public class alteramifhex extends Frame {
	/**
	 * Static and shared by all instances: each new window replaces it, so generate always writes
	 * into the text area of the most recently built window.
	 */
	public static TextArea txt;

	/**
	 * Sets a 500 by 300 window, registers a closeWindow listener and puts a fresh text area in as
	 * the window's content.
	 */
	public alteramifhex(String title) {
		super(title);
		setSize(500, 300);
		addWindowListener(new closeWindow());
		
		txt = new TextArea();
		add(txt);
	}
	
	/**
	 * Fills txt from the current memories; assemble.single_memory_module chooses between one
	 * combined section and separate code and data sections, and the combined path returns early.
	 */
	public static void generate() {
		String str;
		
		/*
		 * Single Memory Module: code_rom and data_ram share one address space,
		 * whichever starts lower comes first
		 */
		if (assemble.single_memory_module) {
			int max, depth;
			boolean codeFirst;
			
			// When both start addresses are equal this is false, so data is treated as the lower
			// region.
			codeFirst = assemble.codeStartAddr < assemble.dataStartAddr;
			// max is the end of the region that comes second, taken as an absolute byte bound
			// rather than a length from the lower start. For example, code at 0 and data ending at
			// 0x1A0 gives max = 0x1A0.
			max = codeFirst ? assemble.dataAddrMax : assemble.pcMax;
			// Starting at 1 lets the loop double up to the bound; if max is 1 or less, depth stays
			// 1, DEPTH becomes 0 and no rows are written.
			depth = 1;
			// The depth is rounded up to a power of two in bytes. For example, max = 0x1A0 gives
			// depth = 0x200, and DEPTH = depth >> 2 = 128 words.
			while (depth < max) {
				depth <<= 1;
			}
			
			// Lines wrapped in % ... % are comments in this format; only DEPTH and WIDTH carry
			// required values, with radixes set to hexadecimal for both address and data.
			String header = "% Do not use the syscall functions provided in this simulator.   %\n" +
					        "% single memory module:                                          %\n" +
					        "DEPTH = "+Integer.toString(depth >> 2)+";\t\t% Memory depth and width are required    %\n" +
					        "WIDTH = 32;\t\t% Enter a decimal number                 %\n" +
					        "ADDRESS_RADIX = HEX;\t% Address and value radixes are optional %\n" +
					        "DATA_RADIX = HEX;\t% Enter BIN, DEC, HEX, or OCT; unless    %\n" +
					        "\t\t\t% otherwise specified, radixes = HEX     %\n" +
					        "CONTENT\n" +
					        "BEGIN\n";
			// setText discards any text from a previous generate call before rows are appended.
			txt.setText(header);

			// Rows are numbered from 0 at the lower start address, not at absolute addresses. Each
			// row is one 32-bit word, so there are depth >> 2 rows.
			for (int i = 0; i < depth >> 2; i++) {
				if (codeFirst) {
					// Word addresses (index plus code start) below the data start hold code. From
					// there on, the same offset from the lower start address is read from datamem.
					if (i + (assemble.codeStartAddr >> 2) < assemble.dataStartAddr >>2) {
						// Both arrays are indexed by absolute word address. With code at 0 and
						// data at 0x100, rows 0 to 0x3F come from instmem[0..0x3F] and row 0x40
						// onward from datamem[0x40...].
						int word = cpu.instmem[i+(assemble.codeStartAddr >> 2)];
						// %% prints a literal percent sign, so a row reads like "0000 : 20080005;
						// %  addi  $08, $00, 5      %", keeping the disassembly inside a format
						// comment.
						str = String.format("%04x : %08x; %%  %s  %%\n", i, word, dasm(word));
					}
					else
						str = String.format("%04x : %08x;\n", i, cpu.datamem[i+(assemble.codeStartAddr >>2)]);
				}
				else {
					// Mirror of the code-first case: words below the code start come from datamem,
					// and the rest from instmem at the same offset from the data start.
					if (i + (assemble.dataStartAddr >> 2) < assemble.codeStartAddr >>2)
						str = String.format("%04x : %08x;\n", i, cpu.datamem[i+(assemble.dataStartAddr >>2)]);
					else {
						int word = cpu.instmem[i+(assemble.dataStartAddr >> 2)];
						str = String.format("%04x : %08x; %%  %s  %%\n", i, word, dasm(word));
					}
				}
				
				txt.append(str);
			}
			// Each section is closed by END followed by a blank line.
			txt.append("END ;\n\n");

			// Returning here keeps the separate code and data sections from also being written.
			return;
		}
		
		/*
		 * Separate Memory Module:
		 * we generate two sections, one called 'code', which corresponds to the code_rom in FPGA, 
		 * another called 'data', which corresponds to the data_ram in FPGA
		 */
		txt.setText("");	// no text from an earlier run stays when there is no code section
		// code_rom
		if (assemble.pcMax > assemble.codeStartAddr) {
			// Unlike the combined case, depth here is rounded up over the region length pcMax
			// minus codeStartAddr, so rows cover only code.
			int depth = 1;
			// The size is rounded up to a power of two in bytes over the region's length only. For
			// example, a length of 0x64 gives depth = 0x80 bytes, which is 32 words.
			while (depth < assemble.pcMax-assemble.codeStartAddr) {
				depth <<= 1;
			}
			
			String header = "% Do not use the syscall functions provided in this simulator.   %\n" +
			                "% code: %\n" +
			                "DEPTH = "+Integer.toString(depth >> 2)+";\t\t% Memory depth and width are required    %\n" +
			                "WIDTH = 32;\t\t% Enter a decimal number                 %\n" +
			                "ADDRESS_RADIX = HEX;\t% Address and value radixes are optional %\n" +
			                "DATA_RADIX = HEX;\t% Enter BIN, DEC, HEX, or OCT; unless    %\n" +
			                "\t\t\t% otherwise specified, radixes = HEX     %\n" +
			                "CONTENT\n" +
			                "BEGIN\n";
			// The data section only appends, so it must come after the code section.
			txt.setText(header);
			
			// Code rows in this layout carry only the hex word and no disassembly comment.
			for (int i = 0; i < depth >> 2; i++) {
				// Row i reads the word at absolute word index codeStartAddr / 4 + i, so row 0 is
				// the first code word.
				str = String.format("%04x : %08x;\n", i, cpu.instmem[i+(assemble.codeStartAddr >> 2)]);
				txt.append(str);
			}
			txt.append("END ;\n\n");
		}
		
		// data_ram
		if (assemble.dataAddrMax > assemble.dataStartAddr) {
			// This block runs only when the data region is non-empty; a length of 0x30 bytes
			// rounds up to depth 0x40, giving 16 rows.
			int depth = 1;
			while (depth < assemble.dataAddrMax-assemble.dataStartAddr) {
				depth <<= 1;
			}
			
			// No leading note line here, so when both sections are present the note appears once,
			// at the top.
			String header = "% data: %\n"+
					        "DEPTH = "+Integer.toString(depth >> 2)+";\t\t% Memory depth and width are required    %\n" +
					        "WIDTH = 32;\t\t% Enter a decimal number                 %\n" +
					        "ADDRESS_RADIX = HEX;\t% Address and value radixes are optional %\n" +
					        "DATA_RADIX = HEX;\t% Enter BIN, DEC, HEX, or OCT; unless    %\n" +
					        "\t\t\t% otherwise specified, radixes = HEX     %\n" +
					        "CONTENT\n" +
					        "BEGIN\n";
			// append, not setText, so the data section follows the code section, or follows the
			// cleared text when there is no code section.
			txt.append(header);
			
			for (int i = 0; i < depth >> 2; i++) {
				// Like the code rows, row i reads datamem at word index dataStartAddr / 4 + i, so
				// numbering restarts from 0 for this section.
				str = String.format("%04x : %08x;\n", i, cpu.datamem[i+(assemble.dataStartAddr >> 2)]);
				txt.append(str);
			}
			txt.append("END ;\n\n");
		}
	}

	/**
	 * Returns a text for one instruction word, mostly padded to 22 characters so the % comments in
	 * the listing line up; unknown opcodes or funct values give a fixed placeholder, and some
	 * unmatched rt values give an empty string.
	 */
	public static String dasm(int instr) {
		String asm;
		asm = "";

		int opcode = (instr >> 26) & 0x3f;
		int funct  = instr & 0x3f;
		// The 26-bit target field is kept as is, not shifted to a byte address, and is printed
		// that way by j and jal.
		int jump   = instr & 0x3ffffff;
		int uimm   = instr & 0xffff;
		// Shifting left then arithmetic right by 16 sign-extends the low half-word, e.g.
		// 0x2008FFFF gives simm = -1 while uimm = 0xFFFF.
		int simm   = (instr << 16) >> 16;
		// Shifting left drops the bits above the field, the arithmetic right shift by 27 brings
		// the 5 bits down with sign copies above them, and the mask clears those copies. For
		// 0x2008FFFF this gives rs = 0 and rt = 8, so the result is "addi  $08, $00, -1    ".
		int rs     = (instr << 6) >> 27 & 0x1f;
		int rt     = (instr << 11) >> 27 & 0x1f;
		int rd     = (instr << 16) >> 27 & 0x1f;
		int shmt   = (instr << 21) >> 27 & 0x1f;

		switch (opcode) {
		case 0:
			// Opcode 0 instructions are told apart by the low 6 bits.
			switch (funct) {
			case 0:
				// An all-zero word prints as nop; a funct-0 word with a zero shift amount prints
				// as a move of rt into rd, and any other shift amount as sll.
				if (instr == 0) {
					asm = String.format("nop                   ");
				}
				else if (shmt == 0) {
					asm = String.format("move  $%02d, $%02d        ", rd, rt);
				}
				else {
					asm = String.format("sll   $%02d, $%02d, %02d    ", rd, rt, shmt);
				}
				break;
			case 2:
				asm = String.format("srl   $%02d, $%02d, %02d    ", rd, rt, shmt);
				break;
			case 3:
				asm = String.format("sra   $%02d, $%02d, %02d    ", rd, rt, shmt);
				break;

			case 4:
				asm = String.format("sllv  $%02d, $%02d, $%02d   ", rd, rt, rs);
				break;
			case 6:
				asm = String.format("srlv  $%02d, $%02d, $%02d   ", rd, rt, rs);
				break;

			case 8:
				asm = String.format("jr    $%02d             ", rs);
				break;

			case 12:
				asm = String.format("syscall               ");
				break;
			case 13:
				// With opcode 0, shifting the whole word right by 6 leaves only the 20-bit code
				// field between bits 6 and 25.
				asm = String.format("break %d               ", instr >> 6);
				break;

			case 16:
				asm = String.format("mfhi  $%02d             ", rd);
				break;
			case 17:
				asm = String.format("mthi  $%02d             ", rs);
				break;
			case 18:
				asm = String.format("mflo  $%02d             ", rd);
				break;
			case 19:
				asm = String.format("mtlo  $%02d             ", rs);
				break;

			case 24:
				asm = String.format("mult  $%02d, $%02d        ", rs, rt);
				break;
			case 25:
				asm = String.format("multu $%02d, $%02d        ", rs, rt);
				break;
			case 26:
				asm = String.format("div   $%02d, $%02d        ", rs, rt);
				break;
			case 27:
				asm = String.format("divu  $%02d, $%02d        ", rs, rt);
				break;

			case 32:
				asm = String.format("add   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 33:
				asm = String.format("addu  $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 34:
				asm = String.format("sub   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 35:
				asm = String.format("subu  $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;

			case 36:
				asm = String.format("and   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 37:
				asm = String.format("or    $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 38:
				asm = String.format("xor   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 42:
				asm = String.format("slt   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 43:
				asm = String.format("sltu  $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;

			default:
				asm = "hello, there!!! ";
			}
			break;
		case 1:
			// The rt field selects the variant: 0 gives bltz and 1 gives bgez, and any other rt
			// leaves asm as the empty string. Each else binds to the nearest if, so the rt test
			// has no else branch. The trailing spaces shrink as the offset gets more digits, so
			// "bltz  $03, -5" and "bltz  $03, -10000" both come out 22 characters long.
			if (rt == 0)
				if (simm < 0)
					if (simm < -9999)
						asm = String.format("bltz  $%02d, %d     ", rs, simm);
					else if (simm < -999)
						asm = String.format("bltz  $%02d, %d      ", rs, simm);
					else if (simm < -99)
						asm = String.format("bltz  $%02d, %d       ", rs, simm);
					else if (simm < -9)
						asm = String.format("bltz  $%02d, %d        ", rs, simm);
					else
						asm = String.format("bltz  $%02d, %d         ", rs, simm);
				else
					if (simm > 9999)
						asm = String.format("bltz  $%02d, %d      ", rs, simm);
					else if (simm > 999)
						asm = String.format("bltz  $%02d, %d       ", rs, simm);
					else if (simm > 99)
						asm = String.format("bltz  $%02d, %d        ", rs, simm);
					else if (simm > 9)
						asm = String.format("bltz  $%02d, %d         ", rs, simm);
					else
						asm = String.format("bltz  $%02d, %d          ", rs, simm);
			// A separate if rather than else-if; both tests run, but only one can match a given
			// rt.
			if (rt == 1)
				if (simm < 0)
					if (simm < -9999)
						asm = String.format("bgez  $%02d, %d     ", rs, simm);
					else if (simm < -999)
						asm = String.format("bgez  $%02d, %d      ", rs, simm);
					else if (simm < -99)
						asm = String.format("bgez  $%02d, %d       ", rs, simm);
					else if (simm < -9)
						asm = String.format("bgez  $%02d, %d        ", rs, simm);
					else
						asm = String.format("bgez  $%02d, %d         ", rs, simm);
				else
					if (simm > 9999)
						asm = String.format("bgez  $%02d, %d      ", rs, simm);
					else if (simm > 999)
						asm = String.format("bgez  $%02d, %d       ", rs, simm);
					else if (simm > 99)
						asm = String.format("bgez  $%02d, %d        ", rs, simm);
					else if (simm > 9)
						asm = String.format("bgez  $%02d, %d         ", rs, simm);
					else
						asm = String.format("bgez  $%02d, %d          ", rs, simm);
			break;
		case 2:
			// The target is printed in hex with at least four digits, for example 0x0040 for a
			// field value of 0x40.
			asm = String.format("j     0x%04x          ", jump);
			break;
		case 3:
			// targets in the 0x3ffff00 block are the simulator's built-in syscall functions
			if ((jump & 0x3ffff00) != 0x3ffff00) {
				asm = String.format("jal   0x%04x          ", jump);
			}
			else {
				// Exact matches only: a target in this block without a case falls to the
				// placeholder text.
				switch (jump) {
				case 0x03ffff00:
					asm = String.format("jal   halt            ");
					break;
				case 0x03ffff04:
					asm = String.format("jal   getchar         ");
					break;
				case 0x03ffff08:
					asm = String.format("jal   putchar         ");
					break;
				case 0x03ffff0c:
					asm = String.format("jal   scanf           ");
					break;
				case 0x03ffff10:
					asm = String.format("jal   printf          ");
					break;
				case 0x03ffff14:
					asm = String.format("jal   getrandom       ");
					break;
				case 0x03ffff18:
					asm = String.format("jal   testkey         ");
					break;
				case 0x03ffff1c:
					asm = String.format("jal   getarrow        ");
					break;
				case 0x03ffff20:
					asm = String.format("jal   key_event_ena   ");
					break;
				case 0x03ffff24:
					asm = String.format("jal   key_event_dis   ");
					break;
				case 0x03ffff28:
					asm = String.format("jal   drawline        ");
					break;
				case 0x03ffff2c:
					asm = String.format("jal   drawoval        ");
					break;
				case 0x03ffff30:
					asm = String.format("jal   drawrect        ");
					break;
				case 0x03ffff34:
					asm = String.format("jal   drawrect3d      ");
					break;
				case 0x03ffff38:
					asm = String.format("jal   drawstring      ");
					break;
				case 0x03ffff3c:
					asm = String.format("jal   filloval        ");
					break;
				case 0x03ffff40:
					asm = String.format("jal   fillrect        ");
					break;
				case 0x03ffff44:
					asm = String.format("jal   fillrect3d      ");
					break;
				case 0x03ffff48:
					asm = String.format("jal   paint           ");
					break;
				case 0x03ffff4c:
					asm = String.format("jal   sleep           ");
					break;
				case 0x03ffff50:
					asm = String.format("jal   getcal          ");
					break;
				case 0x03ffff54:
					asm = String.format("jal   getcals         ");
					break;
				case 0x03ffff68:
					asm = String.format("jal   gettimer        ");
					break;
				case 0x03ffff6c:
					asm = String.format("jal   sprintf         ");
					break;
				case 0x03ffff70:
					asm = String.format("jal   exit            ");
					break;
				case 0x03ffff74:
					asm = String.format("jal   memcpy          ");
					break;
				case 0x03ffff78:
					asm = String.format("jal   malloc          ");
					break;
				case 0x03ffff7c:
					// Names of 16 characters fill the 22-character field with no trailing spaces.
					asm = String.format("jal   set_vram_640x480");
					break;
				case 0x03ffff80:
					asm = String.format("jal   refresh_vga_manu");
					break;
				case 0x03ffff84:
					asm = String.format("jal   refresh_vga_auto");
					break;
				default:
					asm = "hello, there!!!";
				}
			}
			break;
		case 4:
			// Same padding scheme as the REGIMM branches, with two register fields; for example
			// "beq   $01, $02, -5" plus four spaces makes 22 characters.
			if (simm < 0)
				if (simm < -9999)
					asm = String.format("beq   $%02d, $%02d, %d", rs, rt, simm);
				else if (simm < -999)
					asm = String.format("beq   $%02d, $%02d, %d ", rs, rt, simm);
				else if (simm < -99)
					asm = String.format("beq   $%02d, $%02d, %d  ", rs, rt, simm);
				else if (simm < -9)
					asm = String.format("beq   $%02d, $%02d, %d   ", rs, rt, simm);
				else
					asm = String.format("beq   $%02d, $%02d, %d    ", rs, rt, simm);
			else
				if (simm > 9999)
					asm = String.format("beq   $%02d, $%02d, %d ", rs, rt, simm);
				else if (simm > 999)
					asm = String.format("beq   $%02d, $%02d, %d  ", rs, rt, simm);
				else if (simm > 99)
					asm = String.format("beq   $%02d, $%02d, %d   ", rs, rt, simm);
				else if (simm > 9)
					asm = String.format("beq   $%02d, $%02d, %d    ", rs, rt, simm);
				else
					asm = String.format("beq   $%02d, $%02d, %d     ", rs, rt, simm);
			break;
		case 5:
			if (simm < 0)
				if (simm < -9999)
					asm = String.format("bne   $%02d, $%02d, %d", rs, rt, simm);
				else if (simm < -999)
					asm = String.format("bne   $%02d, $%02d, %d ", rs, rt, simm);
				else if (simm < -99)
					asm = String.format("bne   $%02d, $%02d, %d  ", rs, rt, simm);
				else if (simm < -9)
					asm = String.format("bne   $%02d, $%02d, %d   ", rs, rt, simm);
				else
					asm = String.format("bne   $%02d, $%02d, %d    ", rs, rt, simm);
			else
				if (simm > 9999)
					asm = String.format("bne   $%02d, $%02d, %d ", rs, rt, simm);
				else if (simm > 999)
					asm = String.format("bne   $%02d, $%02d, %d  ", rs, rt, simm);
				else if (simm > 99)
					asm = String.format("bne   $%02d, $%02d, %d   ", rs, rt, simm);
				else if (simm > 9)
					asm = String.format("bne   $%02d, $%02d, %d    ", rs, rt, simm);
				else
					asm = String.format("bne   $%02d, $%02d, %d     ", rs, rt, simm);
			break;
		case 6:
			// Only rt = 0 is decoded for blez; any other rt returns the empty string. The same
			// holds for bgtz below.
			if (rt == 0)
				if (simm < 0)
					if (simm < -9999)
						asm = String.format("blez  $%02d, %d     ", rs, simm);
					else if (simm < -999)
						asm = String.format("blez  $%02d, %d      ", rs, simm);
					else if (simm < -99)
						asm = String.format("blez  $%02d, %d       ", rs, simm);
					else if (simm < -9)
						asm = String.format("blez  $%02d, %d        ", rs, simm);
					else
						asm = String.format("blez  $%02d, %d         ", rs, simm);
				else
					if (simm > 9999)
						asm = String.format("blez  $%02d, %d      ", rs, simm);
					else if (simm > 999)
						asm = String.format("blez  $%02d, %d       ", rs, simm);
					else if (simm > 99)
						asm = String.format("blez  $%02d, %d        ", rs, simm);
					else if (simm > 9)
						asm = String.format("blez  $%02d, %d         ", rs, simm);
					else
						asm = String.format("blez  $%02d, %d          ", rs, simm);
			break;
		case 7:
			if (rt == 0)
				if (simm < 0)
					if (simm < -9999)
						asm = String.format("bgtz  $%02d, %d     ", rs, simm);
					else if (simm < -999)
						asm = String.format("bgtz  $%02d, %d      ", rs, simm);
					else if (simm < -99)
						asm = String.format("bgtz  $%02d, %d       ", rs, simm);
					else if (simm < -9)
						asm = String.format("bgtz  $%02d, %d        ", rs, simm);
					else
						asm = String.format("bgtz  $%02d, %d         ", rs, simm);
				else
					if (simm > 9999)
						asm = String.format("bgtz  $%02d, %d      ", rs, simm);
					else if (simm > 999)
						asm = String.format("bgtz  $%02d, %d       ", rs, simm);
					else if (simm > 99)
						asm = String.format("bgtz  $%02d, %d        ", rs, simm);
					else if (simm > 9)
						asm = String.format("bgtz  $%02d, %d         ", rs, simm);
					else
						asm = String.format("bgtz  $%02d, %d          ", rs, simm);
			break;

		case 8:
			// The destination is rt and the source rs, so operands print in assembly order rather
			// than field order; 16-bit offsets need at most five digits plus a sign, so the
			// padding chain covers every value.
			if (simm < 0)
				if (simm < -9999)
					asm = String.format("addi  $%02d, $%02d, %d", rt, rs, simm);
				else if (simm < -999)
					asm = String.format("addi  $%02d, $%02d, %d ", rt, rs, simm);
				else if (simm < -99)
					asm = String.format("addi  $%02d, $%02d, %d  ", rt, rs, simm);
				else if (simm < -9)
					asm = String.format("addi  $%02d, $%02d, %d   ", rt, rs, simm);
				else
					asm = String.format("addi  $%02d, $%02d, %d    ", rt, rs, simm);
			else
				if (simm > 9999)
					asm = String.format("addi  $%02d, $%02d, %d ", rt, rs, simm);
				else if (simm > 999)
					asm = String.format("addi  $%02d, $%02d, %d  ", rt, rs, simm);
				else if (simm > 99)
					asm = String.format("addi  $%02d, $%02d, %d   ", rt, rs, simm);
				else if (simm > 9)
					asm = String.format("addi  $%02d, $%02d, %d    ", rt, rs, simm);
				else
					asm = String.format("addi  $%02d, $%02d, %d     ", rt, rs, simm);
			break;
		case 9:
			if (simm < 0)
				if (simm < -9999)
					asm = String.format("addiu $%02d, $%02d, %d", rt, rs, simm);
				else if (simm < -999)
					asm = String.format("addiu $%02d, $%02d, %d ", rt, rs, simm);
				else if (simm < -99)
					asm = String.format("addiu $%02d, $%02d, %d  ", rt, rs, simm);
				else if (simm < -9)
					asm = String.format("addiu $%02d, $%02d, %d   ", rt, rs, simm);
				else
					asm = String.format("addiu $%02d, $%02d, %d    ", rt, rs, simm);
			else
				if (simm > 9999)
					asm = String.format("addiu $%02d, $%02d, %d ", rt, rs, simm);
				else if (simm > 999)
					asm = String.format("addiu $%02d, $%02d, %d  ", rt, rs, simm);
				else if (simm > 99)
					asm = String.format("addiu $%02d, $%02d, %d   ", rt, rs, simm);
				else if (simm > 9)
					asm = String.format("addiu $%02d, $%02d, %d    ", rt, rs, simm);
				else
					asm = String.format("addiu $%02d, $%02d, %d     ", rt, rs, simm);
			break;

		case 0xa:
			if (simm < 0)
				if (simm < -9999)
					asm = String.format("slti  $%02d, $%02d, %d", rt, rs, simm);
				else if (simm < -999)
					asm = String.format("slti  $%02d, $%02d, %d ", rt, rs, simm);
				else if (simm < -99)
					asm = String.format("slti  $%02d, $%02d, %d  ", rt, rs, simm);
				else if (simm < -9)
					asm = String.format("slti  $%02d, $%02d, %d   ", rt, rs, simm);
				else
					asm = String.format("slti  $%02d, $%02d, %d    ", rt, rs, simm);
			else
				if (simm > 9999)
					asm = String.format("slti  $%02d, $%02d, %d ", rt, rs, simm);
				else if (simm > 999)
					asm = String.format("slti  $%02d, $%02d, %d  ", rt, rs, simm);
				else if (simm > 99)
					asm = String.format("slti  $%02d, $%02d, %d   ", rt, rs, simm);
				else if (simm > 9)
					asm = String.format("slti  $%02d, $%02d, %d    ", rt, rs, simm);
				else
					asm = String.format("slti  $%02d, $%02d, %d     ", rt, rs, simm);
			break;
		case 0xb:
			if (simm < 0)
				if (simm < -9999)
					asm = String.format("sltiu $%02d, $%02d, %d", rt, rs, simm);
				else if (simm < -999)
					asm = String.format("sltiu $%02d, $%02d, %d ", rt, rs, simm);
				else if (simm < -99)
					asm = String.format("sltiu $%02d, $%02d, %d  ", rt, rs, simm);
				else if (simm < -9)
					asm = String.format("sltiu $%02d, $%02d, %d   ", rt, rs, simm);
				else
					asm = String.format("sltiu $%02d, $%02d, %d    ", rt, rs, simm);
			else
				if (simm > 9999)
					asm = String.format("sltiu $%02d, $%02d, %d ", rt, rs, simm);
				else if (simm > 999)
					asm = String.format("sltiu $%02d, $%02d, %d  ", rt, rs, simm);
				else if (simm > 99)
					asm = String.format("sltiu $%02d, $%02d, %d   ", rt, rs, simm);
				else if (simm > 9)
					asm = String.format("sltiu $%02d, $%02d, %d    ", rt, rs, simm);
				else
					asm = String.format("sltiu $%02d, $%02d, %d     ", rt, rs, simm);
			break;

		case 0xc:
			// Logical immediates are zero-extended and printed as four hex digits, which fills 22
			// characters without padding, e.g. "andi  $08, $09, 0x00ff".
			asm = String.format("andi  $%02d, $%02d, 0x%04x", rt, rs, uimm);
			break;
		case 0xd:
			asm = String.format("ori   $%02d, $%02d, 0x%04x", rt, rs, uimm);
			break;
		case 0xe:
			asm = String.format("xori  $%02d, $%02d, 0x%04x", rt, rs, uimm);
			break;

		case 0xf:
			asm = String.format("lui   $%02d, 0x%04x     ", rt, uimm);
			break;

		// Decoded from the opcode alone; the remaining bits are not checked.
		case 0x10:
			asm = String.format("eret                  ");
			break;

		case 0x1c:
			// Uses the R-type field layout although it has its own opcode.
			asm = String.format("mul   $%02d, $%02d, $%02d   ", rd, rs, rt);
			break;

		case 0x20:
			// Offsets print as signed decimal padded to two digits, so 8 shows as "08" and -4 as
			// "-4"; wider offsets widen the text past 22 characters.
			asm = String.format("lb    $%02d, %02d($%02d)    ", rt, simm, rs);
			break;
		case 0x21:
			asm = String.format("lh    $%02d, %02d($%02d)    ", rt, simm, rs);
			break;
		case 0x23:
			asm = String.format("lw    $%02d, %02d($%02d)    ", rt, simm, rs);
			break;
		case 0x24:
			asm = String.format("lbu   $%02d, %02d($%02d)    ", rt, simm, rs);
			break;
		case 0x25:
			asm = String.format("lhu   $%02d, %02d($%02d)    ", rt, simm, rs);
			break;
		case 0x28:
			asm = String.format("sb    $%02d, %02d($%02d)    ", rt, simm, rs);
			break;
		case 0x29:
			asm = String.format("sh    $%02d, %02d($%02d)    ", rt, simm, rs);
			break;
		case 0x2b:
			asm = String.format("sw    $%02d, %02d($%02d)    ", rt, simm, rs);
			break;
		default:
			asm = "hello, there!!!";
		}

		// The placeholder text and the empty string are returned like any decoded text, so a
		// caller cannot tell an undecoded word from a decoded one by its width.
		return asm;
	}
}
