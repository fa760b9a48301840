/*
 * Builds two Verilog modules from the assembled program and its data, and shows them in a window's
 * text area. Each instruction word is disassembled into a comment next to its ROM line. The
 * constructor creates the frame and the shared static text area. generate then clears that area,
 * appends an instmem module built from cpu.instmem and sized by assemble.pcMax, and follows it
 * with a datamem module built from cpu.datamem between assemble.dataStartAddr and
 * assemble.dataAddrMax. Because txt is static and set only in the constructor, a window must be
 * built before generate is called. dasm turns one 32-bit word into assembly text.
 */
import java.awt.Frame;
import java.awt.TextArea;

/**
 * Emits Verilog HDL for instruction and data memories.
 */
public class veriloghdl extends Frame {
	private static final long serialVersionUID = 8531245739641223373L;
	/**
	 * The static generate method writes to this field. Each new window replaces it, so output goes
	 * to the text area of the most recently constructed frame.
	 */
	public static TextArea txt;

	/**
	 * Sets up a 550 by 300 frame whose only content is the text area; this constructor does not
	 * make the frame visible.
	 */
	public veriloghdl(String s) {
		super(s);
		setSize(550, 300);
		addWindowListener(new closeWindow());
		txt = new TextArea();
		add(txt);
	}

