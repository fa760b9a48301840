/*
 * Simulates a 32-bit MIPS-style processor over the shared cpu registers, instruction memory and
 * data memory, and mirrors each change into the register, memory and code list views inherited
 * from assemble. step runs one instruction through executeOneInstruction, then either diverts to
 * interruptEntry or moves npc into pc. go repeats step until a break point, pcMax, an address
 * outside instruction memory, or a stop, sleep or input-wait flag. A JAL whose 26-bit target field
 * has all bits of 0x03ffff00 set is handled in jumpAndLink as a system call for console I/O,
 * formatted output through _sprintf, drawing, time and memory helpers. All fields are static; the
 * state bit mask gates execution, list refreshes and which buttons enableButtons turns on.
 */
import java.util.Calendar;
import java.util.Random;

public class simulator extends assemble{
	public simulator(){
	}
	//-----------state--------------
	public static final int NORMAL			= 0x00000000;	// normal state
	public static final int BREAKSET		= 0x00000001;	// break point set
	public static final int GOTO			= 0x00000002;	// go
	public static final int STOPPED			= 0x00000004;	// program stopped
	public static final int WAITINPUT		= 0x00000008;	// waiting input
	public static final int GOTOABORT		= 0x00000010;	// go command aborted
	public static final int QUITED			= 0x00000020;	// just quited
	public static final int SLEEPING		= 0x00000040;	// in sleep state
	public static final int INTERRUPTING	= 0x00000080;	// interrupting
	public static final int SYSCALL			= 0x00000100;	// system call
	//---------end of state---------
	private static final String []days = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
	/**
	 * Indexed directly by Calendar.MONTH, which counts January as 0.
	 */
	private static final String []months = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	public static int state = NORMAL;
	/**
	 * go runs until pc equals this address; listSelectedIndex sets it and restart resets it to 0.
	 */
	public static int breakPoint = 0x00000000;
	public static boolean checkState = false;
	public static boolean gotInt = false;
	/**
	 * Scratch values for building one memory-list row ("0x<address>:" followed by eight words);
	 * restart, updateDatamemList and updateAllList overwrite them, and the store instructions
	 * reset them before writing.
	 */
	public static String mem8wordStr = "";
	public static int memWordIndex = 0;
	public static int memListIndex = 0;
	public static String memLineAddress = "";
	public static boolean interruptEnabled = false;
	public static int sysCallType = 0;
	/**
	 * True only while syscall 4 sends _sprintf output to the console.
	 */
	public static boolean printfing = false;
	/**
	 * Set by step after each instruction, before pc advances, so it holds the address of the
	 * instruction just run; focusList uses it to show a paused instruction during go.
	 */
	public static int ppc = 0;
	/**
	 * Text built by the latest _sprintf call; it is restarted as empty on every call.
	 */
	public static String sprintfStr = "";
	/**
	 * When true, each video RAM write in datamemWrite redraws the canvas at once; syscalls 32 and
	 * 33 turn this off and on.
	 */
	public static boolean refresh_vga_auto = true;
	/**
	 * Set by syscall 31 and cleared by restart.
	 */
	public static boolean vram_640_480 = false;
	// execute one instruction
	public static void step(){
		// No instruction runs in any of these states.
		if((state & (STOPPED | WAITINPUT | QUITED | SLEEPING)) != 0) return;
		// Reaching pcMax ends the run without executing anything, and the lists are refreshed so
		// the final values show.
		if(cpu.pc == pcMax){ // end of simulation
			state = STOPPED;
			consoleWindow.setVisible(true);
			append("The program finished\ndebug> ");
			enableButtons();
			updateAllList();
			focusList();
		}
		else executeOneInstruction();
		// executeOneInstruction changes only npc, so pc here still points at the instruction just
		// executed.
		ppc = cpu.pc;
				
		// A pending interrupt request from the console takes the place of the normal advance: epc
		// gets the address that would have run next, so RFE resumes there, and pc jumps to
		// interruptEntry. The request flag is cleared so it is taken once.
		if(console.pleaseGoToInterruptServiceRoutine){
			console.pleaseGoToInterruptServiceRoutine = false;
			state |= INTERRUPTING;
			cpu.epc = cpu.npc;
			cpu.pc = interruptEntry;
			updateEPCList();
		}
		else{
			// Commits the next address chosen by the instruction: pc + 4, a branch or jump target,
			// or epc after RFE.
			cpu.pc = cpu.npc;
		}
	}
	
