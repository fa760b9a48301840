/*
 * Shows fixed, read-only usage notes for the simulator in a plain AWT window: memory limits, how
 * to edit and assemble a program, the main window's layout and what each button does. Closing is
 * handed to a closeWindow listener.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;

public class help extends Frame
{
  TextArea textarea;

  public help(String name)
  {
    super(name);
    setSize(600, 360);
    addWindowListener(new closeWindow());

    // An AWT TextArea shows the text as given, so the layout relies on spaces and newlines
    // together with the monospaced font set below.
    textarea =new TextArea(
      "\n This simulator (V1.0) was written by Alex Doe (alex.doe@mail.example), November 2011.\n"
    + " The maximum of memory space is 64KB for each of code segment and data segment.\n\n"
    + " To edit and run your code, click on <edit> button, edit your program, click on\n"
    + " <Assemble> button. To save your program, open an editor and use Control_C / V.\n\n"
    + " In the main window, the top part shows the data of data-memory in word format,\n"
    + " the register contents of the register file ($00 -- $31) are shown in the right\n"
    + " side, the center part shows Address(PC): Program_Binary_Code User_Source_Code.\n\n"
    + " Buttons:\n"
    + " <edit>        : open a window for editing your assembly program code\n"
    + " <step>        : single step execution (Single-Step)\n"
    + " <goto>        : select an instruction, then click on this button (Break-Point)\n"
    + " <restart>     : re-start from beginning\n"
    + " <instructions>: shows instructions' format and meaning\n"
    + " <xilinx coe>  : generate Xilinx COE file (ignored code <addr> and data <addr>)\n"
    + " <altera mif>  : generate Altera MIF file (ignored code <addr> and data <addr>)\n");

    // add initial info, please note that this is not Swing, so no format like <html>
    textarea.setEditable(false);
    // Same lavender as the editor's button panel.
    textarea.setBackground(new Color(230, 220, 240));
    textarea.setForeground(Color.black);
    add(textarea);
    // The text area sets no font of its own, so it takes this monospaced font from the frame and
    // the button list lines up.
    setFont(new Font("Monospaced", Font.PLAIN, 14));
  }
}
