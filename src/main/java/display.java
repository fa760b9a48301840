/*
 * Frame showing one read-only 400x300 text area that hides when closed. txt is static, so each new
 * display replaces the area reached through display.txt.
 */
import java.awt.Frame;
import java.awt.TextArea;

/*=============================================================================
			Show Output Dialog
=============================================================================*/
public class display extends Frame {
  public static TextArea txt;
  public display(String title) {
    super(title);
    super.setSize(400, 300); //width,height
    super.addWindowListener(new closeWindow());
    txt = new TextArea();
    super.add(txt);
    txt.setEditable(false);
  }
}