	// decode and execute one instruction
	public static void executeOneInstruction(){
		// opcode, function
		int op, funct;
		
		// Cleared each instruction so that a non-zero sysCallType and the SYSCALL bit after this
		// call always come from the instruction just run.
		sysCallType = 0;
		state &= ~ SYSCALL;
		// Instruction memory is indexed by word, so pc 0x40 reads element 16.
		instCode32 = cpu.instmem[cpu.pc >> 2];
		// Shift-left-then-right isolates each field; for 0x012A4020 this gives op 0, rs 9, rt 10,
		// rd 8, sa 0, funct 0x20, which is ADD into register 8.
		op = (instCode32 >> 26) & 0x3f;
		funct = (instCode32 & 0x3f);
		imm = (instCode32 & 0xffff);
		addr = (instCode32 & 0x03ffffff);
		rs = ((instCode32 << 6) >> 27) & 0x1f;
		rt = ((instCode32 << 11) >> 27) & 0x1f;
		rd = ((instCode32 << 16) >> 27) & 0x1f;
		sa = ((instCode32 << 21) >> 27) & 0x1f;
		switch(op){
		case 0x00:
			switch(funct){
			case 0x00:	// SLL: rd = rt << sa
				// The rd != 0 guard keeps register 0 reading as zero; the same guard appears on
				// every register write below.
				if(rd != 0) cpu.reg[rd] = cpu.reg[rt] << sa;
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x02:	// SRL: rd = rt >>> sa
				if(rd != 0) cpu.reg[rd] = cpu.reg[rt] >>> sa;
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x03:	// SRA: rd = rt >> sa
				if(rd != 0) cpu.reg[rd] = cpu.reg[rt] >> sa;
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x04:	// SLLV: rd = rt << rs
				// Java uses only the low five bits of an int shift count, so a count of 33 in rs
				// shifts by 1, as the hardware field would.
				if(rd != 0) cpu.reg[rd] = cpu.reg[rt] << cpu.reg[rs];
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x06:	// SRLV: rd = rt >> rs
				if(rd != 0) cpu.reg[rd] = cpu.reg[rt] >>> cpu.reg[rs];
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x07:	// SRAV: rd = rt >> rs
				if(rd != 0) cpu.reg[rd] = cpu.reg[rt] >> cpu.reg[rs];
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x08:	// JR: pc = rs
				// Returning through $31 to 0x03ffff00, the value restart loads into $31, means
				// main has returned, so the program ends instead of jumping; npc is not changed in
				// that branch.
				if(rs == 0x1f && cpu.reg[0x1f] == 0x03ffff00){
					state = STOPPED;
					enableButtons();
					consoleWindow.setVisible(true);
					append("The program finished\ndebug> ");
				}
				else cpu.npc = cpu.reg[rs];
				break;
			case 0x0a:	// MOVZ: IF rt = 0 rd = rs
				if(cpu.reg[rt] == 0){
					if(rd != 0) cpu.reg[rd] = cpu.reg[rs];
				}
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x0b:	// MOVN: IF rt != 0 rd = rs
				if(cpu.reg[rt] != 0){
					if(rd != 0) cpu.reg[rd] = cpu.reg[rs];
				}
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			// Stops the run with a division-by-zero message; npc is not advanced.
			case 0x0d:	// BREAK (1,2): terminate
				state = STOPPED;
				enableButtons();
				consoleWindow.setVisible(true);
				append("\ndivision by zero\ndebug> ");
				break;
			case 0x10:	// MFHI: rd = hi
				if(rd != 0) cpu.reg[rd] = cpu.hi;
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x11:	// MTHI: hi = rs
				cpu.hi = cpu.reg[rs];
				cpu.npc = cpu.pc + 4;
				updateLoHiList(1);
				break;
			case 0x12:	// MFLO: rd = lo
				if(rd != 0) cpu.reg[rd] = cpu.lo;
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x13:	// MTLO: lo = rs
				cpu.lo = cpu.reg[rs];
				cpu.npc = cpu.pc + 4;
				updateLoHiList(0);
				break;
			case 0x18:	// MULT: hi lo = rs * rt
				// Sign-extending both operands to long gives the full 64-bit signed product, split
				// into hi and lo; -2 * 3 = -6 gives hi 0xffffffff and lo 0xfffffffa.
				long a,b,c;
				a = cpu.reg[rs]; b = cpu.reg[rt]; c = a * b;
				cpu.hi = (int)(c >> 32);
				cpu.lo = (int)c;
				cpu.npc = cpu.pc + 4;
				updateLoHiList(2);
				break;
			case 0x19:	// MULTU: {hi, lo} = rs * rt	
				long edx, eax;
				// Masking with 0xffffffffL makes each operand unsigned before multiplying;
				// 0xffffffff * 2 gives hi 1 and lo 0xfffffffe.
				edx = 0xffffffffL;
				edx &= cpu.reg[rs];
				eax = 0xffffffffL;
				eax &= cpu.reg[rt];
				edx *= eax;
				cpu.hi = (int)(edx >> 32);
				cpu.lo = (int)(edx);
				cpu.npc = cpu.pc + 4;
				updateLoHiList(2);
				break;
			case 0x1a:	// DIV: lo=rs/rt;hi=rs%rt
				// Dividing by zero gives no result and no trap: hi and lo keep their values.
				if(cpu.reg[rt] != 0){
					// Java division truncates toward zero and the remainder takes the dividend's
					// sign, so -7 / 2 gives lo -3 and hi -1.
					cpu.hi = cpu.reg[rs] % cpu.reg[rt];
					cpu.lo = cpu.reg[rs] / cpu.reg[rt];
				}
				cpu.npc = cpu.pc + 4;
				updateLoHiList(2);
				break;
			case 0x1b:	// DIVU: lo=rs/rt;hi=rs%rt
				edx = 0xffffffffL;
				edx &= cpu.reg[rs];
				eax = 0xffffffffL;
				eax &= cpu.reg[rt];
				// Both operands are widened as unsigned, so 0xffffffff / 2 gives lo 0x7fffffff and
				// hi 1; a zero divisor leaves hi and lo unchanged.
				if(eax != 0){
					cpu.hi = (int)(edx % eax);
					cpu.lo = (int)(edx / eax);
				}
				cpu.npc = cpu.pc + 4;
				updateLoHiList(2);
				break;
			// ADD shares ADDU's code, so signed overflow wraps around and never traps.
			case 0x20:	// ADD
			case 0x21:	// ADDU: rd = rs + rt
				if(rd != 0) cpu.reg[rd] = cpu.reg[rs] + cpu.reg[rt];
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x22:	// SUB
			case 0x23:	// SUBU: rd = rs - rt	
				if(rd != 0) cpu.reg[rd] = cpu.reg[rs] - cpu.reg[rt];
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x24:	// AND: rd = rs & rt
				if(rd != 0) cpu.reg[rd] = cpu.reg[rs] & cpu.reg[rt];
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x25:	// OR: rd = rs | rt	
				if(rd != 0) cpu.reg[rd] = cpu.reg[rs] | cpu.reg[rt];
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x26:	// XOR: rd = rs ^ rt	
				if(rd != 0) cpu.reg[rd] = cpu.reg[rs] ^ cpu.reg[rt];
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x27:	// NOR: rd = !(rs | rt)	
				if(rd != 0) cpu.reg[rd] = ~(cpu.reg[rs] | cpu.reg[rt]);
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x2a:	// SLT: IF rs < rt then rd = 1 else rd = 0
				// Signed compare; rd becomes 1 or 0.
				if(cpu.reg[rs] < cpu.reg[rt]){
					if(rd != 0) cpu.reg[rd] = 1;
				}
				else cpu.reg[rd] = 0;
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			case 0x2b:	// SLTU: rd = rs < rt
				// Unsigned compare: -1 is 0xffffffff, so SLTU of -1 against 1 gives 0 where SLT
				// gives 1.
				edx = 0xffffffffL;
				edx &= cpu.reg[rs];
				eax = 0xffffffffL;
				eax &= cpu.reg[rt];
				if(edx < eax){
					if(rd != 0) cpu.reg[rd] = 1;
				}
				else cpu.reg[rd] = 0;
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
				break;
			// The rd field is the field width minus one and sa is the start bit, and the result
			// goes to rt; with rs 0xABCD, sa 4 and rd 7 the mask is 0xff and rt becomes 0xBC.
			case 0x2c:	// bit field extract: rt = (rs >> sa) & ((1 << (rd + 1)) - 1)
				int mask;
				mask = (1 << (rd + 1)) - 1;
				if(rt != 0) cpu.reg[rt] = (cpu.reg[rs] >> sa) & mask;
				cpu.npc = cpu.pc + 4;
				updateRegList(rt);
				break;
			default:
				break;
			}
			break;
		// The offset (imm<<16)>>14 sign-extends the 16-bit immediate and multiplies it by 4, so
		// imm 0xffff gives -4 and branches back to the branch itself.
		case 0x01:	// BLTZ (rt = 0), BGEZ (rt = 1)
			if(cpu.reg[rs] < 0 && rt == 0 || cpu.reg[rs] >= 0 && rt == 1){
				cpu.npc = cpu.pc + 4 + ((imm<<16)>>14);
			}
			else cpu.npc = cpu.pc + 4;
			break;
		case 0x02:	// J
			// + binds tighter than &, so the upper four bits come from pc + 4 and the low 28 bits
			// from the 26-bit target shifted left by 2.
			cpu.npc = (cpu.pc + 4 & 0xf0000000);
			cpu.npc += (addr<<2);
			break;
		case 0x03:	// JAL(setting pc=addr<<2)
			// jumpAndLink decides between a normal call and a system call.
			jumpAndLink();
			break;
		case 0x04:	// BEQ: IF rs = rt THEN PC = PC+4 + (imm<<2)
			if(cpu.reg[rs] == cpu.reg[rt]) cpu.npc = cpu.pc + 4 + ((imm<<16)>>14);
			else cpu.npc = cpu.pc + 4;
			break;
		case 0x05:	// BNE: IF rs != rt THEN PC = PC+4+(#imm<<2)
			if(cpu.reg[rs] != cpu.reg[rt]) cpu.npc = cpu.pc + 4 + ((imm<<16)>>14);
			else cpu.npc = cpu.pc + 4;
			break;
		case 0x06:	// BLEZ: IF rs<=0 THEN PC = PC+4+(imm<<2)
			if(cpu.reg[rs] <= 0) cpu.npc = cpu.pc + 4 + ((imm<<16)>>14);
			else cpu.npc = cpu.pc + 4;
			break;
		case 0x07:	// BGTZ: IF rs>0 THEN PC = PC+4+(imm<<2)
			if(cpu.reg[rs] > 0) cpu.npc = cpu.pc + 4 + ((imm<<16)>>14);
			else cpu.npc = cpu.pc + 4;
			break;
		case 0x08:	// ADDI: rt = rs + imm
		case 0x09:	// ADDIU: rt = rs + imm
			// The immediate is sign-extended, so 0xffff adds -1; ADDI shares ADDIU's code, so
			// overflow wraps without a trap.
			if(rt != 0) cpu.reg[rt] = cpu.reg[rs] + ((imm<<16)>>16);
			cpu.npc = cpu.pc + 4;
			updateRegList(rt);
			break;
		case 0x0a:	// SLTI: IF rs < imm then rt = 1 else rt = 0
			if(cpu.reg[rs] < ((imm<<16)>>16)){
				if(rt != 0) cpu.reg[rt] = 1;
			}
			else cpu.reg[rt] = 0;
			cpu.npc = cpu.pc + 4;
			updateRegList(rt);
			break;
		case 0x0b:	// SLTIU: IF (rs < imm) THEN rt = 1 ELSE rt = 0
			// The immediate is sign-extended first and then both sides are compared unsigned, so
			// imm 0xffff compares against 0xffffffff.
			int ii = ((imm<<16)>>16);
			long edx, eax;
			edx = 0xffffffffL;
			edx &= cpu.reg[rs];
			eax = 0xffffffffL;
			eax &= ii;
			if(edx < eax){
				if(rt != 0) cpu.reg[rt] = 1;
			}
			else cpu.reg[rt] = 0;
			cpu.npc = cpu.pc + 4;
			updateRegList(rt);
			break;
		case 0x0c:	// ANDI: rt = rs & imm
			// Unlike ADDI, the logical immediates are zero-extended: imm holds only the low 16
			// bits, so ANDI with 0xffff keeps the low half of rs.
			if(rt != 0) cpu.reg[rt] = cpu.reg[rs] & imm;
			cpu.npc = cpu.pc + 4;
			updateRegList(rt);
			break;
		case 0x0d:	// ORI: rt = rs  | imm
			if(rt != 0) cpu.reg[rt] = cpu.reg[rs] | imm;
			cpu.npc = cpu.pc + 4;
			updateRegList(rt);
			break;
		case 0x0e:	// XORI: rt = rs ^ imm
			if(rt != 0) cpu.reg[rt] = cpu.reg[rs] ^ imm;
			cpu.npc = cpu.pc + 4;
			updateRegList(rt);
			break;
		case 0x0f:	// LUI: rt = (imm << 16)
			if(rt != 0) cpu.reg[rt] = imm<<16;
			cpu.npc = cpu.pc + 4;
			updateRegList(rt);
			break;
		// Leaves interrupt mode and returns to the address step saved in epc when it took the
		// interrupt.
		case 0x10:	// RFE: pc = epc
			state &= ~INTERRUPTING;
			cpu.npc = cpu.epc;
			break;
		case 0x1c:
			if(funct == 2){	// MUL: rd = rs * rt
				// Only funct 2 is handled under this opcode; the product keeps the low 32 bits of
				// the signed result.
				if(rd != 0) cpu.reg[rd] = (cpu.reg[rs] * cpu.reg[rt]) & (~0);
				cpu.npc = cpu.pc + 4;
				updateRegList(rd);
			}
			break;	
		case 0x1f:	// bit field insert: rs bits go into rt at sa..rd
			int mask;
			// keep the bits of rt outside sa..rd
			mask = (1 << (rd - sa + 1)) - 1;
			mask = (~(mask << sa)) | ((1<<sa) - 1);
			if(rt != 0) cpu.reg[rt] = ((cpu.reg[rs] & ((1 << (rd - sa + 1)) - 1)) << sa) | (cpu.reg[rt] & mask);
			cpu.npc = cpu.pc + 4;
			updateRegList(rt);
			break;
		// datamemRead returns the whole aligned word; the byte at offset k sits in bits 8k..8k+7,
		// so shifting left by (3-k)*8 puts it on top and >>24 sign-extends it. Word 0x11223344 at
		// offset 1 gives 0x33.
		case 0x20:	// LB: signed-LSByte rt = (word<<(24-(byte<<3)))>>24
			dataAddr = cpu.reg[rs] + (imm<<16>>16);
			int cd = (datamemRead(dataAddr,1)<<((3-(dataAddr & 3))<<3))>>24;
			// A misaligned read sets STOPPED, so the register write and the pc advance are skipped
			// and the faulting instruction stays current.
			if((state & STOPPED) == 0){
				if(rt != 0) cpu.reg[rt] = cd;
				cpu.npc = cpu.pc + 4;
				updateRegList(rt);
			}
			break;
		case 0x21:	// LH: signed-LSHalfword rt = (word<<(16-(half<<4)))>>16
			dataAddr = cpu.reg[rs] + (imm<<16>>16);
			// The halfword index h is bit 1 of the address; shifting left by (1-h)*16 then >>16
			// sign-extends it, and an odd address stops the run inside datamemRead.
			cd = (datamemRead(dataAddr,2)<<((1-((dataAddr & 2) >> 1))<<4))>>16;
			if((state & STOPPED) == 0){
				if(rt != 0) cpu.reg[rt] = cd;
				cpu.npc = cpu.pc + 4;
				updateRegList(rt);
			}
			break;
		case 0x23:	// LW: rt = word
			dataAddr = cpu.reg[rs] + (imm<<16>>16);
			cd = datamemRead(dataAddr,4);
			if((state & STOPPED) == 0){
				if(rt != 0) cpu.reg[rt] = cd;
				cpu.npc = cpu.pc + 4;
				updateRegList(rt);
			}
			break;
		case 0x24:	// LBU: unsigned-LSByte
			dataAddr = cpu.reg[rs] + (imm<<16>>16);
			// Shifts the chosen byte down to bit 0 and masks it, so byte 0x80 loads as 0x80, not
			// 0xffffff80 as with LB.
			cd = (datamemRead(dataAddr,1)>>((dataAddr & 3) <<	3)) & 0xff;
			if((state & STOPPED) == 0){
				if(rt != 0) cpu.reg[rt] = cd;
				cpu.npc = cpu.pc + 4;
				updateRegList(rt);
			}
			break;
		case 0x25:	// LHU: unsigned-LSHalfword
			dataAddr = cpu.reg[rs] + (imm<<16>>16);
			cd = (datamemRead(dataAddr,2)>>(((dataAddr & 2) >> 1) <<	4)) & 0xffff;
			if((state & STOPPED) == 0){
				if(rt != 0) cpu.reg[rt] = cd;
				cpu.npc = cpu.pc + 4;
				updateRegList(rt);
			}
			break;
		case 0x28:	// SB:
			// Store instructions reset the memory-row scratch fields before any list update.
			mem8wordStr = "";
			memWordIndex = 0;
			memListIndex = 0;
			memLineAddress = "";
			dataAddr = cpu.reg[rs] + (imm<<16>>16);
			// A byte store is a read-modify-write of the aligned word: the target byte's eight
			// bits are cleared and the low byte of rt is put in their place. For offset 2 the mask
			// is 0xff00ffff and the byte is shifted left by 16.
			cd = dataAddr & 3;
			dataAddr = dataAddr & ~3;
			int i = datamemRead(dataAddr,4);
			switch(cd){
			case 0:
				i &= 0xffffff00;
				break;
			case 1:
				i &= 0xffff00ff;
				break;
			case 2:
				i &= 0xff00ffff;
				break;
			case 3:
				i &= 0x00ffffff;
				break;
			default:
				break;
			}
			i |= ((cpu.reg[rt] & 0x000000ff) << (cd << 3));
			datamemWrite(dataAddr, i);
			cpu.npc = cpu.pc + 4;
			break;
		case 0x29:	// SH:
			mem8wordStr = "";
			memWordIndex = 0;
			memListIndex = 0;
			memLineAddress = "";
			dataAddr = cpu.reg[rs] + (imm<<16>>16);
			cd = (dataAddr & 2) >> 1;
			// Halfword stores need an even address; on an odd one the run stops and nothing is
			// written.
			if((dataAddr & (~1)) != dataAddr){
				state = STOPPED;
				enableButtons();
				consoleWindow.setVisible(true);
				updateAllList();
				append("Data write misaligned address violation\n");
				append(String.format("debug> write (address = 0x%08x)\n", dataAddr));
				append("debug> The program terminated unexpectedly\ndebug> ");
				break;
			}
			dataAddr = dataAddr & ~3;
			i = datamemRead(dataAddr,4);
			switch(cd){
			case 0:
				i &= 0xffff0000;
				break;
			case 1:
				i &= 0x0000ffff;
				break;
			default:
				break;
			}
			// Half 0 takes the low 16 bits of the word, half 1 the high 16.
			i |= ((cpu.reg[rt] & 0x0000ffff) << (cd << 4));
			datamemWrite(dataAddr, i);
			cpu.npc = cpu.pc + 4;
			break;
		case 0x2b:	// SW: MEM = rt
			mem8wordStr = "";
			memWordIndex = 0;
			memListIndex = 0;
			memLineAddress = "";
			dataAddr = cpu.reg[rs] + (imm<<16>>16);
			// datamemWrite checks alignment and handles video RAM itself.
			datamemWrite(dataAddr , cpu.reg[rt]);
			cpu.npc = cpu.pc + 4;
			break;
		default:
			break;
		}
		// During go the code list is not refocused on every instruction; outside go, focusList
		// also checks that pc and npc stay inside instruction memory.
		if((state & GOTO) == 0) focusList();
	}

