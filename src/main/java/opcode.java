/**
 * Lookup tables for assembling MIPS-style instructions: mnemonics, register names, function-field
 * codes and fixed opcode bits, all static so callers index them without an instance.
 */
class opcode {
	public final static String[] name = { /* instruction names */
	"add", "sub", "and", "or", "xor", "slt", "sll", "srl", "sra", "jr", "syscall",
			"addi", "andi", "ori", "xori", "slti", "lw", "sw", "beq", "bne", "lui", "j", "jal",
			"li", "move", "nop", "lahi", "lalo", "mul", "mult", "multu", "div", "divu", "mfhi", "mthi", "mflo", "mtlo", "eret",
			"addu", "subi", "subu", "bltz", "bgez", "blez", "bgtz", "lihi", "lilo", "sllv", "srlv", "srav",
			"lb", "lbu", "lh", "lhu", "sb", "sh", "addiu", "break", "sltu", "sltiu", "nor", "movz", "movn", "ins", "ext",
	};
	/**
	 * Position equals register number, so regname[29] is "sp" and regname[31] is "ra".
	 */
	public final static String[] regname = {
			"zero", "at", "v0", "v1", "a0", "a1", "a2", "a3", "t0", "t1", "t2", "t3", "t4", "t5", "t6", "t7", "s0", "s1", "s2", "s3", "s4", "s5", "s6",
			"s7", "t8", "t9", "k0", "k1", "gp", "sp", "fp", "ra"
	};
   /**
    * The value 0x18 appears twice, so a value alone does not map back to one position.
    */
   public final static int[] func = { 0x20, 0x22, 0x24, 0x25, 0x26, 0x2a, 0x00, 0x02, 0x03, 0x08, 0x0c, // 11, 0-10
   			0x18, 0x19, 0x1a, 0x1b, 0x18, 0x21, 0x23, 0x04, 0x06, 0x07, 0x2b, // 11, 11-21
   	}; // function field values of the register-type instructions
	/**
	 * Each value keeps the opcode in bits 26-31; for example, 0x8c000000 shifted right unsigned by
	 * 26 gives 35.
	 */
	public final static int[] op = { 0x20000000, 0x30000000, 0x34000000, 0x38000000, 0x28000000, 0x8c000000, 0xac000000, 0x10000000,
	0x14000000, 0x3c000000, 0x08000000,
			0x0c000000, 0x70000000, 0x42000000, 0x04000000, 0x04000000, 0x18000000, 0x1c000000,
			0x80000000, 0x90000000, 0x84000000, 0x94000000, 0xa0000000, 0xa4000000, 0x24000000, 0x2c000000,
	}; // fixed upper instruction bits (opcode field) of the other instructions
}