	// Build the Verilog module text for the current instruction and data memory contents.
	public static void generate() {
		// Generate only modules whose address ranges have been defined by the assembler.
		txt.setText("");	// no text from an earlier run stays when there is no code module
		if (assemble.pcMax > 0) {
			// Round the instruction byte range up to a power of two: size becomes the smallest
			// 2^sizeBits not below pcMax. For example, pcMax = 100 gives size = 128 and sizeBits = 7.
			int size = 1, sizeBits = 0;
			// The loop stops at the first power of two at or above pcMax, so an exact power keeps
			// its value: pcMax = 128 gives size = 128 and sizeBits = 7.
			while (size < assemble.pcMax) {
				size <<= 1;
				sizeBits += 1;
			}
			// size is the memory size in bytes, so the ROM holds size >> 2 words. With 128 bytes
			// that is 32 words, declared as rom[0:31].
			// addrBits is the number of word-address bits, because the two byte-offset bits are
			// dropped. With sizeBits = 7, addrBits = 5, which indexes 32 words.
			int addrBits = sizeBits - 2;
			// The ROM is a wire array filled by continuous assign statements, one per word, so it
			// needs no clock or initial block, unlike the data memory below.
			String header = "// Do not use the syscall functions provided in this simulator.\n" +
					"// code:\n" +
					"module instmem (a,inst);\n" +
					"    input  [31:0] a;\n" +
					"    output [31:0] inst;\n" +
					"    wire   [31:0] rom [0:" + Integer.toString((size >> 2) - 1) + "];\n";
			// The data section below only appends, so it comes after this module. txt must
			// already be created by the constructor before generate runs.
			txt.setText(header);
			String out = "";
			for (int i = 0; i < (size >> 2); i++) {
				// Words are read from index 0 upward for the whole rounded size, so lines past
				// pcMax are still emitted with whatever those slots of cpu.instmem hold.
				int w = cpu.instmem[i];
				// Prefixing 31 zeros and keeping the last 32 characters gives a fixed 32-digit
				// binary field. For w = 5, "101" is padded to 32 digits, and a negative word,
				// which toBinaryString already prints as 32 digits, is kept as it is.
				String bits = "0000000000000000000000000000000" + Integer.toBinaryString(w);
				out = "";
				// The hex width of the index grows with addrBits so the ROM lines stay aligned. Up
				// to 4 bits uses one digit, up to 8 bits uses two, and anything larger uses three.
				// This loop has no four-digit case.
				if (addrBits <= 4) {
					// The %d'h prefix writes a sized Verilog hex literal: with addrBits = 3 and i
					// = 10 the line reads rom[3'ha].
					out = String.format("    assign rom[%d'h%x] = 32'b", addrBits, i)
							+ bits.substring(bits.length() - 32) + "; " + "// "
							+ dasm(w) + "\n";
				} else if (addrBits <= 8) {
					// With addrBits = 5 and i = 10 the two-digit form gives rom[5'h0a].
					out = String.format("    assign rom[%d'h%02x] = 32'b", addrBits, i)
							+ bits.substring(bits.length() - 32) + "; // " + dasm(w) + "\n";
				} else {
					out = String.format("    assign rom[%d'h%03x] = 32'b", addrBits, i)
							+ bits.substring(bits.length() - 32) + "; // " + dasm(w) + "\n";
				}
				// Each line is appended as soon as it is built, so the text area grows one word at
				// a time.
				txt.append(out);
			}
			// With a single word (addrBits = 0), the slice a[addrBits+1:2] would read backwards as
			// a[1:2]. So a one-bit a[2:2] is used instead.
			if (addrBits == 0) {
				txt.append("    assign inst = rom[a[" + String.format("%d", addrBits + 2) + ":2]];\n");
			} else {
				// Take addrBits address bits starting at bit 2. For example, addrBits = 5 gives
				// a[6:2].
				txt.append("    assign inst = rom[a[" + String.format("%d", addrBits + 1) + ":2]];\n");
			}
			// The blank line after endmodule separates the code module from the data module
			// appended next.
			txt.append("endmodule\n\n");
		}
		// The data module is emitted only for a non-empty data range, whether or not a code module
		// was written above.
		if (assemble.dataAddrMax > assemble.dataStartAddr) {
			// The same rounding as for the code memory is applied to the byte span from
			// dataStartAddr to dataAddrMax: a span of 40 bytes gives size = 64 and sizeBits = 6.
			int size = 1, sizeBits = 0;
			while (size < assemble.dataAddrMax - assemble.dataStartAddr) {
				size <<= 1;
				sizeBits += 1;
			}
			// With size = 64 this is 4, so the ram holds 16 words indexed by addr[5:2].
			int addrBits = sizeBits - 2;
			// Unlike the ROM, the data memory is a reg array with a combinational read and a write
			// on the rising clock edge while we is high. The address slice uses the same one-word
			// rule as the ROM, falling back to addr[2:2] when addrBits is 0. The initial block
			// first zeros every word, and the per-word assignments appended below then overwrite
			// those zeros.
			String header = "// data:\n" +
					"module datamem (clk,addr,we,datain,dataout);\n" +
					"    input         clk;\n" +
					"    input         we;\n" +
					"    input  [31:0] addr;\n" +
					"    input  [31:0] datain;\n" +
					"    output [31:0] dataout;\n" +
					"    reg    [31:0] ram [0:" + Integer.toString((size >> 2) - 1) + "];\n" +
					"    assign dataout = ram[addr[" + String.format("%d", addrBits > 0 ? addrBits + 1 : 2)
					+ ":2]];\n" +
					"    always @ (posedge clk)\n" +
					"        if (we) ram[addr[" + String.format("%d", addrBits > 0 ? addrBits + 1 : 2)
					+ ":2]] <= datain;\n" +
					"    integer i;\n" +
					"    initial begin\n" +
					"        for (i = 0; i < " + Integer.toString(size >> 2) + "; i = i + 1)\n" +
					"            ram[i] = 0;\n";
			txt.append(header);
			// Word i of the module comes from cpu.datamem at i plus the start address in words, so
			// dataStartAddr = 0x100 makes word 0 read datamem[64]. Every word up to the rounded
			// size is written, including words past dataAddrMax.
			for (int i = 0; i < (size >> 2); i++) {
				String out = "";
				// The hex width of the index follows addrBits again, from one to four digits, so
				// the initial lines line up.
				if (addrBits <= 4) {
					// %08x prints the word as eight hex digits, and a negative int shows its
					// two's-complement bits, so -1 prints as ffffffff.
					out = String.format("        ram[%d'h%x] = 32'h%08x;\n", addrBits, i,
							cpu.datamem[i + (assemble.dataStartAddr >> 2)]);
				} else if (addrBits <= 8) {
					out = String.format("        ram[%d'h%02x] = 32'h%08x;\n", addrBits, i,
							cpu.datamem[i + (assemble.dataStartAddr >> 2)]);
				} else if (addrBits <= 12) {
					out = String.format("        ram[%d'h%03x] = 32'h%08x;\n", addrBits, i,
							cpu.datamem[i + (assemble.dataStartAddr >> 2)]);
				} else {
					out = String.format("        ram[%d'h%04x] = 32'h%08x;\n", addrBits, i,
							cpu.datamem[i + (assemble.dataStartAddr >> 2)]);
				}
				txt.append(out);
			}
			// This end closes the initial block opened in the header, before the module itself is
			// closed.
			txt.append("    end\n");
			txt.append("endmodule\n\n");
		}
	}

