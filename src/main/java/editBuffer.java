/*
 * Opens a Swing editor window for assembly source, with a line-number gutter, syntax colouring, an
 * incremental Ctrl+S search and an Assemble button. Key and mouse events from the text pane and
 * from a nearly invisible search field update shared static flags such as searchMode,
 * searchPattern, continueSearch and reachLast. They then queue setHighlight, which re-reads the
 * whole text and recolours it from scratch using those flags. Pressing Assemble copies the edited
 * text back into sourceCode.sampleCode, resets the display and simulator, and runs the assembler.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * The frame is its own listener for the Assemble button, for keys in both the text pane and the
 * search field, and for mouse events in the text pane, so every handler shares the fields below.
 */
public  class editBuffer extends JFrame implements ActionListener, KeyListener, MouseListener
{
  //===================================================================================================
  //variables
  //===================================================================================================
  
  public static JTextPane textpane;       // editor's text pane
  /**
   * Read-only gutter shown as the scroll pane's row header; it holds a fixed list of numbers
   * rather than counting the lines of the text.
   */
  public static JTextPane numpane;        // line number panel
/**
 * The constructor gives it a zero preferred size, yet it takes focus during a search, so typed
 * keys reach keyTyped without editing the text pane.
 */
public static  JTextField searchfield;      // for search key
  /**
   * Text being searched for; keyTyped grows and shrinks it one character at a time, and it is
   * cleared when search mode ends. An empty pattern turns search colouring off.
   */
  public static String searchPattern = "";
  
  JButton b_asm;                          // Assemble button
  JPanel b_panel;                         // button panel

  JScrollPane scrollpane;
  /**
   * Re-read from the text pane on every setHighlight call.
   */
  StyledDocument doc;
  StyledDocument numdoc;

  // to set Syntax highlight color
  SimpleAttributeSet attrCode;            // code sections
  SimpleAttributeSet attrData;            // .data
  SimpleAttributeSet attrComm;            // Dark red comments
  SimpleAttributeSet attrInst;            // Blue instructions
  SimpleAttributeSet attrDire;            // Purple directives
  SimpleAttributeSet numStyle;
  /**
   * Background for every match of the search pattern.
   */
  SimpleAttributeSet attrSearch;
  /**
   * Stronger colour for the single current match, painted over attrSearch.
   */
  SimpleAttributeSet attrFocus;

  public static int caretPosition = 0;
  public static int caretReturn;

  String text;
  String textrest;

  public static int numLines = 0;
  public static int currentLineNumber = 1;
  public static boolean insert = true;
  public static boolean controlKeyPressing = false;
  /**
   * True from the first Ctrl+S until an arrow key or a mouse press; while it is set, typed
   * characters edit searchPattern instead of the document.
   */
  public static boolean searchMode = false;
  /**
   * Offset from which the next match is looked for; set to the caret on each Ctrl+S and moved to
   * the chosen match by setHighlight.
   */
  int searchStartPosition;
  char sc;
  /**
   * Cleared by each typed key and set by setHighlight once it has picked the current match, so
   * only the first qualifying match in a pass moves the caret.
   */
  boolean went;
  public static boolean searchCharRemoved = false;
  /**
   * True on a repeated Ctrl+S, making setHighlight skip a match that starts exactly at
   * searchStartPosition so the search moves on.
   */
  public static boolean continueSearch = false;
  public static boolean isFirstCtrlS = false;
  public static boolean previousIsFirstCtrlS = false;
  public static int preSearchFoundPos = 0;
  public static int preSearchLength = 0;
  /**
   * Set by setHighlight when no match lies at or after searchStartPosition; the next pass then
   * wraps to the first match in the text.
   */
  public static boolean reachLast = false;

  // MIPS instructions need to be highlighted
  
