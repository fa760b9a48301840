/*
 * Drives the main window's buttons and lists and the commands typed on the console, then checks
 * the effect on the console transcript, the listing rows, the CPU registers and the simulator
 * state. Most tests start with load(0), which puts the hello sample in debug mode. They compare
 * only the console text written after a mark taken just before the action. AsmTestBase starts the
 * program only while no console window exists, so each test sets up its own state by loading. The
 * start-up transcript and listing were captured before the first test ran.
 */
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The jobs of the main window, from the program's own start. */
public class MainWindowTest extends AsmTestBase {

  /** A mouse click with clickCount clicks on row index of list, as AWT delivers it. */
  static void click(JList<String> list, int index, int clickCount) {
    // The point is five pixels into the row's cell, halfway down it.
    onEdt(() -> {
      Rectangle r = list.getCellBounds(index, index);
      long now = System.currentTimeMillis();
      // Click n sends press, release and clicked with click count n, so a count of 2 ends in a
      // double click, as AWT reports the second click of a pair.
      for (int n = 1; n <= clickCount; n++)
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
          list.dispatchEvent(new MouseEvent(list, id, now, 0, r.x + 5, r.y + r.height / 2, n, false,
              MouseEvent.BUTTON1));
    });
  }

  static int rowOf(String text) {
    // Index of the first listing row that contains text, or -1 if none does; read on the event
    // thread.
    return onEdt(() -> {
      for (int i = 0; i < asm.model.getSize(); i++)
        if (asm.model.get(i).contains(text)) return i;
      return -1;
    });
  }

  @Test
  public void startOpensTheWindowsAndAssemblesTheTemplate() {
    // The main window is found as the window that holds the listing.
    Component main = SwingUtilities.getWindowAncestor(asm.list);
    assertTrue(main.isVisible());
    assertTrue(asm.programEditBuffer.isVisible());
    assertTrue(asm.consoleWindow.isVisible());
    // startConsole and startListing were taken right after asm.main, so they show that template.s
    // was loaded and assembled at start.
    assertEquals("[asmsim]$ asmsim template.s\ndebug> ", startConsole);
    // Listing rows read address, machine word, then the source line.
    assertTrue(startListing, startListing.contains("0x0000000c: 0x0fffff10      jal   printf"));
    assertTrue(startListing.contains("0x00000014: 0x03e00008      jr    $ra"));
  }

  @Test
  public void runPrintsHelloWorldAndFinishes() {
    int mark = load(0);
    String out = runToEnd(mark, 5000);
    assertTrue(out, out.endsWith("run\ndebug> Hello, World!\ndebug> The program finished\ndebug> "));
    // the run command, after the program has stopped, reloads it and runs again
    mark = consoleText().length();
    // type returns only after the event thread has handled the keys, and the test compares at
    // once, so this whole second run has finished by the time Enter has been handled.
    type("run\n");
    assertEquals("run\ndebug> Hello, World!\ndebug> The program finished\ndebug> ",
        consoleText().substring(mark));
    // a division by zero does not trap: the program goes on
    mark = assemble(".text\nmain:\n    move  $s0, $ra\n    addi  $t0, $zero, 7\n    div   $t0, $zero\n"
        + "    divu  $t0, $zero\n    la    $a0, msg\n    jal   printf\n    move  $ra, $s0\n    jr    $ra\n"
        + ".data\nmsg:    .asciiz \"divided\\n\"\n");
    assertTrue(runToEnd(mark, 5000).endsWith("divided\ndebug> The program finished\ndebug> "));
  }

