/*
 * Assembles the text of editBuffer.textpane into 32-bit MIPS-style instruction words in
 * cpu.instmem and data words in cpu.datamem, adding rows to the list model as it goes. loadFile
 * drives the work: preprocessing rewrites some mnemonics and splits li and la into two-line pairs
 * inside sourceCode.tempBuffer, then assembleFile runs over that buffer twice. Pass 1 advances
 * cpu.pc and dataAddr and records labels, so pass 2, starting from the same reset state, can
 * resolve forward references, encode, store words and list rows. Parsing state is shared through
 * static fields: each operand reader consumes the front of newStr, and displayError clears
 * thisInstOk, which skips the remaining encoding steps of the current line.
 */
import java.awt.Color;
import java.util.Hashtable;

public class assemble extends asm {

    /**
     * Index of the next newline in sourceCode.programBuffer; preprocessing and assembleFile both
     * cut one line off the front of the buffer at this index.
     */
    public static int posLineEnd;
    /**
     * Maps each label or `define name to its value: a code address, a data address or the defined
     * number. Both passes add names not yet present, but operand lookups into it happen only in
     * pass 2, when every label from pass 1 is already there.
     */
    public static Hashtable<String, Integer> symbolTable;
    /**
     * Reverse map from value to name; when two names share a value, the later put replaces the
     * earlier name.
     */
    public static Hashtable<Integer, String> addressTable;
    public static int defaultStartAddress = 0;
    public static int pos;
    /**
     * Smallest list row that received an error in pass 2, used to scroll the list;
     * Integer.MAX_VALUE means no error yet.
     */
    public static int errLineNumber = Integer.MAX_VALUE;
    /**
     * True while the current line holds only a label, so doAssemble skips assembleInstruction for
     * it.
     */
    public static boolean labelNoInst = false;
    /**
     * Text of the line being assembled as it is shown in the listing; preprocessing also rewrites
     * it before appending it to the temporary buffer.
     */
    public static String programLine;
    public static String newStr;
    /**
     * Working copies of the line: str usually holds the part still to be recognized and newStr the
     * operands still to be parsed; most helpers read and shorten these instead of taking
     * parameters.
     */
    public static String str;
    public static String str0, str1;
    public static String instName;
    public static String regName;
    /**
     * Fields of the instruction being encoded; imm is also where getImm leaves the number or label
     * value it parsed.
     */
    public static int rd, rs, rt, sa, imm, addr;
    public static int instCode32;
    public static String instCodeHex, pcHex;
    /**
     * Indexed by word address (pc >> 2), gives the list row that shows that instruction.
     */
    public static int[] instLineNo;
    /**
     * Byte address of the next data word; every word advances it by 4, and .comm and .space skip
     * whole words.
     */
    public static int dataAddr = 0x00000000;
    public static int dataAddrMax;
    public static int pcMax;
    /**
     * Section state: coding allows instructions and labels at cpu.pc, dating allows data
     * directives and labels at dataAddr; the directive handlers switch between them.
     */
    public static boolean coding = false;
    public static boolean dating = false;
    /**
     * Set once any instruction or data word is seen; a later .text or .data without an address is
     * placed after the other section when the matching flag is set.
     */
    public static boolean had_inst = false;
    public static boolean had_data = false;
    public static boolean missingEndCodeWarningDone = false;
    public static boolean missingEndDataWarningDone = false;
    /**
     * Range of list rows holding code: the low bound ends at the first instruction row and the up
     * bound one past the last, both set by addInstToList.
     */
    public static int codeListIndexLowBound = Integer.MAX_VALUE;
    public static int codeListIndexUpBound = 0;
    public static int listElementIndex;
    /**
     * Reset at the start of each line in doAssemble and cleared by displayError; nearly every
     * encoding and storing step checks it, so after an error the line yields no instruction word.
     */
    public static boolean thisInstOk = true;
    /**
     * Cleared by any error and set back only by the resets before each pass, so after loadFile it
     * tells whether pass 2 met an error.
     */
    public static boolean success = true;
    public static int errCounter = 0;
    public static int codeStartAddr = 0x00000000;
    public static int dataStartAddr = 0x00000000;
    /**
     * 1 while collecting labels, 2 while encoding; many steps test it to defer label lookups and
     * listing to the second pass.
     */
    public static int pass;
    /**
     * Address of the label __Key_Event, recorded when that label is defined in a code section.
     */
    public static int interruptEntry;
    public static boolean hadCode = false;
    public static boolean hadData = false;
    /**
     * Set when .text or .data opens a section without an explicit address; loadFile then places
     * the free memory pointer after whichever of code and data ends higher.
     */
    public static boolean single_memory_module = false;
    /**
     * List rows of the first 100 errors in pass 2, handed to the list as its selection; loadFile
     * fills unused slots with -1 before pass 2.
     */
    public static int[] errIndices = new int[100];
    /**
     * First 32-byte aligned address past the assembled program, computed at the end of loadFile.
     */
    public static int freeMemoryPointer;

    /**
     * Base address that a `define of _Video_RAM may replace; the new value must have its low 19
     * bits clear.
     */
    public static int _Video_RAM = 0xD0000000;
    public static boolean had_dot_text = false;
    public static boolean had_dot_data = false;


    /**
     * Kind of the last value read by getImm: 0 for a label found in pass 2, 16 for a 0x
     * hexadecimal number, 10 for decimal; several encoders use it to choose between masking and a
     * range check.
     */
    public static int return_val = 0;
    /**
     * Addresses of numeric local labels such as 1:, row by digit and column by order of
     * definition; filled in pass 1 only, with Integer.MAX_VALUE marking free slots, which the
     * branch encoders rely on as a stop mark.
     */
    public static int localLabel[][] = new int[10][10];


    /**
     * Must run before loadFile, which only clears both tables and never creates them.
     */
    public static void createHashtable() {
        symbolTable = new Hashtable<>();
        addressTable = new Hashtable<>();
    }

    /**
     * Runs the whole assembly: clears the local label slots, preprocesses the editor text, then
     * resets the shared state identically before each pass so that pass 2 reaches the same
     * addresses as pass 1 and every label recorded in pass 1 matches the code actually emitted.
     */
    public static void loadFile() {
        int i, j;

        // Local labels are cleared once, not between passes, because only pass 1 writes them and
        // pass 2 reads them.
        for(j=0; j<10; j++) {
            for(i=0; i<10; i++) {
                localLabel[j][i] = Integer.MAX_VALUE;
            }
        }

        preprocessing();

        defaultStartAddress = 0;
        errLineNumber = Integer.MAX_VALUE;
        labelNoInst = false;
        dataAddr = 0x00000000;
        coding = false;
        dating = false;
        had_inst = false;
        had_data = false;
        missingEndCodeWarningDone = false;
        missingEndDataWarningDone = false;
        codeListIndexLowBound = Integer.MAX_VALUE;
        codeListIndexUpBound = 0;
        thisInstOk = true;
        success = true;
        codeStartAddr = 0x00000000;
        dataStartAddr = 0x00000000;
        hadCode = false;
        hadData = false;
        had_dot_text = false;
        had_dot_data = false;
        single_memory_module = false;

        // The listing and both tables are emptied before pass 1 so labels from an earlier run can
        // neither match nor clash.
        while (model.getSize() > 0)
            model.removeElementAt(0);

        symbolTable.clear();
        addressTable.clear();

        pass = 1;
        assembleFile();

        errLineNumber = Integer.MAX_VALUE;
        defaultStartAddress = 0;
        labelNoInst = false;
        dataAddr = 0x00000000;
        coding = false;
        dating = false;
        had_inst = false;
        had_data = false;
        missingEndCodeWarningDone = false;
        missingEndDataWarningDone = false;
        codeListIndexLowBound = Integer.MAX_VALUE;
        codeListIndexUpBound = 0;
        thisInstOk = true;
        success = true;
        codeStartAddr = 0x00000000;
        dataStartAddr = 0x00000000;
        hadCode = false;
        hadData = false;
        had_dot_text = false;
        had_dot_data = false;
        single_memory_module = false;

        // Errors are recorded only in pass 2, so the counter and the row list are reset right
        // before it; -1 marks an unused selection slot.
        errCounter = 0;
        for (i=0; i<100; i++)
            errIndices[i] = -1;

        pass = 2;
        assembleFile();

        // After pass 2, cpu.pc and dataAddr stand one word past the last code and data words.
        pcMax = cpu.pc;
        dataAddrMax = dataAddr;

        // Both branches round up to a multiple of 32: dataAddrMax 0x104 gives (0x104 + 31) &
        // 0xffffffe0 = 0x120.
        if (single_memory_module == true) {
            if (dataAddrMax > pcMax)
                freeMemoryPointer = (dataAddrMax+31) & 0xffffffe0;
            else
                freeMemoryPointer = (pcMax+31) & 0xffffffe0;
        }
        else
             freeMemoryPointer = (dataAddrMax+31) & 0xffffffe0;

        // Execution starts at the label main when it exists (Integer.hashCode yields the stored
        // address), otherwise at the code start address left by pass 2.
        Object o = symbolTable.get("main");

        if (o == null)
            defaultStartAddress = codeStartAddr;
        else
            defaultStartAddress = o.hashCode();

    }