  public static final String[] keywords = { "\tadd\t", "\tsub\t", "\tand\t", "\tor\t", "\txor\t", "\tslt\t",
                                     "\tsll\t", "\tsrl\t", "\tsra\t", "\tjr\t", "\tsyscall\t", // R instruction
                                     "\taddi\t", "\tandi\t", "\tori\t", "\txori\t", "\tslti\t",  // I instruction
                                     "\tlw\t", "\tsw\t", "\tbeq\t", "\tbne\t", "\tlui\t",
                                     "\tj\t", "\tjal\t", "\tli\t", "\tmove\t", "\tnop\t", "\tnop\n",
                                     "\tlahi\t", "\tlalo\t", "\tmul\t", "\tmult\t", "\tmultu\t",
                                     "\tdiv\t", "\tdivu\t", "\tmfhi\t", "\tmthi\t", "\tmflo\t", "\tmtlo\t", "\teret\t", 
                                     "\taddu\t", "\tsubi\t", "\tsubu\t",  
                                     "\tbltz\t", "\tbgez\t", "\tblez\t", "\tbgtz\t", // compare <0, >=0, <=0, >0
                                     "\tla\t",
                                     "\tsllv\t", "\tsrlv\t", "\tsrav\t", "\tlb\t", "\tlbu\t", "\tlh\t", "\tlhu\t", 
                                     "\tsb\t", "\tsh\t", "\taddiu\t", 
                                     "\tbreak\t", "\tsltu\t", "\tsltiu\t", "\tnor\t", "\tmovz\t", "\tmovn\t", 
                                     "\tins\t", "\text\t",
                                     "\tadd ", "\tsub ", "\tand ", "\tor ", "\txor ", "\tslt ",
                                     "\tsll ", "\tsrl ", "\tsra ", "\tjr ", "\tsyscall ",
                                     "\taddi ", "\tandi ", "\tori ", "\txori ", "\tslti ",
                                     "\tlw ", "\tsw ", "\tbeq ", "\tbne ", "\tlui ",
                                     "\tj ", "\tjal ", "\tli ", "\tmove ", "\tnop ", "\tnop\n",
                                     "\tlahi ", "\tlalo ", "\tmul ", "\tmult ", "\tmultu ",
                                     "\tdiv ", "\tdivu ", "\tmfhi ", "\tmthi ", "\tmflo ", "\tmtlo ",
                                     "\teret ", "\taddu ", "\tsubi ", "\tsubu ", "\tbltz ", "\tbgez ",
                                     "\tblez ", "\tbgtz ", "\tla ", "\tsllv ", "\tsrlv ", "\tsrav ",
                                     "\tlb ", "\tlbu ", "\tlh ", "\tlhu ", "\tsb ", "\tsh ", "\taddiu ",
                                     "\tbreak ", "\tsltu ", "\tsltiu ", "\tnor ", "\tmovz ", "\tmovn ",
                                     "\tins ", "\text ",
                                     " add\t", " sub\t", " and\t", " or\t", " xor\t", " slt\t",
                                     " sll\t", " srl\t", " sra\t", " jr\t", " syscall\t",
                                     " addi\t", " andi\t", " ori\t", " xori\t", " slti\t",
                                     " lw\t", " sw\t", " beq\t", " bne\t", " lui\t",
                                     " j\t", " jal\t", " li\t", " move\t", " nop\t", " nop\n",
                                     " lahi\t", " lalo\t", " mul\t", " mult\t", " multu\t",
                                     " div\t", " divu\t", " mfhi\t", " mthi\t", " mflo\t", " mtlo\t",
                                     " eret\t", " addu\t", " subi\t", " subu\t", " bltz\t", " bgez\t",
                                     " blez\t", " bgtz\t", " la\t", " sllv\t", " srlv\t", " srav\t",
                                     " lb\t", " lbu\t", " lh\t", " lhu\t", " sb\t", " sh\t", " addiu\t",
                                     " break\t", " sltu\t", " sltiu\t", " nor\t", " movz\t", " movn\t",
                                     " ins\t", " ext\t",
                                     " add ", " sub ", " and ", " or ", " xor ", " slt ",
                                     " sll ", " srl ", " sra ", " jr ", " syscall ",
                                     " addi ", " andi ", " ori ", " xori ", " slti ",
                                     " lw ", " sw ", " beq ", " bne ", " lui ",
                                     " j ", " jal ", " li ", " move ", " nop ", " nop\n",
                                     " lahi ", " lalo ", " mul ", " mult ", " multu ",
                                     " div ", " divu ", " mfhi ", " mthi ", " mflo ", " mtlo ",
                                     " eret ", " addu ", " subi ", " subu ", " bltz ", " bgez ",
                                     " blez ", " bgtz ", " la ", " sllv ", " srlv ", " srav ",
                                     " lb ", " lbu ", " lh ", " lhu ", " sb ", " sh ", " addiu ",
                                     " break ", " sltu ", " sltiu ", " nor ", " movz ", " movn ",
                                     " ins ", " ext "
                                    };

// MIPS directives

