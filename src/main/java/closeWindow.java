/*
 * Window listener that only hides a window on close, so that window can be shown again with
 * setVisible(true).
 */
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*=============================================================================
			Close Window and Keep the program running
=============================================================================*/
public class closeWindow
extends WindowAdapter {
  public void windowClosing(WindowEvent e) {
    Window fr = e.getWindow();
    fr.setVisible(false);
  }
}