    /**
     * Rewrites the editor text line by line into sourceCode.tempBuffer: expands tabs, turns li and
     * la into a high/low pair on two lines, and swaps several mnemonics for the immediate or
     * register forms the encoder expects. Only programLine is rewritten; str and newStr serve as
     * scratch copies for the tests.
     */
    public static void preprocessing() {

        // Padding source for tab expansion; at most four of these spaces are used per tab.
        String spaces = "                              ";
        sourceCode.tempBuffer = "";

        // The appended newline makes the last line end in '\n', so the loop below handles it too.
        sourceCode.programBuffer = editBuffer.textpane.getText() + '\n';

        while ((posLineEnd = sourceCode.programBuffer.indexOf('\n')) != -1) {

            programLine = sourceCode.programBuffer.substring(0, posLineEnd);
            sourceCode.programBuffer = sourceCode.programBuffer.substring(posLineEnd + 1);
            newStr = "";


            //replace tab with spaces
            if(programLine.length() != 0) {

                // Each tab becomes 4 - pos % 4 spaces, where pos counts from just after the
                // previous tab; for example "ab\tc" becomes "ab  c" with two spaces.
                while((pos = programLine.indexOf('\t')) != -1) {

                    String residue = spaces.substring(0,4 - pos % 4);

                    newStr += programLine.substring(0,pos) + residue;

                    programLine = programLine.substring(pos+1);
                }
                programLine = newStr + programLine;
            }
            newStr = programLine.trim();

            String newStr_pre = "";
            String newStr_pre_2 = "";
            // A label counts only when its colon comes before the first space. When text follows
            // it, newStr becomes that text and newStr_pre_2 a run of blanks as wide as the label
            // and colon, so a generated second line lines up under the first without repeating the
            // label at another address.
            int pos_colon = newStr.indexOf(':');
            pos = newStr.indexOf(' ');
            if(pos == -1) pos = Integer.MAX_VALUE;


            if(pos_colon != -1 && pos_colon < pos) {
                if(pos_colon == newStr.length() - 1) { }// Do nothing
                else {
                    newStr_pre = newStr.substring(pos_colon+1);
                    newStr = newStr_pre.trim();

                    for(int i=0; i<=pos_colon; i++)
                        newStr_pre_2 += " ";
                }
            }
            else {
                // Without a label, the whole line serves as the text for a generated second line.
                newStr_pre = programLine;
            }


            // Splits the remaining text into the mnemonic (str) and its operands (newStr); a line
            // without a space, such as nop, gets no rewriting.
            pos = newStr.indexOf(' ');

            if (pos != -1) {

                str = newStr.substring(0, pos);
                str = str.trim();
                newStr = newStr.substring(pos+1);
                newStr = newStr.trim();

                // li becomes two lines: the original with lihi, keeping any label, and an indented
                // copy with lilo; replacing the mnemonic followed by three, two, then one space
                // covers the usual spacing. "li $8, 0x12345678" gives "lihi $8, 0x12345678" and
                // "lilo $8, 0x12345678", two 4-byte words.
                if(str.equals("li")) {

                    String s1 = programLine.replaceAll("li   ", "lihi ");
                    String s2 = newStr_pre_2 + newStr_pre.replaceAll("li   ", "lilo ");

                    s1 = s1.replaceAll("li  ", "lihi ");
                    s2 = s2.replaceAll("li  ", "lilo ");

                    s1 = s1.replaceAll("li ", "lihi ");
                    s2 = s2.replaceAll("li ", "lilo ");

                    programLine = s1 + '\n' + s2;
                }

                // The call to __main becomes a line beginning with '#', which doAssemble treats
                // wholly as a comment, so no instruction is emitted for it.
                if(str.equals("jal") && newStr.equals("__main")) {
                    programLine = programLine.replaceAll("jal", "#the_user_program_starts_here:");
                }

                // Same two-line split as li, with lahi and lalo for a label address.
                if(str.equals("la")) {

                    String s1 = programLine.replaceAll("la   ", "lahi ");
                    String s2 = newStr_pre_2 + newStr_pre.replaceAll("la   ", "lalo ");

                    s1 = s1.replaceAll("la  ", "lahi ");
                    s2 = s2.replaceAll("la  ", "lalo ");

                    s1 = s1.replaceAll("la ", "lahi ");
                    s2 = s2.replaceAll("la ", "lalo ");

                    programLine = s1 + '\n' + s2;
                }

                // Skips past the first two '$' signs; if no third '$' follows, the last operand is
                // an immediate and subu becomes subi. For example "subu $sp, $sp, 8" leaves "sp,
                // 8", which holds no '$'.
                if(str.equals("subu")) {

                    pos = newStr.indexOf('$');
                    str = newStr.substring(pos+1);

                    pos = str.indexOf('$');
                    str = str.substring(pos+1);

                     pos = str.indexOf('$');
                    if(pos == -1)  {

                        programLine = programLine.replaceAll("subu", "subi");
                    }
                }

                // Same three-register test: slt with an immediate last operand becomes slti.
                if(str.equals("slt")) {
                    pos = newStr.indexOf('$');
                    str = newStr.substring(pos+1);

                    pos = str.indexOf('$');
                    str = str.substring(pos+1);

                    pos = str.indexOf('$');
                    if(pos == -1) {

                        programLine = programLine.replaceAll("slt  ", "slti ");
                        programLine = programLine.replaceAll("slt ", "slti ");

                    }
                }

                // sltu with an immediate last operand becomes sltiu.
                if(str.equals("sltu")) {
                    pos = newStr.indexOf('$');
                    str = newStr.substring(pos+1);

                    pos = str.indexOf('$');
                    str = str.substring(pos+1);

                    pos = str.indexOf('$');
                    if(pos == -1) {

                        programLine = programLine.replaceAll("sltu  ", "sltiu ");
                        programLine = programLine.replaceAll("sltu ", "sltiu ");
                    }
                }

                // addu with an immediate last operand becomes addi.
                if(str.equals("addu")) {

                    pos = newStr.indexOf('$');
                    str = newStr.substring(pos+1);

                    pos = str.indexOf('$');
                    str = str.substring(pos+1);

                    pos = str.indexOf('$');
                    if(pos == -1) {

                        programLine = programLine.replaceAll("addu", "addi");

                    }
                }


                // A jump through register 31 is rewritten as jr, which reads its target from a
                // register.
                if(str.equals("j") && newStr.equals("$31")) {

                        programLine = programLine.replaceAll("j  ", "jr ");
                        programLine = programLine.replaceAll("j ", "jr ");

                }

                // Only the mnemonic is replaced; labels keep their letters b.
                if(str.equals("b")) {

                       programLine = programLine.replaceFirst("\\bb ", "j ");

                }

            }

            // Every line, rewritten or not, is appended with a newline; li and la contribute two
            // lines each, so every later address moves by an extra 4 bytes per such line.
            sourceCode.tempBuffer += programLine + '\n';

        }
    }

    public static void assembleFile() {

        int inComment = 0;

        cpu.pc = 0x00000000;
        listElementIndex = 0;

        sourceCode.programBuffer = sourceCode.tempBuffer;

        while ((posLineEnd = sourceCode.programBuffer.indexOf('\n')) != -1) {

            programLine = sourceCode.programBuffer.substring(0, posLineEnd);
            str = programLine.trim();
            if (str.length() != 0) {
                newStr = "";
                int inCommentPosL = str.indexOf("/*");

                if (inCommentPosL != -1 || inComment != 0) {
                    inComment = 1;
                    if (inCommentPosL != -1)
                        newStr = str.substring(0,inCommentPosL);

                    int inCommentPosR = str.indexOf("*/");
                    if (inCommentPosR != -1) {
                        inComment = 0;
                        newStr += str.substring(inCommentPosR + 2);
                    }
                    programLine = newStr;
                }
            }

            // doAssemble is called even for blank lines, so it must accept an empty programLine;
            // the buffer is shortened only afterwards.
            doAssemble();
            sourceCode.programBuffer = sourceCode.programBuffer.substring(posLineEnd + 1);
        }

        if(thisInstOk == true) {
        }

    }

