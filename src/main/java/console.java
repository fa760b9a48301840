/*
 * Runs the simulator's terminal window: a black text area for output under a drawing canvas, with
 * both sending keys to one handler. Each key takes one of two paths, chosen by whether QUITED is
 * set in simulator.state. In shell mode a typed line "asmsim file" loads a built-in sample into
 * the editor, assembles it and restarts it. Otherwise the line either answers a pending input
 * syscall, and is written to data memory or reg[2], or is a debugger command such as step, run or
 * ascii. keyPressed handles Control, arrows, Escape and Enter on an empty line, while keyTyped
 * collects characters into str and hands the line to processStrLine on Enter; all output goes
 * through append, which keeps the caret at the end.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Highlighter;

/**
 * One window listens to its own key, mouse and window events. The public static fields below carry
 * state from one event to the next for keyPressed, keyTyped and processStrLine.
 */
public class console  extends JFrame
    implements KeyListener, MouseListener, 
    WindowListener, WindowFocusListener, WindowStateListener {
    /**
     * The output area is made non-focusable in the constructor, so keys normally reach the
     * handlers through the canvas, which is given focus last.
     */
    public static JTextArea  output;
	public static mycanvas canvas;

	/**
	 * str is the line being typed and is emptied when it is submitted. preCommdStr holds the last
	 * shell line and is recalled by Up or Down on an empty shell line. preDebugStr keeps the last
	 * debugger line, and strLine is the submitted copy passed to processStrLine.
	 */
	public static String str="",preDebugStr="run",preCommdStr="asmsim ",charText="",strLine="";

	public static String displayText="";
	/**
	 * keyChar and c2i hold the last character seen by keyTyped. c2iIsReady is true once one has
	 * been stored, and c2i is zeroed again when a key interrupt is raised.
	 */
	public  static char keyChar=0x20;
	/**
	 * extKeyCode holds the code of an arrow or Escape for the current key press. It and
	 * extKeyCodeIsReady are reset at the start of every keyPressed.
	 */
	public static int c2i=0,extKeyCode=0;
	public static Highlighter highlighter;
	public static boolean c2iIsReady=false;
	public static boolean extKeyCodeIsReady=false;
	/**
	 * Set true by keyPressed when a key interrupt has just been raised, and cleared again at each
	 * key press in debugger mode.
	 */
	public static boolean pleaseGoToInterruptServiceRoutine=false;
	/**
	 * Code handed to the program on a key interrupt: the extended code for an arrow or Escape,
	 * otherwise the character. keyPressed declares a local of the same name, so it writes this
	 * field as this.keyCode.
	 */
	public static int keyCode=0;
	/**
	 * Sample chosen by the last asmsim command: one of the constants below, or 0 when the file
	 * name matched none.
	 */
	public static int sampleProgram=0;
	/**
	 * Set and cleared by keyPressed and keyReleased. While it is true, keyTyped ignores characters
	 * and Control+C quits to the shell.
	 */
	public static boolean controlKeyPressed=false;
	
	/**
	 * Sample identifiers. Each file name in processStrLine maps to one, and the switch there picks
	 * the source to load.
	 */
	private static final int _HELLO             = 1;
	private static final int _PRINTF            = 2;
	private static final int _SCANF             = 3;
	private static final int _GETCHAR           = 4;
	private static final int _PUTCHAR           = 5;
	private static final int _SPRINTF           = 6;
	private static final int _GETRANDOM         = 7;
	private static final int _GETTIMER          = 8;
	private static final int _GETARROW          = 9;
	private static final int _GETCAL            = 10;
	private static final int _GETCALS           = 11;
	private static final int _SLEEP             = 12;
	private static final int _FIBONACCI         = 13;
	private static final int _GRAPHICS          = 14;
	private static final int _KEY_EVENT         = 15;
	private static final int _LINKEDLIST        = 16;
	private static final int _RECURSIVE         = 17;
	private static final int _MALLOC            = 18;
	private static final int _DFS               = 19;
	private static final int _BFS               = 20;
	private static final int _VRAM              = 21;
	private static final int _FONTS             = 22;
	private static final int _KANJI             = 23;
	private static final int _PICTURE           = 24;
	private static final int _SUBROUTINE        = 25;
	private static final int _POINTER           = 26;
	private static final int _SQRT              = 27;
	private static final int _TEMPLATE          = 99;

	public static Thread threadOneSecond;

/**
 * Builds the window and also registers closeWindow as a window listener. The first prompt is put
 * with JTextArea.append, not this class's append, so the text already holds the prompt when append
 * is first called.
 */
public console(String target) {
    super(target);
    addWindowListener(new closeWindow());

    output = new JTextArea(30, 89);
	output.setFont(new Font("Consolas", Font.PLAIN, 12));
    output.setEditable(false);
    output.setOpaque(true);
    output.setLineWrap(false);
    output.setBackground(Color.black);
    output.setForeground(new Color(200,200,200));
	output.setFocusable(false);
    output.setCaretPosition(output.getText().length());
	output.setBorder(BorderFactory.createEmptyBorder(0,5,1,6));
	output.getCaret().setVisible(true);
	output.setCaretColor(Color.WHITE);

    // Both the text area and the canvas forward keys here, so the same handlers serve whichever of
    // them has focus.
    output.addKeyListener(this);
    output.addMouseListener(this);
    output.append("[asmsim]$ asmsim template.s\ndebug> ");

    output.requestFocus();
    addWindowListener(this);
    addWindowFocusListener(this);
    addWindowStateListener(this);

	canvas = new mycanvas();
	canvas.addKeyListener(this);
    // shows the pixel position and colour under the mouse while in shell mode
    MouseAdapter mouseMotionHandler = new MouseAdapter(){
        public void mouseMoved(MouseEvent e) {
			if((simulator.state & simulator.QUITED)!=0) {
				// The pixel under the pointer is read from mycanvas.bufImage, and the packed RGB
				// is split into 8-bit channels.
				int x=e.getX();
				int y=e.getY();
				int rgb = mycanvas.bufImage.getRGB (x,y);
				int red   = (rgb >> 16) & 0xff;
				int green = (rgb >>  8) & 0xff;
				int blue  = (rgb >>  0) & 0xff;
				// The label is placed left of the pointer when x>320 and below it when y<240; for
				// example, at (400,100) it is drawn at (245,130).
				int xp=x+5,yp=y-5;
				if(x>320) xp=x-155;
				if(y<240) yp=y+30; else yp=y-5;

				mycanvas.init();
				mycanvas.bufferGraphics.setFont(new Font("Dialog", Font.PLAIN, 14));
				// The text colour is the inverse of the pixel so the label stays readable; a pixel
				// of (10,200,255) gives (245,55,0).
				mycanvas.bufferGraphics.setColor(new Color((255-red),(255-green),(255-blue)));
				mycanvas.bufferGraphics.drawString(String.format("(%03d,%03d)[%03d,%03d,%03d]", x, y, red, green, blue), xp, yp);
				canvas.redraw();
			}
        }
    };
    canvas.addMouseMotionListener(mouseMotionHandler);

	MouseAdapter mouseExitHandler = new MouseAdapter(){
		public void mouseExited(MouseEvent e) {
			// Like the motion handler, this acts only in shell mode, calling mycanvas.init and
			// redrawing when the pointer leaves the canvas.
			if((simulator.state & simulator.QUITED)!=0) {
				mycanvas.init();
				canvas.redraw();
			}
		}
	};
	canvas.addMouseListener(mouseExitHandler);

    // The text area sits in a scroll pane at the bottom and the canvas at the top; pack sizes the
    // frame from the 30 by 89 text area and the canvas.
    JScrollPane scrollPane = new JScrollPane(output);
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(scrollPane,BorderLayout.SOUTH);
	contentPane.add(canvas,BorderLayout.NORTH);
    pack();
    setVisible(true);
	// The canvas takes focus last, after the window is visible, so typed keys go to its key
	// listener.
	canvas.requestFocus();
}

//@Override
public void keyPressed(KeyEvent e) {
	int keyCode;
	int keyEventIsReady=0;
	String keyText;

	extKeyCodeIsReady=false;
	extKeyCode=0;

	keyCode = e.getKeyCode();
    // getKeyText is static and gives the key's name; it is echoed below when an arrow or Escape
    // answers a syscall.
    keyText = e.getKeyText(keyCode);
	// Control+C is checked in both modes before anything else. quit puts the simulator in shell
	// mode, so the next test then takes the shell branch.
	if(keyCode==KeyEvent.VK_CONTROL) controlKeyPressed=true;
	if(controlKeyPressed==true){
		if(keyCode==KeyEvent.VK_C) {
			quit("ctrlc");
		}
	}

	// Debugger mode: QUITED is clear.
	if((simulator.state & simulator.QUITED)==0) {
		// arrow keys and escape are passed on as extended key codes
		if(keyCode==KeyEvent.VK_UP)    {extKeyCode=0x8000; extKeyCodeIsReady=true;}
		if(keyCode==KeyEvent.VK_LEFT)  {extKeyCode=0x8100; extKeyCodeIsReady=true;}
		if(keyCode==KeyEvent.VK_DOWN)  {extKeyCode=0x8200; extKeyCodeIsReady=true;}
		if(keyCode==KeyEvent.VK_RIGHT) {extKeyCode=0x8300; extKeyCodeIsReady=true;}
		if(keyCode==KeyEvent.VK_ESCAPE){extKeyCode=0xff00; extKeyCodeIsReady=true;}
		// keyEventIsReady becomes 1 when this press yields a code for the program, either an
		// extended code or a defined character.
		keyEventIsReady=0;
		if(extKeyCodeIsReady==true){
			keyEventIsReady=1;
			this.keyCode=extKeyCode;
		}
		else{
			// keyTyped for a key arrives after its keyPressed, so c2i would still hold the
			// previous typed key: the character is taken from this event. extKeyCode is 0 here.
			if(e.getKeyChar()!=KeyEvent.CHAR_UNDEFINED) {
				keyEventIsReady=1;
				this.keyCode=e.getKeyChar()|extKeyCode;
			}
		}
		pleaseGoToInterruptServiceRoutine=false;
		// A key interrupt is raised only when there is a key code, the program is not stopped,
		// interrupts are enabled, and no interrupt is being served. The code goes to reg[2].
		if(  keyEventIsReady!=0
				&& (simulator.state & simulator.STOPPED) == 0 
				&& simulator.interruptEnabled == true
				&& (simulator.state & simulator.INTERRUPTING)==0 ){
				cpu.reg[2]=this.keyCode;
				// updateRegList(2) refreshes the displayed value of reg[2] after the write.
				simulator.updateRegList(2);
				c2i=0;
				extKeyCode=0;
				pleaseGoToInterruptServiceRoutine=true;
			}

		// For syscall type 7, an arrow or Escape finishes a pending input request (WAITINPUT). It
		// is answered with the extended code, not a character.
		if((simulator.sysCallType == 7)
			&& extKeyCodeIsReady==true
			&& (simulator.state & simulator.WAITINPUT) != 0 ){
			cpu.reg[2]=extKeyCode;
			simulator.updateRegList(2);
		
			// The key's name is echoed in place of a character, followed by a new prompt. If
			// GOTOABORT was set, execution resumes at once; otherwise the listing and buttons get
			// control back.
			append(keyText+"\ndebug> ");
			simulator.state &= ~simulator.WAITINPUT;
			simulator.focusList();
			if ((simulator.state & simulator.GOTOABORT) != 0) {
				simulator.state &= ~simulator.GOTOABORT;
				simulator.go();
			}
			else {
				simulator.focusList();
				simulator.enableButtons();
			}
		}
		else if((simulator.interruptEnabled == false)  && (simulator.state & simulator.GOTO) == 0){
			if     (keyCode==KeyEvent.VK_UP)    {
				asm.list.setSelectedIndex(asm.list.getSelectedIndex()-1);
				if(asm.list.getSelectedIndex() <= asm.list.getFirstVisibleIndex() || asm.list.getSelectedIndex() >= asm.list.getLastVisibleIndex()) {
					asm.list.ensureIndexIsVisible(asm.list.getSelectedIndex());
				}
			}
			if(keyCode==KeyEvent.VK_DOWN)    {
				asm.list.setSelectedIndex(asm.list.getSelectedIndex()+1);
				if(asm.list.getSelectedIndex() <= asm.list.getFirstVisibleIndex() || asm.list.getSelectedIndex() >= asm.list.getLastVisibleIndex()) {
					asm.list.ensureIndexIsVisible(asm.list.getSelectedIndex());
				}
			}
			if(keyCode==KeyEvent.VK_LEFT  && (str.length() == 0)) {
				str="run";
				append(str);
			}
			if(keyCode==KeyEvent.VK_RIGHT && (str.length() == 0)){
				str="quit";
				append(str);

			}
		}

		// Enter on an empty line shows help when stopped, continues when a break point is set,
		// and otherwise single-steps.
		if ((keyCode == KeyEvent.VK_ENTER) && (str.length() == 0)){
		    if ((simulator.state & simulator.STOPPED) != 0) {
				append("\n    step\n    run\n    restart\n    ascii 0x<address>\n    quit\ndebug> ");
		    }
		    else if ((simulator.state & simulator.BREAKSET) != 0) {
				simulator.go();
		    }
		    else{
				simulator.step();
			}
		}
	}
	else{
		// Shell mode: Up or Down on an empty line recalls the last submitted shell line, which
		// Enter then resubmits. Enter on an empty line prints the usage text.
		if(  (keyCode==KeyEvent.VK_UP) || (keyCode==KeyEvent.VK_DOWN)
				){
			if(str.length() == 0){
				str=preCommdStr;
				append(str);
			}
		}
		if(keyCode==KeyEvent.VK_ENTER && (str.length() == 0)){
			help("asmsim \n");
		}
	}
}

/**
 * Prints the usage text followed by the shell prompt. prefix lets the Enter handler put an echoed
 * command before the text. Each file listed is a name that processStrLine recognises.
 */
public void help(String prefix){
	append(prefix+"Usage: asmsim file\n"
			+"  ex., asmsim hello.s\n"
			+"    file:\n"
			+"      hello.s printf.s scanf.s getchar.s putchar.s sprintf.s getrandom.s gettimer.s getarrow.s\n"
			+"      getcal.s getcals.s linked_list.s sleep.s recursive.s malloc.s dfs.s bfs.s graphics.s\n"
			+"      key_event.s vram.s fonts.s kanji.s picture.s subroutine_call.s pointer.s root_nonrestoring.s\n"
			+"You can edit your own program in the Program Editor window, and click Assemble button.\n[asmsim]$ ");

}

/**
 * Only Control matters on release: releasing it ends the Control+C combination and lets keyTyped
 * accept characters again.
 */
public void keyReleased(KeyEvent e) {
    int keyCode = e.getKeyCode();

	if(keyCode==KeyEvent.VK_CONTROL) controlKeyPressed=false;

}

/**
 * Called after keyPressed for keys that produce a character. The pending syscall type decides what
 * the character is for. Type 1 answers at once with this single character, types 6 and 7 take
 * nothing that is typed, and any other value edits the command line held in str.
 */
public void keyTyped(KeyEvent e) {
    if(controlKeyPressed==false) {
	    c2iIsReady=false;
		c2i=0;
		keyChar = e.getKeyChar();
		c2i=keyChar;
		c2iIsReady=true;
	    switch(simulator.sysCallType){
		case 1:
		    // The character code goes to reg[2] as the syscall result and is echoed with a new
		    // prompt. The steps after this mirror the arrow answer in keyPressed.
		    cpu.reg[2] = c2i;
		    simulator.updateRegList(2);
		    append(Character.toString((char)c2i)+"\ndebug> ");
		    simulator.state &= ~simulator.WAITINPUT;
		    simulator.focusList();
		    if ((simulator.state & simulator.GOTOABORT) != 0) {
				simulator.state &= ~simulator.GOTOABORT;
				simulator.go();
		    }
		    else {
				simulator.focusList();
				simulator.enableButtons();
			}
			break;
		case 6:
		// Type 7 is answered by arrows or Escape in keyPressed, so typed characters are dropped
		// here.
		case 7:
			break;
		default:
			switch(keyChar){
			    // Enter (10) submits a non-empty line, which is kept for recall according to the
			    // mode. str is emptied before processStrLine runs so the next line starts fresh.
			    // An empty line is left to keyPressed.
			    case (char)10:
					if(str.length()>0) {
						append("\n");
						strLine=str;
						if ((simulator.state & simulator.QUITED) != 0) preCommdStr=strLine;
						else                               preDebugStr=strLine;

						str="";
						processStrLine(strLine);
					}
					break;
				// Backspace (8) drops the last character of str and sends \b to append, which
				// removes the last displayed character. On an empty line nothing happens, so the
				// prompt cannot be erased.
				case (char)8:
					int length = str.length();
					if(length>0){
						str=str.substring(0, length-1);
						append(String.valueOf(keyChar));
					}
					break;
				// Delete (127) is ignored.
				case (char)127:
				    break;
				default:
					// Printable characters are added to str and echoed. They are dropped while
					// interrupts are enabled or printfing is set, and characters below 0x20 never
					// enter the line.
					if(  simulator.interruptEnabled == true
							|| simulator.printfing
							|| keyChar<0x20){
						break;
					}
					charText=String.valueOf(keyChar);
					str=str.concat(charText);
					append(charText);
					break;
			}
			break;
	    }
	}
}

/**
 * Dumps 64 bytes of data memory as four rows of four hex words, each row followed by its ASCII.
 * The dump starts at the requested address rounded down to a multiple of 16.
 */
public void displayAscii(String hex){
	int adrs=0; 
	String words,line=""; 
	String ascii="";
	String label="";
	int c=0;				
	// The argument must start with the literal "0x" and go on with hex digits. Anything else,
	// including an empty string or a bare decimal number, only prints the usage line.
	if((hex.indexOf('0') != 0) || hex.indexOf('x') != 1) {
		append("use: ascii 0x<address>\n");
	}
	else{
		try{
			// parseUnsignedInt accepts values up to 0xffffffff. Values above 0x7fffffff become
			// negative ints and fail the range check below; for example, 0xffffffff gives -1, then
			// -4.
			adrs = Integer.parseUnsignedInt(hex.substring(2), 16);
		}
		catch (NumberFormatException e){
			append("use: ascii 0x<address>\n");
			return;
		}
	    // Turns the byte address into a word index on a 16-byte boundary. For example, 0x1234 >> 4
	    // is 0x123, and << 2 gives word 0x48c, whose byte address is 0x1230.
	    adrs=(adrs>>4)<<2;
		if(adrs < 0 || adrs >= cpu.datamemSize << 2){
			append("Data access out of bound address violation\n");
		}
		else{
			int col,row;
			line="";
			for(row=0;row<4;row++){
				words="";
				ascii="";
			    for(col=0;col<4;col++){
					// + binds tighter than <<, so this reads the word at byte address
					// (adrs+row*4+col)*4.
					c=simulator.datamemRead(adrs+row*4+col<<2, 4);
			    	// Bytes are shown high byte first, and codes outside 0x20..0x7e print as a
			    	// dot.
			    	for(int i=3;i>=0;i--) {
					    char ch=(char)((c>>(i<<3))&0xff);
						if(ch>=0x20 && ch<=0x7e){
							ascii=ascii.concat(String.valueOf(ch));
						}
						else{
							ascii=ascii.concat(".");
						}
					}
					words=words.concat(String.format("%08x ",c));
				}
				// The label is the byte address of the row's first word, so successive rows step
				// by 16 bytes.
				label=String.format("0x%08x: ",adrs+row*4<<2);
				line=label+words+" "+ascii+"\n";
				append(line);
			}
		}
	}

}

/**
 * Acts on a submitted line. In debugger mode with WAITINPUT set, the line answers the program's
 * input request; otherwise it is a debugger command. In shell mode it must be asmsim followed by a
 * sample file name.
 */
public void processStrLine(String str){
	int val=0,c=0;
	int fmt=0,len=0;
	String fmtStr="",theCommand="";
	boolean invalidNum=true;
	// reg[5] holds the destination address for the converted input.
	int adrs=cpu.reg[5],i=0;
	int index;

	if((simulator.state & simulator.QUITED) == 0){// debugger mode
	    if((simulator.state & simulator.WAITINPUT) != 0){// input requested by the running program
			int fmtAddr=cpu.reg[4];
			boolean stringEnded=false;
			// This reads the format string from the address in reg[4] one 4-byte word at a time,
			// high byte first. It stops at the first zero byte, after that word.
			while(stringEnded==false){
				c=simulator.datamemRead(fmtAddr, 4);
				fmtAddr+=4;
				for(i=3;i>=0;i--) {
					char ch=(char)((c>>(i<<3))&0xff);
					if(ch==0) stringEnded=true;
					else if(!stringEnded) fmtStr=fmtStr.concat(String.valueOf(ch));
				}
			}
			// Only the first % and the letter after it are used. With no %, or with % as the last
			// character, nothing is stored and WAITINPUT stays set.
			fmt=fmtStr.indexOf("%");
			if( fmt == -1 || fmt+1>=fmtStr.length()) ;
			else{
				switch(fmtStr.charAt(fmt+1)){
				case 'd': case 'i':
							// invalidNum is true when the input converted. A parse error makes it
							// false, which leaves the wait in place and asks for the input again.
							invalidNum=true;
							try{
								// Decimal with an optional sign: 42 stores 42, and -1 stores the
								// bit pattern 0xffffffff.
								val=Integer.parseInt(str,10);
							}
							catch (NumberFormatException throwable){
								invalidNum=false;
								asm.consoleWindow.setVisible(true);
								append(str+": bad number format\ndebug> Input an integer: ");
							}
							if(invalidNum) simulator.datamemWrite(adrs, val);
							break;
				case 's':
							c=0;
							i=0;
							len=str.length();
							// Characters are packed big-endian, four per word, at the address in
							// reg[5]. For example, "abcde" stores 0x61626364 and then 0x65000000.
							// The last partial word is shifted so its first character lands in the
							// high byte; after a whole last word a zero word ends the string.
							while(i<len){
								c=(c<<8)+str.charAt(i);
								i++;
								if((i%4)==0) {
									simulator.datamemWrite(adrs, c);
									adrs+=4;
									c=0;
								}
							}
							if((i%4)!=0) {
								simulator.datamemWrite(adrs, c<<((4-(i%4))<<3));
								adrs+=4;
								c=0;
							}
							else simulator.datamemWrite(adrs, 0);
							break;
				case 'x':
							invalidNum=true;
							try{
								// Hex input is accepted with or without a leading 0x, so both 1f
								// and 0x1f store 31.
								if((str.indexOf('0')!=0)||(str.indexOf('x')!=1)) {
									val=Integer.parseUnsignedInt(str,16);
								}
								else {
									val=Integer.parseUnsignedInt(str.substring(2),16);
								}
							}
							catch (NumberFormatException throwable){
								invalidNum=false;
								asm.consoleWindow.setVisible(true);
								append(str+": bad number format\ndebug> Input an integer: ");
							}
							if(invalidNum) simulator.datamemWrite(adrs, val);
							break;
				}
				// A conversion letter other than d, i, s or x also arrives here with invalidNum
				// still true, so the wait ends without a store.
				if(invalidNum==true){
					append("debug> ");
					// Clearing WAITINPUT ends the input wait. If GOTOABORT was set before the wait
					// began, execution resumes at once. Otherwise control goes back to the list
					// and the buttons.
					simulator.state &= ~simulator.WAITINPUT;
					simulator.focusList();
					if ((simulator.state & simulator.GOTOABORT) != 0) {
						simulator.state &= ~simulator.GOTOABORT;
						simulator.go();
					}
					else {
						simulator.focusList();
						simulator.enableButtons();
					}
				}
			}
			index = fmtStr.indexOf("%");
			if(index!= -1) ;
		}
	    else{// debug purpose
			// The first space splits the command from its argument. A line that starts with a
			// space is taken whole, trimmed, as the command.
			index=str.indexOf(' ');
			if (index>0) {
				theCommand=str.substring(0,index).trim();
				str=str.substring(index).trim();
			}
			else theCommand=str.trim();
			
			if     (theCommand.equals("ascii")) {
				displayAscii(str);
				append("debug> ");
			}
			else if(theCommand.equals("run")) {
				append("debug> ");
			    // After a stop, run reloads and restarts the program before going on.
			    // Otherwise it continues from the current state.
			    if ((simulator.state & simulator.STOPPED) != 0) {
					simulator.state = simulator.NORMAL;
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					assemble.loadFile();
					simulator.restart();
				}
				// The break address is set to four bytes before assemble.codeStartAddr, and
				// BREAKSET is raised before go is called.
				simulator.breakPoint = assemble.codeStartAddr-4;
			    simulator.state |= simulator.BREAKSET;
			    simulator.go();
			}
			else if(theCommand.equals("restart")) {
				append("debug> ");
				// restart resets the state word to NORMAL, clears the canvas and simulator,
				// reassembles the editor text and restarts, without running.
				simulator.state = simulator.NORMAL;
				console.canvas.init();
				console.canvas.redraw();
				simulator.clear();
				assemble.loadFile();
				simulator.restart();
			}
			else if(theCommand.equals("step")) {
				append("debug> ");
			    // After a stop, step first reloads the program the same way restart does, then
			    // executes one step.
			    if ((simulator.state & simulator.STOPPED) != 0) {
				    console.canvas.init();
				    console.canvas.redraw();
				    simulator.clear();
				    assemble.loadFile();
				    simulator.restart();
				}
				simulator.step();
			}
			else if(theCommand.equals("quit")) {
				quit("");
			}
			else if(theCommand.equals("stop")) {
			    // Stop replaces the whole state word with STOPPED. Every other flag is dropped, and
			    // interrupts are disabled as well.
			    simulator.state = simulator.STOPPED;
			    simulator.enableButtons();
				append("stopped\ndebug> ");
			    simulator.interruptEnabled = false;
			}
		    else{
				// Any other command, including a line of spaces, lists the available commands.
				append("    step\n    run\n    restart\n    ascii 0x<address>\n    quit\ndebug> ");
			}
	    }
	}
	else{
		// Shell mode splits at the first space like debugger mode, but a leading space yields an
		// empty command and so prints the usage text.
		index=str.indexOf(' ');
		if (index!=-1) {
			theCommand=str.substring(0,index).trim();
			str=str.substring(index).trim();
			}
		else theCommand=str.trim();

		// Editor search and editing flags are reset for every shell line, whatever the command.
		editBuffer.searchPattern="";
		editBuffer.searchfield.setText("");
		editBuffer.numLines = 0;
		editBuffer.currentLineNumber=1;
		editBuffer.insert = true;
		editBuffer.controlKeyPressing=false;
		editBuffer.searchMode = false;
		editBuffer.searchCharRemoved=false;
		editBuffer.continueSearch = false;
		editBuffer.isFirstCtrlS = false;
		editBuffer.previousIsFirstCtrlS = false;
		editBuffer.preSearchFoundPos=0;
	    editBuffer.preSearchLength = 0;
		editBuffer.reachLast = false;


		// A bare asmsim, or an unknown file name, leaves sampleProgram at 0 and reaches the
		// default case, which prints the usage text.
		if (!theCommand.equals("asmsim")){
			help("");
		}
		else {
			console.sampleProgram=0;

			// Names are compared exactly, case included. The names are all different, so at most
			// one test matches and their order does not matter.
			if(str.equals("hello.s")		) console.sampleProgram=_HELLO;
			if(str.equals("scanf.s")        ) console.sampleProgram=_SCANF;
			if(str.equals("printf.s")       ) console.sampleProgram=_PRINTF;
			if(str.equals("getchar.s")      ) console.sampleProgram=_GETCHAR;
			if(str.equals("putchar.s")      ) console.sampleProgram=_PUTCHAR;
			if(str.equals("sprintf.s")      ) console.sampleProgram=_SPRINTF;
			if(str.equals("getrandom.s")    ) console.sampleProgram=_GETRANDOM;
			if(str.equals("gettimer.s")     ) console.sampleProgram=_GETTIMER;
			if(str.equals("getarrow.s")     ) console.sampleProgram=_GETARROW;
			if(str.equals("getcal.s")       ) console.sampleProgram=_GETCAL;
			if(str.equals("getcals.s")      ) console.sampleProgram=_GETCALS;
			if(str.equals("key_event.s")    ) console.sampleProgram=_KEY_EVENT;
			if(str.equals("sleep.s")        ) console.sampleProgram=_SLEEP;
			if(str.equals("fibonacci.s")    ) console.sampleProgram=_FIBONACCI;
			if(str.equals("graphics.s")     ) console.sampleProgram=_GRAPHICS;
			if(str.equals("template.s")     ) console.sampleProgram=_TEMPLATE;
			if(str.equals("linked_list.s")  ) console.sampleProgram=_LINKEDLIST;
			if(str.equals("recursive.s")    ) console.sampleProgram=_RECURSIVE;
			if(str.equals("malloc.s")       ) console.sampleProgram=_MALLOC;
			if(str.equals("dfs.s")          ) console.sampleProgram=_DFS;
			if(str.equals("bfs.s")          ) console.sampleProgram=_BFS;
			if(str.equals("vram.s")         ) console.sampleProgram=_VRAM;
			if(str.equals("fonts.s")        ) console.sampleProgram=_FONTS;
			if(str.equals("kanji.s")        ) console.sampleProgram=_KANJI;
			if(str.equals("picture.s")      ) console.sampleProgram=_PICTURE;
			if(str.equals("subroutine_call.s")  ) console.sampleProgram=_SUBROUTINE;
			if(str.equals("pointer.s")      ) console.sampleProgram=_POINTER;
			if(str.equals("root_nonrestoring.s")    ) console.sampleProgram=_SQRT;

			switch(console.sampleProgram) {
			// Each case runs the same steps with its own source: set the listing selection
			// colours, clear the canvas and simulator, put the source in the editor with the caret
			// at its start, then call assemble.loadFile and simulator.restart and print a debugger
			// prompt.
			case _HELLO:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.hello);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _SCANF:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.scanf);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _PRINTF:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.printf);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			// getchar.s and putchar.s load the same source, sourceCode.getchar.
			case _GETCHAR:
			case _PUTCHAR:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.getchar);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _SPRINTF:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.sprintf);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _GETRANDOM:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.getrandom);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _GETTIMER:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.gettimer);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _GETARROW:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.getarrow);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _GETCAL:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.getcal);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _GETCALS:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.getcals);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _SLEEP:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.sleep);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _GRAPHICS:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.graphics);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _KEY_EVENT:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.key_event);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _LINKEDLIST:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.linked_list);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _RECURSIVE:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.recursive);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _MALLOC:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.malloc);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _DFS:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.dfs);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _BFS:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.bfs);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _VRAM:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.vram);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _FONTS:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.fonts);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _KANJI:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.kanji);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _PICTURE:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.picture);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _SUBROUTINE:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.subroutine_call);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _POINTER:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.pointer);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			case _SQRT:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);
					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.root_nonrestoring);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			// template.s loads sourceCode.sampleCode; it is the command shown in the prompt that
			// the constructor prints.
			case _TEMPLATE:
					asm.list.setSelectionBackground(Color.blue);
					asm.list.setSelectionForeground(Color.white);

					console.canvas.init();
					console.canvas.redraw();
					simulator.clear();
					editBuffer.textpane.setText(sourceCode.sampleCode);
					editBuffer.textpane.setCaretPosition(0);
					assemble.loadFile();
					simulator.restart();
					append("debug> ");
					break;
			default:
					help("");
					break;
			}
	    }
	}
}

