/*
 * Opens a 200 by 560 window holding an editable, white-on-blue text area that lists registers 00
 * to 31, each as 0x00000000.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;

public class regFrame extends Frame {
	TextArea textarea;

	public regFrame(String title) {
		super(title);
		setSize(200, 560);
		// One line per register, numbered in two digits, between a leading blank line and two
		// trailing ones.
		String txt = "\n" + "00: 0x00000000\n" + "01: 0x00000000\n" + "02: 0x00000000\n" + "03: 0x00000000\n"
				+ "04: 0x00000000\n" + "05: 0x00000000\n" + "06: 0x00000000\n" + "07: 0x00000000\n" + "08: 0x00000000\n"
				+ "09: 0x00000000\n" + "10: 0x00000000\n" + "11: 0x00000000\n" + "12: 0x00000000\n"
				+ "13: 0x00000000\n" + "14: 0x00000000\n" + "15: 0x00000000\n" + "16: 0x00000000\n"
				+ "17: 0x00000000\n" + "18: 0x00000000\n" + "19: 0x00000000\n" + "20: 0x00000000\n"
				+ "21: 0x00000000\n" + "22: 0x00000000\n" + "23: 0x00000000\n" + "24: 0x00000000\n"
				+ "25: 0x00000000\n" + "26: 0x00000000\n" + "27: 0x00000000\n" + "28: 0x00000000\n"
				+ "29: 0x00000000\n" + "30: 0x00000000\n" + "31: 0x00000000\n" + "\n\n";
		textarea = new TextArea(txt);
		textarea.setEditable(true);
		textarea.setBackground(Color.blue);
		textarea.setForeground(Color.white);
		add(textarea);
		Font font = new Font("Monospaced", Font.PLAIN, 14);
		// Set on the frame after the text area is added; the area uses this monospaced font unless
		// it is given its own.
		setFont(font);
	}
}