  public static final String[] directives ={ ".text", ".code", ".word", ".comm",
                                             ".space", ".ascii", ".asciiz",
                                             ".data", ".rdata", ".sdata",
                                             ".end",
                                             "`define", "__Key_Event:" };


  //===================================================================================================
  // constructor
  //===================================================================================================

  public editBuffer(String name)
  {
    super(name);
    setSize(705, 755);
    addWindowListener(new closeWindow());

    textpane = new JTextPane();
    // Starts from the source held in sourceCode.sampleCode, the same field actionPerformed writes
    // back to, so editing and assembling share one copy of the source.
    textpane.setText(sourceCode.sampleCode);
    textpane.setEditable(true);
    // Keys from both this pane and the search field go to the same keyTyped, so input typed while
    // the field has focus is handled here too.
    textpane.addKeyListener(this);
    textpane.addMouseListener(this);

    numpane = new JTextPane();
    numpane.setEditable(false);
    // Not focusable, so clicks and Tab never move the caret into the gutter.
    numpane.setFocusable(false);

    searchfield = new JTextField();
    // A zero preferred size keeps the field from taking room in the button panel; it still gets
    // focus and key events during a search.
    searchfield.setPreferredSize(new Dimension(0, 0));
    searchfield.setEditable(true);
    searchfield.addKeyListener(this); // captures control_S while searching

    textpane.setBackground(new Color(255, 255, 255));
    // The tab width in setHighlight is computed from this font's width of 'm', so tabs line up in
    // character cells.
    textpane.setFont(new Font("Courier New", Font.PLAIN, 14));
    textpane.setMargin(new Insets(2, 5, 1, 5));

    numpane.setBackground(new Color(239, 239, 239));
    numpane.setForeground(new Color(100, 100, 100));
    numpane.setFont(new Font("Monospaced", Font.PLAIN, 12));

    // Top and bottom insets match the text pane's margins.
    numpane.setMargin(new Insets(2, 0, 1, 0));

    b_asm = new JButton("Assemble");
    b_asm.setPreferredSize(new Dimension(200, 25));
    b_asm.addActionListener(this);

    b_panel = new JPanel();
    b_panel.setBackground(new Color(230, 220, 240));
    b_panel.add(searchfield);
    b_panel.add(b_asm);

    scrollpane = new JScrollPane();
    scrollpane.getViewport().add(textpane);
    // As the row header, the gutter scrolls vertically together with the text.
    scrollpane.setRowHeaderView(numpane);
    scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    // Each step of the vertical scroll bar moves 220 pixels.
    scrollpane.getVerticalScrollBar().setUnitIncrement(220);

    setLayout(new BorderLayout());
    add(scrollpane, BorderLayout.CENTER);
    add(b_panel, BorderLayout.SOUTH);

    // attr Style
    attrCode = new SimpleAttributeSet();
    attrData = new SimpleAttributeSet();
    attrComm = new SimpleAttributeSet();
    attrInst = new SimpleAttributeSet();
    attrDire = new SimpleAttributeSet();
    numStyle = new SimpleAttributeSet();
    attrSearch = new SimpleAttributeSet();
    attrFocus = new SimpleAttributeSet();

    StyleConstants.setForeground(attrCode, new Color(0, 130, 0)); // green
    StyleConstants.setForeground(attrData, new Color(150, 100, 0)); // brown  
    StyleConstants.setForeground(attrComm, new Color(175, 0, 0)); // dark red
    StyleConstants.setForeground(attrInst, new Color(0, 0, 230)); // blue
    StyleConstants.setForeground(attrDire, new Color(160, 0, 255)); // purple
    StyleConstants.setForeground(numStyle, new Color(100, 100, 100)); // gray
    StyleConstants.setAlignment(numStyle, StyleConstants.ALIGN_RIGHT);

    StyleConstants.setBackground(attrSearch, new Color(150, 255, 255));
    StyleConstants.setForeground(attrSearch, new Color(0, 0, 0));

    // A magenta background with white text marks only the current match.
    StyleConstants.setBackground(attrFocus, new Color(200, 0, 200));
    StyleConstants.setForeground(attrFocus, new Color(255, 255, 255));


    // Gutter text is prebuilt as 2999 lines, each number right-aligned in four characters by left
    // padding: 7 becomes "   7", 42 "  42", 123 " 123" and 1000 "1000".
    String s = "   1" + System.getProperty("line.separator");

    // The loop body is only this if/else chain; each step rebuilds s by concatenation.
    for (int i = 2; i < 3000; i++)
       if (i < 10)
         s = s + "   " + i + System.getProperty("line.separator");
       else if (i < 100)
         s = s + "  " + i + System.getProperty("line.separator");
       else if (i < 1000)
          s = s + " " + i + System.getProperty("line.separator");
       else
          s = s + i + System.getProperty("line.separator");
       
       // Runs once, after the loop, despite its indentation.
       numpane.setText(s);
  }