    /**
     * Handles one line: drops a '#' comment, defines a label that ends before the first space, and
     * passes any remaining text to assembleInstruction through str.
     */
    public static void doAssemble() {
        Object o;
        Integer pcObj;
        Integer dataAddrObj;

        int cmpNine;
        int cmpZero;

        // Each line starts free of errors; an error on an earlier line does not block this one.
        thisInstOk = true;

        str = programLine.trim();

        if (str.length() != 0) {
            int inLinePos = str.indexOf('#');
            if (inLinePos == -1)
                newStr = str;
            else
                newStr = str.substring(0, inLinePos);
            str = newStr.trim();
        } 

        if (str.length() != 0) {
            labelNoInst = false;
            int doubleDot = str.indexOf(':');
            pos = str.indexOf(' ');
            if (pos == -1) pos = Integer.MAX_VALUE;

            // A colon ends a label only before the first space, so a colon inside operands is not
            // taken for one.
            if (doubleDot != -1 && doubleDot < pos) {

                pcObj = new Integer(cpu.pc);
                dataAddrObj = new Integer(dataAddr);
                String label = str.substring(0, doubleDot);

                // For one-character strings compareTo returns the difference of the character
                // codes, so a label starting with "3" gives cmpZero 3 and selects row 3 of
                // localLabel.
                cmpNine = label.substring(0, 1).compareTo("9");
                cmpZero = label.substring(0, 1).compareTo("0");
                if(cmpNine <= 0 && cmpZero >= 0) {
                    // Local labels are recorded only in pass 1, using just their first character
                    // as the digit; each new definition goes to the next free slot of that row.
                    if(pass == 1) {
                        int i = 0;
                        while(i < 9 && localLabel[cmpZero][i] != Integer.MAX_VALUE)
                            i++;
                        localLabel[cmpZero][i] = cpu.pc;

                    }

                }

                else {
                    // Named labels take cpu.pc in a code section and dataAddr in a data section; a
                    // label outside any section is not recorded.
                    o = symbolTable.get(label);
                    try {
                        if (o == null) {
                            if (coding) {
                                symbolTable.put(label, pcObj);
                                addressTable.put(pcObj, label);
                                if (label.equals("__Key_Event"))
                                    interruptEntry = cpu.pc;
                            }
                            else if (dating) {
                                symbolTable.put(label, dataAddrObj);
                                addressTable.put(dataAddrObj, label);
                            }
                        } else {
                            // In pass 2 the entry from pass 1 already exists; since both passes
                            // compute the same addresses, a different value means the label is
                            // defined twice.
                            if (coding) {
                                if (o.hashCode() != cpu.pc)
                                    displayError(" <-- label redefined");
                            } else if (dating) {
                                if (o.hashCode() != dataAddrObj)
                                    displayError(" <-- label redefined");
                            }
                        }
                    } catch (NumberFormatException e) {
                        displayError(" <-- bad label format");
                    }
                }
                // A label alone on its line is listed in pass 2 behind 24 blanks, the width of the
                // "0x........: 0x........  " prefix of instruction rows, so the text lines up.
                if (doubleDot == str.length() - 1) { 
                    labelNoInst = true;
                    if (pass == 2 && thisInstOk == true) {
                        model.addElement("                        " + programLine);
                        listElementIndex++;
                    }
                } else {
                    // Otherwise the text after the colon becomes the line to assemble.
                    newStr = str.substring(doubleDot + 1);
                    str = newStr.trim();
                    newStr = str;
                }
            }
            if (!labelNoInst)
                assembleInstruction();
        }

    }

    /**
     * Opens a code section without checking the current state. For a word-aligned dataAddr,
     * (dataAddr + 28) & 0xffffffe0 is the next multiple of 32 at or above it: 0x24 gives 0x40 and
     * 0x20 stays 0x20.
     */
    public static void add_dot_text() { 

        had_dot_text = true;
        coding = true;
        dating = false;
        single_memory_module = true;

        if (had_data) 
            codeStartAddr = (dataAddr+28) & 0xffffffe0;
        else 
            codeStartAddr = 0x00000000;

        cpu.pc = codeStartAddr;

    }

    /**
     * Handles .text with an optional start address; it acts only when no code section is active,
     * so a repeated .text is neither applied nor listed.
     */
    public static void dot_text() {


        had_dot_text = true;

        dating = false;
        if (!coding) {
            // str holds what followed the directive; without an address, code follows the data
            // area if data was seen and otherwise starts at 0, as in add_dot_text.
            if (str.trim().equals("")) {
                coding = true;
                dating = false;
                single_memory_module = true;

                if (had_data) 
                    codeStartAddr = (dataAddr+28) & 0xffffffe0;
                else 
                    codeStartAddr = 0x00000000;

                cpu.pc = codeStartAddr;
                if (pass == 2 && thisInstOk == true) {
                    model.addElement("                        " + programLine);
                    listElementIndex++;
                }
            } else {
                if (coding)
                    displayError(" <-- code already started");
                else {
                    coding = true;
                    dating = false;

                    try {
                        // An address starting with 0x is read as hexadecimal, anything else as
                        // decimal.
                        if (str.indexOf('0') == 0 && str.indexOf('x') == 1)
                            codeStartAddr = myInteger.parseInt(str.substring(2), 16);
                        else
                            codeStartAddr = myInteger.parseInt(str, 10);

                        // Rounds an unaligned address up to the next word: 0x1002 becomes 0x1000 +
                        // 4 = 0x1004, while an aligned value stays equal after masking with the
                        // long constant and passes unchanged.
                        if (codeStartAddr != (codeStartAddr & 0xfffffffffffffffcl))
                            codeStartAddr = (codeStartAddr & 0xfffffffc) + 4;

                        cpu.pc = codeStartAddr;

                    } catch (NumberFormatException e) {
                        displayError(" <-- bad number format");
                    }
                    if (pass == 2 && thisInstOk == true) {
                        model.addElement("                        " + programLine);
                        listElementIndex++;
                    }
                }
            }
        }

    }

    /**
     * Opens a data section after the code seen so far, using the same 32-byte rounding on cpu.pc
     * as add_dot_text; unlike dot_data it leaves dataAddr unchanged.
     */
    public static void add_dot_data() {

        had_dot_data = true;
        dating = true;
        coding = false;
        single_memory_module = true;

        if (had_inst)
            dataStartAddr = (cpu.pc+28) & 0xffffffe0;
        else 
            dataStartAddr = 0x00000000;

    }

    /**
     * Handles .data with an optional start address; like dot_text it acts only when no data
     * section is active.
     */
    public static void dot_data() {

        had_dot_data = true;
        coding = false;

        if (!dating) {
            if (str.trim().equals("")) {
                dating = true;
                coding = false;
                single_memory_module = true;

                if (had_inst)
                    dataStartAddr = (cpu.pc+28) & 0xffffffe0;
                else
                    dataStartAddr = 0x00000000;

                // Without an explicit address dataAddr only moves forward, so reopening data never
                // places words over earlier ones.
                if (dataAddr < dataStartAddr)
                    dataAddr = dataStartAddr;

                if (pass == 2 && thisInstOk == true) {
                    model.addElement("                        " + programLine);
                    listElementIndex++;
                }
            } 
            else {
                if (dating)
                    displayError(" <-- data already started");
                else {
                    dating = true;
                    coding = false;
                    try {
                        if (str.indexOf('0') == 0 && str.indexOf('x') == 1)
                            dataStartAddr = myInteger.parseInt(str.substring(2), 16);
                        else
                            dataStartAddr = myInteger.parseInt(str, 10);

                        if (dataStartAddr != (dataStartAddr & 0xfffffffffffffffcl))
                            dataStartAddr = (dataStartAddr & 0xfffffffc) + 4;
                        // An explicit address sets dataAddr outright, even below earlier data.
                        dataAddr = dataStartAddr;
                    } catch (NumberFormatException e) {
                        displayError(" <-- bad number format");
                    }
                    if (pass == 2 && thisInstOk == true) {
                        model.addElement("                        " + programLine);
                        listElementIndex++;
                    }
                }
            }
        }
    }