	public static void jumpAndLink(){	// JAL
		// The return address is pc + 4, since there is no delay slot; it is written before either
		// branch, so system calls also get it.
		cpu.reg[31] = cpu.pc + 4;
		updateRegList(31);
		// Any target field without all of bits 0x03ffff00 set is an ordinary call, built like J.
		if((addr & 0x03ffff00) != 0x03ffff00)
			cpu.npc = (cpu.pc + 4 & 0xf0000000) + (addr<<2);
		else{	// systemcall
			int arg0 = 0, arg1 = 0, arg2 = 0, arg3 = 0, arg4 = 0, arg3b = 0;
			String arg4s = "";
			state |= SYSCALL;
			// The call number comes from bits 7..2 of the target field; field 0x03ffff10 gives
			// (0x03ffff10 >> 2) & 0x3f = 4, printf.
			sysCallType = (addr>>2)&0x3f;
			switch(sysCallType) {
         case 1: // scanf
			case 3: // scanf
				// Only pauses for input; step will not run while WAITINPUT is set.
				_scanf();
				break;
			case 2: // putchar
				consoleWindow.setVisible(true);
				// Prints the low 16 bits of $a0 as one character.
				append(Character.toString((char)(cpu.reg[4])));
				break;
			case 4: // printf
				printfing = true;
				_sprintf(false);
				printfing = false;
				break;
			case 5: // rand
            Random random1 = new Random();
            // Random.nextInt returns 0 up to $a0 minus one and throws IllegalArgumentException
            // when $a0 is not positive.
            cpu.reg[2] = random1.nextInt(cpu.reg[4]);
            updateRegList(2);
				break;
			case 6: // getchar
            // Returns the console's stored character code combined with any extended key code,
            // then clears both, so a second read without a new key returns 0.
            cpu.reg[2] = (console.c2i | console.extKeyCode);
				console.c2i = 0;
				console.extKeyCode = 0;
				updateRegList(2);
				break;
			case 7: // wait for getchar
				// Like scanf, this pauses execution until input arrives, with the console shown.
				state |= WAITINPUT;
				enableButtons();
				consoleWindow.setVisible(true);
				break;
			case 8: // enable interrupt
				// These two calls only set the flag; step diverts on the console's own request
				// flag.
				interruptEnabled = true;
				break;
			case 9: // disable interrupt
				interruptEnabled = false;
				break;
			case 10: // drawLine
			case 11: // drawOval
			case 12: // drawRect
			case 13: // draw3dRect
				// Five argument words are read from $a0 at offsets 0 to 16; once a read stops the
				// run, the STOPPED tests skip the rest, which stay 0, and the shape is still
				// drawn.
				if((state&STOPPED)==0) arg0 = datamemRead(cpu.reg[4]+0,4);
				if((state&STOPPED)==0) arg1 = datamemRead(cpu.reg[4]+4,4);
				if((state&STOPPED)==0) arg2 = datamemRead(cpu.reg[4]+8,4);
				if((state&STOPPED)==0) arg3 = datamemRead(cpu.reg[4]+12,4);
				if((state&STOPPED)==0) arg4 = datamemRead(cpu.reg[4]+16,4);
				switch(sysCallType){
				case 10: mycanvas.drawLine(arg0, arg1, arg2, arg3, arg4);
					break;
				case 11: mycanvas.drawOval(arg0, arg1, arg2, arg3, arg4);
					break;
				case 12: mycanvas.drawRect(arg0, arg1, arg2, arg3, arg4);
					break;
				case 13: mycanvas.draw3DRect(arg0, arg1, arg2, arg3, arg4);
					break;
				default:
					break;
				}
				break;
			case 14: // drawString
				// x, y and color sit at offsets 0, 4 and 8, a fourth word at 12 is passed through,
				// and the text starts at offset 16.
				if((state&STOPPED)==0) arg0 = datamemRead(cpu.reg[4]+0,4);	// x
				if((state&STOPPED)==0) arg1 = datamemRead(cpu.reg[4]+4,4);	// y
				if((state&STOPPED)==0) arg2 = datamemRead(cpu.reg[4]+8,4);	// color
				if((state&STOPPED)==0) arg3b = datamemRead(cpu.reg[4]+12,4);
				int wb = 0;	// word byte index
				char wc = ' ';
				arg4s = "";
				int mem4i = cpu.reg[4] + 16;
				while(wc != '\0'){
					// Characters are taken from the most significant byte of each word down, the
					// opposite of LB's order; word 0x41424300 yields "ABC" and ends the string.
					wc = (char)((datamemRead(mem4i,4)>>(24-(wb<<3)))&0xff);
					if(wc != '\0') arg4s = arg4s.concat(Character.toString(wc));
					if(++wb == 4){	// end of word
						wb = 0;
						mem4i += 4;
					}
				}
				mycanvas.drawString(arg0, arg1, arg2, arg3b, arg4s);
				break;
			case 15:
				// Same five-word argument block as drawLine, passed to fillOval.
				if((state&STOPPED)==0) arg0 = datamemRead(cpu.reg[4]+0,4);
            if((state&STOPPED)==0) arg1 = datamemRead(cpu.reg[4]+4,4);
            if((state&STOPPED)==0) arg2 = datamemRead(cpu.reg[4]+8,4);
            if((state&STOPPED)==0) arg3 = datamemRead(cpu.reg[4]+12,4);
            if((state&STOPPED)==0) arg4 = datamemRead(cpu.reg[4]+16,4);
            mycanvas.fillOval(arg0, arg1, arg2, arg3, arg4);
            break;
         case 16:
            // Same five-word argument block, passed to fillRect.
            if((state&STOPPED)==0) arg0 = datamemRead(cpu.reg[4]+0,4);
            if((state&STOPPED)==0) arg1 = datamemRead(cpu.reg[4]+4,4);
            if((state&STOPPED)==0) arg2 = datamemRead(cpu.reg[4]+8,4);
            if((state&STOPPED)==0) arg3 = datamemRead(cpu.reg[4]+12,4);
            if((state&STOPPED)==0) arg4 = datamemRead(cpu.reg[4]+16,4);
            mycanvas.fillRect(arg0, arg1, arg2, arg3, arg4);
            break;
         case 17:
            // Same five-word argument block, passed to fill3DRect.
            if((state&STOPPED)==0) arg0 = datamemRead(cpu.reg[4]+0,4);
            if((state&STOPPED)==0) arg1 = datamemRead(cpu.reg[4]+4,4);
            if((state&STOPPED)==0) arg2 = datamemRead(cpu.reg[4]+8,4);
            if((state&STOPPED)==0) arg3 = datamemRead(cpu.reg[4]+12,4);
            if((state&STOPPED)==0) arg4 = datamemRead(cpu.reg[4]+16,4);
            mycanvas.fill3DRect(arg0, arg1, arg2, arg3, arg4);
            break;
         case 18:	// repaint canvas
            console.canvas.redraw();
            break;
         case 19: // sleep
            // SLEEPING blocks both step and the go loop while mySleep.trySleep handles the $a0
            // value.
            state |= SLEEPING;
            enableButtons();
            mySleep.trySleep(cpu.reg[4]);
            break;
         case 20:	// time in binary
            // Writes seven words at $a0: month 1 to 12, day, year, weekday with Sunday as 0, hour,
            // minute and second.
            Calendar today = Calendar.getInstance();
            datamemWrite(cpu.reg[4]+0,today.get(Calendar.MONTH) + 1);
            datamemWrite(cpu.reg[4]+4,today.get(Calendar.DAY_OF_MONTH));
            datamemWrite(cpu.reg[4]+8,today.get(Calendar.YEAR));
            datamemWrite(cpu.reg[4]+12,today.get(Calendar.DAY_OF_WEEK)-1);
            datamemWrite(cpu.reg[4]+16,today.get(Calendar.HOUR_OF_DAY));
            datamemWrite(cpu.reg[4]+20,today.get(Calendar.MINUTE));
            datamemWrite(cpu.reg[4]+24,today.get(Calendar.SECOND));
            break;
         case 21:	// time in string
            Calendar today1 = Calendar.getInstance();
            // Builds "Mmm dd yyyy Ddd hh:mm:ss", 24 characters, packed four to a word with the
            // first character in the top byte, filling six words; "Jan " packs as 0x4A616E20, and
            // nothing is written after the sixth word.
            String str1 = new String("");
            str1 = months[today1.get(Calendar.MONTH)] + " ";
            str1 += String.format("%02d ", today1.get(Calendar.DAY_OF_MONTH));
            str1 += String.format("%04d ", today1.get(Calendar.YEAR));
            str1 += days[today1.get(Calendar.DAY_OF_WEEK)-1];
            str1 += String.format(" %02d:", today1.get(Calendar.HOUR_OF_DAY));
            str1 += String.format("%02d:", today1.get(Calendar.MINUTE));
            str1 += String.format("%02d", today1.get(Calendar.SECOND));
            int w4;
            w4 = (str1.charAt(0) << 24) + (str1.charAt(1) << 16) + (str1.charAt(2) << 8) + (str1.charAt(3) << 0);
            datamemWrite(cpu.reg[4]+0,w4);
            w4 = (str1.charAt(4) << 24) + (str1.charAt(5) << 16) + (str1.charAt(6) << 8) + (str1.charAt(7) << 0);
            datamemWrite(cpu.reg[4]+4,w4);
            w4 = (str1.charAt(8) << 24) + (str1.charAt(9) << 16) + (str1.charAt(10) << 8) + (str1.charAt(11) << 0);
            datamemWrite(cpu.reg[4]+8,w4);
            w4 = (str1.charAt(12) << 24) + (str1.charAt(13) << 16) + (str1.charAt(14) << 8) + (str1.charAt(15) << 0);
            datamemWrite(cpu.reg[4]+12,w4);
            w4 = (str1.charAt(16) << 24) + (str1.charAt(17) << 16) + (str1.charAt(18) << 8) + (str1.charAt(19) << 0);
            datamemWrite(cpu.reg[4]+16,w4);
            w4 = (str1.charAt(20) << 24) + (str1.charAt(21) << 16) + (str1.charAt(22) << 8) + (str1.charAt(23) << 0);
            datamemWrite(cpu.reg[4]+20,w4);
            break;
         case 22: // cout
            // Formats $a1 in decimal into three words at $a0, first character in the top byte and
            // unused bytes zero; -123 gives 0x2D313233 followed by two zero words, and the longest
            // int text, 11 characters, still fits.
            int i = cpu.reg[5];
            String printStr = String.format("%d",i);
            arg0 = printStr.length();
            int j = 0;
            for(int x=0;x<12;x+=4){
               arg1 = 0;
               for(int y=3;y>=0;y--){
                  if(j < arg0){
                     arg1 |= (printStr.charAt(j++) << (y<<3));
                  }
               }
               datamemWrite(cpu.reg[4]+x,arg1);
            }
            break;
         case 26:
            // System.nanoTime has an arbitrary origin, so only differences between two calls are
            // meaningful; the millisecond count is truncated to 32 bits.
            long tm = System.nanoTime()/1000000;
            cpu.reg[2] = (int)(tm);
            updateRegList(2);
            break;
         case 27:	// sprintf
            // $v0 gets the character count that _sprintf returns.
            cpu.reg[2] = _sprintf(true);
            updateRegList(2);
            break;

			case 28: // exit(arg0)
				// $a0 is the exit code; 0 reports success. STOPPED replaces every other state bit.
				state = STOPPED;
				enableButtons();
				consoleWindow.setVisible(true);
				if(cpu.reg[4] == 0) append("The program finished successfully\ndebug> ");
				else append("The program finished unsuccessfully\ndebug> ");
				break;
			// 29: memcpy(dest, from, length)
			case 29: 
				// The length in $a2 is rounded up to whole words, so 5 bytes copy 2 words, 8
				// bytes; both addresses go through word reads and writes, so they must be
				// word-aligned.
				int tempLength = cpu.reg[6] + 3;
				tempLength = tempLength >> 2;
				arg0 = cpu.reg[4];
				arg1 = cpu.reg[5];
				for(int x=0;x<tempLength;x++){
					datamemWrite(arg0, datamemRead(arg1, 4));
					arg1 += 4;
					arg0 += 4;
				}
				// $v0 ends up one word past the last destination word written.
				cpu.reg[2] = arg0;
				break;
			// 30: malloc - return free memory pointer
			case 30: 
				// A bump allocator: $v0 gets the current freeMemoryPointer and the pointer moves
				// ahead by the request rounded up to words, so a 10-byte request advances it by
				// 12.
				tempLength = cpu.reg[4] + 3;
				tempLength = tempLength >> 2;
				cpu.reg[2] = freeMemoryPointer;
				freeMemoryPointer += (tempLength << 2);
				break;
         case 31:
				vram_640_480 = true;
				break;
         case 32:	// stop redrawing the canvas on each video RAM write
				refresh_vga_auto = false;
				break;
         case 33:	// redraw the canvas on each video RAM write
				refresh_vga_auto = true;
				break;
			default:
				break;
			}
			// Every system call returns to the instruction after the JAL through the address saved
			// in $31.
			cpu.npc = cpu.reg[31];
		}
	}
	