  //===================================================================================================
  // actionPerformed
  //===================================================================================================
  public void actionPerformed(ActionEvent e)
  {
    // Only the Assemble button is registered with this listener.
    if(e.getSource() == b_asm)
    {
      int i;

      // Interrupts are switched off before the source is replaced and reassembled.
      simulator.interruptEnabled = false;

      // Surrounding whitespace is trimmed and one newline is added back below, so a non-empty
      // source always ends with exactly one '\n'; for example "  li $1, 1\n\n" becomes "li $1,
      // 1\n".
      sourceCode.sampleCode = textpane.getText().trim();
      i = sourceCode.sampleCode.length();
      // An empty text keeps length 0 and gets no newline.
      if(i>0 && sourceCode.sampleCode.charAt(i-1) != '\n')
        sourceCode.sampleCode += "\n";

      // Display and simulator output are reset before loadFile runs, and success and errCounter
      // are read only after it returns.
      mycanvas.init();
      console.canvas.redraw();
      simulator.clear();

      assemble.loadFile();  //Assemble program !!!

      if (assemble.success == true)
      {
        simulator.append("Assembling...");
        asm.list.setSelectionBackground(Color.blue);
        asm.list.setSelectionForeground(Color.white);
        // On success the simulator is restarted with the newly assembled program.
        simulator.restart();
        simulator.append("\ndebug> Assembling finished successfully\ndebug> ");
      }
      else
      {
        // Exactly one error gets a singular message; any other count is printed as a number.
        if (assemble.errCounter == 1)
          simulator.append("There is an error\ndebug> ");
        else
          simulator.append("There are " + assemble.errCounter + " errors\ndebug> ");
      }

      // to put focus on pc location
      asm.list.requestFocus();
    }

  }


  //===================================================================================================
  // Highlight work
  //===================================================================================================