    /**
     * Encodes one instruction or handles one directive. The mnemonic's index k in opcode.name
     * picks the encoder; each encoder reads its operands from newStr and, in pass 2, sets
     * instCode32 and lists the row.
     */
    public static void assembleInstruction() {
        int k, m, n;
        int tmp;

        pos = str.indexOf(' ');
        if (pos == -1) {
            instName = str;
            newStr = "";
        } else {
            instName = str.substring(0, pos);
            newStr = str.substring(pos).trim();
        }
        instName = instName.trim();

        // k equal to opcode.name.length means the word is not an instruction and is handled as a
        // directive below.
        for (k = 0; k < opcode.name.length; k++) {
            if (instName.equals(opcode.name[k]))
                break;
        }
        if (k < opcode.name.length) {
            had_inst = true;
            if (coding) {
                switch (k) {

                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 38:
                    case 40:
                    case 58:
                    case 60:
                    case 61:
                    case 62:
                        addType(k);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        // Counts '$' signs to tell the forms apart: "sll $8, $9, 2" leaves "9, 2"
                        // after the second '$' with no third, so the shift amount is an immediate;
                        // a third '$' selects the variable shift form.
                        pos = newStr.indexOf('$');
                        str = newStr.substring(pos+1);
                        pos = str.indexOf('$');
                        str = str.substring(pos+1);
                        pos = str.indexOf('$');

                        if(pos == -1) sllType(k);
                        else sllvType(k);

                        break;
                    case 9:
                        jrType(k);
                        break;
                    case 10:
                        syscallType(k);
                        break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 39: // subi
                    case 56: 
                    case 59: 
                        addiType(k);
                        break;
                    case 16:
                    case 17:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                        lwType(k);
                        break;
                    case 18:
                    case 19:
                        beqType(k);
                        break;
                    case 20:
                        luiType(k);
                        break;
                    case 21: // j label
                    case 22: // jal
                        jalType(k);
                        break;
                    case 23: // li $8, 13
                        liType(k);
                        break;
                    case 24: // move $fp, $sp
                        moveType(k);
                        break;
                    case 25: // nop
                        nopType(k);
                        break;
                    case 26: // lahi $8, varA
                        lahiType(k);
                        break;
                    case 27: // lalo $8, varA
                        laloType(k);
                        break;
                    case 28: // mul $t0, $t0, $s0
                        mulType(k);
                        break;
                    case 29: // mult $s0, $s1
                    case 30: // multu $s0, $s1
                    case 31: // div $s0, $s1
                    case 32: // divu $s0, $s1
                        multType(k);
                        break;
                    case 33: // mfhi $s0
                    case 35: // mflo $s1
                        mvfType(k);
                        break;
                    case 34: // mthi $s0
                    case 36: // mtlo $s1
                        mvtType(k);
                        break;
                    case 37:
                        eretType(k);
                        break;
                    
                    case 41:
                    case 42:
                    case 43: // blez
                    case 44: // bgtz
                        bzType(k);
                        break;
                    
                    case 45: // lihi
                        lihiType(k);
                        break;
                    case 46: // lilo
                        liloType(k);
                        break;

                    case 47: // sllv
                    case 48: // srlv
                    case 49: // srav
                        sllvType(k);
                        break;
                    case 57: // break 0x4321
                        breakCode(k);


                        break;

                     case 63: // ins $8, $9
                     case 64: // rs, pos, size

                        insType(k);
                        break;
                }

                // The word is stored at word index pc/4, when pc lies inside instruction memory.
                if (thisInstOk == true && Integer.compareUnsigned(cpu.pc, cpu.instmemSize) < 0) {
                    cpu.instmem[cpu.pc >> 2] = instCode32;
                }
            } else
                displayError(" <-- insert \".text\" first");
            // pc advances for every recognized mnemonic, even after an error or outside a code
            // section, so both passes give later labels the same addresses.
            cpu.pc += 4;
        } else {
            // Any line containing .section is treated as a bare .data directive.
            pos = str.indexOf(".section");
            if(pos != -1) {
                newStr = ".data";
                str = "";
                programLine = ".data";

            }
            else {
                // For directives newStr takes the directive name and str its arguments, the
                // reverse of the instruction path.
                pos = str.indexOf(' ');
                if (pos != -1) {
                    newStr = str.substring(0, pos);
                    str = str.substring(pos).trim();
                } else {
                    newStr = str;
                    str = "";
                }
            }
            // Directive codes: 0 ignored, 1 code section, 2 .end, 3 data section, 4 .word, 5
            // strings, 6 `define, 7 .comm, 8 .space; -1 reports an error.
            if (newStr.equals(".code"))
                tmp = 1;
            else if (newStr.equals(".end"))
                tmp = 2;
            else if (newStr.equals(".data"))
                tmp = 3;
            else if (newStr.equals(".word"))
                tmp = 4;
            else if (newStr.equals(".asciiz"))
                tmp = 5;
            else if (newStr.equals("`define"))
                tmp = 6;
            else if (newStr.equals(".comm"))
                tmp = 7;
            else if (newStr.equals(".text"))
                tmp = 1;

            else if (newStr.equals(".ascii"))
                tmp = 5;
            else if (newStr.equals(".rdata"))
                tmp = 3;

            else if (newStr.equals(".sdata"))
                tmp = 3;
            else if (newStr.equals(".space"))
                tmp = 8;
            else if (newStr.equals(".align"))
                tmp = 0;
            else if (newStr.equals(".file"))
                tmp = 0;
            else if (newStr.equals(".globl"))
                tmp = 0;
            else if (newStr.equals(".loc"))
                tmp = 0;
            else if (newStr.equals(".ent"))
                tmp = 0;
            else if (newStr.equals(".frame"))
                tmp = 0;
            else if (newStr.equals(".mask"))
                tmp = 0;
            else if (newStr.equals(".fmask"))
                tmp = 0;
            else if (newStr.equals(".set"))
                tmp = 0;
            else if (newStr.equals(".section"))
                tmp = 0;
            else if (newStr.equals(".module"))
                tmp = 0;
            else if (newStr.equals(".previous"))
                tmp = 0;
            else if (newStr.equals(".nan"))
                tmp = 0;
            else if (newStr.equals(".gnu_attribute"))
                tmp = 0;
            else if (newStr.equals(".type"))
                tmp = 0;
            else if (newStr.equals(".size"))
                tmp = 0;
            else if (newStr.equals(".ident"))
                tmp = 0;
            else
                tmp = -1;
            switch (tmp) {
                case 0:
                    // ignore: .align 
                    // ignore: .file 
                    // ignore: .globl 
                    // ignore: .loc 
                    // ignore: .ent label
                    // ignore: .frame 
                    // ignore: .mask 
                    // ignore: .fmask 
                    // ignore: .set macro
                    // ignore: .section
                    // ignore: .module
                    // ignore: .previous
                    // ignore: .nan
                    // ignore: .gnu_attribute
                    // ignore: .type label 
                    // ignore: .size label 
                    // ignore: .ident
                        break;
                case 1:
                    // .text
                    dot_text();

                    break;
                // .end code or .end data closes that section; any other argument leaves both open.
                // The line is listed either way.
                case 2:
                    // .end code, data 
                    if (str.trim().equals("code")) 
                        coding = false;
                    else if (str.trim().equals("data")) 
                        dating = false;
                    if (pass == 2 && thisInstOk == true) {
                        model.addElement("                        " + programLine);
                        listElementIndex++;
                    }
                    break;
                case 3:
                    // .data
                    dot_data();

                    break;
                // .word takes a comma-separated list; each item goes through getWord, which
                // advances dataAddr by 4 whether or not it stores, and a trailing comma leaves an
                // empty last item, which is an error.
                case 4:
                    // .word 0, 2, label
                    if (!dating) 
                        displayError(" <-- insert \".data\" first");
                    else {
                        coding = false;
                        had_data = true;
                        if (str.trim().equals("")) 
                            displayError(" <-- missing data, ex.: .word  0");
                        else {
                            newStr = str;
                            while ((pos = newStr.indexOf(',')) != -1) {
                                str = newStr.substring(0, pos).trim();
                                getWord();
                                newStr = newStr.substring(pos + 1).trim();
                            }
                            str = newStr;
                            if (str.trim().equals("")) 
                                displayError(" <-- missing data or extra ,");
                            else 
                                getWord();
                        }
                    }
                    if (pass == 2 && thisInstOk == true) {
                        model.addElement("                        " + programLine);
                        listElementIndex++;
                    }
                    break;
                // .ascii and .asciiz are handled alike: characters are packed four per word with
                // the first in the high byte, and a final word is always stored, so "abcd" gives
                // 0x61626364 followed by a zero word, while "Hi" gives 0x48690000.
                case 5:
                    // .ascii .asciiz
                    if (!dating) 
                        displayError(" <-- insert \".data\" first");
                    else {
                        coding = false;
                        coding = false;
                        had_data = true;
                        int strLength = str.length();
                        tmp = 0;
                        n = 0;
                        if (strLength == 0) {
                            displayError(" <-- missing\"\", ex.: \"\\n\"");
                        } else if (str.charAt(0) == '"' && str.charAt(strLength - 1) == '"') {
                            if (strLength == 1) 
                                displayError(" <-- missing \"");
                            else {
                                str = str.substring(1, strLength - 1);
                                strLength -= 2;
                                m = 0;
                                char ch;
                                while (m < strLength) {
                                    ch = str.charAt(m);
                                    if (ch == '\\') {
                                            // Escapes \000, \012 and \011 skip three more
                                            // characters and \n and \t one; together with m++
                                            // below, the whole escape is consumed.
                                            if (str.startsWith("000", m+1)) {
                                                ch = 0x00;
                                                m += 3;
                                            }
                                            else if (str.startsWith("012", m+1)) {
                                                ch = 0x0a;
                                                m += 3;
                                            }
                                            else if (str.startsWith("011", m+1)) {
                                                ch = 0x09;
                                                m += 3;
                                            }
                                            else if (str.startsWith("n", m+1)) {
                                                ch = 0x0a;
                                                m += 1;
                                            }
                                            else if (str.startsWith("t", m+1)) {
                                                ch = 0x09;
                                                m += 1;
                                            }
                                            else
                                                displayError(" <-- only \\t and \\n are allowed");
                                    }


                                    tmp = (tmp << 8) + ch;
                                    m++;
                                    n++;


                                    // A full word is stored as soon as four bytes are packed.
                                    if (n == 4) {
                                        storeDataWord(tmp);
                                        dataAddr += 4;
                                        tmp = 0;
                                        n = 0;
                                    }
                                }


                                // left-align the remaining bytes in the last word
                                if (tmp != 0) {
                                    // Shifts until the first byte is non-zero; at most three bytes
                                    // remain here, so zeros always follow them in the word.
                                    while ((tmp & 0xff000000) == 0)
                                        tmp = tmp << 8;
                                }



                                // The last word is stored even when no bytes remain, which gives
                                // the string its terminating zero bytes.
                                storeDataWord(tmp);
                                dataAddr += 4;
                                n = 0;
                            }
                        } else 
                            displayError(" <-- '\"' required");
                    }
                    if (pass == 2 && thisInstOk == true) {
                        model.addElement("                        " + programLine);
                        listElementIndex++;
                    }
                    break;
                // `define name value adds name to symbolTable with the parsed value, taken from
                // the imm field that getImm sets; a second definition with another value is an
                // error.
                case 6:
                    // `define name value


                    pos = str.indexOf(' ');
                    if (pos != -1) {
                        newStr = str.substring(0, pos).trim();
                        str = str.substring(pos + 1);
                        str = str.trim();

                        return_val = getImm(str);

                        if(newStr.equals("_Video_RAM") == true) {
                            // The value must have bits 0 to 18 clear: 0xD0000000 passes,
                            // 0xD0001000 does not.
                            if((imm & ~0x0007ffff) == imm) {
                                _Video_RAM = imm;                        
                            }else
                                displayError(" <-- The right-most 19-bit must be 0");

                        }

                        Object o2 = symbolTable.get(newStr);
                        Integer dataAddrObj = new Integer(imm);
                        try {
                            if (o2 == null) {
                                symbolTable.put(newStr, dataAddrObj);
                                addressTable.put(dataAddrObj, newStr);
                            } else {
                                if (o2.hashCode() != imm)
                                    displayError(" <-- label redefined");
                            }
                        } catch (NumberFormatException e) {
                            displayError(" <-- bad label format");
                        }
                        
                    }
                    if (pass == 2 && thisInstOk == true) {
                        model.addElement("                        " + programLine);
                        listElementIndex++;
                    }
                    break;
                // .comm name, size defines name at the current dataAddr and reserves size bytes
                // rounded up to a word; a third field after another comma is dropped.
                case 7:
                    // .comm 
                    if (!dating) 
                        displayError(" <-- insert \".data\" first");
                    else {
                        coding = false;
                        had_data = true;
                        if (str.trim().equals("")) 
                            displayError(" <-- missing name and size, ex.: .comm a, 40");
                        else {
                            newStr = str;
                            if ((pos = newStr.indexOf(',')) != -1) {
                                str = newStr.substring(0, pos).trim();
                                getCommLabel();
                                newStr = newStr.substring(pos + 1).trim();
                                if ((pos = newStr.indexOf(',')) != -1)
                                    newStr = newStr.substring(0, pos).trim();
                            } else 
                                displayError(" <-- missing a comma, ex.: .comm a, 40");
                            str = newStr;
                            if (str.trim().equals("")) 
                                displayError(" <-- missing size");
                            else 
                                getCommSize();
                        }
                    }
                    if (pass == 2 && thisInstOk == true) {
                        model.addElement("                        " + programLine);
                        listElementIndex++;
                    }
                    break;
                // .space size reserves bytes like .comm, without a name.
                case 8:
                    // .space size
                    if (!dating) {
                        displayError(" <-- insert \".data\" first");
                    } else {
                        coding = false;
                        had_data = true;
                        if (str.trim().equals("")) 
                            displayError(" <-- missing size, ex.: .space 40");
                        else 
                            getCommSize();
                    }
                    if (pass == 2 && thisInstOk == true) {
                        model.addElement("                        " + programLine);
                        listElementIndex++;
                    }
                    break;
                default:
                    displayError(" <-- not expectable");
                    break;
            }
        }

    }

