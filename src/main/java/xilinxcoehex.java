/*
 * Builds Xilinx COE memory initialization text from the assembled program and shows it in a
 * window. The constructor creates the frame and the static text area. generate then reads the
 * address bounds kept in assemble and the word arrays cpu.instmem and cpu.datamem. It writes
 * either separate code and data vectors, or one merged vector when assemble.single_memory_module
 * is set. In the merged form each code word is followed by its disassembly from dasm, which turns
 * a 32-bit MIPS instruction word into a line of assembler text.
 */
import java.awt.Frame;
import java.awt.TextArea;

/**
 * Frame is Serializable, so this silences the warning about a missing serialVersionUID.
 */
@SuppressWarnings("serial")
public class xilinxcoehex extends Frame{

	/**
	 * Shared by every instance and by the static generate method. It stays null until a
	 * constructor runs, so at least one frame must exist before generate is called. Each new frame
	 * puts a fresh area here, and generate writes into the newest one.
	 */
	public static TextArea txt;
	
	/**
	 * Takes the window title, sizes the frame to 500 by 300 pixels and fills it with the text area
	 * that generate writes into.
	 */
	public xilinxcoehex(String s){
		super(s);
		setSize(500, 300);
		addWindowListener(new closeWindow());
		txt = new TextArea();
		add(txt);
	}