  @Test
  public void assembleReportsSuccessAndMarksAFaultyLine() {
    load(0);
    // The source is set and Assemble clicked directly, without load(0) in between, so the mark
    // covers only the assembler's output.
    onEdt(() -> editBuffer.textpane.setText(".text\nmain:\n    addi  $t0, $zero, 7\n    jr    $ra\n"));
    int mark = consoleText().length();
    onEdt(() -> asm.programEditBuffer.b_asm.doClick());
    assertTrue(consoleText().substring(mark).endsWith("debug> Assembling finished successfully\ndebug> "));
    // 0x20080007 is the addi at address 0.
    assertTrue(rowOf("0x00000000: 0x20080007") >= 0);

    // add with only two operands fails: the console gets just the error line, and the faulty row
    // is marked and selected in the listing.
    onEdt(() -> editBuffer.textpane.setText(".text\nmain:\n    add   $t0, $t1\n    jr    $ra\n"));
    mark = consoleText().length();
    onEdt(() -> asm.programEditBuffer.b_asm.doClick());
    assertEquals("There is an error\ndebug> ", consoleText().substring(mark));
    int bad = rowOf("add   $t0, $t1 <-- ");
    assertTrue(bad >= 0);
    assertTrue(onEdt(() -> asm.list.isSelectedIndex(bad)));

    // a block comment closed on its own line leaves the instruction before it
    assemble(".text\nmain:\n    addi  $t0, $zero, 7 /* seven */\n    jr    $ra\n");
    assertTrue(rowOf("0x00000000: 0x20080007") >= 0);
    // b becomes j, and the label keeps its letter b
    mark = assemble(".text\nmain:\n    b     skip_b\n    addi  $t0, $zero, 1\nskip_b:\n    jr    $ra\n");
    assertTrue(consoleText().substring(mark).endsWith("Assembling finished successfully\ndebug> "));
    assertTrue(rowOf("0x00000000: 0x08000002") >= 0);
    // a string that ends in a cut escape is marked, not read past its end
    for (String text : new String[] {"abc\\0", "abc\\"}) {
      // \0 is not among the allowed escapes, and a lone backslash before the closing quote has
      // nothing after it; both get the same row mark.
      mark = assemble(".text\nmain:\n    jr    $ra\n.data\ns:  .asciiz \"" + text + "\"\n");
      assertEquals("There is an error\ndebug> ", consoleText().substring(mark));
      assertTrue(rowOf("<-- only \\t and \\n are allowed") >= 0);
    }
    // code placed past the end of instruction memory is reported, data there is marked
    mark = assemble(".text 0x10000\nmain:\n    jr    $ra\n");
    assertTrue(consoleText().substring(mark).contains(
        "Instruction access out of bound address violation (pc = 0x00010000)"));
    assertTrue(consoleText().substring(mark).endsWith("There is an error\ndebug> "));
    assertTrue(rowOf("jr    $ra <-- out of instruction memory") >= 0);
    for (String data : new String[] {".word   1", ".asciiz \"abcdef\""}) {
      // Data placed at 0x10010000 is marked as out of data memory, for a word and for a string
      // alike.
      mark = assemble(".text\nmain:\n    jr    $ra\n.data 0x10010000\nv:  " + data + "\n");
      assertEquals("There is an error\ndebug> ", consoleText().substring(mark));
      assertTrue(rowOf(data + " <-- out of data memory") >= 0);
    }
  }

  @Test
  public void aJumpPastInstructionMemoryIsReportedByStepAndRun() {
    // lui sets $t0 to 2 << 16 = 0x20000, which is past the instruction memory, so jr lands outside
    // it.
    String program = ".text\nmain:\n    lui   $t0, 2\n    jr    $t0\n";
    String report = "Instruction access out of bound address violation (pc = 0x00020000)\n"
        + "debug> The program terminated unexpectedly\ndebug> ";
    assemble(program);
    // The first step runs lui; the second runs jr, and stepping gives the same report at once that
    // a run writes at its end.
    onEdt(() -> asm.step.doClick());
    int mark = consoleText().length();
    onEdt(() -> asm.step.doClick());
    assertEquals(report, consoleText().substring(mark));
    mark = assemble(program);
    clickRun();
    assertTrue(consoleText().substring(mark).endsWith(report));
  }