    /**
     * Reads one .word item from str: in pass 2 a known label gives its address, otherwise the text
     * is parsed as 0x hexadecimal or decimal. The word is stored only in pass 2, but dataAddr
     * advances in both so label addresses agree.
     */
    public static void getWord() {
        Object o;
        int labelFound = 0;
        int data = 0;
        if (pass == 2 && thisInstOk == true) {
            o = symbolTable.get(str);
            if (o != null) {
                data = o.hashCode();
                labelFound = 1;
            }
        }
        if (labelFound != 0) {
            thisInstOk = true;
        } else if (thisInstOk == true) {
            if (str.indexOf('0') == 0 && str.indexOf('x') == 1)
                data = myInteger.parseInt(str.substring(2), 16);
            else
                data = myInteger.parseInt(str, 10);
        }
        if (pass == 2 && thisInstOk == true) {
            storeDataWord(data);
        }
        dataAddr += 4;
    }

    /**
     * Stores one word at dataAddr. A word outside data memory is not stored; it marks the line once.
     */
    public static void storeDataWord(int word) {
        // The unsigned compare treats addresses with the top bit set as beyond the memory size
        // rather than as negative.
        if (Integer.compareUnsigned(dataAddr, cpu.datamemSize) < 0)
            cpu.datamem[dataAddr >> 2] = word;
        else if (thisInstOk)
            displayError(" <-- out of data memory");
    }

    /**
     * Defines a .comm name at dataAddr only when it is new, so pass 2 does not report it as
     * redefined.
     */
    public static void getCommLabel() {
        Object o;

        o = symbolTable.get(str);
        if (o == null) {
            symbolTable.put(str, dataAddr);
            addressTable.put(dataAddr, str);
        }
    }

    public static void getCommSize() {
        int size = 0;
        if (str.indexOf('0') == 0 && str.indexOf('x') == 1) 
            size = myInteger.parseInt(str.substring(2), 16);
        else 
            size = myInteger.parseInt(str, 10);
        // Rounds the size up to a multiple of 4: 10 reserves 12 bytes, 0 reserves none.
        dataAddr += ((size + 3) & 0xfffffffc);
    }

    /**
     * Three-register form rd, rs, rt, packed as rs << 21, rt << 16 and rd << 11 plus a function
     * code. addu $8, $9, $10 gives (9 << 21) + (10 << 16) + (8 << 11) + 33 = 0x012A4021.
     */
    public static void addType(int k) {
        if (thisInstOk)
            rd = getRegWithComma(',');
        if (thisInstOk)
            rs = getRegWithComma(',');
        if (thisInstOk)
            rt = getRegWithoutComma();
        if (pass == 2 && thisInstOk == true) {
            if(k == 38) // addu
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + 33;
            else if(k == 40) // subu
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + 35;
            else if(k == 58) // sltu
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + 43;
            else if(k == 60) // nor
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + 39;
            else if(k == 61) // movz
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + 10;
            else if(k == 62) // movn
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + 11;
            else
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + opcode.func[k];
            addInstToList();
        }
    }

    /**
     * Variable shifts read rd, rt, rs; the shift register comes last but goes in the rs field.
     * sll, srl and sra with a register third operand land here too. sllv $8, $9, $10 gives
     * 0x01494004.
     */
    public static void sllvType(int k) {

        if (thisInstOk)
            rd = getRegWithComma(',');
        if (thisInstOk)
            rt = getRegWithComma(',');
        if (thisInstOk)
            rs = getRegWithoutComma();
        if (pass == 2 && thisInstOk == true) {
            instCode32 = 0;

            if(k == 47 || k == 6) //sllv
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + 4;
            else if(k == 48 || k == 7) // srlv
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + 6;
            else if(k == 49 || k == 8) // srav
                instCode32 = (rs << 21) + (rt << 16) + (rd << 11) + 7;

            addInstToList();
        }
    }

    /**
     * Immediate shift: the amount must be 0 to 31 and goes into bits 6 to 10.
     */
    public static void sllType(int k) {

        if (thisInstOk)
            rd = getRegWithComma(',');
        if (thisInstOk)
            rt = getRegWithComma(',');

        return_val = getImm(newStr);
        sa = imm;
        if (sa > 31 || sa < 0)
            displayError(" <-- out of range, 0-31");
        if (pass == 2 && thisInstOk == true) {

            instCode32 = (rt << 16) + (rd << 11) + (sa << 6) + opcode.func[k];
            addInstToList();
        }
    }

    public static void jrType(int k) {
        if (thisInstOk)
            rs = getRegWithoutComma();
        if (pass == 2 && thisInstOk == true) {
            instCode32 = (rs << 21) + opcode.func[k];
            addInstToList();
        }
    }

    /**
     * Takes no operands; any text after the mnemonic is an error.
     */
    public static void syscallType(int k) { 
        if (newStr.trim().length() == 0) {
            if (pass == 2 && thisInstOk == true) {
                instCode32 = opcode.func[k];
                addInstToList();
            }
        } else
            displayError(" <-- extra charaters");
    }

    /**
     * The code is masked to 20 bits and placed from bit 6: break 0x4321 gives (0x4321 << 6) + 13 =
     * 0x10C84D.
     */
    public static void breakCode(int k) {
        if(thisInstOk) {
            return_val = getImm(newStr);
            imm = imm & 0x000fffff;
        }
        if (pass == 2 && thisInstOk == true) {

            instCode32 =  (imm<<6) + 13;
            addInstToList();

        }
    }


    /**
     * Immediate form rt, rs, imm. The immediate may be a number, a label resolved in pass 2, or
     * %lo(x) or %gp_rel(x), whose inner text is used; it is cut to 16 bits.
     */
    public static void addiType(int k) {

        if (thisInstOk)
                rt = getRegWithComma(',');
        if (thisInstOk)
                rs = getRegWithComma(',');

        if(thisInstOk) {

                // imm may also be %lo(label) or %gp_rel(label)

                pos = newStr.indexOf('(');
                if(pos != -1) {
                    str = newStr.substring(0, pos+1);
                    str = str.trim();

                    if(str.equals("%lo(") == true || str.equals("%gp_rel(") == true) {
                        newStr = newStr.substring(pos+1);
                        newStr = newStr.trim();

                        pos = newStr.indexOf(')');
                        if(pos != -1)
                            newStr = newStr.substring(0,pos);
                        else
                            displayError(" <-- format error");

                    }
                    else
                        displayError(" <-- format error");
                  }

                  return_val = getImm(newStr);
                  imm = imm & 0x0000ffff;

        }

        if (pass == 2 && thisInstOk == true) {

            // subi becomes addi with the 16-bit immediate negated and masked again: 8 becomes
            // 0xfff8.
            if(k == 39) {
                k = 11; // addi
                imm = -imm;
            }

            // k 56 and 59 use fixed opcode bits; all other indices read opcode.op at k - 11.
            if(k == 56) 
                instCode32 = (0x24000000) +(rs << 21) + (rt << 16) + (imm & 0x0000ffff);
            else if(k == 59) 
                instCode32 = (0x2C000000) +(rs << 21) + (rt << 16) + (imm & 0x0000ffff);
            else
                instCode32 = opcode.op[k-11] + (rs << 21) + (rt << 16) + (imm & 0x0000ffff);
            addInstToList();
        }
    }