  // sets tab stops, colours code/data sections, instructions, directives and comments,
  // and marks the matches of the current search pattern
  void setHighlight()
  {
    // p0 to p4 hold the next position of .code, .text, .data, .rdata and .sdata.
    int p0, p1 = 0, p2 = 0, p3 = 0, p4 = -1;
    int begin = 0, end = 0, number = 0;
    boolean wasCode = false;		// previous section was code

// first of all, set tab size in main pane

    FontMetrics fm = textpane.getFontMetrics(textpane.getFont());
    // A tab spans four widths of 'm', i.e. four character cells of a fixed-width font.
    int tabWidth = fm.charWidth('m') * 4;

    // Ten stops, at one to ten tab widths.
    TabStop[] tabs = new TabStop[10];

    for(int j = 0; j < tabs.length; j++)
    {
      int tab = (j + 1)* tabWidth;
      tabs[j] = new TabStop(tab);
    }

    TabSet tabSet = new TabSet(tabs);
    SimpleAttributeSet attrib = new SimpleAttributeSet();
    StyleConstants.setTabSet(attrib, tabSet);
    int length = textpane.getDocument().getLength();
    if (length >= 0)
      textpane.getStyledDocument().setParagraphAttributes(0, length, attrib, false);


    text = textpane.getText();
    doc = (StyledDocument)(textpane.getDocument());
    // Eleven slots: at most ten code ranges are recorded (codeStarts<10, codeEnds<10), so slot 10
    // always stays -1 and ends the loop that paints the ranges.
    int chBegin[] = new int[11];
    int chEnd[] = new int[11];

// identify where code sections (.code/.text) begin and where data sections end them

    int beg = 0;
    boolean dflag = false, cflag = false;
    length = 0;

    for (int k = 0; k < 11; k++)
    {
      chBegin[k]=-1;
      chEnd[k]=-1;
    }
    int codeStarts = 0;
    int codeEnds = 0;
    // Each pass picks the earliest of the five section markers at or after beg. A code marker
    // opens a range only after a non-code section, and a data marker closes one only after code,
    // so repeated markers collapse; for ".data A .text B .code C .data D", chBegin[0] is the
    // offset of ".text" and chEnd[0] that of the second ".data".
    while (beg != -1)
    {
      p0 = text.indexOf(".code", beg);
      p1 = text.indexOf(".text", beg);
      p2 = text.indexOf(".data", beg);
      p3 = text.indexOf(".rdata", beg);
      p4 = text.indexOf(".sdata", beg);
      // length is reset so that when nothing is found, beg stays -1 after beg + length and the
      // loop ends.
      length=0;
      // Any found position is below MAX_VALUE, so the first present marker wins and later checks
      // replace it only if smaller.
      beg = Integer.MAX_VALUE;

      if (p0 != -1 && p0<beg)
      {
        beg=p0;
        cflag=true;
        dflag=false;
        length=5;
      }
      if (p1 != -1 && p1<beg)
      {
        beg=p1;
        cflag=true;
        dflag=false;
        length=5;
      }
      if (p2 != -1 && p2<beg)
      {
        beg=p2;
        cflag=false;
        dflag=true;
        length=5;
      }
      if (p3 != -1 && p3<beg)
      {
        beg=p3;
        cflag=false;
        dflag=true;
        length=6;
      }
      if (p4 != -1 && p4<beg)
      {
        beg=p4;
        cflag=false;
        dflag=true;
        length=6;
      }

      if (p0 == -1 && p1 == -1 && p2 == -1 && p3 == -1 && p4 == -1)
        beg=-1;

      if (beg != -1 && cflag && !wasCode && codeStarts<10)
      {
        chBegin[codeStarts]=beg;
        codeStarts++;
      }
      if (beg != -1 && dflag && wasCode && codeEnds<10)
      {
        chEnd[codeEnds]=beg;
        codeEnds++;
      }

      wasCode = cflag;
      // The next scan starts past the marker's own 5 or 6 characters, so the same marker is not
      // found again.
      beg = beg + length;
    }

   wasCode=false;

// now it has the start and the end places of code

      // Paragraph Code
    doc.setCharacterAttributes(0, text.length(), attrData, true);
    // Text outside code ranges keeps attrData, set on the whole text just above with replace=true,
    // which also wipes the previous pass's instruction, comment and search colours. Each recorded
    // range is painted attrCode; a range without an end runs to the end of the text.
    for(int i = 0; chBegin[i] != -1; i++)
    {
       int m = chBegin[i];
       if(chEnd[i] != -1)
         doc.setCharacterAttributes(m, chEnd[i] - m, attrCode, true);
       else  // that is, the last one, to the end
         doc.setCharacterAttributes(m, text.length()-m, attrCode, true);
    }

    // Unused slots start past the text, so they match nothing. With no code marker at all, slot 0
    // stays (-1,-1) and the whole text qualifies.
    for (int k = Math.max(codeStarts, 1); k < 10; k++) chBegin[k] = Integer.MAX_VALUE;
    // Each keyword includes its surrounding tab, space or newline, so only whole mnemonics match:
    // "\tadd\t" does not match inside "\taddi\t". The whitespace itself is coloured too.
    for (int i = 0; i < keywords.length; i++)
    {
      String keyword = keywords[i];
      begin = text.indexOf(keyword);
      while (begin != -1)
      {
        // Instructions are coloured only inside one of up to ten code ranges.
        if( (begin>=chBegin[0] && (begin<=chEnd[0] || chEnd[0]==-1) ) || (begin>=chBegin[1] && (begin<=chEnd[1] || chEnd[1]==-1) ) || (begin>=chBegin[2] && (begin<=chEnd[2] || chEnd[2]==-1) ) || (begin>=chBegin[3] && (begin<=chEnd[3] || chEnd[3]==-1) ) || (begin>=chBegin[4] && (begin<=chEnd[4] || chEnd[4]==-1) ) || (begin>=chBegin[5] && (begin<=chEnd[5] || chEnd[5]==-1) ) || (begin>=chBegin[6] && (begin<=chEnd[6] || chEnd[6]==-1) ) || (begin>=chBegin[7] && (begin<=chEnd[7] || chEnd[7]==-1) ) || (begin>=chBegin[8] && (begin<=chEnd[8] || chEnd[8]==-1) ) || (begin>=chBegin[9] && (begin<=chEnd[9] || chEnd[9]==-1) ))
        {

          end = begin + keyword.length();
          doc.setCharacterAttributes(begin, end - begin, attrInst, true);

          begin = text.indexOf(keyword, end);
        }
	else
	  begin = -1;

      } // while inner
    }

    // Directives are coloured wherever they occur, in code or data ranges alike.
    for (int i = 0; i < directives.length; i++)
    {
      String directive = directives[i];
      begin = text.indexOf(directive);
      while (begin != -1)
      {
        end = begin + directive.length();
        doc.setCharacterAttributes(begin, end - begin, attrDire, true);
        begin = text.indexOf(directive, end);
      }
    }
    // Comments are painted after instructions and directives, so they override them. A line
    // comment runs from '#' to the next newline, or to the end of the text on the last line; in
    // "li $1,1 # x\n" the colour covers "# x".
    begin = text.indexOf("#");
    end = text.indexOf("\n", begin);

    while (begin != -1)
    {
      if (end == -1)
        end = text.length();
      doc.setCharacterAttributes(begin, end - begin, attrComm, true);

      // Searching from begin + 1 visits a '#' inside an already coloured comment again, which only
      // repaints the same tail.
      begin = text.indexOf("#", begin + 1);
      end = text.indexOf("\n", begin + 1);
    }



    begin = text.indexOf("/*");
    while (begin != -1)
    {
      end = text.indexOf("*/", begin + 2);
      if (end != -1)
      {
        number = end - begin + 2;
      } else
        number = textpane.getDocument().getLength() - begin;
      doc.setCharacterAttributes(begin, number, attrComm, true);
      begin = text.indexOf("/*", begin + number);
    }

    // Search colouring runs only in search mode with a non-empty pattern, and after all syntax
    // colours, so matches show on top.
    int searchPLength = searchPattern.length();
    if (searchMode == true && searchPLength > 0)
    {
      int docLength = textpane.getDocument().getLength();
      // firstMatch starts at docLength and lastMatch at 0, so the first and last real matches
      // replace them.
      int firstMatch = docLength;
      int lastMatch = 0;

      // Matches do not overlap, because each search resumes at begin + searchPLength.
      begin = text.indexOf(searchPattern);
      while (begin != -1)
      {
        if (firstMatch > begin)
          firstMatch = begin;
        lastMatch = begin;
        doc.setCharacterAttributes(begin, searchPLength, attrSearch, true);
        // Picks the current match. A new search or an edited pattern takes the first match at or
        // after searchStartPosition; a repeated Ctrl+S takes the first one strictly after it,
        // skipping the previous match. The caret goes just past it: with the caret at 10, pattern
        // "lw" and matches at 4, 12 and 30, a new search picks 12 and puts the caret at 14.
        if (continueSearch == false)
        {
          if (went == false && searchStartPosition <= begin) // <= then overwrite
          {
            searchStartPosition = begin;
            went = true;
            // move to the next match
            if (searchStartPosition + searchPLength <= docLength)
              textpane.setCaretPosition(searchStartPosition + searchPLength);
          }
        }
        else
        {
          if (went == false && searchStartPosition < begin)
          {
            searchStartPosition = begin; // only < then we overwrite it
            went = true;
            // move to the next match
            if (searchStartPosition + searchPLength <= docLength)
              textpane.setCaretPosition(searchStartPosition + searchPLength);
          }
        }
        begin = text.indexOf(searchPattern, begin + searchPLength);
      }

      // specially treat if reachLast == true: wrap around to the first match
      if (reachLast == true)
      {
        // The previous pass found nothing past its start, so this pass wraps to the first match in
        // the text and marks it as current.
        searchStartPosition = firstMatch;
        if (searchStartPosition + searchPLength <= docLength)
        {
          textpane.setCaretPosition(searchStartPosition + searchPLength);
          // set dynamic focus color attr!
          doc.setCharacterAttributes(searchStartPosition, searchPLength, attrFocus, true);
        }
      }
      // A searchStartPosition past lastMatch means no match was picked, so reachLast is set and
      // the next pass wraps; in the example above, a start of 31 stays at 31, which is past 30.
      if (searchStartPosition <= lastMatch)
      {
        // searchStartPosition already points to target !!
        if (searchStartPosition + searchPLength <= docLength)
        {
          doc.setCharacterAttributes(searchStartPosition, searchPLength, attrFocus, true);     
        }
        reachLast = false;
      }
      else
      {
        reachLast = true;
      }

    }
  }