  @Test
  public void stepRunsOneInstructionByButtonEnterAndCommand() {
    load(0);
    // Button, Enter and the step command each run exactly one instruction, moving pc by 4: from 0
    // to 4, 4 to 8 and 8 to 12.
    onEdt(() -> asm.step.doClick());                 // move $s0, $ra
    assertEquals("$s0(16): 0x03ffff00", onEdt(() -> asm.regmodel.get(16)));
    assertEquals(4, cpu.pc);
    press(KeyEvent.VK_ENTER);                         // lahi $4, hello_msg
    assertEquals(8, cpu.pc);
    type("step\n");                                   // lalo $4, hello_msg
    assertEquals(12, cpu.pc);
    // After both halves, $a0 holds 0x20, the string's address, which the ascii dump test reads
    // from.
    assertEquals("$a0 (4): 0x00000020", onEdt(() -> asm.regmodel.get(4)));
  }

  @Test
  public void aClickedCodeRowIsABreakPointForGoto() {
    load(0);
    int mark = consoleText().length();
    // A single click on a code row sets a break point at that row's address and enables go.
    click(asm.list, rowOf("jal   printf"), 1);
    assertEquals("Set break point at 0x0000000c\ndebug> ", consoleText().substring(mark));
    assertTrue(asm.go.isEnabled());
    // Go stops at the break point without running it: pc is 0x0c, $a0 already holds the string's
    // address and nothing has been printed.
    onEdt(() -> asm.go.doClick());
    assertEquals(0x0c, cpu.pc);
    assertEquals(0x20, cpu.reg[4]);
    assertFalse(consoleText().substring(mark).contains("Hello"));
    // a click outside the code rows sets nothing
    mark = consoleText().length();
    click(asm.list, rowOf(".data"), 1);
    assertEquals("", consoleText().substring(mark));
  }

  @Test
  public void restartAndStopCommands() {
    load(0);
    // The first step is move $s0, $ra, so $s0 is nonzero before restart; restart sets pc back to 0
    // and $s0 (reg 16) to 0.
    type("step\nstep\n");
    assertEquals(8, cpu.pc);
    type("restart\n");
    assertEquals(0, cpu.pc);
    assertEquals(0, cpu.reg[16]);
    int mark = consoleText().length();
    // stop prints stopped and disables the step button.
    type("stop\n");
    assertEquals("stop\nstopped\ndebug> ", consoleText().substring(mark));
    assertFalse(asm.step.isEnabled());
    mark = consoleText().length();
    type("step\n");                                   // after a stop, step reloads the program
    // The reload starts pc from 0 again, so one step leaves it at 4.
    assertEquals(4, cpu.pc);
    type("run\n");
    assertTrue(consoleText().substring(mark).endsWith("Hello, World!\ndebug> The program finished\ndebug> "));
  }