    /**
     * Reads rt, rs, a position and a size. For k 63, bits 11 to 15 hold the last bit position pos
     * + size - 1, so position 0 and size 32 store 31 there; the other form stores size - 1.
     */
    public static void insType(int k) {
        // ins $3, $4,    0, 32
        //          pos  size

        int ins_pos = 0, ins_size = 0, msb = 0;

        if (thisInstOk)
                rt = getRegWithComma(',');

        if (thisInstOk)
                rs = getRegWithComma(',');

        if(thisInstOk == true) {

                ins_pos = newStr.indexOf(',');
                // Without a comma after rs only the size is read, and the position stays 0.
                if(ins_pos != -1) {
                    str = newStr.substring(0, ins_pos);
                    str = str.trim();

                    newStr = newStr.substring(ins_pos+1);

                    return_val = getImm(str);
                    ins_pos = imm;
                }

                newStr = newStr.trim();
                return_val = getImm(newStr);
                ins_size = imm;
        }

        if(ins_pos > 31) 
            displayError(" <-- position should be less than 32");
        if(ins_size > 32) 
            displayError(" <-- size should be <= 32");
        if(ins_pos + ins_size > 32) 
            displayError(" <-- (pos + size) should be <= 32");

        if (pass == 2 && thisInstOk == true) {

            msb = ins_pos + ins_size - 1;
            if(k == 63) 
                instCode32 = (0x7c000000) + (rs << 21) + (rt << 16) + (msb << 11) + (ins_pos<<6) + 4;
            else
                instCode32 = (0) + (rs << 21) + (rt << 16) + ((ins_size-1) << 11) + (ins_pos<<6) + 0x2C;

            addInstToList();
        }

    }

    /**
     * Memory operand form rt, offset($rs). The offset may be a number that must fit in signed 16
     * bits, a label resolved in pass 2, or %lo(label+n) or %gp_rel(label+n), whose address plus n
     * is masked to 16 bits.
     */
    public static void lwType(int k) {


        int extra = 0;

        if (thisInstOk)
                rt = getRegWithComma(',');

        if(thisInstOk) {

            // "lw  $ 16, v1($17)"
            pos = newStr.indexOf('(');

            if(pos == -1) 
                displayError(" <-- imm($rs) expected");
            else {

                str = newStr.substring(0, pos);
                str = str.trim();

                if(str.equals("%gp_rel") == true || str.equals("%lo") == true) {

                    str = newStr.substring(pos + 1);
                    newStr = str.trim();

                    pos = newStr.indexOf(')');

                    if(pos == -1) 
                        displayError(" <-- %lo(label)($rs) expected");
                    else {

                        str = newStr.substring(0, pos);
                        newStr = newStr.substring(pos+1);
                        newStr = newStr.trim();


                        if (pass == 2 && thisInstOk) {

                            // A '+' splits label and constant: %lo(v+4) yields the address of v
                            // plus 4.
                            pos = str.indexOf('+');

                            if(pos != -1) {

                                str0 = str.substring(0, pos);
                                str1 = str.substring(pos+1);

                                return_val = getImm(str1);
                                extra = imm;

                                str = str0;


                            }


                            Object o = symbolTable.get(str);

                            if (o == null)
                                displayError(" <-- unknown label");
                            else {

                                imm = o.hashCode() + extra;
                                return_val = 0;

                            }
                        }
                    }

                    // After %lo(...) the rest must still contain the '(' that opens the base
                    // register.
                    pos = newStr.indexOf('(');
                    if(pos == -1) 
                        displayError(" <-- ($rs) expected");
                }
                else
                    return_val = getImm(str);

                // Label values are masked to 16 bits, while numbers outside -32768..32767 are
                // errors.
                if (return_val == 0)
                    imm = imm & 0x0000ffff;  
                else if (imm < -32768 || imm > 32767) { 
                    displayError(" <-- out of range"); 
                }   
                else if(imm == (imm & 0x000000fffffffffcl)) {} // Word address
                else {} // Just offset


                // pos still marks the '(' before the base register, because getImm leaves pos
                // alone, so the register is read up to ')'.
                str = newStr.substring(pos+1);
                newStr = str.trim();

                pos = newStr.indexOf(')');
                if(pos == -1) 
                    displayError(" <-- imm($rs) expected");
                else {
                    if(newStr.charAt(0) != '$') {
                        displayError(" <-- imm($rs) expected");
                    }
                    else
                        rs = getRegWithComma(')');
                }
            } 
        }

        if (pass == 2 && thisInstOk == true) {
            // Indices 50 and above map down by 21 into the same opcode.op table: k 50 reads
            // opcode.op[18].
            if(k >= 50)
                k = k - 21;
            instCode32 = opcode.op[k-11] + (rs << 21) + (rt << 16) + (imm & 0x0000ffff);
            addInstToList();
        }
    }


    /**
     * Two-register branch rs, rt, target, encoded only in pass 2, when every label is known. The
     * offset counts words from the instruction after the branch: pc 0x100 to target 0xF0 gives
     * (0xF0 - 0x104) >> 2 = -5.
     */
    public static void beqType(int k) {
        Object o;
        int addr_tmp;
        int cmpNine = 0;
        int cmpZero = 0;

        if (thisInstOk)
            rs = getRegWithComma(',');
        if (thisInstOk)
            rt = getRegWithComma(',');
        if (pass == 2 && thisInstOk == true) {

            cmpNine = (newStr.substring(0, 1)).compareTo("9");
            cmpZero = (newStr.substring(0, 1)).compareTo("0");
            // A target starting with a digit is a local label such as 1b (latest definition before
            // pc) or 1f (first definition after pc), searched in row cmpZero of localLabel.
            if(cmpNine <= 0 && cmpZero >= 0)
            {
                pos = newStr.indexOf('b');
                if(pos != -1) {
                    addr_tmp = 0;
                    // The scan stops at the first slot at or after pc, free slots included since
                    // they hold Integer.MAX_VALUE, then steps back one. With 1: at 0x10 and 0x40
                    // and pc 0x30 it picks 0x10, giving -((0x34 - 0x10) >> 2) = -9.
                    while(addr_tmp < 10) {
                        if(localLabel[cmpZero][addr_tmp] >= cpu.pc)
                            break;
                        addr_tmp++;
                    }

                    addr_tmp --;

                    imm = ((cpu.pc+4) - localLabel[cmpZero][addr_tmp]) >> 2;
                    imm = -(imm);
                }

                pos = newStr.indexOf('f');
                if(pos != -1) {
                    addr_tmp = 0;
                    // Forward search: the first definition at or after the next instruction,
                    // giving a positive offset.
                    while(addr_tmp < 10) {
                        if(localLabel[cmpZero][addr_tmp] >= cpu.pc+4)
                            break;
                        addr_tmp++;
                    }

                    imm = (localLabel[cmpZero][addr_tmp] - (cpu.pc+4)) >> 2;
                }
            }


            else {


                o = symbolTable.get(newStr);
                // An unknown name ending in f or b is looked up as L_ followed by the rest of the
                // name; failing that, the text goes to getImm as a plain offset. The String named
                // localLabel in this block hides the array field.
                if (o == null) {
                        int newStrlen = newStr.trim().length();
                        String localLabel = newStr.substring(0,newStrlen-1);
                        String fbtmp = newStr.substring(newStrlen-1);

                        if(fbtmp.equals("f") == false && fbtmp.equals("b") == false) {
                            return_val = getImm(newStr);

                        }

                        else {
                            Object l = symbolTable.get("L_" + localLabel);
                            if(l == null) {
                                return_val = getImm(newStr);

                            }

                            else {
                                imm = (l.hashCode()-(cpu.pc+4)) >> 2;

                            }

                        }
                    }

                else
                {

                    imm = (o.hashCode()-(cpu.pc+4)) >> 2;

                }
            }

            // An offset outside the signed 16-bit range is an error, and no word is listed.
            if(imm < -32768 || imm > 32767) {
                displayError(" <-- out of branch range");
            }
            else {
                instCode32 = opcode.op[k-11] + (rs << 21) + (rt << 16) + (imm & 0x0000ffff);
                addInstToList();

            }
        }

    }



