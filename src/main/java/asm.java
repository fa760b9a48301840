/*
 * Builds and drives the main window of a MIPS assembler and simulator. main wraps this panel in an
 * AWT frame and calls init, which builds three lists (memory at top, program lines in the centre,
 * registers at right) and a row of buttons. init then creates the helper windows, allocates the
 * cpu memory arrays, assembles the editor text, restarts the simulator and starts a background
 * thread running run(). Button clicks reach actionPerformed, which dispatches on the event source
 * to the simulator, the assembler or a file generator. loadFile resets the shared static state and
 * loads one built-in sample source by index. Everything here reads static fields that only init
 * sets, so init must run first.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*=============================================================================
			メイン パネルクラス (asm.java)
=============================================================================*/
public class asm
extends JPanel
implements ListSelectionListener, ActionListener, Runnable {
  /**
   * Static and assigned only in init, so these are null until init has run.
   */
  public static DefaultListModel<String> model, regmodel, memmodel;
  public static JList<String> list, reglist, memlist;
  public static JButton edit,step,go,restart,run,quit,load,inst,ascii;
  public static JButton xilinx,altera,verilog;

  // Create all new Frame's here
  public static editBuffer programEditBuffer = null;
  /**
   * The field has the same name as its type; in an expression such as loadProgram.setVisible the
   * variable is chosen over the type, so that call goes to this instance.
   */
  public static loadProgram loadProgram = null;
  public static instFormat instFormat = null;
  public static xilinxcoe xilinxcoeWindow = null;
  public static alteramif alteramifWindow = null;
  public static alteramifhex alteramifhexWindow = null;
  public static veriloghdl veriloghdlWindow = null;
  public static console consoleWindow = null;

  public static int timer = 0;
  // volatile: run() polls it, without a pause while a program runs, and must see it set by
  // another thread
  public static volatile boolean startSleep = false;
  /**
   * Holds the thread that init starts on run(); that loop never ends, so the thread lives as long
   * as the program.
   */
  Thread thread = null;

/*=============================================================================
				Main Method
=============================================================================*/
  public static void main(String[] args) {
    // A plain AWT Frame, so closing it needs the listener below, which ends the whole JVM.
    Frame f = new Frame("AsmSim - A MIPS Assembler and Simulator V1.0");
    f.addWindowListener(new WindowAdapter() {
	public void windowClosing(WindowEvent e) { System.exit(0); }
    });
    asm pn = new asm(); pn.setSize(760,650); f.add(pn);
    // pack runs while the panel is still empty and init adds the components afterwards, so the
    // setSize that follows sets the final 760x650 window.
    f.pack(); pn.init(); f.setSize(760,650); f.setVisible(true);
  }
/*=============================================================================
				Paint GUI
=============================================================================*/
  public void init() {
    model = new DefaultListModel<String>();
    list = new JList<String>(model);
    JScrollPane listScroll = new JScrollPane(list);
    list.addMouseListener(new MouseAdapter() {
	public void mouseClicked(MouseEvent e) {
	  if (e.getClickCount() == 1) {
	    list.locationToIndex(e.getPoint());
	    // A click is acted on only when checkState is true and the program is not stopped,
	    // waiting for input, quit or asleep.
	    if (simulator.checkState && (simulator.state & (simulator.STOPPED | simulator.WAITINPUT
		| simulator.QUITED | simulator.SLEEPING)) == 0)
	      simulator.listSelectedIndex();
	  }
	  // Swing reports a click count of 1 before a count of 2, so a double click runs
	  // listSelectedIndex twice and then go, which jumps execution to the clicked line.
	  if (e.getClickCount() == 2) {
	    list.locationToIndex(e.getPoint());
	    if (simulator.checkState && (simulator.state & (simulator.STOPPED | simulator.WAITINPUT
		| simulator.QUITED | simulator.SLEEPING)) == 0) {
	      simulator.listSelectedIndex();
	      simulator.go();
	    }
	  }
      }
    });

    regmodel = new DefaultListModel<String>();
    reglist = new JList<String>(regmodel);
    JScrollPane regScroll = new JScrollPane(reglist);

    memmodel = new DefaultListModel<String>();
    memlist = new JList<String>(memmodel);
    JScrollPane memScroll = new JScrollPane(memlist);
    // In the memory list only a double click acts: it shows the selected row as ASCII, just as the
    // ascii button does.
    memlist.addMouseListener(new MouseAdapter() {
	public void mouseClicked(MouseEvent e) {
	  if (e.getClickCount() == 1) {
	  }
	  if (e.getClickCount() == 2) {
	    asciiShow();	// Show Ascii Code Dialog
	  }
	}
    });

    JPanel Buttons = new JPanel();
    edit = new JButton("edit");
    step = new JButton("step");
    go = new JButton("goto");
    run = new JButton("run");
    quit = new JButton("quit");
    load = new JButton("load");
    inst = new JButton("inst");
    ascii = new JButton("ascii");
    xilinx = new JButton("xilinx");
    altera = new JButton("altera");
    verilog = new JButton("verilog");

    // Most buttons are 56 pixels wide; load, xilinx and altera get 66, ascii 61 and verilog 72 to
    // fit their longer labels.
    edit.setPreferredSize(new Dimension(56,25));
    step.setPreferredSize(new Dimension(56,25));
    go.setPreferredSize(new Dimension(56,25));
    run.setPreferredSize(new Dimension(56,25));
    quit.setPreferredSize(new Dimension(56,25));
    load.setPreferredSize(new Dimension(66,25));
    inst.setPreferredSize(new Dimension(56,25));
    ascii.setPreferredSize(new Dimension(61,25));
    xilinx.setPreferredSize(new Dimension(66,25));
    altera.setPreferredSize(new Dimension(66,25));
    verilog.setPreferredSize(new Dimension(72,25));

    // Zero margins let each label fit inside these narrow fixed widths.
    edit.setMargin(new Insets(0, 0, 0, 0));
    step.setMargin(new Insets(0, 0, 0, 0));
    go.setMargin(new Insets(0, 0, 0, 0));
    run.setMargin(new Insets(0, 0, 0, 0));
    quit.setMargin(new Insets(0, 0, 0, 0));
    load.setMargin(new Insets(0, 0, 0, 0));
    inst.setMargin(new Insets(0, 0, 0, 0));
    ascii.setMargin(new Insets(0, 0, 0, 0));
    xilinx.setMargin(new Insets(0, 0, 0, 0));
    altera.setMargin(new Insets(0, 0, 0, 0));
    verilog.setMargin(new Insets(0, 0, 0, 0));

    list.setBackground(new Color(230,235,235));
    list.setSelectionBackground(Color.blue);
    list.setSelectionForeground(Color.white);
    list.setFont(new Font("Monospaced", Font.PLAIN, 12));
    // The program list uses 13-pixel rows; the register and memory lists use 12.
    list.setFixedCellHeight(13);
    list.addListSelectionListener(this);

    reglist.setBackground(new Color(230,230,220));
    reglist.setSelectionBackground(Color.blue);
    reglist.setSelectionForeground(Color.white);
    reglist.setFont(new Font("Monospaced", Font.PLAIN, 12));
    reglist.setFixedCellHeight(12);
    // Allows a single contiguous run of registers to be selected, not scattered rows.
    reglist.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

    memlist.setBackground(new Color(210,220,240));
    memlist.setSelectionBackground(Color.blue);
    memlist.setSelectionForeground(Color.white);
    memlist.setFont(new Font("Monospaced", Font.PLAIN, 12));
    memlist.setFixedCellHeight(12);

    edit.addActionListener(this);
    step.addActionListener(this);
    go.addActionListener(this);
    run.addActionListener(this);
    quit.addActionListener(this);
    load.addActionListener(this);
    inst.addActionListener(this);
    ascii.addActionListener(this);
    xilinx.addActionListener(this);
    altera.addActionListener(this);
    verilog.addActionListener(this);

    // The panel lays buttons out in the order they are added, so ascii appears right after goto
    // even though it is created later.
    Buttons.add(edit);
    Buttons.add(step);
    Buttons.add(go);
    Buttons.add(ascii);
    Buttons.add(run);
    Buttons.add(quit);
    Buttons.add(load);
    Buttons.add(inst);
    Buttons.add(xilinx);
    Buttons.add(altera);
    Buttons.add(verilog);
    Buttons.setBackground(new Color(230,220,240));

    listScroll.getViewport().add(list);
    regScroll.getViewport().add(reglist);
    memScroll.getViewport().add(memlist);
    this.setFont(new Font("Monospaced", Font.PLAIN, 12));

    // The helper windows exist before the first assembly; only the program editor is shown at
    // start.
    loadProgram = new loadProgram("Sample Programs");
    instFormat = new instFormat("Processor Instructions");
    programEditBuffer = new editBuffer("Program Editor");
    xilinxcoeWindow = new xilinxcoe("Xilinx COE");
    alteramifWindow = new alteramif("Altera MIF");
    // Two windows share the title Altera MIF; the altera button fills and shows both.
    alteramifhexWindow = new alteramifhex("Altera MIF");
    veriloghdlWindow = new veriloghdl("Verilog HDL");
    programEditBuffer.setVisible(true);

    // Data and instruction memory hold 16384 ints each, and textram holds 8192; instLineNo has the
    // same length as instmem.
    cpu.instmem = new int[16384];
    cpu.datamem = new int[16384];
    cpu.textram = new int[8192];
    assemble.instLineNo = new int[16384];
    assemble.createHashtable();

    // Clear, assemble, restart: loadFile and the STOPPED branch of the run button use this same
    // order.
    simulator.clear();
    assemble.loadFile();
    simulator.restart();

    // Enter the main loop
    thread = new Thread(this);
    // The loop starts before consoleWindow exists; run itself reads only simulator state and
    // mySleep.
    thread.start();

    // consoleWindow stays null until here, so console_append or asciiShow reached earlier would
    // throw NullPointerException.
    consoleWindow = new console("Graphics Console");
    consoleWindow.setVisible(true);
    // The offscreen image is created before mycanvas.init and the first redraw.
    mycanvas.createBufferedImage();
    mycanvas.init();
    consoleWindow.canvas.redraw();


    // BorderLayout puts memory on top, the program in the centre, registers on the right and the
    // buttons at the bottom.
    this.setLayout(new BorderLayout());
    this.add(memScroll, BorderLayout.NORTH);
    this.add(listScroll, BorderLayout.CENTER);
    this.add(regScroll, BorderLayout.EAST);
    this.add(Buttons, BorderLayout.SOUTH);
  }
  /**
   * Never returns; interrupts are ignored. When GOTO is set and GOTOABORT is clear, the loop
   * repeats with no pause.
   */
  public void run() {
    for (;;) {
      // startSleep is not cleared here; while it stays true the loop keeps sleeping for
      // getSleepTime and calling woken.
      if (startSleep) {
	// An interrupt ends the sleep early, and woken is still called after it.
	try { Thread.sleep(mySleep.getSleepTime()); }
	catch (InterruptedException e) {}
	mySleep.woken();
      } else {
	// Sleep unless running and not stopped
	if ((simulator.state & simulator.GOTO) == 0
	  || (simulator.state & simulator.GOTOABORT) != 0)
	  try { Thread.sleep(1000); } catch (InterruptedException e) {}
      }
    }
  }
/*=============================================================================
				Display Ascii Characters
=============================================================================*/
  public void asciiShow() {
    // With no row selected this returns null and nothing happens; a selected row shorter than 10
    // characters makes substring throw StringIndexOutOfBoundsException.
    Object data = memlist.getSelectedValue();
    if (data != null) {
      // get first 10 characters to get hexadecimal address
      simulator.showAscii(data.toString().substring(0,10));
      consoleWindow.setVisible(true);
    }
  }
/*=============================================================================
				Write to console output
=============================================================================*/
  public static void console_append(String message) {
    // Moving the caret to the text length makes the TextArea scroll to the end; for the text "abc"
    // the caret goes to 3, just after the last character.
    consoleWindow.output.append(message);
    consoleWindow.output.setCaretPosition(consoleWindow.output.getText().length());
  }
/*=============================================================================
		Load a new program into the editor
=============================================================================*/
  public static void loadFile(int file_index) {
    // Resets the same state as the quit button, then also clears the canvas and the simulator
    // before loading the sample.
    editBuffer.textpane.setText("");
    // While QUITED holds, list clicks are ignored.
    simulator.state = simulator.QUITED;
    simulator.enableButtons();
    simulator.append("quit\n[asmsim]$ ");
    assemble.model.clear();
    assemble.regmodel.clear();
    assemble.memmodel.clear();
    assemble.symbolTable.clear();
    assemble.addressTable.clear();
    consoleWindow.setVisible(true);
    list.setSelectionBackground(Color.blue);
    list.setSelectionForeground(Color.white);
    // The graphics console is reset so output from the previous program does not remain.
    mycanvas.init();
    consoleWindow.canvas.redraw();
    simulator.clear();

    // Indexes 0 to 25 each pick one source, and 3 and 4 both pick getchar; any other index leaves
    // the editor empty, and the empty text is then assembled.
    switch (file_index) {
      case 0:
      editBuffer.textpane.setText(sourceCode.hello);
      consoleWindow.output.append("asmsim hello.s\n");
      break;
      case 1:
      editBuffer.textpane.setText(sourceCode.printf);
      consoleWindow.output.append("asmsim printf.s\n");
      break;
      case 2:
      editBuffer.textpane.setText(sourceCode.scanf);
      consoleWindow.output.append("asmsim scanf.s\n");
      break;
      case 3:
      editBuffer.textpane.setText(sourceCode.getchar);
      consoleWindow.output.append("asmsim getchar.s\n");
      break;
      case 4:
      editBuffer.textpane.setText(sourceCode.getchar);
      consoleWindow.output.append("asmsim getchar.s\n");
      break;
      case 5:
      editBuffer.textpane.setText(sourceCode.sprintf);
      consoleWindow.output.append("asmsim sprintf.s\n");
      break;
      case 6:
      editBuffer.textpane.setText(sourceCode.getrandom);
      consoleWindow.output.append("asmsim getrandom.s\n");
      break;
      case 7:
      editBuffer.textpane.setText(sourceCode.gettimer);
      consoleWindow.output.append("asmsim gettimer.s\n");
      break;
      case 8:
      editBuffer.textpane.setText(sourceCode.getarrow);
      consoleWindow.output.append("asmsim getarrow.s\n");
      break;
      case 9:
      editBuffer.textpane.setText(sourceCode.getcal);
      consoleWindow.output.append("asmsim getcal.s\n");
      break;
      case 10:
      editBuffer.textpane.setText(sourceCode.getcals);
      consoleWindow.output.append("asmsim getcals.s\n");
      break;
      case 11:
      editBuffer.textpane.setText(sourceCode.linked_list);
      consoleWindow.output.append("asmsim list.s\n");
      break;
      case 12:
      editBuffer.textpane.setText(sourceCode.sleep);
      consoleWindow.output.append("asmsim sleep.s\n");
      break;
      case 13:
      editBuffer.textpane.setText(sourceCode.recursive);
      consoleWindow.output.append("asmsim recursive.s\n");
      break;
      case 14:
      editBuffer.textpane.setText(sourceCode.malloc);
      consoleWindow.output.append("asmsim malloc.s\n");
      break;
      case 15:
      editBuffer.textpane.setText(sourceCode.dfs);
      consoleWindow.output.append("asmsim dfs.s\n");
      break;
      case 16:
      editBuffer.textpane.setText(sourceCode.bfs);
      consoleWindow.output.append("asmsim bfs.s\n");
      break;
      case 17:
      editBuffer.textpane.setText(sourceCode.graphics);
      consoleWindow.output.append("asmsim graphics.s\n");
      break;
      case 18:
      editBuffer.textpane.setText(sourceCode.key_event);
      consoleWindow.output.append("asmsim key_event.s\n");
      break;
      case 19:
      editBuffer.textpane.setText(sourceCode.vram);
      consoleWindow.output.append("asmsim vram.s\n");
      break;
      case 20:
      editBuffer.textpane.setText(sourceCode.fonts);
      consoleWindow.output.append("asmsim fonts.s\n");
      break;
      case 21:
      editBuffer.textpane.setText(sourceCode.kanji);
      consoleWindow.output.append("asmsim kanji.s\n");
      break;
      case 22:
      editBuffer.textpane.setText(sourceCode.picture);
      consoleWindow.output.append("asmsim picture.s\n");
      break;
      case 23:
      editBuffer.textpane.setText(sourceCode.subroutine_call);
      consoleWindow.output.append("asmsim subroutine_call.s\n");
      break;
      case 24:
      editBuffer.textpane.setText(sourceCode.pointer);
      consoleWindow.output.append("asmsim pointer.s\n");
      break;
      case 25:
      editBuffer.textpane.setText(sourceCode.root_nonrestoring);
      consoleWindow.output.append("asmsim root_nonrestoring.s\n");
      break;
    }
    // Puts the caret at the start so the editor shows the top of the new source.
    editBuffer.textpane.setCaretPosition(0);
    // The editor text is already set, so assembly and restart act on the chosen sample.
    assemble.loadFile();
    simulator.restart();
    consoleWindow.output.append("debug> ");
    // The sample picker closes once a choice has been loaded.
    loadProgram.setVisible(false);
  }	// loadFile()
/*=============================================================================
				Actions here
=============================================================================*/
  public void actionPerformed(ActionEvent e) {
    // The checks are separate ifs, not else-ifs, but each button is a distinct object, so one
    // event matches at most one branch.
    Object obj = e.getSource();
    if (obj == edit) {
      programEditBuffer.setVisible(true);
    }
    if (obj == load) {
      loadProgram.setVisible(true);
    }
    if (obj == inst) {
      instFormat.setVisible(true);
    }
    if (obj == xilinx) {
      // generate is called through the class name, and the window is the separate xilinxcoeWindow
      // field.
      xilinxcoe.generate();
      xilinxcoeWindow.setVisible(true);
    }
    if (obj == verilog) {
      veriloghdl.generate();
      veriloghdlWindow.setVisible(true);
    }
    if (obj == altera) {
      // The altera button builds and shows two outputs, the hex MIF first and then the plain MIF.
      alteramifhex.generate();
      alteramifhexWindow.setVisible(true);
      alteramif.generate();
      alteramifWindow.setVisible(true);
    }
    if (obj == step) simulator.step();		// Step to next line
    if (obj == go) simulator.go();	// Go to selected line
    if (obj == ascii) asciiShow();	// Ascii Code Dialog
    // Unlike loadFile, quit leaves the simulator and canvas as they are and only clears the
    // editor, the lists and the tables.
    if (obj == quit) {
      editBuffer.textpane.setText("");
      simulator.state = simulator.QUITED;
      simulator.sysCallType = 0;	// a getchar or getarrow left waiting no longer takes the keys
      simulator.enableButtons();
      simulator.append("quit\n[asmsim]$ ");
      assemble.model.clear();
      assemble.regmodel.clear();
      assemble.memmodel.clear();
      assemble.symbolTable.clear();
      assemble.addressTable.clear();
      consoleWindow.setVisible(true);
    }
    if (obj == run) {
      consoleWindow.output.append("run\ndebug> ");
      // If the program is STOPPED, it is reassembled from the editor and restarted before
      // running.
      if ((simulator.state & simulator.STOPPED) != 0) {
	// Assigning NORMAL clears every other state flag, STOPPED included.
	simulator.state = simulator.NORMAL;
	mycanvas.init();
	consoleWindow.canvas.redraw();
	simulator.clear();
	assemble.loadFile();
	simulator.restart();
      }

      // Set the break point just before the code start and run
      simulator.breakPoint = assemble.codeStartAddr - 4;
      // OR adds BREAKSET while keeping the other state bits; with a code start address of 256, for
      // example, the break point is 252, one word before the first instruction.
      simulator.state |= simulator.BREAKSET;
      simulator.go();
    }
  }
  /**
   * asm does not declare KeyListener, so these three methods are not registered here as key
   * handlers.
   */
  public void keyPressed(KeyEvent e) {}
  public void keyReleased(KeyEvent e) {}
  public void keyTyped(KeyEvent e) {}
  public void valueChanged(ListSelectionEvent e) {}	// Unused
} // asm