  static void ctrlC() {
    // Ctrl+C as the console sees it: a press of Ctrl, then a press of C with the Ctrl modifier
    // set.
    for (int key : new int[] {KeyEvent.VK_CONTROL, KeyEvent.VK_C})   // Ctrl held, then C
      onEdt(() -> asm.consoleWindow.keyPressed(new KeyEvent(console.output, KeyEvent.KEY_PRESSED,
          System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
    // press sends both a press and a release of Ctrl.
    press(KeyEvent.VK_CONTROL);                                        // and released
  }

  @Test
  public void quitGoesToTheShellWhereAsmsimLoadsASample() {
    load(0);
    int mark = consoleText().length();
    // quit empties the listing and disables run until another program is loaded.
    onEdt(() -> asm.quit.doClick());
    assertEquals("quit\n[asmsim]$ ", consoleText().substring(mark));
    assertEquals(0, asm.model.getSize());
    assertFalse(asm.run.isEnabled());

    mark = consoleText().length();
    type("asmsim hello.s\n");
    assertEquals("asmsim hello.s\ndebug> ", consoleText().substring(mark));
    assertTrue(rowOf("jal   printf") >= 0);

    type("quit\n");
    assertTrue(consoleText().endsWith("quit\n[asmsim]$ "));
    mark = consoleText().length();
    // ls is not a shell command: it gets the usage line, then a new prompt.
    type("ls\n");
    assertTrue(consoleText().substring(mark).startsWith("ls\nUsage: asmsim file\n"));
    assertTrue(consoleText().endsWith("[asmsim]$ "));

    load(0);
    mark = consoleText().length();
    // Ctrl+C in debug mode also leaves for the shell, printing only a newline and the prompt.
    ctrlC();
    assertEquals("\n[asmsim]$ ", consoleText().substring(mark));
    assertEquals(0x20, simulator.state);
  }

  @Test
  public void quitWhileAProgramWaitsForAKeyLeavesTheShellWorking() {
    // A program that waits for a key is left with Ctrl+C (getchar) or with quit (getarrow); either
    // way the shell must still load a new sample.
    for (int row : new int[] {3, 8}) {                   // getchar, getarrow
      load(row);
      clickRun();
      waitForInput(5000);
      if (row == 3) ctrlC();
      else onEdt(() -> asm.quit.doClick());
      int mark = consoleText().length();
      type("asmsim hello.s\n");
      assertEquals("asmsim hello.s\ndebug> ", consoleText().substring(mark));
    }
  }

  @Test
  public void asciiDumpsWordsAndCharacters() {
    load(0);
    // One dump row: address, four words in hexadecimal, then the same sixteen bytes as characters,
    // "Hello, World!" and a dot for each of the newline and two zero bytes.
    String dump = "0x00000020: 48656c6c 6f2c2057 6f726c64 210a0000  Hello, World!...\n";
    // Row 1 of the memory list is the one at 0x20; the ascii button dumps it and echoes the
    // command with that address.
    onEdt(() -> asm.memlist.setSelectedIndex(1));
    int mark = consoleText().length();
    onEdt(() -> asm.ascii.doClick());
    String out = consoleText().substring(mark);
    assertTrue(out, out.startsWith("ascii 0x00000020\n" + dump));

    mark = consoleText().length();
    // A double click on the same row dumps it as well.
    click(asm.memlist, 1, 2);
    assertTrue(consoleText().substring(mark).contains(dump));

    mark = consoleText().length();
    // For 0x24, an address inside that row, the output includes the same row.
    type("ascii 0x24\n");
    assertTrue(consoleText().substring(mark).contains(dump));

    mark = consoleText().length();
    type("ascii\n");
    // Without an address, the command prints its usage and nothing else.
    assertEquals("ascii\nuse: ascii 0x<address>\ndebug> ", consoleText().substring(mark));
  }

  @Test
  public void loadWindowListsTheSamplesAndLoadsTheChosenOne() {
    onEdt(() -> asm.load.doClick());
    assertTrue(asm.loadProgram.isVisible());
    // The Load window lists 26 samples.
    assertEquals(26, loadProgram.progmodel.getSize());
    int mark = consoleText().length();
    // A click on row 0, then Load, closes the window and loads hello.s through the shell, as the
    // transcript shows.
    click(loadProgram.proglist, 0, 1);
    onEdt(() -> loadProgram.progload.doClick());
    assertFalse(asm.loadProgram.isVisible());
    assertTrue(consoleText().substring(mark).endsWith("[asmsim]$ asmsim hello.s\ndebug> "));
    assertEquals(sourceCode.hello, editBuffer.textpane.getText());
    assertTrue(rowOf("jal   printf") >= 0);
    // a row chosen with the arrow keys is the one Load takes
    onEdt(() -> asm.load.doClick());
    // Down moves the selection from row 0 to the next row, and Load takes that one, printf.
    onEdt(() -> loadProgram.proglist.dispatchEvent(new KeyEvent(loadProgram.proglist, KeyEvent.KEY_PRESSED,
        System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
    onEdt(() -> loadProgram.progload.doClick());
    assertEquals(sourceCode.printf, editBuffer.textpane.getText());
  }

  @Test
  public void instOpensTheInstructionTable() {
    onEdt(() -> asm.inst.doClick());
    assertTrue(asm.instFormat.isVisible());
    // The instruction table lists operand forms such as the three-register add.
    assertTrue(asm.instFormat.textarea.getText().contains("add   $rd, $rs, $rt"));
  }

  @Test
  public void exportWindowsShowTheAssembledWords() {
    load(0);
    onEdt(() -> asm.xilinx.doClick());
    onEdt(() -> asm.altera.doClick());
    onEdt(() -> asm.verilog.doClick());
    assertTrue(asm.xilinxcoeWindow.isVisible() && asm.alteramifWindow.isVisible()
        && asm.alteramifhexWindow.isVisible() && asm.veriloghdlWindow.isVisible());
    String first = "00000000000111111000000000000000";   // move $s0, $ra = 0x001f8000
    // Each export shows the same first word: COE and MIF as 32 binary digits, the hex MIF as eight
    // hex digits after a four-digit row, and Verilog as a 32'b literal.
    assertTrue(xilinxcoe.txt.getText().contains("memory_initialization_vector=\n" + first + ",\n"));
    assertTrue(alteramif.txt.getText().contains("0000 : " + first + ";"));
    assertTrue(alteramifhex.txt.getText().contains("0000 : 001f8000;"));
    assertTrue(alteramifhex.txt.getText().contains("0008 : 48656c6c;"));  // data follows the code
    assertTrue(veriloghdl.txt.getText().contains("module instmem"));
    assertTrue(veriloghdl.txt.getText().contains("= 32'b" + first + ";"));

    // one memory, the lower part at a nonzero start: rows count from it, the switch at the other start
    String addi = "00100000000010000000000000000111", word = "00010010001101000101011001111000";
    // The code is at 0x100 with the data after it: the hex MIF numbers rows from the code start,
    // so addi is row 0000 and the data word row 0008, while the COE vector holds addi, jr and six
    // zero words, rows 0 to 7, before the word.
    assemble(".text 0x100\nmain:\n    addi  $t0, $zero, 7\n    jr    $ra\n.data\nv:  .word 0x12345678\n");
    onEdt(() -> asm.xilinx.doClick());
    onEdt(() -> asm.altera.doClick());
    assertTrue(alteramifhex.txt.getText().contains("0000 : 20080007;"));
    assertTrue(alteramifhex.txt.getText().contains("0008 : 12345678;"));
    assertTrue(alteramif.txt.getText().contains("0008 : " + word + ";"));
    assertTrue(xilinxcoe.txt.getText().contains("memory_initialization_vector=\n" + addi + ",\n"
        + "00000011111000000000000000001000,\n" + "00000000000000000000000000000000,\n".repeat(6) + word + ",\n"));
    // With the data at 0x40, below the code, the order turns round: the data word is row 0000, and
    // seven zero words fill rows 1 to 7 before addi at row 8.
    assemble(".data 0x40\nv:  .word 0x12345678\n.text\nmain:\n    addi  $t0, $zero, 7\n    jr    $ra\n");
    onEdt(() -> asm.xilinx.doClick());
    onEdt(() -> asm.altera.doClick());
    assertTrue(alteramifhex.txt.getText().contains("0000 : 12345678;"));
    assertTrue(alteramifhex.txt.getText().contains("0008 : 20080007;"));
    assertTrue(alteramif.txt.getText().contains("0008 : " + addi + ";"));
    assertTrue(xilinxcoe.txt.getText().contains(word + ",\n" + "00000000000000000000000000000000,\n".repeat(7)
        + addi + ",\n"));
  }
}