        /**
         * One-register branch rs, target, with the same target rules as beqType. k 41 and 42 share
         * the 0x04000000 opcode and differ only in rt, 0 or 1; k 43 and 44 use their own opcode
         * bits.
         */
        public static void bzType(int k) {
        Object o;
        int addr_tmp;
        int cmpNine = 0;
        int cmpZero = 0;

        if (thisInstOk)
            rs = getRegWithComma(',');
        
        if (pass == 2 && thisInstOk == true) {

            cmpNine = (newStr.substring(0, 1)).compareTo("9");
            cmpZero = (newStr.substring(0, 1)).compareTo("0");
            if(cmpNine <= 0 && cmpZero >= 0)
            {
                pos = newStr.indexOf('b');
                if(pos != -1) {
                    addr_tmp = 0;
                    while(addr_tmp < 10) {
                        if(localLabel[cmpZero][addr_tmp] >= cpu.pc)
                            break;
                        addr_tmp++;
                    }

                    addr_tmp --;

                    imm = (localLabel[cmpZero][addr_tmp] - (cpu.pc+4)) >> 2;
                }

                pos = newStr.indexOf('f');
                if(pos != -1) {
                    addr_tmp = 0;
                    while(addr_tmp < 10) {
                        if(localLabel[cmpZero][addr_tmp] >= cpu.pc+4)
                            break;
                        addr_tmp++;
                    }

                    imm = (localLabel[cmpZero][addr_tmp] - (cpu.pc+4)) >> 2;
                }
            }


            else {

                o = symbolTable.get(newStr);
                if (o == null) {
                    return_val = getImm(newStr);

                }
                else {

                        imm = (o.hashCode()-(cpu.pc+4)) >> 2;
                }
            }

            if(imm < -32768 || imm > 32767) {
                displayError(" <-- out of branch range");
            }
            else {
                switch (k) {
                    case 41:
                        instCode32 = 0x04000000 + (rs << 21)  + 0 + (imm & 0x0000ffff);
                        break;
                    case 42:
                        instCode32 = 0x04000000 + (rs << 21)  + (0x00010000) + (imm & 0x0000ffff);
                        break;
                    case 43:
                        instCode32 = 0x18000000 + (rs << 21)  + 0 + (imm & 0x0000ffff);
                        break;
                    case 44:
                        instCode32 = 0x1C000000 + (rs << 21)  + 0 + (imm & 0x0000ffff);
                        break;
                }
                
                addInstToList();

            }
        }

    }


    /**
     * lui rt, value: a plain value up to 65535, or %hi(label). For %hi the address shifted right
     * by 16 must be 0 or have its low 16 bits all ones, and the encoded value is then 0, so the
     * label must lie in the low 64 KB or have an all-ones upper half.
     */
    public static void luiType(int k) {


        if (thisInstOk)
                rt = getRegWithComma(',');

        if(thisInstOk) {

            // "lui  $8, %hi(v)"
            pos = newStr.indexOf('(');

            if(pos != -1) {
                str = newStr.substring(0, pos+1);
                str = str.trim();

                if(str.equals("%hi(") == true) {

                    newStr = newStr.substring(pos+1);
                    newStr = newStr.trim();

                    pos = newStr.indexOf(')');
                    if(pos == -1) 
                        displayError(" <-- format error");
                    else {

                        newStr = newStr.substring(0, pos);
                           return_val = getImm(newStr);


                           imm = imm >> 16;

                           if(imm == 0 || ((imm&0x0000ffff)==0x0000ffff)) {
                                    imm = 0;
                            }
                            else 
                                displayError(" <-- out of memory size (64KB)");


                    }
                }
                else
                    displayError(" <-- format error");
            }
            else
                return_val = getImm(newStr);

            if (return_val == 0)
                imm = imm & 0x0000ffff;  
            else if (imm > 65535) { 
                displayError(" <-- out of range"); 
            }   
         }

        if (pass == 2 && thisInstOk == true) {
            instCode32 = opcode.op[k-11] + (rt << 16) + (imm & 0x0000ffff);
            addInstToList();
        }
    }

    /**
     * Jump encoder taking a label, a number or a numeric local label; for a named label the target
     * is its word address, value >> 2, kept in the low 26 bits.
     */
    public static void jType(int k) {

        Object o;
        int addr_tmp;
        int cmpNine = 0;
        int cmpZero = 0;

        if (pass == 2 && thisInstOk == true) {
            cmpNine = (newStr.substring(0, 1)).compareTo("9");
            cmpZero = (newStr.substring(0, 1)).compareTo("0");
            if(cmpNine <= 0 && cmpZero >= 0)
            {
                pos = newStr.indexOf('b');
                if(pos != -1)  {
                    addr_tmp = 0;
                    while(addr_tmp < 10) {
                        if(localLabel[cmpZero][addr_tmp] >= cpu.pc)
                            break;
                        addr_tmp++;
                    }

                    addr_tmp --;

                    imm = (cpu.pc+4-localLabel[cmpZero][addr_tmp]) >>2;
                    imm = -(imm);

                }

                pos = newStr.indexOf('f');
                if(pos != -1) {
                    addr_tmp = 0;
                    while(addr_tmp < 10) {
                        if(localLabel[cmpZero][addr_tmp] >= cpu.pc+4)
                            break;
                        addr_tmp++;
                    }
                    imm = (localLabel[cmpZero][addr_tmp] - (cpu.pc+4)) >> 2;
                }
            }

            else {

               o = symbolTable.get(newStr);
               if (o == null) {
                     return_val = getImm(newStr);
                     addr = imm;
               }
               else
                    addr = o.hashCode()>>2;
            }
            if (thisInstOk == true) {
                instCode32 = opcode.op[k-11] + (addr & 0x03ffffff);
                addInstToList();
            }
        }
    }
    /**
     * j and jal: in pass 2 a known label gives its word address (value >> 2) in the low 26 bits; a
     * label at 0x40 gives a target field of 0x10.
     */
    public static void jalType(int k) {

        int addrNum = -1;
        Object o;

        if (pass == 2 && thisInstOk == true) {
            o = symbolTable.get(newStr);
            if (o != null) {
                if (thisInstOk) {
                    addr = o.hashCode() >> 2;
                    instCode32 = opcode.op[k-11] + (addr & 0x03ffffff);
                    addInstToList();
                }
            } else {
                // An unknown target is checked against a fixed list of built-in routine names,
                // each with a service number; printf and puts share 4.
                if (newStr.equals("halt")) addrNum = 0;
                if (newStr.equals("getchar")) addrNum = 1;
                if (newStr.equals("putchar")) addrNum = 2;
                if (newStr.equals("scanf")) addrNum = 3;
                if (newStr.equals("printf")) addrNum = 4;
                if (newStr.equals("puts")) addrNum = 4;
                if (newStr.equals("getrandom")) addrNum = 5;
                if (newStr.equals("testkey")) addrNum = 6;

                if (newStr.equals("getarrow")) addrNum = 7;

                if (newStr.equals("key_event_ena")) addrNum = 8;
                if (newStr.equals("key_event_dis")) addrNum = 9;

                if (newStr.equals("drawline")) addrNum = 10;
                if (newStr.equals("drawoval")) addrNum = 11;
                if (newStr.equals("drawrect")) addrNum = 12;
                if (newStr.equals("drawrect3d")) addrNum = 13;
                
                if (newStr.equals("drawstring")) addrNum = 14;
                if (newStr.equals("filloval")) addrNum = 15;
                if (newStr.equals("fillrect")) addrNum = 16;

                if (newStr.equals("fillrect3d")) addrNum = 17;
        
                if (newStr.equals("paint")) addrNum = 18; 
                if (newStr.equals("sleep")) addrNum = 19;

                if (newStr.equals("getcal")) addrNum = 20; 
                if (newStr.equals("getcals")) addrNum = 21; 

                if (newStr.equals("gettimer")) addrNum = 26; 

                if (newStr.equals("sprintf")) addrNum = 27; 
                if (newStr.equals("exit")) addrNum = 28; 

                if (newStr.equals("memcpy")) addrNum = 29; 

                if (newStr.equals("malloc")) addrNum = 30; 

                if (newStr.equals("set_vram_640x480")) addrNum = 31; 
                if (newStr.equals("refresh_vga_manu")) addrNum = 32;
                if (newStr.equals("refresh_vga_auto")) addrNum = 33;


                // The service number goes in as n << 2 below 0x0fffff00: putchar, number 2, gives
                // 0x0fffff08. A name in neither place is an error.
                if (addrNum >= 0 && addrNum <= 63) {
                    instCode32 = 0x0fffff00 | (addrNum << 2);
                    addInstToList();
                } else {
                    displayError(" <-- unknown label");
                }
            }
        }
    }

    /**
     * li rt, value as one instruction: a decimal value uses the 0x20000000 form, a hexadecimal
     * value or a label the 0x34000000 form. li $8, -1 gives 0x2008ffff and li $8, 0x10 gives
     * 0x34080010.
     */
    public static void liType(int k) {


        if (thisInstOk)
                rt = getRegWithComma(',');

        if(thisInstOk) {
            return_val = getImm(newStr);
            if (return_val == 0)
                    imm = imm & 0x0000ffff;  // label value folded into 0 ~ 0xffff
            else if (imm > 65535) { // immediate should be between 0 ~ 0xffff
                displayError(" <-- out of range");
            }       
         }

        if (pass == 2 && thisInstOk == true) {

            if (return_val == 10)
                instCode32 = (0x20000000) + (rt << 16) + (imm & 0x0000ffff); // addi
            else
                instCode32 = (0x34000000) + (rt << 16) + (imm & 0x0000ffff);// ori

            addInstToList();
        }
    }

    // move $fp, $sp    ==>  sll $fp, $sp, 0
    public static void moveType(int k) {
        if (thisInstOk)
            rd = getRegWithComma(',');
        if (thisInstOk)
            rt = getRegWithoutComma();
        if (pass == 2 && thisInstOk == true) {
            // With shift amount and function both zero only the registers remain: move $8, $9
            // gives 0x00094000.
            instCode32 = (rt << 16) + (rd << 11);
            addInstToList();
        }
    }

    // nop     ==>  sll $0, $0, 0
    public static void nopType(int k) {

        if (newStr.trim().length() == 0) {
            if (pass == 2 && thisInstOk == true) {
                instCode32 = 0;
                addInstToList();
            }
        } else
            displayError(" <-- extra charaters");
    }