  //===================================================================================================
  // invokeSetHighlight()
  //===================================================================================================

  // queues setHighlight when called on the event dispatch thread
  void invokeSetHighlight()
  {
    try
    {
      // Work is queued only on the event dispatch thread; called from any other thread, it does
      // nothing. invokeLater delays recolouring until the current key or mouse event is fully
      // processed, so setHighlight sees the text after the edit.
      if(SwingUtilities.isEventDispatchThread())
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
	  {
            try
            {
              // Exceptions from a pass are printed instead of reaching the event queue.
              setHighlight();
            }
            catch(Exception e1)
            {
              System.out.println("BadLocationException:\n" + e1.getMessage());
            }

          }
        });
      }
    }
    catch(Exception e)
    {
      System.out.println("Exception:\n" + e.getMessage());
    }
  }

  //===================================================================================================
  // keyPressed / released / typed
  //===================================================================================================

  public void keyPressed(KeyEvent e)
  {	
    // The caret is read before any change, so arrow keys in search mode move relative to it.
    int i = textpane.getCaretPosition();
    int keyCode = e.getKeyCode();

    if (keyCode == KeyEvent.VK_CONTROL)
      controlKeyPressing = true;

    // In search mode, focus is on the search field, so left and right are applied to the text
    // pane's caret by hand, kept between 0 and the document length.
    if (keyCode == KeyEvent.VK_LEFT && searchMode == true)
    {
      if (i > 0)
        textpane.setCaretPosition(i - 1);
    }
    if (keyCode == KeyEvent.VK_RIGHT && searchMode == true)
    {
      if (i < textpane.getDocument().getLength())
        textpane.setCaretPosition(i+1);
    }

    // Any arrow key ends search mode: the pattern and field are cleared and focus returns to the
    // text pane. The queued pass runs after searchMode is cleared here, so it removes the search
    // colours.
    if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_RIGHT)
    {
      if (searchMode)
        invokeSetHighlight();
      searchMode = false;
      searchPattern = "";
      searchfield.setText("");
      insert = false; // change searchMode
      textpane.requestFocus(); // make sure that the focus is on the textpane.
    }
  }

  public void keyReleased(KeyEvent e)
  {
    int keyCode = e.getKeyCode();

    // Together with keyPressed, tracks whether Control is held.
    if (keyCode == KeyEvent.VK_CONTROL)
      controlKeyPressing = false;
  }

  public void keyTyped(KeyEvent e)
  {
    sc = e.getKeyChar(); // input character
    // Each typed key lets the next highlight pass pick a new current match.
    went = false;

    if (sc == 19) // control_S
    {
      // The first Ctrl+S starts a search from the caret; later ones set continueSearch so the next
      // pass skips the current match. Either way focus moves to the search field, so further keys
      // edit the pattern.
      if (searchMode)
      {
        // repeated control_S: continue to the next match
        continueSearch = true;
        searchCharRemoved=true;
        invokeSetHighlight();
      }
      else
        continueSearch = false;
      searchMode = true;

      // Set after the pass above is queued but before it runs, so that pass searches from the
      // caret, which the previous pass left just past the current match.
      searchStartPosition = textpane.getCaretPosition();
      searchfield.requestFocus();
    }
    else if (searchMode)
    {
      // Editing the pattern starts a fresh search in which a match exactly at searchStartPosition
      // counts, so the current match stays if it still fits.
      reachLast = false;
      continueSearch = false;

      // Printable characters from space up to, but not including, DEL (127) extend the pattern.
      // Backspace drops the last character and does nothing on an empty pattern. Other control
      // characters are ignored.
      if (sc >= 32 && sc != 127)
      {
        searchPattern = searchPattern + String.valueOf(sc);
      }
      else if (sc == '\b') // back space
      {
        int i = searchPattern.length();
        if (i > 0)
        {
          searchPattern = searchPattern.substring(0, --i);
          went = false;
        }
      }
      invokeSetHighlight();
    }
    // Runs for every typed key, in or out of search mode, so colours follow normal editing too.
    invokeSetHighlight();

  }

  //===================================================================================================
  // mousePressed / released
  //===================================================================================================

  public void mousePressed(MouseEvent e)
  {
    // A click ends search mode like an arrow key. A pass is queued only if search was active, and
    // it runs after the flags below are cleared, so the match colours disappear.
    if (searchMode)
      invokeSetHighlight();
    searchMode = false;
    searchPattern = "";
    searchfield.setText("");
    insert = false;
  }

  public void mouseReleased(MouseEvent e)
  {
    insert = false;
  }

  public void mouseEntered(MouseEvent e)
  {
    insert = false;
    // Moving the pointer into the text pane also queues a full recolouring pass.
    invokeSetHighlight();
  }

  public void mouseExited(MouseEvent e)
  {
    insert = false;
  }

  public void mouseClicked(MouseEvent e)
  {
    insert = false;

  }
}