	/**
	 * Rewrites the text area on each call. Every vector lists one word per line as eight hex
	 * digits, with commas between entries and a semicolon after the last, which closes the vector
	 * in COE syntax.
	 */
	public static void generate() {
		if (!assemble.single_memory_module) {
			int size;
			txt.setText("");	// no text from an earlier run stays when there is no code section

			// A code vector is written only when something was assembled past the code start
			// address.
			if(assemble.pcMax>assemble.codeStartAddr) {
				// Rounds the byte span up to a power of two, counting up from 1. For example,
				// codeStartAddr 0 and pcMax 20 step size through 1, 2, 4, 8, 16 to 32, so the
				// vector holds 32/4 = 8 words: five program words plus three more read from
				// instmem past the program.
				for (size = 1; size < assemble.pcMax - assemble.codeStartAddr; size <<= 1);
				txt.setText("; Do not use the syscall functions provided in this simulator.\n; code:\n"+
						"memory_initialization_radix=16;\nmemory_initialization_vector=\n");
				// Emits all but the last word with a trailing comma. Indices are word numbers, so
				// codeStartAddr>>2 turns the byte start into the first array index; for example,
				// 0x400 becomes 256.
				for (int idx = 0; idx < (size >> 2) - 1; idx++) {
					String text = String.format("%08x,\n", cpu.instmem[idx + (assemble.codeStartAddr>>2)]);
					txt.append(text);	
				}
				// The final word, at offset size/4 - 1 from the start, takes the semicolon.
				String text = String.format("%08x;\n", cpu.instmem[(size >> 2) - 1 + (assemble.codeStartAddr>>2)]);
				txt.append(text);
			}
			
			// Uses the same rounding and layout as the code vector, indexing datamem from
			// dataStartAddr>>2. It is appended, so it lands after the code vector, or alone in the
			// area emptied above.
			if(assemble.dataAddrMax>assemble.dataStartAddr) {
				for (size = 1; size < assemble.dataAddrMax - assemble.dataStartAddr; size <<= 1);
				txt.append("\n; data:\n"+
						"memory_initialization_radix=16;\nmemory_initialization_vector=\n");
				for (int idx = 0; idx < (size >> 2) - 1; idx++) {
					String text = String.format("%08x,\n", cpu.datamem[idx + (assemble.dataStartAddr>>2)]);
					txt.append(text);	
				}
				String text = String.format("%08x;\n", cpu.datamem[(size >> 2) - 1 + (assemble.dataStartAddr>>2)]);
				txt.append(text);
			}
		}
		else {
			// codeFirst records which region sits lower in memory, and limit is the end address of
			// the higher region.
			int size, limit;
			boolean codeFirst;
			String text;
			// Equal start addresses fall to the else branch and count as code first.
			if(assemble.codeStartAddr>assemble.dataStartAddr) {
				codeFirst = false;
				limit = assemble.pcMax;
			}
			else {
				codeFirst = true;
				limit = assemble.dataAddrMax;
			}
			// Unlike split mode, this rounds the absolute end address and not a span. With code at
			// 0 and data from 0x2000 to 0x2010, limit is 0x2010 and size steps past 0x2000 to
			// 0x4000, giving 4096 words.
			for (size = 1; size < limit; size <<= 1);
			txt.setText("; Do not use the syscall functions provided in this simulator.\n; single memory module:\n"+
					"memory_initialization_radix=16;\nmemory_initialization_vector=\n");
			// Word idx is counted from the lower region's start. Words whose address lies below the
			// other region's start come from the lower region's array and the rest from the other one.
			// Code words carry their disassembly after a ';' so the COE reader ignores it.
			for(int idx=0; idx<(size >> 2) - 1; idx++) {
				if(codeFirst) {
					// With code at 0 and data at 0x2000, idx 0 to 2047 stay below 0x2000>>2 = 2048
					// and read instmem, while idx 2048 to 4094 read datamem. Both arrays are
					// indexed by the same absolute word number.
					if(idx + (assemble.codeStartAddr >> 2) < (assemble.dataStartAddr >> 2)) {
						text = String.format("%08x, ;  %s\n", cpu.instmem[idx + (assemble.codeStartAddr>>2)], dasm(cpu.instmem[idx + (assemble.codeStartAddr>>2)]));
					}
					else {
						text = String.format("%08x,\n", cpu.datamem[idx + (assemble.codeStartAddr>>2)]);
					}
				}
				else {
					// Mirror case with data lower: data words come first until the word number
					// reaches codeStartAddr>>2.
					if(idx + (assemble.dataStartAddr >> 2) < (assemble.codeStartAddr >> 2)) {
						text = String.format("%08x,\n", cpu.datamem[idx + (assemble.dataStartAddr>>2)]);
					}
					else {
						text = String.format("%08x, ;  %s\n", cpu.instmem[idx + (assemble.dataStartAddr>>2)], dasm(cpu.instmem[idx + (assemble.dataStartAddr>>2)]));
					}
				}
				txt.append(text);	
			}
			// The last word follows the same region rule, but it is chosen only by codeFirst and not by
			// its index. It is written with a semicolon to close the vector.
			if(codeFirst) {
				// With code first, the last word comes from datamem and carries no disassembly.
				text = String.format("%08x;\n", cpu.datamem[(size >> 2) - 1 + (assemble.codeStartAddr>>2)]);
			}
			else {
				// With data first, the last word comes from instmem and gets its disassembly after
				// the semicolon.
				text = String.format("%08x; ;  %s\n", cpu.instmem[(size >> 2) - 1 + (assemble.dataStartAddr>>2)], dasm(cpu.instmem[(size >> 2) - 1 + (assemble.dataStartAddr>>2)]));
			}
			txt.append(text);
		}
	}
	