    /**
     * First half of la: puts the upper 16 bits of the label address in rt; the label must be known
     * by pass 2. A label at 0x00012340 with $8 gives 0x3C080001.
     */
    public static void lahiType(int k) {

        Object o;

        if (thisInstOk)
                rt = getRegWithComma(',');

        if (pass == 2 && thisInstOk == true) {
            o = symbolTable.get(newStr);
            if (o == null)
                displayError(" <-- label not found");
            else
                 imm = o.hashCode()>>16;
            if (thisInstOk) {

                instCode32 = (0x3C000000) + (rt << 16) + (imm & 0x0000ffff);
                addInstToList();
            }
        }

    }
    /**
     * Second half of la: ORs the low 16 bits of the label address into the same register, so rs is
     * set to rt. Continuing the lahi example, it gives 0x35082340.
     */
    public static void laloType(int k) {

        Object o;

        if (thisInstOk)
                rt = getRegWithComma(',');

        rs = rt;

        if (pass == 2 && thisInstOk == true) {
            o = symbolTable.get(newStr);
            if (o == null)
                displayError(" <-- label not found");
            else 
                imm = o.hashCode();

            if (thisInstOk) {
            
                instCode32 = (0x34000000) + (rs << 21) + (rt << 16) + (imm & 0x0000ffff);
                addInstToList();
            }
        }

    }




    /**
     * First half of li: the upper 16 bits of a number or label value; li $8, 0x12345678 gives
     * 0x3C081234.
     */
    public static void lihiType(int k) {

        if (thisInstOk)
                rt = getRegWithComma(',');

        if (thisInstOk) {
            return_val = getImm(newStr);
        }

        if (pass == 2 && thisInstOk == true) {

                instCode32 = (0x3C000000) + (rt << 16) + ((imm>>16) & 0x0000ffff);
                addInstToList();
        }
    }

    /**
     * Second half of li: ORs the low 16 bits into the same register, giving 0x35085678 for the
     * same example.
     */
    public static void liloType(int k) {

        if (thisInstOk)
                rt = getRegWithComma(',');
        rs = rt;

        if (thisInstOk) {
            return_val = getImm(newStr);
        }

        if (pass == 2 && thisInstOk == true) {

            instCode32 = (0x34000000) + (rs << 21) + (rt << 16) + (imm & 0x0000ffff);
            addInstToList();
        }
    }

    /**
     * Three-register multiply rd, rs, rt, with fixed opcode bits 0x70000000 and function 2.
     */
    public static void mulType(int k) {
       //  mul $t0, $t0, $s0

        if (thisInstOk)
            rd = getRegWithComma(',');
        if (thisInstOk)
            rs = getRegWithComma(',');
        if (thisInstOk)
            rt = getRegWithoutComma();
        if (pass == 2 && thisInstOk == true) {

            instCode32 = (0x70000000) + (rs << 21) + (rt << 16) + (rd << 11) + 2;
            addInstToList();
        }
    }

    /**
     * mult, multu, div and divu read rs, rt; a leading $0 is skipped, so div $0, $8, $9 reads $8
     * and $9. The function code is 24 plus k - 29, giving 24 to 27 for k 29 to 32.
     */
    public static void multType(int k) {

        if (thisInstOk)
                rs = getRegWithComma(',');
        if(rs == 0) {
            if (thisInstOk)
                rs = getRegWithComma(',');
        }

        if (thisInstOk)
            rt = getRegWithoutComma();
        if (pass == 2 && thisInstOk == true) {

             instCode32 = (rs << 21) + (rt << 16) + (24+k-29);
             addInstToList();
        }
    }

    /**
     * Moves hi or lo into rd: function 16 for k 33 and 18 for k 35.
     */
    public static void mvfType(int k) {

        if (thisInstOk)
            rd = getRegWithoutComma();
        
        if (pass == 2 && thisInstOk == true) {

                instCode32 =  (rd << 11) + (k-33) + 16;

                addInstToList();
        }
    }

    /**
     * Moves rs into hi or lo: function 17 for k 34 and 19 for k 36.
     */
    public static void mvtType(int k) {
        if (thisInstOk)
            rs = getRegWithoutComma();
        
        if (pass == 2 && thisInstOk == true) {

                instCode32 =  (rs << 21) + (k-34) + 17;

                addInstToList();
        }
    }

     /**
      * Emits a fixed word; operand text after the mnemonic is not checked.
      */
     public static void eretType(int k) {
        
        if (pass == 2 && thisInstOk == true) {
             instCode32 =  0x42000018;
             addInstToList();
        }
    }

    /**
     * Reads a register that must begin at the front of newStr and end at ch, then drops it and the
     * separator from newStr: "$8, $9, 4" with ch ',' reads "8" and leaves "$9, 4". A name among
     * the first 32 entries of opcode.regname gives its index; anything else is parsed as decimal.
     * Returns -1 after a format error.
     */
    public static int getRegWithComma(char ch) {
        int reg = -1;
        if (newStr.length() == 0) 
            displayError(" <-- $reg format error");
        else if (newStr.charAt(0) != '$') 
            displayError(" <-- $reg format error");
        else {
            pos = newStr.indexOf(ch);
            if (pos == -1) 
                displayError(" <-- $reg format error");
            else {
                regName = newStr.substring(1, pos).trim();
                str = newStr.substring(pos + 1);
                newStr = str.trim();
                int k;
                regName = regName.trim();
                for (k = 0; k < opcode.regname.length; k++) {
                    if (regName.equals(opcode.regname[k]))
                        break;
                }
                if (k < 32) 
                    reg = k;
                else {
                    reg = myInteger.parseInt(regName, 10);
                    if (reg > 31) 
                        displayError(" <-- illegal register name");
                }
            }
        }
        return reg;
    }

    public static void addInstToList() {
        // A pc outside instruction memory stops the simulator with an error and marks the line
        // instead of adding a row.
        if (Integer.compareUnsigned(cpu.pc, cpu.instmemSize) >= 0) {
            if (thisInstOk)
                displayError(" <-- out of instruction memory");

            simulator.state = simulator.STOPPED;
            simulator.enableButtons();
            consoleWindow.setVisible(true);
            console.output.append("Instruction access out of bound address violation");
            console.output.append(String.format(" (pc = 0x%08x)\n", cpu.pc));
            console.output.append("debug> The program terminated unexpectedly\ndebug> ");
        } else {
             // Rows read "pc: word  source"; instLineNo links the word index to this row, and the
             // bounds track the first and last code rows.
             instCodeHex = String.format("0x%08x", instCode32);
             pcHex = String.format("0x%08x", cpu.pc);
             model.addElement(pcHex + ": " + instCodeHex + "  " + programLine);
            listElementIndex++;
            instLineNo[cpu.pc >> 2] = model.getSize()-1;
            if (codeListIndexUpBound < listElementIndex)
                codeListIndexUpBound = listElementIndex;
            if (codeListIndexLowBound > listElementIndex)
                codeListIndexLowBound = listElementIndex-1;
        }
    }

    // rd, rs, rt
    public static int getRegWithoutComma() {
        int reg = -1;
        pos = newStr.indexOf('$');
        if (pos != 0) 
            displayError(" <-- $reg format error...");
        else {
            str = newStr.substring(1);
            newStr = str.trim();
            int k;
            regName = newStr;
            regName = regName.trim();
            for (k = 0; k < opcode.regname.length; k++) {
                if (regName.equals(opcode.regname[k]))
                    break;
            }
            if (k < 32) 
                reg = k;
            else {
                reg = myInteger.parseInt(regName, 10);
                if (reg > 31) 
                    displayError(" <-- illegal register name");
            }
        }
        return reg;
    }

    // addi rt, rs, imm
    // imm format: imm or 0xABCD or label
    public static int getImm(String tmpstr) {
        int label = 0;
        Object o;

        // Labels are looked up only in pass 2; in pass 1 every operand is parsed as a number.
        // Returns 0 for a label, 16 for text starting with 0x and 10 otherwise, with the value
        // left in imm: "0x1f" gives 31 and returns 16.
        if(pass == 2 && thisInstOk == true) {
            o = symbolTable.get(tmpstr);
            if (o != null) {
                imm = o.hashCode();
                label = 1;
            }
        }

        if(label != 0)
            return 0;
        else {
            // Only a lowercase x right after a leading 0 marks hexadecimal; "0X10" goes to the
            // decimal parser.
            if (tmpstr.indexOf('0') == 0 && tmpstr.indexOf('x') == 1) {
                imm = myInteger.parseInt(tmpstr.substring(2), 16);
                return 16;
            } else {
                imm = myInteger.parseInt(tmpstr, 10);
                return 10;
            }
        }

    }


    /**
     * Marks the current line failed in both passes, but only pass 2 lists the line with the
     * message, records its row among the first 100 in errIndices, selects all error rows in the
     * list and scrolls the earliest, errLineNumber, into view.
     */
    public static void displayError(String str) {
        String dts;
        thisInstOk = false;
        success = false;
        if (pass == 2) {
            if(errCounter < 100)
                errIndices[errCounter] = listElementIndex;
            
            errCounter++;
            dts = "                        "+programLine;

            model.addElement(dts +str);
            if (listElementIndex < errLineNumber)
                errLineNumber = listElementIndex;

            list.setSelectionForeground(Color.red);
            list.setSelectionBackground(Color.yellow);
            list.ensureIndexIsVisible(errLineNumber);
            list.setSelectedIndices(errIndices);

            listElementIndex++;         
        }
    }
}
