/*
 * Lists example assembly programs, each by name and description, and hands the index of the chosen
 * row to asm.loadFile. Only the index is passed on, so the order of the addElement calls is what
 * ties a row to what asm.loadFile receives. The static selectedIndex is kept current by three
 * listeners: the list selection listener, a mouse listener that also loads on a double click, and
 * the Load button's action listener, which loads the stored index.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A JFrame that is itself the listener for the Load button and for list selection changes. Its
 * components are static fields, so each new instance reassigns them.
 */
public class loadProgram extends JFrame implements ActionListener, ListSelectionListener {
    /**
     * The model holds display strings only; each file name is padded with dashes to a common width
     * before its description, which lines up because the list font is Courier New.
     */
    public static DefaultListModel<String> progmodel;
    public static JList<String> proglist;
    public static JButton progload;
    public static JPanel panelprogload;
    public static JPanel panelproglist;
    /**
     * Index of the last row selected. It starts at 0, so Load without a selection passes 0, the
     * first row. Being static, it is shared by every instance of this window.
     */
    public static int selectedIndex = 0;

    public loadProgram(String s) {
        super(s);
        addWindowListener(new closeWindow());
        setSize(700, 600);
        progmodel = new DefaultListModel<String>();
        progmodel.addElement("hello.s ------------- displays Hello, World! message on console window");
        progmodel.addElement("printf.s ------------ prints out a word in three formats: %d, %x, and %s");
        progmodel.addElement("scanf.s ------------- gets an decimal and a hexadecimal integers, and a string");
        progmodel.addElement("getchar.s ----------- reads a character from beyboard without pressing ENTER");
        progmodel.addElement("putchar.s ----------- prints out a character on console window");
        progmodel.addElement("sprintf.s ----------- is similar to printf.s but writes contents to a buffer");
        progmodel.addElement("getrandom.s --------- gets a random number between 0 and 99");
        progmodel.addElement("gettimer.s ---------- gets the value of the system timer");
        progmodel.addElement("getarrow.s ---------- waits for pressing an arrow key");
        progmodel.addElement("getcal.s ------------ gets the calendar information in integer format");
        progmodel.addElement("getcals.s ----------- gets the calendar information in string format");
        progmodel.addElement("linked_list.s ------- shows the data structure of linked list");
        progmodel.addElement("sleep.s ------------- sleeps for a moment");
        progmodel.addElement("recursive.s --------- calculates Fibonacci numbers recursively");
        progmodel.addElement("malloc.s ------------ allocates memory space");
        progmodel.addElement("dfs.s --------------- implements the depth-first search (DFS) algorithm");
        progmodel.addElement("bfs.s --------------- implements the breadth-first search (BFS) algorithm");
        progmodel.addElement("graphics.s ---------- draws graphics objects and string on graphics window");
        progmodel.addElement("key_event.s --------- is a game program demonstrating the beyboard interrupt");
        progmodel.addElement("vram.s -------------- writes true-color pixels into VRAM with sw instruction");
        progmodel.addElement("fonts.s ------------- shows ASCII fonts using a user-defined font table");
        progmodel.addElement("kanji.s ------------- displays some Japanese characters on graphics window");
        progmodel.addElement("picture.s ----------- shows a bit-mapped picture image on graphics window");
        progmodel.addElement("subroutine_call.s --- shows how the function call in C is implemented");
        progmodel.addElement("pointer.s ----------- shows how the pointer in C is implemented");
        progmodel.addElement("root_nonrestoring.s - implements a non-restoring square root algorithm");
        // The list shows progmodel directly, so a row's index is its addElement position: hello.s
        // is 0, printf.s is 1 and root_nonrestoring.s is 25.
        proglist = new JList<String>(progmodel);
        proglist.addListSelectionListener(this);
        proglist.setFont(new Font("Courier New", Font.BOLD, 14));
        proglist.setForeground(Color.BLUE);
        progload = new JButton("Load");
        progload.setPreferredSize(new Dimension(200, 25));
        progload.addActionListener(this);
        MouseAdapter mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseEvent) {
                // getSelectedIndex returns -1 when no row is selected, and that value is stored as
                // it is.
                if (mouseEvent.getClickCount() == 1) {
                    selectedIndex = proglist.getSelectedIndex();
                }
                // A double click calls mouseClicked twice, first with a count of 1 and then 2, so
                // the index is already stored; this branch stores it again and loads it straight
                // away, without the Load button.
                if (mouseEvent.getClickCount() == 2) {
                    selectedIndex = proglist.getSelectedIndex();
                    asm.loadFile(selectedIndex);
                }
            }
        };
        proglist.addMouseListener(mouseListener);
        panelprogload = new JPanel();
        panelprogload.add(progload);
        panelproglist = new JPanel();
        // Each component sits in its own JPanel, whose default FlowLayout keeps it at its
        // preferred size and centred. The list is not inside a scroll pane, so rows below the
        // window's bottom edge cannot be scrolled into view.
        panelproglist.add(proglist);
        setLayout(new BorderLayout());
        getContentPane().add(panelproglist, BorderLayout.NORTH);
        getContentPane().add(panelprogload, BorderLayout.SOUTH);
    }
    public void actionPerformed(ActionEvent e) {
        // The frame is the action listener, so the source is checked; progload is the only
        // component registered for actions here.
        if (e.getSource() == progload) {
            asm.loadFile(selectedIndex);
        }
    }
    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}
    /**
     * A selection made with the keys is recorded too, so Load takes the row that is shown selected.
     */
    public void valueChanged(ListSelectionEvent e) {
        selectedIndex = proglist.getSelectedIndex();
    }
}