	/**
	 * Pauses for scanf input: step does nothing while WAITINPUT is set, and enableButtons then
	 * allows only quit.
	 */
	public static void _scanf(){
		state |= WAITINPUT;
		enableButtons();
		consoleWindow.setVisible(true);
	}
   /**
    * Reads a zero-terminated string starting at addr, taking bytes from the top of each word down
    * and moving to the next word after four. A misaligned addr makes datamemRead stop the run and
    * return 0, which gives an empty string.
    */
   public static String getString (int addr) {
		char wc = ' ';
		int wb = 0;
		String byteStr = "";
		while(wc != '\0'){
			wc = (char)((datamemRead(addr,4)>>(24-(wb<<3)))&0xff);
			if(wc != '\0') byteStr = byteStr.concat(Character.toString(wc));
			if(++wb == 4){
				wb = 0;
				addr += 4;
			}
		}
      return byteStr;
   }
	/**
	 * Stores str into data memory at $a0, four characters per word with the first in the top byte;
	 * the four-character sequence backslash-000 becomes a single zero byte.
	 */
	public static void sappend(String str){
		String sStr = str;
		int sLength = sStr.length();
		int addr = 0;
		int byteIndex = 0;
		int bytes = 0;	// bytes stored; \000 takes four characters for one byte
		int out = 0;
		char wc;
		addr = cpu.reg[4];
		while(byteIndex < sLength){
			wc = sStr.charAt(byteIndex);
			if(wc == '\\'){
				if(sStr.startsWith("000", byteIndex+1)){
					wc = 0;
					byteIndex += 3;
				}
			}
			// Each character shifts into the low end of out, so after four characters the first
			// sits in the top byte.
			out = (out << 8) + wc;
			byteIndex++;
			if((++bytes % 4) == 0){	// a word
				// Writes cpu.datamem directly, so this path skips datamemWrite's alignment check,
				// address masking and list refresh.
				cpu.datamem[addr>>2] = out;
				out = 0;
				addr += 4;
			}
		}
		// A partial last word is shifted left to start at the top; "ab" stores as 0x61620000,
		// whose zero bytes also end the string. A length that is a multiple of four gets a
		// separate zero word instead.
		int i = (bytes % 4);
		if(i != 0){
			out = out << ((4-i)<<3);
			cpu.datamem[addr>>2] = out;
			addr += 4;
		}
		else{ // add 0 to the end of the string
			cpu.datamem[addr>>2] = 0;
			addr += 4;
		}
	}
	/**
	 * Formats a C-style string: toMemory true takes the destination in $a0, the format in $a1 and
	 * the arguments from $a2, writes with sappend and returns the length; false takes the format
	 * in $a0 and the arguments from $a1 and prints to the console.
	 */
	public static int _sprintf(boolean toMemory){	// sprintf to memory
		// else to the console
		sprintfStr = "";
		char wc = (char)(0);
		int i;
		int j;
		int mem5i = 0;
		String mem4s = "";
		long d1;
		if(toMemory) i = 5;
		else{
			i = 4;
			consoleWindow.setVisible(true);
		}
		// i then indexes the next argument: registers up to 7, then stack words at sp + 16 + (i -
		// 8) * 4, so the first stack argument is read at sp + 16.
		mem4s = getString(cpu.reg[i++]);
		j = 0;
		while(j < mem4s.length()){
			wc = mem4s.charAt(j++);
			switch(wc){
			// A backslash followed by n, t, a quote or % in the string becomes that character; any
			// other letter after a backslash drops both characters. wc is set to the result so the
			// newline test at the end sees it.
			case '\\':
				wc = mem4s.charAt(j++);
				switch(wc){
				case 'n':
					sprintfStr += "\n";
					wc = '\n';
					break;
				case 't':
					sprintfStr += "\t";
					wc = '\t';
					break;
				case '"':
					sprintfStr += "\"";
					wc = '"';
					break;
				case '%':
					sprintfStr += "%";
					wc = '%';
					break;
				default:
					break;
				}
				break;
			case '%':
				wc = mem4s.charAt(j++);
				switch(wc){
				// "%0" or "%." followed by one digit and a conversion zero-pads to that width;
				// "%04x" of 0xab gives "00ab".
				case '.':
				case '0':
					wc = mem4s.charAt(j++);
					switch(wc){
					case '1':
						wc = mem4s.charAt(j++);
						switch(wc){
						case 'd':
						case 'i':
							if(i <= 7) sprintfStr += String.format("%01d",cpu.reg[i]);
							else sprintfStr += String.format("%01d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'x':
							if(i <= 7) sprintfStr += String.format("%01x",cpu.reg[i]);
							else sprintfStr += String.format("%01x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'X':
							if(i <= 7) sprintfStr += String.format("%01X",cpu.reg[i]);
							else sprintfStr += String.format("%01X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'p':
							if(i <= 7) sprintfStr += String.format("0x%01x",cpu.reg[i]);
							else sprintfStr += String.format("0x%01x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'u':
							// Register arguments are widened as unsigned for %u, so -1 prints
							// 4294967295.
							if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
							else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
							sprintfStr += String.format("%01d", d1);
							i = i+1;
						default:
							break;
						}
						break;
					case '2':
						wc = mem4s.charAt(j++);
						switch(wc){
						case 'd':
						case 'i':
							if(i <= 7) sprintfStr += String.format("%02d",cpu.reg[i]);
							else sprintfStr += String.format("%02d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'x':
							if(i <= 7) sprintfStr += String.format("%02x",cpu.reg[i]);
							else sprintfStr += String.format("%02x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'X':
							if(i <= 7) sprintfStr += String.format("%02X",cpu.reg[i]);
							else sprintfStr += String.format("%02X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'p':
							if(i <= 7) sprintfStr += String.format("0x%02x",cpu.reg[i]);
							else sprintfStr += String.format("0x%02x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'u':
							if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
							else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
							sprintfStr += String.format("%02d", d1);
							i = i+1;
						default:
							break;
						}
						break;
					case '3':
						wc = mem4s.charAt(j++);
						switch(wc){
						case 'd':
						case 'i':
							if(i <= 7) sprintfStr += String.format("%03d",cpu.reg[i]);
							else sprintfStr += String.format("%03d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'x':
							if(i <= 7) sprintfStr += String.format("%03x",cpu.reg[i]);
							else sprintfStr += String.format("%03x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'X':
							if(i <= 7) sprintfStr += String.format("%03X",cpu.reg[i]);
							else sprintfStr += String.format("%03X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'p':
							if(i <= 7) sprintfStr += String.format("0x%03x",cpu.reg[i]);
							else sprintfStr += String.format("0x%03x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'u':
							if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
							else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
							sprintfStr += String.format("%03d", d1);
							i = i+1;
						default:
							break;
						}
						break;
					case '4':
						wc = mem4s.charAt(j++);
						switch(wc){
						case 'd':
						case 'i':
							if(i <= 7) sprintfStr += String.format("%04d",cpu.reg[i]);
							else sprintfStr += String.format("%04d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'x':
							if(i <= 7) sprintfStr += String.format("%04x",cpu.reg[i]);
							else sprintfStr += String.format("%04x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'X':
							if(i <= 7) sprintfStr += String.format("%04X",cpu.reg[i]);
							else sprintfStr += String.format("%04X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'p':
							if(i <= 7) sprintfStr += String.format("0x%04x",cpu.reg[i]);
							else sprintfStr += String.format("0x%04x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'u':
							if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
							else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
							sprintfStr += String.format("%04d", d1);
							i = i+1;
						default:
							break;
						}
						break;
					case '5':
						wc = mem4s.charAt(j++);
						switch(wc){
						case 'd':
						case 'i':
							if(i <= 7) sprintfStr += String.format("%05d",cpu.reg[i]);
							else sprintfStr += String.format("%05d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'x':
							if(i <= 7) sprintfStr += String.format("%05x",cpu.reg[i]);
							else sprintfStr += String.format("%05x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'X':
							if(i <= 7) sprintfStr += String.format("%05X",cpu.reg[i]);
							else sprintfStr += String.format("%05X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'p':
							if(i <= 7) sprintfStr += String.format("0x%05x",cpu.reg[i]);
							else sprintfStr += String.format("0x%05x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'u':
							if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
							else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
							sprintfStr += String.format("%05d", d1);
							i = i+1;
						default:
							break;
						}
						break;
					case '6':
						wc = mem4s.charAt(j++);
						switch(wc){
						case 'd':
						case 'i':
							if(i <= 7) sprintfStr += String.format("%06d",cpu.reg[i]);
							else sprintfStr += String.format("%06d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'x':
							if(i <= 7) sprintfStr += String.format("%06x",cpu.reg[i]);
							else sprintfStr += String.format("%06x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'X':
							if(i <= 7) sprintfStr += String.format("%06X",cpu.reg[i]);
							else sprintfStr += String.format("%06X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'p':
							if(i <= 7) sprintfStr += String.format("0x%06x",cpu.reg[i]);
							else sprintfStr += String.format("0x%06x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'u':
							if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
							else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
							sprintfStr += String.format("%06d", d1);
							i = i+1;
						default:
							break;
						}
						break;
					case '7':
						wc = mem4s.charAt(j++);
						switch(wc){
						case 'd':
						case 'i':
							if(i <= 7) sprintfStr += String.format("%07d",cpu.reg[i]);
							else sprintfStr += String.format("%07d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'x':
							if(i <= 7) sprintfStr += String.format("%07x",cpu.reg[i]);
							else sprintfStr += String.format("%07x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'X':
							if(i <= 7) sprintfStr += String.format("%07X",cpu.reg[i]);
							else sprintfStr += String.format("%07X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'p':
							if(i <= 7) sprintfStr += String.format("0x%07x",cpu.reg[i]);
							else sprintfStr += String.format("0x%07x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'u':
							if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
							else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
							sprintfStr += String.format("%07d", d1);
							i = i+1;
						default:
							break;
						}
						break;
					case '8':
						wc = mem4s.charAt(j++);
						switch(wc){
						case 'd':
						case 'i':
							if(i <= 7) sprintfStr += String.format("%08d",cpu.reg[i]);
							else sprintfStr += String.format("%08d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'x':
							if(i <= 7) sprintfStr += String.format("%08x",cpu.reg[i]);
							else sprintfStr += String.format("%08x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'X':
							if(i <= 7) sprintfStr += String.format("%08X",cpu.reg[i]);
							else sprintfStr += String.format("%08X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'p':
							if(i <= 7) sprintfStr += String.format("0x%08x",cpu.reg[i]);
							else sprintfStr += String.format("0x%08x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'u':
							if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
							else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
							sprintfStr += String.format("%08d", d1);
							i = i+1;
						default:
							break;
						}
						break;
					case '9':
						wc = mem4s.charAt(j++);
						switch(wc){
						case 'd':
						case 'i':
							if(i <= 7) sprintfStr += String.format("%09d",cpu.reg[i]);
							else sprintfStr += String.format("%09d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'x':
							if(i <= 7) sprintfStr += String.format("%09x",cpu.reg[i]);
							else sprintfStr += String.format("%09x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'X':
							if(i <= 7) sprintfStr += String.format("%09X",cpu.reg[i]);
							else sprintfStr += String.format("%09X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'p':
							if(i <= 7) sprintfStr += String.format("0x%09x",cpu.reg[i]);
							else sprintfStr += String.format("0x%09x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
							i = i + 1;
							break;
						case 'u':
							if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
							else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
							sprintfStr += String.format("%09d", d1);
							i = i+1;
						default:
							break;
						}
						break;
					default:
						break;
					}
					break;
				// A single digit width without a leading zero pads with spaces; for p the padding
				// comes after the "0x", so "%4p" of 0xab gives "0x  ab".
				case '1':
					wc = mem4s.charAt(j++);
					switch(wc){
					case 'd':
					case 'i':
						if(i <= 7) sprintfStr += String.format("%1d",cpu.reg[i]);
						else sprintfStr += String.format("%1d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'x':
						if(i <= 7) sprintfStr += String.format("%1x",cpu.reg[i]);
						else sprintfStr += String.format("%1x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'X':
						if(i <= 7) sprintfStr += String.format("%1X",cpu.reg[i]);
						else sprintfStr += String.format("%1X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'p':
						if(i <= 7) sprintfStr += String.format("0x%01x",cpu.reg[i]);
						else sprintfStr += String.format("0x%01x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'u':
						if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
						else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
						sprintfStr += String.format("%1d", d1);
						i = i+1;
						break;
					default:
						break;
					}
					break;
				case '2':
					wc = mem4s.charAt(j++);
					switch(wc){
					case 'd':
					case 'i':
						if(i <= 7) sprintfStr += String.format("%2d",cpu.reg[i]);
						else sprintfStr += String.format("%2d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'x':
						if(i <= 7) sprintfStr += String.format("%2x",cpu.reg[i]);
						else sprintfStr += String.format("%2x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'X':
						if(i <= 7) sprintfStr += String.format("%2X",cpu.reg[i]);
						else sprintfStr += String.format("%2X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'p':
						if(i <= 7) sprintfStr += String.format("0x%2x",cpu.reg[i]);
						else sprintfStr += String.format("0x%2x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'u':
						if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
						else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
						sprintfStr += String.format("%2d", d1);
						i = i+1;
						break;
					default:
						break;
					}
					break;
				case '3':
					wc = mem4s.charAt(j++);
					switch(wc){
					case 'd':
					case 'i':
						if(i <= 7) sprintfStr += String.format("%3d",cpu.reg[i]);
						else sprintfStr += String.format("%3d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'x':
						if(i <= 7) sprintfStr += String.format("%3x",cpu.reg[i]);
						else sprintfStr += String.format("%3x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'X':
						if(i <= 7) sprintfStr += String.format("%3X",cpu.reg[i]);
						else sprintfStr += String.format("%3X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'p':
						if(i <= 7) sprintfStr += String.format("0x%3x",cpu.reg[i]);
						else sprintfStr += String.format("0x%3x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'u':
						if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
						else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
						sprintfStr += String.format("%3d", d1);
						i = i+1;
						break;
					default:
						break;
					}
					break;
				case '4':
					wc = mem4s.charAt(j++);
					switch(wc){
					case 'd':
					case 'i':
						if(i <= 7) sprintfStr += String.format("%4d",cpu.reg[i]);
						else sprintfStr += String.format("%4d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'x':
						if(i <= 7) sprintfStr += String.format("%4x",cpu.reg[i]);
						else sprintfStr += String.format("%4x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'X':
						if(i <= 7) sprintfStr += String.format("%4X",cpu.reg[i]);
						else sprintfStr += String.format("%4X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'p':
						if(i <= 7) sprintfStr += String.format("0x%4x",cpu.reg[i]);
						else sprintfStr += String.format("0x%4x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'u':
						if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
						else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
						sprintfStr += String.format("%4d", d1);
						i = i+1;
						break;
					default:
						break;
					}
					break;
				case '5':
					wc = mem4s.charAt(j++);
					switch(wc){
					case 'd':
					case 'i':
						if(i <= 7) sprintfStr += String.format("%5d",cpu.reg[i]);
						else sprintfStr += String.format("%5d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'x':
						if(i <= 7) sprintfStr += String.format("%5x",cpu.reg[i]);
						else sprintfStr += String.format("%5x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'X':
						if(i <= 7) sprintfStr += String.format("%5X",cpu.reg[i]);
						else sprintfStr += String.format("%5X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'p':
						if(i <= 7) sprintfStr += String.format("0x%5x",cpu.reg[i]);
						else sprintfStr += String.format("0x%5x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'u':
						if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
						else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
						sprintfStr += String.format("%5d", d1);
						i = i+1;
						break;
					default:
						break;
					}
					break;
				case '6':
					wc = mem4s.charAt(j++);
					switch(wc){
					case 'd':
					case 'i':
						if(i <= 7) sprintfStr += String.format("%6d",cpu.reg[i]);
						else sprintfStr += String.format("%6d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'x':
						if(i <= 7) sprintfStr += String.format("%6x",cpu.reg[i]);
						else sprintfStr += String.format("%6x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'X':
						if(i <= 7) sprintfStr += String.format("%6X",cpu.reg[i]);
						else sprintfStr += String.format("%6X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'p':
						if(i <= 7) sprintfStr += String.format("0x%6x",cpu.reg[i]);
						else sprintfStr += String.format("0x%6x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'u':
						if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
						else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
						sprintfStr += String.format("%6d", d1);
						i = i+1;
						break;
					default:
						break;
					}
					break;
				case '7':
					wc = mem4s.charAt(j++);
					switch(wc){
					case 'd':
					case 'i':
						if(i <= 7) sprintfStr += String.format("%7d",cpu.reg[i]);
						else sprintfStr += String.format("%7d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'x':
						if(i <= 7) sprintfStr += String.format("%7x",cpu.reg[i]);
						else sprintfStr += String.format("%7x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'X':
						if(i <= 7) sprintfStr += String.format("%7X",cpu.reg[i]);
						else sprintfStr += String.format("%7X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'p':
						if(i <= 7) sprintfStr += String.format("0x%7x",cpu.reg[i]);
						else sprintfStr += String.format("0x%7x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'u':
						if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
						else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
						sprintfStr += String.format("%7d", d1);
						i = i+1;
						break;
					default:
						break;
					}
					break;
				case '8':
					wc = mem4s.charAt(j++);
					switch(wc){
					case 'd':
					case 'i':
						if(i <= 7) sprintfStr += String.format("%8d",cpu.reg[i]);
						else sprintfStr += String.format("%8d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'x':
						if(i <= 7) sprintfStr += String.format("%8x",cpu.reg[i]);
						else sprintfStr += String.format("%8x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'X':
						if(i <= 7) sprintfStr += String.format("%8X",cpu.reg[i]);
						else sprintfStr += String.format("%8X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'p':
						if(i <= 7) sprintfStr += String.format("0x%8x",cpu.reg[i]);
						else sprintfStr += String.format("0x%8x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'u':
						if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
						else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
						sprintfStr += String.format("%8d", d1);
						i = i+1;
						break;
					default:
						break;
					}
					break;
				case '9':
					wc = mem4s.charAt(j++);
					switch(wc){
					case 'd':
					case 'i':
						if(i <= 7) sprintfStr += String.format("%9d",cpu.reg[i]);
						else sprintfStr += String.format("%9d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'x':
						if(i <= 7) sprintfStr += String.format("%9x",cpu.reg[i]);
						else sprintfStr += String.format("%9x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'X':
						if(i <= 7) sprintfStr += String.format("%9X",cpu.reg[i]);
						else sprintfStr += String.format("%9X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'p':
						if(i <= 7) sprintfStr += String.format("0x%9x",cpu.reg[i]);
						else sprintfStr += String.format("0x%9x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
						i = i + 1;
						break;
					case 'u':
						if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
						else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
						sprintfStr += String.format("%9d", d1);
						i = i+1;
						break;
					default:
						break;
					}
					break;
				// No width given: d, i, u, c, x, X, s and p each consume one argument.
				case 'd':
				case 'i':
					if(i <= 7) sprintfStr += String.format("%d",cpu.reg[i]);
					else sprintfStr += String.format("%d", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
					i = i + 1;
					break;
				case 'u':
					if(i <= 7) d1 = cpu.reg[i] & 0xffffffffL;
					else d1 = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
					sprintfStr += String.format("%d", d1);
					i = i+1;
               break;
				case 'c':
					if(i <= 7) sprintfStr += String.format("%c",cpu.reg[i]);
					else sprintfStr += String.format("%c", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
					i = i + 1;
					break;
				case 'x':
					if(i <= 7) sprintfStr += String.format("%x",cpu.reg[i]);
					else sprintfStr += String.format("%x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
					i = i + 1;
					break;
				case 'X':
					if(i <= 7) sprintfStr += String.format("%X",cpu.reg[i]);
					else sprintfStr += String.format("%X", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
					i = i + 1;
					break;
				// The argument is an address; the text is read from data memory with getString.
				case 's':
					if(i <= 7) mem5i = cpu.reg[i];
					else mem5i = cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2];
					sprintfStr += getString(mem5i);
					i = i + 1;
					break;
				// Pointers always print as 0x and eight hex digits, so 255 gives 0x000000ff.
				case 'p':
					if(i <= 7) sprintfStr += String.format("0x%08x",cpu.reg[i]);
					else sprintfStr += String.format("0x%08x", cpu.datamem[(cpu.reg[29]+((i-8)*4)+16)>>2]);
					i = i + 1;
					break;
				// "%%" prints a percent sign and consumes no argument.
				case '%':
					sprintfStr += "%";
					break;
				default:
					break;
				}
				break;
			default:
				sprintfStr = sprintfStr + wc;
				break;
			}
		}
		// The returned count is the length of the formatted text in characters.
		i = sprintfStr.length();
		if(toMemory) sappend(sprintfStr);	// to memory
		else append(sprintfStr);
		// wc is the last character processed, so the prompt is added only when the console
		// output ended with a newline.
		if(wc == '\n' && !toMemory) append("debug> ");
		return i;
	}
	
	/**
	 * GOTO makes the register and memory list updates return early until the loop ends, so only
	 * the final values are shown.
	 */
	public static void go(){
		state |= GOTO;
		while(cpu.pc != breakPoint && cpu.pc != pcMax && (state & STOPPED) == 0
			&& (state & SLEEPING) == 0 && (state & WAITINPUT) == 0
			&& Integer.compareUnsigned(cpu.pc, cpu.instmemSize) < 0){	// else focusList reports it
			step();
		}
		// Hitting pcMax replaces the state with STOPPED alone, which also clears GOTO.
		if(cpu.pc == pcMax){	// end of simulation
			state = STOPPED;
			consoleWindow.setVisible(true);
			append("The program finished\ndebug> ");
		}
		else if(cpu.pc != breakPoint) state |= GOTOABORT;
		else{
			// Reaching the break point clears GOTO, GOTOABORT and BREAKSET, so stepping is allowed
			// again and a new break point must be chosen before the next go.
			state &= ~GOTOABORT;
			state &= ~GOTO;
			state &= ~BREAKSET;
		}
		// While sleeping, the buttons and lists are not refreshed here.
		if((state & SLEEPING) == 0){	// not in sleep state
			enableButtons();
			updateAllList();
			focusList();
		}
	}
	
	/**
	 * Checks that pc and npc lie inside instruction memory, stopping the run if not, and then
	 * selects the matching line in the code list.
	 */
	public static void focusList(){
		int listLineNo = 0;
		int number = 0;
		
		// This check runs before the success test, so a pc, or a jump target in npc, past the end
		// of instruction memory stops the program even if the list is not shown.
		if(cpu.pc >= cpu.instmemSize || Integer.compareUnsigned(cpu.npc, cpu.instmemSize) >= 0){
			state = STOPPED;
			enableButtons();
			consoleWindow.setVisible(true);
			updateAllList();
			append("Instruction access out of bound address violation");
			append(String.format(" (pc = 0x%08x)\n", cpu.npc));
			append("debug> The program terminated unexpectedly\ndebug> ");
			return;
		}
		// Nothing is selected unless the assemble flag success is set.
		if(!success) return;
		if(cpu.pc >= cpu.instmemSize){
			state = STOPPED;
			enableButtons();
			consoleWindow.setVisible(true);
			updateAllList();
			append("Instruction access out of bound address violation");
			append(String.format(" (pc = 0x%08x)\n", cpu.pc));
			append("debug> The program terminated unexpectedly\ndebug> ");
			return;
		}
		// When paused for sleep or input, the line shown is the instruction that paused. Outside
		// go this is still pc; after go's loop pc has already moved on, so ppc is used.
		if((state & (SLEEPING | WAITINPUT)) != 0){	// paused: show the current instruction
			if((state & GOTO) == 0) listLineNo = (cpu.pc >> 2);
			else listLineNo = (ppc >> 2);
		}	
		else{	// show the next instruction
			// Otherwise the highlighted line is the instruction that will run next.
			listLineNo = (cpu.npc >> 2);
		}
		// instLineNo maps an instruction's word index to its row in the code list; rows outside
		// the code range are left unselected.
		number = instLineNo[listLineNo];
		if(number < codeListIndexLowBound || number >= codeListIndexUpBound) return;
		list.clearSelection();
		list.ensureIndexIsVisible(number);
		list.setSelectedIndex(number);
	}
	
	/**
	 * Zeroes registers, hi, lo, epc and all 16384 words of instruction memory, data memory and
	 * line numbers, and empties the three list models and both tables. restart then has to rebuild
	 * the lists.
	 */
	public static void clear(){
		checkState = false;
		for(int i=0;i<32;i++) cpu.reg[i] = 0;
		cpu.hi = 0;
		cpu.lo = 0;
		cpu.epc = 0;
		for(int i=0;i<16384;i++){
			cpu.instmem[i] = 0;
			cpu.datamem[i] = 0;
			instLineNo[i] = 0;
		}
		while(model.getSize() > 0) model.removeElementAt(0);	// text
		while(regmodel.getSize() > 0) regmodel.removeElementAt(0);	// reg
		while(memmodel.getSize() > 0) memmodel.removeElementAt(0);	// mem
		// clear symbolTable and addressTable
		symbolTable.clear();
		addressTable.clear();
		xilinxcoeWindow.setVisible(false);
		alteramifWindow.setVisible(false);
		alteramifhexWindow.setVisible(false);
		veriloghdlWindow.setVisible(false);
	}
	
	public static void restart(){
		// npc is set equal to pc so focusList highlights the first instruction.
		cpu.pc = defaultStartAddress;
		cpu.npc = cpu.pc;
		focusList();
		cpu.reg[28] = 0;	// gp
		// The stack starts 256 bytes below the end of data memory, and the frame pointer starts at
		// the same place.
		cpu.reg[29] = cpu.datamemSize - 256;	// sp
		cpu.reg[30] = cpu.reg[29];	// fp
		// JR checks for this value in $31, so a return from the top-level routine ends the run.
		cpu.reg[31] = 0x03ffff00;	// ra: returning here ends the program

		// restart appends rows instead of replacing them, so the models must be empty, as clear
		// leaves them. This builds exactly 36 rows: registers 0 to 31 at their own index, a blank
		// row at 32, and lo, hi and epc at 33, 34 and 35, the indices the update methods use.
		regmodel.addElement(String.format("$"+opcode.regname[0]+"(0):0x%08x", cpu.reg[0]));
		for(int i=1;i<10;i++)
			regmodel.addElement(String.format("$"+opcode.regname[i]+" (%d): 0x%08x",i,cpu.reg[i]));
		for(int i=10;i<32;i++)
			regmodel.addElement(String.format("$"+opcode.regname[i]+"(%d): 0x%08x",i,cpu.reg[i]));
		regmodel.addElement(String.format(""));
		regmodel.addElement(String.format("$lo:     0x%08x", cpu.lo));
		regmodel.addElement(String.format("$hi:     0x%08x", cpu.hi));
		regmodel.addElement(String.format("$epc:    0x%08x", cpu.epc));
		
		// 2048 rows of 8 words cover 16384 words, 64 KiB, and row j shows byte address j * 32.
		for(int j=0;j<2048;j++){	// 2k rows of mem data
			mem8wordStr = "";
			for(int k=0;k<8;k++){
				memWordIndex = (j<<3)+k;
				mem8wordStr = mem8wordStr.concat(String.format(" 0x%08x", cpu.datamem[memWordIndex]));
			}
			// After the inner loop memWordIndex is j * 8 + 7, so subtracting 7 and multiplying by
			// 4 gives the row's first byte; j = 1 gives 0x00000020.
			memLineAddress = String.format("0x%08x:",(memWordIndex-7)<<2);
			memmodel.addElement(memLineAddress + mem8wordStr);
		}

		// Every runtime flag and scratch field goes back to its starting value before the buttons
		// are set from the NORMAL state.
		state = NORMAL;
		checkState = true;
		breakPoint = 0x00000000;
		gotInt = false;
		mem8wordStr = "";
		memWordIndex = 0;
		memListIndex = 0;
		memLineAddress = "";
		interruptEnabled = false;
		sysCallType = 0;
		printfing = false;
		ppc = 0;
		sprintfStr = "";
		refresh_vga_auto = true;
		vram_640_480 = false;
		enableButtons();
	}
	
	/**
	 * Sets a break point from the selected code-list line. The text before ':' is used as a hex
	 * address if it starts with "0x", as interruptEntry for the "__Key_Event" label outside the
	 * code rows, or as a symbolTable label whose stored object's hashCode() is taken as the
	 * address.
	 */
	public static void listSelectedIndex(){
		int setB = 0;
		int bPoint = cpu.pc;
		int colon = 0;
		int number = list.getSelectedIndex();
		String pcStr = list.getSelectedValue();
		pcStr = pcStr.trim();
		if((colon = pcStr.indexOf(':')) != -1){
			pcStr = pcStr.substring(0, colon);
			if(pcStr.indexOf('0') == 0 && pcStr.indexOf('x') == 1){// hex string
				pcStr = pcStr.substring(2);
				bPoint = myInteger.parseInt(pcStr,16);
				setB = 1;
			}
			else if(number <= codeListIndexLowBound || number >= codeListIndexUpBound){
				if(pcStr.equals("__Key_Event")){ // interrupt event
					bPoint = interruptEntry;
					setB = 1;
				}
			}
			else{
				Object curObj = null;
				if((curObj = symbolTable.get(pcStr)) != null){
					bPoint = curObj.hashCode();
					setB = 1;
				}
			}
		}
		// A break point is set only for a row inside the code range, while not stopped, when a
		// target was found and differs from both pc and the current break point.
		if(number >= codeListIndexLowBound && number < codeListIndexUpBound
			&& (state & STOPPED) == 0 && bPoint != cpu.pc && setB != 0 && breakPoint != bPoint){
			breakPoint = bPoint;
			state |= BREAKSET;
			enableButtons();
			append(String.format("Set break point at 0x%08x\ndebug> ", breakPoint));
		}
	}

	// stop running and display message:
	public static void displayAndStop(String message){
		// STOPPED is set before focusList and enableButtons so both see the stopped state.
		state = STOPPED;
		focusList();
		enableButtons();
		consoleWindow.setVisible(true);
		append(message);
	}

	/**
	 * Sets button availability from state: after QUITED only edit and inst stay on; when stopped,
	 * run and quit are on and step and go off; while sleeping, waiting or in go, only quit is on;
	 * otherwise step and run are on, and go is on only when a break point is set.
	 */
	public static void enableButtons(){
		// allowed: get instruction, get data, input console, help, quit
		edit.setEnabled(true);
		inst.setEnabled(true);
		if((state & QUITED) != 0){
			step.setEnabled(false);
			go.setEnabled(false);
			ascii.setEnabled(false);
			run.setEnabled(false);
			quit.setEnabled(false);
			xilinx.setEnabled(false);
			altera.setEnabled(false);
			verilog.setEnabled(false);
			xilinxcoeWindow.setVisible(false);
			alteramifWindow.setVisible(false);								
			alteramifhexWindow.setVisible(false);								
			veriloghdlWindow.setVisible(false);
		}
		else{
			ascii.setEnabled(true);
			xilinx.setEnabled(true);
			altera.setEnabled(true);
			verilog.setEnabled(true);
			if((state & STOPPED) != 0){
				// A stop refreshes every list, since updates may have been skipped during go.
				updateAllList();
				step.setEnabled(false);
				go.setEnabled(false);
				run.setEnabled(true);
				quit.setEnabled(true);
			}
			else{
				quit.setEnabled(true);
				if((state & (SLEEPING | WAITINPUT | GOTO)) != 0){	// allowed: quit
					step.setEnabled(false);
					go.setEnabled(false);
					run.setEnabled(false);
				}
				else{
					run.setEnabled(true);
					if((state & BREAKSET) != 0){
						go.setEnabled(true);
						step.setEnabled(true);
					}
					else{
						step.setEnabled(true);
						go.setEnabled(false);
					}
				}
				// Waiting for input lets the list updates through, so the lists are brought up to
				// date here.
				if((state & WAITINPUT) != 0) updateAllList();
			}
   		}
	}

	/**
	 * Writes one word. Addresses whose top nibble matches _Video_RAM go to the canvas, and other
	 * addresses go to data memory, which requires word alignment.
	 */
	public static void datamemWrite(int i, int word){
		int row,col;
		if((i & 0xf0000000) == _Video_RAM){
			// Inside the video region only a 512 KiB window is mapped; addresses outside it are
			// ignored.
			if ((i & ~0x7ffff) != _Video_RAM) ;
			else {
				// Bits 18..10 give the row and bits 9..0 the column, one address per pixel; offset
				// 0x805 is row 2, column 5. Pixels outside 640 x 480 are ignored.
				row = (i>>10) & 0x1ff;
				col = (i>>0) & 0x3ff;
				if (col < 640 && row < 480) {	// 640 x 480
					mycanvas.bufImage.setRGB(col, row, word);
					if(refresh_vga_auto) console.canvas.redraw();
				}
			}
		}
		else{
			if((i & (~3)) != i){
				state = STOPPED;
				enableButtons();
				consoleWindow.setVisible(true);
				updateAllList();
				append("Data write misaligned address violation\n");
				append(String.format("debug> write (address = 0x%08x)\n", i));
				append("debug> The program terminated unexpectedly\ndebug> ");
				return;
			}
			// Only the low 16 bits select the word, so data addresses wrap into 64 KiB; 0x10010004
			// writes word 1.
			int j = (i & 0xffff);
			cpu.datamem[j>>2] = word;
			// During go the memory list is not updated on every write.
			if((state & GOTO) == 0) updateDatamemList(j);
		}
	}

	/**
	 * size only affects the alignment check: 4 needs a multiple of four, 2 an even address, and 1
	 * any address. The whole aligned word is returned, and callers extract bytes or halves from
	 * it.
	 */
	public static int datamemRead(int i, int size){
		//size --- bytes
		int mem4rd = 0;
		int row,col;
		if((i & 0xf0000000) == _Video_RAM){
			// Video addresses outside the mapped window, or pixels beyond 640 x 480, read as 0.
			if ((i & ~0x7ffff) != _Video_RAM) ;
			else{
				row = (i >> 10) & 0x1ff;
				col = (i >> 0) & 0x3ff;
				if (vram_640_480) {}
				if (col < 640 && row < 480) {	// 640 x 480
					mem4rd = mycanvas.bufImage.getRGB(col, row);
				}
			}
		}
		else{
			if((((i & (~3)) != i) && (size == 4)) || (((i & (~1)) != i) && (size == 2))){
				state = STOPPED;
				enableButtons();
				consoleWindow.setVisible(true);
				updateAllList();
				append("Data read misaligned address violation\n");
				append(String.format("debug> read memory (address = 0x%08x)\n", i));
				append("debug> The program terminated unexpectedly.\ndebug> ");
				// The run is stopped and 0 is returned; the load cases then skip their register
				// write.
				return 0;
			}
			// The same 16-bit wrap as datamemWrite.
			int j = (i & 0xffff);
			mem4rd = cpu.datamem[j>>2];
			if((state & GOTO) == 0) updateDatamemList(j);
		}
		return mem4rd;
	}

	/**
	 * Refreshes row 35, epc, and row 2, $v0.
	 */
	public static void updateEPCList(){
		newStr = String.format("$epc:    0x%08x", cpu.epc);
		regmodel.setElementAt(newStr, 35);
		newStr = String.format("$"+opcode.regname[2]+" (%d): 0x%08x",2,cpu.reg[2]);	// $v0
		regmodel.setElementAt(newStr, 2);
	}
	
	public static void updateRegList(int i){	// $0 - $31
		// Skipped during go unless the program is waiting for input.
		if((state & WAITINPUT) == 0 && (state & GOTO) != 0) return;
		if(i == 0){
			newStr = String.format("$"+opcode.regname[0]+"(0):0x%08x", cpu.reg[0]);
		}
		else if(i < 10){
			newStr = String.format("$"+opcode.regname[i]+" (%d): 0x%08x", i, cpu.reg[i]);
		}
		else{
			newStr = String.format("$"+opcode.regname[i]+"(%d): 0x%08x", i, cpu.reg[i]);
		}
		// Register 0 is never rewritten in the list, and indices of 32 or more are ignored.
		if(i >= 32 || i <= 0) return;
		int listLen = reglist.getModel().getSize();
		// An empty register list means restart has not built the rows yet, so only a message is
		// printed.
		if(listLen <= 0){
			System.out.print("no. of items of reglist = 0 ???");
			System.out.println(String.format(" state = %04x", state));
			return;
		}
		regmodel.setElementAt(newStr, i);
		reglist.ensureIndexIsVisible(i);
		reglist.setSelectedIndex(i);
	}

	public static void updateLoHiList(int i){	// $33 - $34
		int rows = reglist.getModel().getSize();
		// Rows 33 and 34 exist only in the 36-row list restart builds; any other count prints an
		// error and updates nothing.
		if(rows != 36){
			System.out.println("error: the number of items of reglist = " + rows);
			return;
		}
		if((state & WAITINPUT) == 0 && (state & GOTO) != 0) return;
		// 0 refreshes lo, 1 hi, and 2 both, selecting both rows.
		switch(i){
		case 0:	// lo
			newStr = String.format("$lo:     0x%08x",cpu.lo);
			regmodel.setElementAt(newStr, 33);
			reglist.ensureIndexIsVisible(33);
			reglist.setSelectedIndex(33);
			break;
		case 1:	// hi
			newStr = String.format("$hi:     0x%08x",cpu.hi);
			regmodel.setElementAt(newStr, 34);
			reglist.ensureIndexIsVisible(34);
			reglist.setSelectedIndex(34);
			break;
		case 2:	// lo, hi
			newStr = String.format("$lo:     0x%08x",cpu.lo);
			regmodel.setElementAt(newStr, 33);
			newStr = String.format("$hi:     0x%08x",cpu.hi);
			regmodel.setElementAt(newStr, 34);
			reglist.ensureIndexIsVisible(34);
			reglist.setSelectionInterval(33, 34);
			break;
		default:
			break;
		}
	}

	public static void updateDatamemList(int i){	// i: byte address
		if((state & WAITINPUT) == 0 && (state & GOTO) != 0) return;
		// Each row holds 8 words, 32 bytes, so byte address 0x44 refreshes row 2, which covers
		// 0x40 to 0x5f.
		memListIndex = (i>>5);
		mem8wordStr = "";
		for(int k=0;k<8;k++){
			memWordIndex = ((memListIndex<<3) + k);
			mem8wordStr = mem8wordStr.concat(String.format(" 0x%08x", cpu.datamem[memWordIndex]));
		}
		memLineAddress = String.format("0x%08x:", (memListIndex)<<5);
		memmodel.setElementAt(memLineAddress + mem8wordStr, memListIndex);
		memlist.ensureIndexIsVisible(memListIndex);
		memlist.setSelectedIndex(memListIndex);
	}
	
	// only update when step or reset
	public static void updateAllList(){
		// Registers 1 to 31 and lo and hi go through the normal update methods, so they follow the
		// same GOTO rule; the memory rows below are rebuilt without that check.
		for(int r=1;r<32;r++) updateRegList(r);
		updateLoHiList(2);
		reglist.clearSelection();
		if(memlist.getModel().getSize() <= 0){
			System.out.println("--------- memlist empty??????????");
			return;
		}
		// One row for every 32 bytes of data memory, each labelled with its first byte address.
		for(int j=0;j<(cpu.datamemSize>>5);j++){	// one row per 8 words
			mem8wordStr = "";
			for(int k=0;k<8;k++){
				memWordIndex = ((j<<3) + k);
				mem8wordStr = mem8wordStr.concat(String.format(" 0x%08x", cpu.datamem[memWordIndex]));
			}
			memLineAddress = String.format("0x%08x:", j<<5);
			memmodel.setElementAt(memLineAddress + mem8wordStr, j);
		}
	}

	/**
	 * Every console message in this class goes through this method.
	 */
	public static void append(String str){
		console_append(str);
	}
	
	/**
	 * Echoes the command, lets the console window show the ASCII form of hex, then prints a new
	 * prompt.
	 */
	public static void showAscii(String hex){
		consoleWindow.append("ascii " + hex + "\n");
		consoleWindow.displayAscii(hex);
		consoleWindow.append("debug> ");
	}
}