	/**
	 * Cuts every field out of the word once at the top. The opcode then picks the format, and for
	 * opcode 0 the funct field picks the operation. The text is padded with trailing spaces toward
	 * 22 characters, so the comments in the merged listing line up. Words that match no case give
	 * a placeholder string rather than throwing.
	 */
	public static String dasm(int mem) {
		String ret = "";		/* Return value */
		/* instruction decoding */
		final int opcode  = (mem >> 26) & 0x0000003f;
		final int funct   = mem & 0x0000003f;
		final int j_imm		= mem & 0x03ffffff;
		// imm is the zero-extended low half. offs is the same 16 bits sign-extended by shifting
		// them to the top and back with >>, so a low half of 0xFFFC gives imm 65532 and offs -4.
		final int imm		= mem & 0x0000ffff;
		final int offs		= (mem << 16) >> 16;
		// Each register field is shifted to the top, then down by a sign-propagating >> 27, and
		// the mask removes the sign copies. This gives rs from bits 25 to 21, rt from 20 to 16, rd
		// from 15 to 11 and sa from 10 to 6.
		final int rs		= ((mem << 6)  >> 27) & 0x0000001f;
		final int rt		= ((mem << 11) >> 27) & 0x0000001f;
		final int rd		= ((mem << 16) >> 27) & 0x0000001f;
		final int sa		= ((mem << 21) >> 27) & 0x0000001f;
		
		switch(opcode) {
		case 0:
			switch(funct){
			// An all-zero word reads as nop. A zero shift amount reads as move rd, rt, and only a
			// nonzero sa prints the sll form.
			case 0x00:
				/* sll, nop, move */
				if(mem==0) ret = String.format("nop                   ");
				else if(sa==0) ret = String.format("move  $%02d, $%02d        ", rd, rt);
				else ret = String.format("sll   $%02d, $%02d, %02d    ", rd, rt, sa);
				break;
			// The constant shifts print rd, rt and the shift amount sa.
			case 0x02:
				/* srl */
				ret = String.format("srl   $%02d, $%02d, %02d    ", rd, rt, sa);
				break;
			case 0x03:
				/* sra */
				ret = String.format("sra   $%02d, $%02d, %02d    ", rd, rt, sa);
				break;
			// The variable shifts put the shift register rs last, after rd and rt.
			case 0x04:
				/* sllv */
				ret = String.format("sllv  $%02d, $%02d, $%02d   ", rd, rt, rs);
				break;
			case 0x06:
				/* srlv */
				ret = String.format("srlv  $%02d, $%02d, $%02d   ", rd, rt, rs);
				break;
			case 0x07:
				/* srav */
				ret = String.format("srav  $%02d, $%02d, $%02d   ", rd, rt, rs);
				break;
			case 0x08:
				/* jr */
				ret = String.format("jr    $%02d             ", rs);
				break;
			case 0x0C:
				/* syscall */
				ret = String.format("syscall               ");
				break;
			case 0x10:
				/* mfhi */
				ret = String.format("mfhi  $%02d             ", rd);
				break;
			case 0x11:
				/* mthi */
				ret = String.format("mthi  $%02d             ", rs);
				break;
			case 0x12:
				/* mflo */
				ret = String.format("mflo  $%02d             ", rd);
				break;
			case 0x13:
				/* mtlo */
				ret = String.format("mtlo  $%02d             ", rs);
				break;
			// The multiply and divide forms print only rs and rt, as their results go to hi and
			// lo.
			case 0x18:
				/* mult */
				ret = String.format("mult  $%02d, $%02d        ", rs, rt);
				break;
			case 0x19:
				/* multu */
				ret = String.format("multu $%02d, $%02d        ", rs, rt);
				break;
			case 0x1A:
				/* div */
				ret = String.format("div   $%02d, $%02d        ", rs, rt);
				break;
			case 0x1B:
				/* divu */
				ret = String.format("divu  $%02d, $%02d        ", rs, rt);
				break;
			// The three-register ALU forms print rd, rs, rt, in that order.
			case 0x20:
				/* add */
				ret = String.format("add   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 0x21:
				/* addu */
				ret = String.format("addu  $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 0x22:
				/* sub */
				ret = String.format("sub   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 0x23:
				/* subu */
				ret = String.format("subu  $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 0x24:
				/* and */
				ret = String.format("and   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 0x25:
				/* or */
				ret = String.format("or    $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 0x26:
				/* xor */
				ret = String.format("xor   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 0x2A:
				/* slt */
				ret = String.format("slt   $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			case 0x2B:
				/* sltu */
				ret = String.format("sltu  $%02d, $%02d, $%02d   ", rd, rs, rt);
				break;
			// Any funct not listed gives the placeholder text.
			default :
				ret = "hello, there!!! ";
			}
			break;
		// Opcode 1 is decided by rt: 0 selects bltz and 1 selects bgez. Any other rt leaves ret
		// empty.
		case 0x01: 
			if(rt==0) {
				/* bltz */
				if(offs<0) {
					// The padding shrinks by one space per extra digit, so the offset plus its
					// padding always fills 11 characters: -10000 is 6 characters plus 5 spaces,
					// and -5 is 2 plus 9. A sign-extended 16-bit offset has at most five digits,
					// so these tiers cover the whole range.
					if(offs<-9999) {
						ret = String.format("bltz  $%02d, %d     ", rs, offs);
					}
					else if(offs<-999) {
						ret = String.format("bltz  $%02d, %d      ", rs, offs);
					}
					else if(offs<-99) {
						ret = String.format("bltz  $%02d, %d       ", rs, offs);
					}
					else if(offs<-9) {
						ret = String.format("bltz  $%02d, %d        ", rs, offs);
					}
					else {
						ret = String.format("bltz  $%02d, %d         ", rs, offs);
					}
				}
				else {
					// Non-negative offsets have no sign, so each tier gets one more space than its
					// negative twin, and 0 to 9 get 10.
					if(offs>9999) {
						ret = String.format("bltz  $%02d, %d      ", rs, offs);
					}
					else if(offs>999) {
						ret = String.format("bltz  $%02d, %d       ", rs, offs);
					}
					else if(offs>99) {
						ret = String.format("bltz  $%02d, %d        ", rs, offs);
					}
					else if(offs>9) {
						ret = String.format("bltz  $%02d, %d         ", rs, offs);
					}
					else {
						ret = String.format("bltz  $%02d, %d          ", rs, offs);
					}
				}
			}
			// Same 11-character tiers as bltz, for the rt value 1.
			if(rt==1) {
				/* bgez */
				if(offs<0) {
					if(offs<-9999) {
						ret = String.format("bgez  $%02d, %d     ", rs, offs);
					}
					else if(offs<-999) {
						ret = String.format("bgez  $%02d, %d      ", rs, offs);
					}
					else if(offs<-99) {
						ret = String.format("bgez  $%02d, %d       ", rs, offs);
					}
					else if(offs<-9) {
						ret = String.format("bgez  $%02d, %d        ", rs, offs);
					}
					else {
						ret = String.format("bgez  $%02d, %d         ", rs, offs);
					}
				}
				else {
					if(offs>9999) {
						ret = String.format("bgez  $%02d, %d      ", rs, offs);
					}
					else if(offs>999) {
						ret = String.format("bgez  $%02d, %d       ", rs, offs);
					}
					else if(offs>99) {
						ret = String.format("bgez  $%02d, %d        ", rs, offs);
					}
					else if(offs>9) {
						ret = String.format("bgez  $%02d, %d         ", rs, offs);
					}
					else {
						ret = String.format("bgez  $%02d, %d          ", rs, offs);
					}
				}
			}
			break;
		// Prints the raw 26-bit target in hex with at least four digits, without shifting it to a
		// byte address.
		case 0x02:
			/* j */
			ret = String.format("j     0x%04x          ", j_imm);
			break;
		case 0x03:
			/* jal */
			switch(j_imm) {
			// Targets in the top block of the 26-bit range, from 0x03FFFF00 upward in steps of 4,
			// print as named routines instead of numbers.
			case 0x03FFFF00:
				ret = String.format("jal   halt            ");
				break;
			case 0x03FFFF04:
				ret = String.format("jal   getchar         ");
				break;
			case 0x03FFFF08:
				ret = String.format("jal   putchar         ");
				break;
			case 0x03FFFF0C:
				ret = String.format("jal   scanf           ");
				break;
			case 0x03FFFF10:
				ret = String.format("jal   printf          ");
				break;
			case 0x03FFFF14:
				ret = String.format("jal   getrandom       ");
				break;
			case 0x03FFFF18:
				ret = String.format("jal   testkey         ");
				break;
			case 0x03FFFF1C:
				ret = String.format("jal   getarrow        ");
				break;
			case 0x03FFFF20:
				ret = String.format("jal   key_event_ena   ");
				break;
			case 0x03FFFF24:
				ret = String.format("jal   key_event_dis   ");
				break;
			case 0x03FFFF28:
				ret = String.format("jal   drawline        ");
				break;
			case 0x03FFFF2C:
				ret = String.format("jal   drawoval        ");
				break;
			case 0x03FFFF30:
				ret = String.format("jal   drawrect        ");
				break;
			case 0x03FFFF34:
				ret = String.format("jal   drawrect3d      ");
				break;
			case 0x03FFFF38:
				ret = String.format("jal   drawstring      ");
				break;
			case 0x03FFFF3C:
				ret = String.format("jal   filloval        ");
				break;
			case 0x03FFFF40:
				ret = String.format("jal   fillrect        ");
				break;
			case 0x03FFFF44:
				ret = String.format("jal   fillrect3d      ");
				break;
			case 0x03FFFF48:
				ret = String.format("jal   paint           ");
				break;
			case 0x03FFFF4C:
				ret = String.format("jal   sleep           ");
				break;
			case 0x03FFFF50:
				ret = String.format("jal   getcal          ");
				break;
			case 0x03FFFF54:
				ret = String.format("jal   getcals         ");
				break;
			// The table skips from 0x54 to 0x68, so the three slots in between reach the default
			// branch.
			case 0x03FFFF68:
				ret = String.format("jal   gettimer        ");
				break;
			case 0x03FFFF6C:
				ret = String.format("jal   sprintf         ");
				break;
			case 0x03FFFF70:
				ret = String.format("jal   exit            ");
				break;
			case 0x03FFFF74:
				ret = String.format("jal   memcpy          ");
				break;
			case 0x03FFFF78:
				ret = String.format("jal   malloc          ");
				break;
			case 0x03FFFF7C:
				ret = String.format("jal   set_vram_640x480");
				break;
			case 0x03FFFF80:
				ret = String.format("jal   refresh_vga_manu");
				break;
			case 0x03FFFF84:
				ret = String.format("jal   refresh_vga_auto");
				break;
			default :
				// A target in that top block with no name gets the placeholder. Every other target
				// prints in hex.
				if((j_imm & 0x03ffff00) == 0x03ffff00) {
					ret = "hello, there!!!";
				}
				else {
					ret = String.format("jal   0x%04x          ", j_imm);
				}
			}
			break;
		// beq and bne print rs, rt and the offset, padded to 6 characters: -10000 gets no padding,
		// -5 gets four spaces, and 0 to 9 get five.
		case 0x04:
			/* beq */
			if(offs<0) {
				if(offs<-9999) {
					ret = String.format("beq   $%02d, $%02d, %d", rs, rt, offs);
				}
				else if(offs<-999) {
					ret = String.format("beq   $%02d, $%02d, %d ", rs, rt, offs);
				}
				else if(offs<-99) {
					ret = String.format("beq   $%02d, $%02d, %d  ", rs, rt, offs);
				}
				else if(offs<-9) {
					ret = String.format("beq   $%02d, $%02d, %d   ", rs, rt, offs);
				}
				else {
					ret = String.format("beq   $%02d, $%02d, %d    ", rs, rt, offs);
				}
			}
			else {
				if(offs>9999) {
					ret = String.format("beq   $%02d, $%02d, %d ", rs, rt, offs);
				}
				else if(offs>999) {
					ret = String.format("beq   $%02d, $%02d, %d  ", rs, rt, offs);
				}
				else if(offs>99) {
					ret = String.format("beq   $%02d, $%02d, %d   ", rs, rt, offs);
				}
				else if(offs>9) {
					ret = String.format("beq   $%02d, $%02d, %d    ", rs, rt, offs);
				}
				else {
					ret = String.format("beq   $%02d, $%02d, %d     ", rs, rt, offs);
				}
			}
			break;
		case 0x05:
			/* bne */
			if(offs<0) {
				if(offs<-9999) {
					ret = String.format("bne   $%02d, $%02d, %d", rs, rt, offs);
				}
				else if(offs<-999) {
					ret = String.format("bne   $%02d, $%02d, %d ", rs, rt, offs);
				}
				else if(offs<-99) {
					ret = String.format("bne   $%02d, $%02d, %d  ", rs, rt, offs);
				}
				else if(offs<-9) {
					ret = String.format("bne   $%02d, $%02d, %d   ", rs, rt, offs);
				}
				else {
					ret = String.format("bne   $%02d, $%02d, %d    ", rs, rt, offs);
				}
			}
			else {
				if(offs>9999) {
					ret = String.format("bne   $%02d, $%02d, %d ", rs, rt, offs);
				}
				else if(offs>999) {
					ret = String.format("bne   $%02d, $%02d, %d  ", rs, rt, offs);
				}
				else if(offs>99) {
					ret = String.format("bne   $%02d, $%02d, %d   ", rs, rt, offs);
				}
				else if(offs>9) {
					ret = String.format("bne   $%02d, $%02d, %d    ", rs, rt, offs);
				}
				else {
					ret = String.format("bne   $%02d, $%02d, %d     ", rs, rt, offs);
				}
			}
			break;
		case 0x06:
			/* blez */
			if(rt==0) {
				if(offs<0) {
					if(offs<-9999) {
						ret = String.format("blez  $%02d, %d     ", rs, offs);
					}
					else if(offs<-999) {
						ret = String.format("blez  $%02d, %d      ", rs, offs);
					}
					else if(offs<-99) {
						ret = String.format("blez  $%02d, %d       ", rs, offs);
					}
					else if(offs<-9) {
						ret = String.format("blez  $%02d, %d        ", rs, offs);
					}
					else {
						ret = String.format("blez  $%02d, %d         ", rs, offs);
					}
				}
				else {
					if(offs>9999) {
						ret = String.format("blez  $%02d, %d      ", rs, offs);
					}
					else if(offs>999) {
						ret = String.format("blez  $%02d, %d       ", rs, offs);
					}
					else if(offs>99) {
						ret = String.format("blez  $%02d, %d        ", rs, offs);
					}
					else if(offs>9) {
						ret = String.format("blez  $%02d, %d         ", rs, offs);
					}
					else {
						ret = String.format("blez  $%02d, %d          ", rs, offs);
					}
				}
			}
			break;
		// Same rule for bgtz: only rt 0 is decoded, and the padding follows bltz.
		case 0x07:
			if(rt==0) {
				/* bgtz */
				if(offs<0) {
					if(offs<-9999) {
						ret = String.format("bgtz  $%02d, %d     ", rs, offs);
					}
					else if(offs<-999) {
						ret = String.format("bgtz  $%02d, %d      ", rs, offs);
					}
					else if(offs<-99) {
						ret = String.format("bgtz  $%02d, %d       ", rs, offs);
					}
					else if(offs<-9) {
						ret = String.format("bgtz  $%02d, %d        ", rs, offs);
					}
					else {
						ret = String.format("bgtz  $%02d, %d         ", rs, offs);
					}
				}
				else {
					if(offs>9999) {
						ret = String.format("bgtz  $%02d, %d      ", rs, offs);
					}
					else if(offs>999) {
						ret = String.format("bgtz  $%02d, %d       ", rs, offs);
					}
					else if(offs>99) {
						ret = String.format("bgtz  $%02d, %d        ", rs, offs);
					}
					else if(offs>9) {
						ret = String.format("bgtz  $%02d, %d         ", rs, offs);
					}
					else {
						ret = String.format("bgtz  $%02d, %d          ", rs, offs);
					}
				}
			}
			break;
		// addi, addiu, slti and sltiu print rt, rs and the sign-extended offs, with the same
		// 6-character padding as beq.
		case 0x08:
			/* addi */
			if(offs<0) {
				if(offs<-9999) {
					ret = String.format("addi  $%02d, $%02d, %d", rt, rs, offs);
				}
				else if(offs<-999) {
					ret = String.format("addi  $%02d, $%02d, %d ", rt, rs, offs);
				}
				else if(offs<-99) {
					ret = String.format("addi  $%02d, $%02d, %d  ", rt, rs, offs);
				}
				else if(offs<-9) {
					ret = String.format("addi  $%02d, $%02d, %d   ", rt, rs, offs);
				}
				else {
					ret = String.format("addi  $%02d, $%02d, %d    ", rt, rs, offs);
				}
			}
			else {
				if(offs>9999) {
					ret = String.format("addi  $%02d, $%02d, %d ", rt, rs, offs);
				}
				else if(offs>999) {
					ret = String.format("addi  $%02d, $%02d, %d  ", rt, rs, offs);
				}
				else if(offs>99) {
					ret = String.format("addi  $%02d, $%02d, %d   ", rt, rs, offs);
				}
				else if(offs>9) {
					ret = String.format("addi  $%02d, $%02d, %d    ", rt, rs, offs);
				}
				else {
					ret = String.format("addi  $%02d, $%02d, %d     ", rt, rs, offs);
				}
			}
			break;
		case 0x09:
			/* addiu */
			if(offs<0) {
				if(offs<-9999) {
					ret = String.format("addiu $%02d, $%02d, %d", rt, rs, offs);
				}
				else if(offs<-999) {
					ret = String.format("addiu $%02d, $%02d, %d ", rt, rs, offs);
				}
				else if(offs<-99) {
					ret = String.format("addiu $%02d, $%02d, %d  ", rt, rs, offs);
				}
				else if(offs<-9) {
					ret = String.format("addiu $%02d, $%02d, %d   ", rt, rs, offs);
				}
				else {
					ret = String.format("addiu $%02d, $%02d, %d    ", rt, rs, offs);
				}
			}
			else {
				if(offs>9999) {
					ret = String.format("addiu $%02d, $%02d, %d ", rt, rs, offs);
				}
				else if(offs>999) {
					ret = String.format("addiu $%02d, $%02d, %d  ", rt, rs, offs);
				}
				else if(offs>99) {
					ret = String.format("addiu $%02d, $%02d, %d   ", rt, rs, offs);
				}
				else if(offs>9) {
					ret = String.format("addiu $%02d, $%02d, %d    ", rt, rs, offs);
				}
				else {
					ret = String.format("addiu $%02d, $%02d, %d     ", rt, rs, offs);
				}
			}
			break;
		case 0x0A:
			/* slti */
			if(offs<0) {
				if(offs<-9999) {
					ret = String.format("slti  $%02d, $%02d, %d", rt, rs, offs);
				}
				else if(offs<-999) {
					ret = String.format("slti  $%02d, $%02d, %d ", rt, rs, offs);
				}
				else if(offs<-99) {
					ret = String.format("slti  $%02d, $%02d, %d  ", rt, rs, offs);
				}
				else if(offs<-9) {
					ret = String.format("slti  $%02d, $%02d, %d   ", rt, rs, offs);
				}
				else {
					ret = String.format("slti  $%02d, $%02d, %d    ", rt, rs, offs);
				}
			}
			else {
				if(offs>9999) {
					ret = String.format("slti  $%02d, $%02d, %d ", rt, rs, offs);
				}
				else if(offs>999) {
					ret = String.format("slti  $%02d, $%02d, %d  ", rt, rs, offs);
				}
				else if(offs>99) {
					ret = String.format("slti  $%02d, $%02d, %d   ", rt, rs, offs);
				}
				else if(offs>9) {
					ret = String.format("slti  $%02d, $%02d, %d    ", rt, rs, offs);
				}
				else {
					ret = String.format("slti  $%02d, $%02d, %d     ", rt, rs, offs);
				}
			}
			break;
		case 0x0B:
			/* sltiu */
			if(offs<0) {
				if(offs<-9999) {
					ret = String.format("sltiu $%02d, $%02d, %d", rt, rs, offs);
				}
				else if(offs<-999) {
					ret = String.format("sltiu $%02d, $%02d, %d ", rt, rs, offs);
				}
				else if(offs<-99) {
					ret = String.format("sltiu $%02d, $%02d, %d  ", rt, rs, offs);
				}
				else if(offs<-9) {
					ret = String.format("sltiu $%02d, $%02d, %d   ", rt, rs, offs);
				}
				else {
					ret = String.format("sltiu $%02d, $%02d, %d    ", rt, rs, offs);
				}
			}
			else {
				if(offs>9999) {
					ret = String.format("sltiu $%02d, $%02d, %d ", rt, rs, offs);
				}
				else if(offs>999) {
					ret = String.format("sltiu $%02d, $%02d, %d  ", rt, rs, offs);
				}
				else if(offs>99) {
					ret = String.format("sltiu $%02d, $%02d, %d   ", rt, rs, offs);
				}
				else if(offs>9) {
					ret = String.format("sltiu $%02d, $%02d, %d    ", rt, rs, offs);
				}
				else {
					ret = String.format("sltiu $%02d, $%02d, %d     ", rt, rs, offs);
				}
			}
			break;
		// The logical immediates show the zero-extended imm in hex, so andi with a low half of
		// 0xFFFF prints 0xffff rather than -1.
		case 0x0C:
			/* andi */
			ret = String.format("andi  $%02d, $%02d, 0x%04x", rt, rs, imm);
			break;
		case 0x0D:
			/* ori */
			ret = String.format("ori   $%02d, $%02d, 0x%04x", rt, rs, imm);
			break;
		case 0x0E:
			/* xori */
			ret = String.format("xori  $%02d, $%02d, 0x%04x", rt, rs, imm);
			break;
		// lui shows the zero-extended imm in hex after rt.
		case 0x0F:
			/* lui */
			ret = String.format("lui   $%02d, 0x%04x     ", rt, imm);
			break;
		// Opcode 0x10 prints eret whatever the other 26 bits hold.
		case 0x10:
			/* eret */
			ret = String.format("eret                  ");
			break;
		// Opcode 0x1C prints mul with rd, rs, rt and does not check funct.
		case 0x1C:
			/* mul */
			ret = String.format("mul   $%02d, $%02d, $%02d   ", rd, rs, rt);
			break;
		// Loads and stores print rt, then offs(rs). %02d pads only one-digit values, so offs 4
		// prints 04, -4 prints -4, and 100 prints 100, which makes the line wider.
		case 0x20:
			/* lb */
			ret = String.format("lb    $%02d, %02d($%02d)    ", rt, offs, rs);
			break;
		case 0x21:
			/* lh */
			ret = String.format("lh    $%02d, %02d($%02d)    ", rt, offs, rs);
			break;
		case 0x23:
			/* lw */
			ret = String.format("lw    $%02d, %02d($%02d)    ", rt, offs, rs);
			break;
		case 0x24:
			/* lbu */
			ret = String.format("lbu   $%02d, %02d($%02d)    ", rt, offs, rs);
			break;
		case 0x25:
			/* lhu */
			ret = String.format("lhu   $%02d, %02d($%02d)    ", rt, offs, rs);
			break;
		case 0x28:
			/* sb */
			ret = String.format("sb    $%02d, %02d($%02d)    ", rt, offs, rs);
			break;
		case 0x29:
			/* sh */
			ret = String.format("sh    $%02d, %02d($%02d)    ", rt, offs, rs);
			break;
		case 0x2B:
			/* sw */
			ret = String.format("sw    $%02d, %02d($%02d)    ", rt, offs, rs);
			break;
		// Unknown opcodes also give the placeholder text.
		default :
			ret = "hello, there!!!";
		}
		return ret;
	}
}