/**
 * Rebuilds the whole text on each call: it reads the current text, adds str and sets the text back
 * with the caret at the end. The cost therefore grows with the length of the text.
 */
public void append(String str) {
	displayText=output.getText();
	int length = displayText.length();
	// When fewer than three characters are shown, str is dropped and a note goes to standard
	// output instead.
	if (length<3) System.out.println("\noutput.length = " + length
			+ ", why??????????????????????????????????????????????????????????\n");
	else{
		// implement backspace, (ascii char) 0x08
		if(str.length()==1){
			// A lone \b, sent by the Backspace handler, removes the last shown character instead
			// of adding one.
			if(str.equals("\b")){
				displayText=displayText.substring(0, length-1) + "";

			}
			else{
				displayText += str;
			}
		}
		else{
			displayText += str;
		}

		output.setOpaque(true);
		output.setBackground(Color.black);
		output.setText(displayText);
		output.setCaretPosition(output.getText().length());
	}
}

/**
 * ctrlc is compared with the literal "ctrlc". Control+C starts the prompt on a new line because
 * the current line is unfinished, while the quit command has already ended its line.
 */
public void quit(String ctrlc){
	// Quit puts the simulator into shell mode (QUITED only). It then clears the program text and
	// all assembler tables and models.
	simulator.state = simulator.QUITED;
	simulator.sysCallType = 0;	// a getchar or getarrow left waiting no longer takes the keys
	simulator.enableButtons();
	editBuffer.searchPattern="";
	editBuffer.textpane.setText("");
	// str is emptied so a half-typed debugger line does not carry over into the shell.
	str="";
	if(ctrlc.equals("ctrlc")){
		append("\n[asmsim]$ ");
	}
	else{
		append("[asmsim]$ ");
	}
	assemble.model.clear();
	assemble.regmodel.clear();
	assemble.memmodel.clear();
	assemble.symbolTable.clear();
	assemble.addressTable.clear();
	console.canvas.init();
	console.canvas.redraw();
}


