/*
 * Shows a fixed reference table of MIPS32 instruction encodings in a window. The constructor does
 * all the work: it sizes the frame, registers a closeWindow window listener, fills one text area
 * with a single preformatted table, makes it read-only with grey text on black, adds it to the
 * frame and sets a monospaced font that keeps the table's columns aligned. Nothing in the frame
 * changes after construction, and the constructor does not make the frame visible.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;

/**
 * An AWT Frame whose only content is the text area below; it has no methods beyond its
 * constructor, so every instance shows the same table under the title it was given.
 */
public class instFormat extends Frame {
    /**
     * Holds the table text; package-private and assigned once in the constructor. In the table's
     * notation S< and U< are signed and unsigned less-than, and signExt and zeroExt widen the
     * 16-bit imm, so with imm = 0xffff addi adds -1 while ori ORs in 0x0000ffff; (hi,lo) is the
     * register pair that the mult, multu, div and divu rows write.
     */
    TextArea textarea;

    /**
     * Builds the whole window from the title s. Branch rows give the target as pc + 4 +
     * (signExt)imm << 2: at pc = 0x100 with imm = 3, beq goes to 0x100 + 4 + 12 = 0x110, and with
     * imm = 0xffff (that is -1) to 0x100 + 4 - 4 = 0x100. Jump rows keep bits 31..28 of pc + 4 and
     * append addr << 2: at pc = 0x00400000 with addr = 0x100010, j goes to 0x00400040.
     */
    public instFormat(String s) {
	// Passes s to Frame as the window title; Java requires this call to be the constructor's first
	// statement.
	super(s);
	// Sets the initial size to 1060 by 700 pixels. Table rows run to about 145 characters, so the
	// text area's default scrollbars may be needed to reach the right-hand column.
	setSize(1060, 700);
	// Registers a closeWindow instance as this frame's window listener; it is the only listener
	// the frame sets up, since the text area takes no input.
	addWindowListener(new closeWindow());
	// The text is one constant string built by concatenation, so the table is fixed at compile
	// time. After a leading blank line come three sections, divided by rows of '=', one per
	// encoding: register form (6-bit op, four 5-bit fields rs, rt, rd, sa, then 6-bit func:
	// 6+5+5+5+5+6 = 32 bits), immediate form (6+5+5+16 = 32) and jump form (6+26 = 32), followed
	// by pseudo-instructions. Rows of '-' group related instructions within a section. Columns
	// line up only while rows keep their character positions, so edits must pad with spaces, not
	// tabs.
	textarea = new TextArea("\n"
	+ " ======================================+============================+============================================================================\n"
	+ " MIPS32 Instruction Format (32 bits)   |           rs, rt, rd, sa: 5-bit number;           imm: 16-bit number;           addr: 26-bit number\n"
	+ " ======================================+============================+============================================================================\n"
	+ " op     rs    rt    rd    sa    func   | Instructions               | Operations                                                                 \n"
	+ " ======================================+============================+============================================================================\n"
	+ " 000000 rs    rt    rd    00000 100000 | add   $rd, $rs, $rt        | reg[rd] <- reg[rs]  +  reg[rt],                                pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 100001 | addu  $rd, $rs, $rt        | reg[rd] <- reg[rs]  +  reg[rt],           (addu: unsigned add) pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 100010 | sub   $rd, $rs, $rt        | reg[rd] <- reg[rs]  -  reg[rt],                                pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 100011 | subu  $rd, $rs, $rt        | reg[rd] <- reg[rs]  -  reg[rt],           (subu: unsigned sub) pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 100100 | and   $rd, $rs, $rt        | reg[rd] <- reg[rs]  &  reg[rt],                                pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 100101 | or    $rd, $rs, $rt        | reg[rd] <- reg[rs]  |  reg[rt],                                pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 100110 | xor   $rd, $rs, $rt        | reg[rd] <- reg[rs]  ^  reg[rt],                                pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 101010 | slt   $rd, $rs, $rt        | reg[rd] <-(reg[rs]  S<  reg[rt]),          (true: 1; false: 0) pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 101011 | sltu  $rd, $rs, $rt        | reg[rd] <-(reg[rs]  U<  reg[rt]),          (true: 1; false: 0) pc <- pc + 4\n"
	+ " --------------------------------------+----------------------------+----------------------------------------------------------------------------\n"
	+ " 000000 rs    rt    rd    00000 000100 | sllv  $rd, $rt, $rs        | reg[rd] <- reg[rt] <<  reg[rs],                                pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 000110 | srlv  $rd, $rt, $rs        | reg[rd] <- reg[rt] >>  reg[rs],            (logical, unsigned) pc <- pc + 4\n"
	+ " 000000 rs    rt    rd    00000 000111 | srav  $rd, $rt, $rs        | reg[rd] <- reg[rt] >>> reg[rs],            (aritmetic, signed) pc <- pc + 4\n"
	+ " --------------------------------------+----------------------------+----------------------------------------------------------------------------\n"
	+ " 000000 00000 rt    rd    sa    000000 | sll   $rd, $rt, sa         | reg[rd] <- reg[rt] <<  sa,                                     pc <- pc + 4\n"
	+ " 000000 00000 rt    rd    sa    000010 | srl   $rd, $rt, sa         | reg[rd] <- reg[rt] >>  sa,                 (logical, unsigned) pc <- pc + 4\n"
	+ " 000000 00000 rt    rd    sa    000011 | sra   $rd, $rt, sa         | reg[rd] <- reg[rt] >>> sa,                 (aritmetic, signed) pc <- pc + 4\n"
	+ " --------------------------------------+----------------------------+----------------------------------------------------------------------------\n"
	+ " 000000 rs    00000 00000 00000 001000 | jr    $rs                  | pc <- reg[rs]                                                              \n"
	+ " --------------------------------------+----------------------------+----------------------------------------------------------------------------\n"
	+ " 000000 00000 00000 00000 00000 001100 | syscall                    | system call, transfer control to the OS (user programs should use jal)     \n"
	+ " --------------------------------------+----------------------------+----------------------------------------------------------------------------\n"
	+ " 000000           code          001101 | break code                 | exception, such as division by zero, transfer control to the OS            \n"
	+ " --------------------------------------+----------------------------+----------------------------------------------------------------------------\n"
	+ " 000000 rs    rt    00000 00000 011000 | mult       $rs, $rt        | (hi,lo) <- reg[rs]  *  reg[rt],                       (signed) pc <- pc + 4\n"
	+ " 000000 rs    rt    00000 00000 011001 | multu      $rs, $rt        | (hi,lo) <- reg[rs]  *  reg[rt],                     (unsigned) pc <- pc + 4\n"
	+ " 000000 rs    rt    00000 00000 011010 | div        $rs, $rt        | (hi,lo) <- reg[rs]  /  reg[rt],  (hi: remainder, lo: quotient) pc <- pc + 4\n"
	+ " 000000 rs    rt    00000 00000 011011 | divu       $rs, $rt        | (hi,lo) <- reg[rs]  /  reg[rt],  (hi: remainder, lo: quotient) pc <- pc + 4\n"
	+ " --------------------------------------+----------------------------+----------------------------------------------------------------------------\n"
	+ " 000000 00000 00000 rd    00000 010000 | mfhi  $rd                  | reg[rd] <- hi,                                                 pc <- pc + 4\n"
	+ " 000000 00000 00000 rd    00000 010010 | mflo  $rd                  | reg[rd] <- lo,                                                 pc <- pc + 4\n"
	+ " 000000 rs    00000 00000 00000 010001 | mthi  $rs                  | hi <- reg[rs],                                                 pc <- pc + 4\n"
	+ " 000000 rs    00000 00000 00000 010011 | mtlo  $rs                  | lo <- reg[rs],                                                 pc <- pc + 4\n"
	+ " --------------------------------------+----------------------------+----------------------------------------------------------------------------\n"
	+ " 011100 rs    rt    rd    00000 000010 | mul   $rd, $rs, $rt        | reg[rd] <- reg[rs]  *  reg[rt],       (low32(signed * signed)) pc <- pc + 4\n"
	+ " 010000 10000 00000 00000 00000 011000 | eret                       | return from exception (the return address is in $epc register) pc <- epc   \n"
	+ " ======================================+============================+============================================================================\n"


	+ " op     rs    rt    immediate          | Instructions               | Operations                                                                 \n"
	+ " ======================================+============================+============================================================================\n"
	+ " 001000 rs    rt    imm                | addi  $rt, $rs, imm        | reg[rt] <- reg[rs]  +  (signExt)imm,                           pc <- pc + 4\n"
	+ " 001001 rs    rt    imm                | addiu $rt, $rs, imm        | reg[rt] <- reg[rs]  +  (signExt)imm,                           pc <- pc + 4\n"
	+ " 001100 rs    rt    imm                | andi  $rt, $rs, imm        | reg[rt] <- reg[rs]  &  (zeroExt)imm,                           pc <- pc + 4\n"
	+ " 001101 rs    rt    imm                | ori   $rt, $rs, imm        | reg[rt] <- reg[rs]  |  (zeroExt)imm,                           pc <- pc + 4\n"
	+ " 001110 rs    rt    imm                | xori  $rt, $rs, imm        | reg[rt] <- reg[rs]  ^  (zeroExt)imm,                           pc <- pc + 4\n"
	+ " 001010 rs    rt    imm                | slti  $rt, $rs, imm        | reg[rt] <-(reg[rs]  S< (signExt)imm),      (true: 1; false: 0) pc <- pc + 4\n"
	+ " 001011 rs    rt    imm                | sltiu $rt, $rs, imm        | reg[rt] <-(reg[rs]  U< (signExt)imm),      (true: 1; false: 0) pc <- pc + 4\n"
	+ " 100000 rs    rt    imm                | lb    $rt, imm($rs)        | reg[rt] <- (signExt)(byte)memory[reg[rs] + (signExt)imm],      pc <- pc + 4\n"
	+ " 100100 rs    rt    imm                | lbu   $rt, imm($rs)        | reg[rt] <- (zeroExt)(byte)memory[reg[rs] + (signExt)imm],      pc <- pc + 4\n"
	+ " 100001 rs    rt    imm                | lh    $rt, imm($rs)        | reg[rt] <- (signExt)(16-bit)memory[reg[rs] + (signExt)imm],    pc <- pc + 4\n"
	+ " 100101 rs    rt    imm                | lhu   $rt, imm($rs)        | reg[rt] <- (zeroExt)(16-bit)memory[reg[rs] + (signExt)imm],    pc <- pc + 4\n"
	+ " 100011 rs    rt    imm                | lw    $rt, imm($rs)        | reg[rt] <- memory[reg[rs] + (signExt)imm],                     pc <- pc + 4\n"
	+ " 101000 rs    rt    imm                | sb    $rt, imm($rs)        | memory[reg[rs] + (signExt)imm] <- (byte)reg[rt],               pc <- pc + 4\n"
	+ " 101001 rs    rt    imm                | sh    $rt, imm($rs)        | memory[reg[rs] + (signExt)imm] <- (16-bit)reg[rt],             pc <- pc + 4\n"
	+ " 101011 rs    rt    imm                | sw    $rt, imm($rs)        | memory[reg[rs] + (signExt)imm] <- reg[rt],                     pc <- pc + 4\n"
	+ " 000100 rs    rt    imm                | beq   $rs, $rt, label      | if (reg[rs] == reg[rt]) pc <- pc + 4 + (signExt)imm << 2; else pc <- pc + 4\n"
	+ " 000101 rs    rt    imm                | bne   $rs, $rt, label      | if (reg[rs] != reg[rt]) pc <- pc + 4 + (signExt)imm << 2; else pc <- pc + 4\n"
	+ " 000001 rs    00000 imm                | bltz  $rs, label           | if (reg[rs]    <     0) pc <- pc + 4 + (signExt)imm << 2; else pc <- pc + 4\n"
	+ " 000001 rs    00001 imm                | bgez  $rs, label           | if (reg[rs]    >=    0) pc <- pc + 4 + (signExt)imm << 2; else pc <- pc + 4\n"
	+ " 000110 rs    00000 imm                | blez  $rs, label           | if (reg[rs]    <=    0) pc <- pc + 4 + (signExt)imm << 2; else pc <- pc + 4\n"
	+ " 000111 rs    00000 imm                | bgtz  $rs, label           | if (reg[rs]    >     0) pc <- pc + 4 + (signExt)imm << 2; else pc <- pc + 4\n"
	+ " 001111 00000 rt    imm                | lui   $rt, imm             | reg[rt] <- imm << 16,                                          pc <- pc + 4\n"
	+ " ======================================+============================+============================================================================\n"


	+ " op     address                        | Instructions               | Operations                                                                 \n"
	+ " ======================================+============================+============================================================================\n"
	+ " 000010 addr                           | j     label                | pc <- (pc + 4)[31:28],addr << 2                                            \n"
	+ " 000011 addr                           | jal   label                | pc <- (pc + 4)[31:28],addr << 2, reg[31] <- pc + 4       (should be pc + 8)\n"
	+ " ======================================+============================+============================================================================\n"


	+ " 001111 00000 rt    imm                | lui   $rt,      %hi(label) | reg[rt] <-           label & 0xffff0000                        pc <- pc + 4\n"
	+ " 001101 rt    rt    imm                | ori   $rt, $rs, %lo(label) | reg[rt] <- reg[rs] | label & 0x0000ffff                        pc <- pc + 4\n"
	+ " 001111 00000 rt    imm                | lahi  $rt, label           | reg[rt] <-           label & 0xffff0000,  (lui  $rt, imm)      pc <- pc + 4\n"
	+ " 001101 rt    rt    imm                | lalo  $rt, label           | reg[rt] <- reg[rt] | label & 0x0000ffff,  (ori  $rt, $rt, imm) pc <- pc + 4\n"
	+ " 001111 00000 rt    imm                | lihi  $rt, imm             | reg[rt] <-           imm   & 0xffff0000,  (lui  $rt, imm)      pc <- pc + 4\n"
	+ " 001101 rt    rt    imm                | lilo  $rt, imm             | reg[rt] <- reg[rt] | imm   & 0x0000ffff,  (ori  $rt, $rt, imm) pc <- pc + 4\n"
	+ " 001000 rs    rt    imm                | subi  $rt, $rs, imm        | reg[rt] <- reg[rs]  -  (signExt)imm,      (addi $rt, $rt,-imm) pc <- pc + 4\n"
	+ " --------------------------------------+----------------------------+----------------------------------------------------------------------------\n"
	+ " 000000 00000 rt    rd    00000 000000 | move  $rd, $rt             | reg[rd] <- reg[rt],                       (sll  $rd, $rt,   0) pc <- pc + 4\n"
	+ " 000000 00000 00000 00000 00000 000000 | nop                        | no operation                              (sll  $0,  $0,    0) pc <- pc + 4\n"
	+ "                                       | li    $rt, imm             | lihi + lilo                                                                \n"
	+ "                                       | la    $rt, label           | lahi + lalo                                                                \n"
	+ " ======================================+============================+============================================================================\n"

	+ " more instructions will be added...                                          download latest asmsim.jar from http://asmsim.example/asm/\n"
	+ " ======================================+============================+============================================================================\n");
	// The table is for reading only: typing into it has no effect, so its alignment cannot be
	// disturbed while the window is open.
	textarea.setEditable(false);
	textarea.setBackground(Color.black);
	// Light grey text (red, green and blue all 150 out of 255) on the black background set above;
	// both colours are set on the text area itself, not on the frame.
	textarea.setForeground(new Color(150, 150, 150));
	// Frame uses BorderLayout by default, and add without a constraint puts the component in the
	// centre, so the text area fills the frame and resizes with it.
	add(textarea);
	// The font is set on the frame after the text area is added; the text area has no font of its
	// own, so it takes the frame's font when drawn. A monospaced face keeps the '|' column borders
	// lined up from row to row, which a proportional font would not.
	setFont(new Font("Monospaced", Font.PLAIN, 14));
    }
}