	// Disassemble one MIPS instruction for the generated Verilog comments.
	public static String dasm(int img) {
		// s stays empty when a case finds a field combination it does not handle, such as opcode 1
		// with src2 other than 0 or 1, and the caller then gets an empty comment.
		String s = "";
		// The opcode is the top six bits. The mask removes the sign bits that the arithmetic shift
		// copies in when bit 31 is set.
		int op = (img >> 26) & 0x3f;
		// fun is the low six bits, used only to choose the R-format operation.
		int fun = img & 0x3f;
		int target26 = img & 0x03ffffff;
		int imm16u = img & 0xffff;
		// Shifting left and then arithmetically right sign-extends the low half, so 0xFFFC becomes
		// -4, while imm16u keeps it as 0xfffc for the logical immediates.
		int imm16i = (img << 16) >> 16;
		// Each register field is isolated by moving it to the top of the word and shifting it back
		// down: src1 is bits 25 to 21, src2 bits 20 to 16, dst bits 15 to 11 and sa bits 10 to 6.
		int src1 = (img << 6) >> 27;
		// The mask is needed because >> copies the sign bit; without it, a field whose top bit
		// lands in bit 31 after the left shift would come out negative.
		src1 &= 0x1f;
		int src2 = (img << 11) >> 27;
		src2 &= 0x1f;
		int dst = (img << 16) >> 27;
		dst &= 0x1f;
		int sa = (img << 21) >> 27;
		sa &= 0x1f;
		// Many output strings carry trailing spaces up to 22 characters, such as nop and the jal
		// names, so the Verilog comments after the ROM words line up in one column.
		switch (op) {
		case 0: // rfmt
			switch (fun) {
			case 0x00:
				// A zero word is shown as nop, and a shift with sa = 0 is shown as move rd, rt,
				// because sll by zero copies rt unchanged.
				if (img == 0)
					s = String.format("nop                   ");
				else if (sa == 0)
					s = String.format("move  $%02d, $%02d        ", dst, src2);
				else
					s = String.format("sll   $%02d, $%02d, %02d    ", dst, src2, sa);
				break;
			case 0x02:
				s = String.format("srl   $%02d, $%02d, %02d    ", dst, src2, sa);
				break;
			case 0x03:
				s = String.format("sra   $%02d, $%02d, %02d    ", dst, src2, sa);
				break;
			case 0x04:
				// Variable shifts take the shift amount from register src1, so it is printed last
				// as a register.
				s = String.format("sllv  $%02d, $%02d, $%02d   ", dst, src2, src1);
				break;
			case 0x06:
				s = String.format("srlv  $%02d, $%02d, $%02d   ", dst, src2, src1);
				break;
			case 0x07:
				s = String.format("srav  $%02d, $%02d, $%02d   ", dst, src2, src1);
				break;
			case 0x08:
				s = String.format("jr    $%02d             ", src1);
				break;
			case 0x0C:
				s = String.format("syscall               ");
				break;
			case 0x10:
				s = String.format("mfhi  $%02d             ", dst);
				break;
			case 0x11:
				s = String.format("mthi  $%02d             ", src1);
				break;
			case 0x12:
				s = String.format("mflo  $%02d             ", dst);
				break;
			case 0x13:
				s = String.format("mtlo  $%02d             ", src1);
				break;
			case 0x18:
				// mult, multu, div and divu print only their two source registers, since their
				// result goes to hi and lo.
				s = String.format("mult  $%02d, $%02d        ", src1, src2);
				break;
			case 0x19:
				s = String.format("multu $%02d, $%02d        ", src1, src2);
				break;
			case 0x1A:
				s = String.format("div   $%02d, $%02d        ", src1, src2);
				break;
			case 0x1B:
				s = String.format("divu  $%02d, $%02d        ", src1, src2);
				break;
			case 0x20:
				s = String.format("add   $%02d, $%02d, $%02d   ", dst, src1, src2);
				break;
			case 0x21:
				s = String.format("addu  $%02d, $%02d, $%02d   ", dst, src1, src2);
				break;
			case 0x22:
				s = String.format("sub   $%02d, $%02d, $%02d   ", dst, src1, src2);
				break;
			case 0x23:
				s = String.format("subu  $%02d, $%02d, $%02d   ", dst, src1, src2);
				break;
			case 0x24:
				s = String.format("and   $%02d, $%02d, $%02d   ", dst, src1, src2);
				break;
			case 0x25:
				s = String.format("or    $%02d, $%02d, $%02d   ", dst, src1, src2);
				break;
			case 0x26:
				s = String.format("xor   $%02d, $%02d, $%02d   ", dst, src1, src2);
				break;
			case 0x2A:
				s = String.format("slt   $%02d, $%02d, $%02d   ", dst, src1, src2);
				break;
			case 0x2B:
				s = String.format("sltu  $%02d, $%02d, $%02d   ", dst, src1, src2);
				break;
			// Function codes with no case here produce the fixed fallback text instead of a
			// mnemonic.
			default:
				s = "hello, there!!! ";
				break;
			}
			break;
		case 1: // bltz, bgez
			// For opcode 1 the src2 field chooses the branch: 0 prints bltz and 1 prints bgez.
			if (src2 == 0) {
				// The offset is printed in signed decimal, and the range ladder sets the trailing
				// spaces by digit count to keep the text 22 characters wide: -5 gets nine spaces
				// and -32768 gets five.
				if (imm16i < 0) {
					if      (imm16i < -9999) s = String.format("bltz  $%02d, %d     ", src1, imm16i);
					else if (imm16i < -999 ) s = String.format("bltz  $%02d, %d      ",src1, imm16i);
					else if (imm16i < -99  ) s = String.format("bltz  $%02d, %d       ", src1, imm16i);
					else if (imm16i < -9   ) s = String.format("bltz  $%02d, %d        ", src1, imm16i);
					else                 s = String.format("bltz  $%02d, %d         ", src1, imm16i);
				} else {
					// Non-negative offsets get one more space than negative ones with the same
					// number of digits, because they have no minus sign: 7 gets ten spaces and
					// 12345 gets six.
					if      (imm16i >   9999) s = String.format("bltz  $%02d, %d      ", src1, imm16i);
					else if (imm16i >   999 ) s = String.format("bltz  $%02d, %d       ", src1, imm16i);
					else if (imm16i >   99  ) s = String.format("bltz  $%02d, %d        ", src1, imm16i);
					else if (imm16i >   9   ) s = String.format("bltz  $%02d, %d         ", src1, imm16i);
					else                 s = String.format("bltz  $%02d, %d          ", src1, imm16i);
				}
			}
			if (src2 == 1) {
				if (imm16i < 0) {
					if      (imm16i < -9999) s = String.format("bgez  $%02d, %d     ", src1, imm16i);
					else if (imm16i < -999 ) s = String.format("bgez  $%02d, %d      ", src1,imm16i);
					else if (imm16i < -99  ) s = String.format("bgez  $%02d, %d       ", src1, imm16i);
					else if (imm16i < -9   ) s = String.format("bgez  $%02d, %d        ", src1, imm16i);
					else                 s = String.format("bgez  $%02d, %d         ", src1, imm16i);
				} else {
					if      (imm16i >   9999) s = String.format("bgez  $%02d, %d      ", src1, imm16i);
					else if (imm16i >   999 ) s = String.format("bgez  $%02d, %d       ", src1, imm16i);
					else if (imm16i >   99  ) s = String.format("bgez  $%02d, %d        ", src1, imm16i);
					else if (imm16i >   9   ) s = String.format("bgez  $%02d, %d         ", src1, imm16i);
					else                 s = String.format("bgez  $%02d, %d          ", src1, imm16i);
				} 
			}
			break;
		case 2: // j
			// The 26-bit jump target is printed as it stands in hex, without shifting it into a
			// byte address.
			s = String.format("j     0x%04x          ", target26);
			break;
		case 3: // jal
			// A target whose bits 25 to 8 are all set is named as a call to a fixed service entry;
			// any other target prints in hex. For example, target26 = 0x03FFFF08 prints jal
			// putchar.
			if ((target26 & 0x03FFFF00) != 0x03FFFF00) {
				s = String.format("jal   0x%04x          ", target26);
			} else {
				switch (target26) {
				case 0x03FFFF00:
					s = String.format("jal   halt            ");
					break;
				case 0x03FFFF04:
					s = String.format("jal   getchar         ");
					break;
				case 0x03FFFF08:
					s = String.format("jal   putchar         ");
					break;
				case 0x03FFFF0C:
					s = String.format("jal   scanf           ");
					break;
				case 0x03FFFF10:
					s = String.format("jal   printf          ");
					break;
				case 0x03FFFF14:
					s = String.format("jal   getrandom       ");
					break;
				case 0x03FFFF18:
					s = String.format("jal   testkey         ");
					break;
				case 0x03FFFF1C:
					s = String.format("jal   getarrow        ");
					break;
				case 0x03FFFF20:
					s = String.format("jal   key_event_ena   ");
					break;
				case 0x03FFFF24:
					s = String.format("jal   key_event_dis   ");
					break;
				case 0x03FFFF28:
					s = String.format("jal   drawline        ");
					break;
				case 0x03FFFF2C:
					s = String.format("jal   drawoval        ");
					break;
				case 0x03FFFF30:
					s = String.format("jal   drawrect        ");
					break;
				case 0x03FFFF34:
					s = String.format("jal   drawrect3d      ");
					break;
				case 0x03FFFF38:
					s = String.format("jal   drawstring      ");
					break;
				case 0x03FFFF3C:
					s = String.format("jal   filloval        ");
					break;
				case 0x03FFFF40:
					s = String.format("jal   fillrect        ");
					break;
				case 0x03FFFF44:
					s = String.format("jal   fillrect3d      ");
					break;
				case 0x03FFFF48:
					s = String.format("jal   paint           ");
					break;
				case 0x03FFFF4C:
					s = String.format("jal   sleep           ");
					break;
				case 0x03FFFF50:
					s = String.format("jal   getcal          ");
					break;
				case 0x03FFFF54:
					s = String.format("jal   getcals         ");
					break;
				case 0x03FFFF68:
					s = String.format("jal   gettimer        ");
					break;
				case 0x03FFFF6C:
					s = String.format("jal   sprintf         ");
					break;
				case 0x03FFFF70:
					s = String.format("jal   exit            ");
					break;
				case 0x03FFFF74:
					s = String.format("jal   memcpy          ");
					break;
				case 0x03FFFF78:
					s = String.format("jal   malloc          ");
					break;
				case 0x03FFFF7C:
					s = String.format("jal   set_vram_640x480");
					break;
				case 0x03FFFF80:
					s = String.format("jal   refresh_vga_manu");
					break;
				case 0x03FFFF84:
					s = String.format("jal   refresh_vga_auto");
					break;
				// An entry in that block with no name here, such as 0x03FFFF58, produces the
				// fallback text.
				default:
					s = "hello, there!!!";
					break;
				}
			}
			break;
		case 4: // beq
			if (imm16i < 0) {
				// For beq the text before the offset is 16 characters, so a six-character offset
				// such as -32768 fills the 22-character width with no trailing space.
				if      (imm16i < -9999) s = String.format("beq   $%02d, $%02d, %d",src1, src2, imm16i);
				else if (imm16i < -999 ) s = String.format("beq   $%02d, $%02d, %d ", src1, src2, imm16i); 
				else if (imm16i < -99  ) s = String.format("beq   $%02d, $%02d, %d  ", src1, src2, imm16i);
				else if (imm16i < -9   ) s = String.format("beq   $%02d, $%02d, %d   ", src1, src2, imm16i);
				else                 s = String.format("beq   $%02d, $%02d, %d    ", src1, src2, imm16i);
			} else {
				if      (imm16i >   9999) s = String.format("beq   $%02d, $%02d, %d ", src1, src2, imm16i);
				else if (imm16i >   999 ) s = String.format("beq   $%02d, $%02d, %d  ", src1, src2, imm16i);
				else if (imm16i >   99  ) s = String.format("beq   $%02d, $%02d, %d   ", src1, src2, imm16i);
				else if (imm16i >   9   ) s = String.format("beq   $%02d, $%02d, %d    ", src1, src2, imm16i);
				else                 s = String.format("beq   $%02d, $%02d, %d     ", src1, src2, imm16i);
			}
			break;
		case 5: // bne
			if (imm16i < 0) {
				if      (imm16i < -9999) s = String.format("bne   $%02d, $%02d, %d",src1, src2, imm16i);
				else if (imm16i < -999 ) s = String.format("bne   $%02d, $%02d, %d ", src1, src2, imm16i); 
				else if (imm16i < -99  ) s = String.format("bne   $%02d, $%02d, %d  ", src1, src2, imm16i);
				else if (imm16i < -9   ) s = String.format("bne   $%02d, $%02d, %d   ", src1, src2, imm16i);
				else                 s = String.format("bne   $%02d, $%02d, %d    ", src1, src2, imm16i);
			} else {
				if      (imm16i >   9999) s = String.format("bne   $%02d, $%02d, %d ", src1, src2, imm16i);
				else if (imm16i >   999 ) s = String.format("bne   $%02d, $%02d, %d  ", src1, src2, imm16i);
				else if (imm16i >   99  ) s = String.format("bne   $%02d, $%02d, %d   ", src1, src2, imm16i);
				else if (imm16i >   9   ) s = String.format("bne   $%02d, $%02d, %d    ", src1, src2, imm16i);
				else                 s = String.format("bne   $%02d, $%02d, %d     ", src1, src2, imm16i);
			}
			break;
		case 6: //blez
			if (src2 == 0) {
				if (imm16i < 0) {
					if      (imm16i < -9999) s = String.format("blez  $%02d, %d     ", src1, imm16i);
					else if (imm16i < -999 ) s = String.format("blez  $%02d, %d      ", src1,imm16i);
					else if (imm16i < -99  ) s = String.format("blez  $%02d, %d       ", src1, imm16i);
					else if (imm16i < -9   ) s = String.format("blez  $%02d, %d        ", src1, imm16i);
					else                 s = String.format("blez  $%02d, %d         ", src1, imm16i);
				} else {
					if      (imm16i >   9999) s = String.format("blez  $%02d, %d      ", src1, imm16i);
					else if (imm16i >   999 ) s = String.format("blez  $%02d, %d       ", src1, imm16i);
					else if (imm16i >   99  ) s = String.format("blez  $%02d, %d        ", src1, imm16i);
					else if (imm16i >   9   ) s = String.format("blez  $%02d, %d         ", src1, imm16i);
					else                 s = String.format("blez  $%02d, %d          ", src1, imm16i);
				}
			}
			break;
		case 7: // bgtz
			if (src2 == 0) {
				if (imm16i < 0) {
					if      (imm16i < -9999) s = String.format("bgtz  $%02d, %d     ", src1, imm16i);
					else if (imm16i < -999 ) s = String.format("bgtz  $%02d, %d      ", src1,imm16i);
					else if (imm16i < -99  ) s = String.format("bgtz  $%02d, %d       ", src1, imm16i);
					else if (imm16i < -9   ) s = String.format("bgtz  $%02d, %d        ", src1, imm16i);
					else                 s = String.format("bgtz  $%02d, %d         ", src1, imm16i);
				} else {
					if      (imm16i >   9999) s = String.format("bgtz  $%02d, %d      ", src1, imm16i);
					else if (imm16i >   999 ) s = String.format("bgtz  $%02d, %d       ", src1, imm16i);
					else if (imm16i >   99  ) s = String.format("bgtz  $%02d, %d        ", src1, imm16i);
					else if (imm16i >   9   ) s = String.format("bgtz  $%02d, %d         ", src1, imm16i);
					else                 s = String.format("bgtz  $%02d, %d          ", src1, imm16i);
				}
			}
			break;
		case 8: // addi
			if (imm16i < 0) {
				// Immediate arithmetic prints src2 first as the destination and src1 as the
				// source, because in the I-format layout bits 20 to 16 receive the result.
				if      (imm16i < -9999) s = String.format("addi  $%02d, $%02d, %d", src2, src1, imm16i);
				else if (imm16i < -999 ) s = String.format("addi  $%02d, $%02d, %d ", src2, src1, imm16i);
				else if (imm16i < -99  ) s = String.format("addi  $%02d, $%02d, %d  ", src2, src1, imm16i);
				else if (imm16i < -9   ) s = String.format("addi  $%02d, $%02d, %d   ", src2, src1, imm16i);
				else                 s = String.format("addi  $%02d, $%02d, %d    ", src2, src1, imm16i);
			} else {
				if      (imm16i >   9999) s = String.format("addi  $%02d, $%02d, %d ", src2, src1, imm16i);
				else if (imm16i >   999 ) s = String.format("addi  $%02d, $%02d, %d  ", src2, src1, imm16i);
				else if (imm16i >   99  ) s = String.format("addi  $%02d, $%02d, %d   ", src2, src1, imm16i);
				else if (imm16i >   9   ) s = String.format("addi  $%02d, $%02d, %d    ", src2, src1, imm16i);
				else                 s = String.format("addi  $%02d, $%02d, %d     ", src2, src1, imm16i);
			}
			break;
		case 9: // addiu
			if (imm16i < 0) {
				if      (imm16i < -9999) s = String.format("addiu $%02d, $%02d, %d", src2, src1, imm16i);
				else if (imm16i < -999 ) s = String.format("addiu $%02d, $%02d, %d ", src2, src1, imm16i);
				else if (imm16i < -99  ) s = String.format("addiu $%02d, $%02d, %d  ", src2, src1, imm16i);
				else if (imm16i < -9   ) s = String.format("addiu $%02d, $%02d, %d   ", src2, src1, imm16i);
				else                 s = String.format("addiu $%02d, $%02d, %d    ", src2, src1, imm16i);
			} else {
				if      (imm16i >   9999) s = String.format("addiu $%02d, $%02d, %d ", src2, src1, imm16i);
				else if (imm16i >   999 ) s = String.format("addiu $%02d, $%02d, %d  ", src2, src1, imm16i);
				else if (imm16i >   99  ) s = String.format("addiu $%02d, $%02d, %d   ", src2, src1, imm16i);
				else if (imm16i >   9   ) s = String.format("addiu $%02d, $%02d, %d    ", src2, src1, imm16i);
				else                 s = String.format("addiu $%02d, $%02d, %d     ", src2, src1, imm16i);
			}
			break;
		case 10: // slti
			if (imm16i < 0) {
				if      (imm16i < -9999) s = String.format("slti  $%02d, $%02d, %d", src2, src1, imm16i);
				else if (imm16i < -999 ) s = String.format("slti  $%02d, $%02d, %d ", src2, src1, imm16i);
				else if (imm16i < -99  ) s = String.format("slti  $%02d, $%02d, %d  ", src2, src1, imm16i);
				else if (imm16i < -9   ) s = String.format("slti  $%02d, $%02d, %d   ", src2, src1, imm16i);
				else                 s = String.format("slti  $%02d, $%02d, %d    ", src2, src1, imm16i);
			} else {
				if      (imm16i >   9999) s = String.format("slti  $%02d, $%02d, %d ", src2, src1, imm16i);
				else if (imm16i >   999 ) s = String.format("slti  $%02d, $%02d, %d  ", src2, src1, imm16i);
				else if (imm16i >   99  ) s = String.format("slti  $%02d, $%02d, %d   ", src2, src1, imm16i);
				else if (imm16i >   9   ) s = String.format("slti  $%02d, $%02d, %d    ", src2, src1, imm16i);
				else                 s = String.format("slti  $%02d, $%02d, %d     ", src2, src1, imm16i);
			}
			break;
		case 11: // sltiu
			if (imm16i < 0) {
				if      (imm16i < -9999) s = String.format("sltiu $%02d, $%02d, %d", src2, src1, imm16i);
				else if (imm16i < -999 ) s = String.format("sltiu $%02d, $%02d, %d ", src2, src1, imm16i);
				else if (imm16i < -99  ) s = String.format("sltiu $%02d, $%02d, %d  ", src2, src1, imm16i);
				else if (imm16i < -9   ) s = String.format("sltiu $%02d, $%02d, %d   ", src2, src1, imm16i);
				else                 s = String.format("sltiu $%02d, $%02d, %d    ", src2, src1, imm16i);
			} else {
				if      (imm16i >   9999) s = String.format("sltiu $%02d, $%02d, %d ", src2, src1, imm16i);
				else if (imm16i >   999 ) s = String.format("sltiu $%02d, $%02d, %d  ", src2, src1, imm16i);
				else if (imm16i >   99  ) s = String.format("sltiu $%02d, $%02d, %d   ", src2, src1, imm16i);
				else if (imm16i >   9   ) s = String.format("sltiu $%02d, $%02d, %d    ", src2, src1, imm16i);
				else                 s = String.format("sltiu $%02d, $%02d, %d     ", src2, src1, imm16i);
			}
			break;
		case 12: // andi
			// Logical immediates are printed from imm16u in hex, because these operations
			// zero-extend their constant rather than sign-extend it.
			s = String.format("andi  $%02d, $%02d, 0x%04x", src2, src1, imm16u);
			break;
		case 13: // ori
			s = String.format("ori   $%02d, $%02d, 0x%04x", src2, src1, imm16u);
			break;
		case 14: // xori
			s = String.format("xori  $%02d, $%02d, 0x%04x", src2, src1, imm16u);
			break;
		case 15: // lui
			// lui shows only its target register and the 16-bit constant that fills the upper half
			// of that register.
			s = String.format("lui   $%02d, 0x%04x     ", src2, imm16u);
			break;
		case 16: // eret
			s = String.format("eret                  ");
			break;
		// Opcode 28 is decoded in R-format style, with dst, src1 and src2 in the same order as
		// add.
		case 28: // mul
			s = String.format("mul   $%02d, $%02d, $%02d   ", dst, src1, src2);
			break;
		case 32: // lb
			// Loads and stores print offset(base) with src2 as the data register. %02d pads small
			// offsets, so 4 prints as 04, while negative or larger offsets make the text longer
			// than 22 characters.
			s = String.format("lb    $%02d, %02d($%02d)    ", src2, imm16i, src1);
			break;
		case 33: // lh
			s = String.format("lh    $%02d, %02d($%02d)    ", src2, imm16i, src1);
			break;
		case 35: // lw
			s = String.format("lw    $%02d, %02d($%02d)    ", src2, imm16i, src1);
			break;
		case 36: // lbu
			s = String.format("lbu   $%02d, %02d($%02d)    ", src2, imm16i, src1);
			break;
		case 37: // lhu
			s = String.format("lhu   $%02d, %02d($%02d)    ", src2, imm16i, src1);
			break;
		case 40: // sb
			s = String.format("sb    $%02d, %02d($%02d)    ", src2, imm16i, src1);
			break;
		case 41: // sh
			s = String.format("sh    $%02d, %02d($%02d)    ", src2, imm16i, src1);
			break;
		case 43: // sw
			s = String.format("sw    $%02d, %02d($%02d)    ", src2, imm16i, src1);
			break;
		// Unlisted opcodes return the fallback text, so the caller still gets non-empty text for
		// them.
		default:
			s = "hello, there!!!";
			break;
		}
		return (s);
	}
}