@Override
public void windowActivated(WindowEvent e) {
	// Activation moves the caret to the end of the text and shows it; deactivation hides it.
	int len=console.output.getDocument().getLength();
	console.output.setCaretPosition(len);
	console.output.getCaret().setVisible(true);
}
@Override
public void windowDeactivated(WindowEvent e) {
	console.output.getCaret().setVisible(false);

	}
/**
 * This and the following window callbacks do nothing.
 */
@Override

public void windowClosing(WindowEvent e) {
}
@Override
public void windowClosed(WindowEvent e) {
}
@Override
public void windowOpened(WindowEvent e) {

}
@Override
public void windowIconified(WindowEvent e) {

}
@Override
public void windowDeiconified(WindowEvent e) {

	}

@Override
public void windowGainedFocus(WindowEvent e) {
}
@Override
public void windowLostFocus(WindowEvent e) {
	}

@Override
public void windowStateChanged(WindowEvent e) {
}

/**
 * Presses, releases and clicks on the text area put the caret back at the end, so the view follows
 * the newest output.
 */
@Override
public void mousePressed(MouseEvent e) {
	int len=console.output.getDocument().getLength();
	console.output.setCaretPosition(len);

}
@Override
public void mouseReleased(MouseEvent e) {
	int len=console.output.getDocument().getLength();
	console.output.setCaretPosition(len);

}
@Override
public void mouseEntered(MouseEvent e) {
}
@Override
public void mouseExited(MouseEvent e) {

}
@Override
public void mouseClicked(MouseEvent e) {
	int len=console.output.getDocument().getLength();
	console.output.setCaretPosition(len);
}


}
