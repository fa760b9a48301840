/*
 * Checks the Program Editor's colouring and its Ctrl+S search by sending key and mouse events
 * straight to the editor's listener methods and reading the character attributes of its styled
 * document. It also checks the pixel readout on the Graphics Console canvas in shell mode by
 * comparing snapshots of the canvas image taken before and after mouse events. Every read and
 * event goes through onEdt, so each one sees the state the previous event left. An empty onEdt
 * call after an event lets work that the handler queued on the event thread finish before the
 * assertions.
 */
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Program Editor's colouring and search, and the console's pixel readout in shell mode. */
public class EditorAndReadoutTest extends AsmTestBase {
  /**
   * Background colours the search gives matches: SEARCH for every match and FOCUS for the one at
   * the caret.
   */
  static final Color SEARCH = new Color(150, 255, 255), FOCUS = new Color(200, 0, 200);

  static AttributeSet at(int pos) {
    // Reads the attributes of the character element that holds pos, on the event thread.
    return onEdt(() -> ((StyledDocument) editBuffer.textpane.getDocument()).getCharacterElement(pos)
        .getAttributes());
  }

  /** A key typed in the Program Editor; then the queued re-colouring has run. */
  static void typeInEditor(char c) {
    // Char 19 is what Ctrl+S types, so that event also carries the Ctrl modifier; other characters
    // carry none.
    onEdt(() -> asm.programEditBuffer.keyTyped(new KeyEvent(editBuffer.textpane, KeyEvent.KEY_TYPED,
        System.currentTimeMillis(), c == 19 ? KeyEvent.CTRL_DOWN_MASK : 0, KeyEvent.VK_UNDEFINED, c)));
    // invokeAndWait on an empty task returns only after the tasks queued before it, so the
    // re-colouring is done when this returns.
    onEdt(() -> { });
  }

  @Test
  public void editorColoursInstructionsDirectivesAndComments() {
    load(0);
    // Colours are read only after a mouse-entered event and one empty pass of the event queue that
    // follows it.
    onEdt(() -> asm.programEditBuffer.mouseEntered(new MouseEvent(editBuffer.textpane,
        MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 5, 5, 0, false)));
    onEdt(() -> { });
    String text = sourceCode.hello;
    // Each probe offset falls inside its token, so it reads that token's run: an instruction, a
    // directive, a comment and a string literal.
    assertEquals(new Color(0, 0, 230), StyleConstants.getForeground(at(text.indexOf("jal") + 1)));
    assertEquals(new Color(160, 0, 255), StyleConstants.getForeground(at(text.indexOf(".data") + 1)));
    assertEquals(new Color(175, 0, 0), StyleConstants.getForeground(at(text.indexOf("# program code") + 3)));
    assertEquals(new Color(150, 100, 0), StyleConstants.getForeground(at(text.indexOf("\"Hello") + 2)));
  }

  @Test
  public void ctrlSSearchesMovesOnWrapsAndArrowKeyLeaves() {
    load(0);
    String text = sourceCode.hello;
    // The three places of pri in hello, and the check that there is no fourth, which the
    // wrap-around step below relies on.
    int first = text.indexOf("pri"), second = text.indexOf("pri", first + 1),
        third = text.indexOf("pri", second + 1);
    assertEquals(-1, text.indexOf("pri", third + 1));
    typeInEditor((char) 19);                              // Ctrl+S
    for (char c : "pri".toCharArray()) typeInEditor(c);
    // After each typed letter the caret moves just past the first match, at first + 3 for the
    // three letters.
    assertEquals(first + 3, (int) onEdt(() -> editBuffer.textpane.getCaretPosition()));
    assertEquals(FOCUS, StyleConstants.getBackground(at(first)));
    assertEquals(SEARCH, StyleConstants.getBackground(at(second)));
    assertEquals(SEARCH, StyleConstants.getBackground(at(third)));

    typeInEditor((char) 19);                              // next match
    assertEquals(second + 3, (int) onEdt(() -> editBuffer.textpane.getCaretPosition()));
    assertEquals(FOCUS, StyleConstants.getBackground(at(second)));
    typeInEditor((char) 19);
    assertEquals(third + 3, (int) onEdt(() -> editBuffer.textpane.getCaretPosition()));
    typeInEditor((char) 19);                              // after the last: back to the first
    // With three matches, the fourth Ctrl+S goes back to the first.
    assertEquals(first + 3, (int) onEdt(() -> editBuffer.textpane.getCaretPosition()));
    assertEquals(FOCUS, StyleConstants.getBackground(at(first)));

    // A Down arrow press ends search mode and takes away both search backgrounds.
    onEdt(() -> asm.programEditBuffer.keyPressed(new KeyEvent(editBuffer.textpane, KeyEvent.KEY_PRESSED,
        System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
    onEdt(() -> { });
    assertFalse(editBuffer.searchMode);
    assertFalse(StyleConstants.getBackground(at(first)).equals(FOCUS));
    assertFalse(StyleConstants.getBackground(at(second)).equals(SEARCH));

    typeInEditor((char) 19);                              // a click leaves a search too
    typeInEditor('p');
    assertTrue(editBuffer.searchMode);
    onEdt(() -> asm.programEditBuffer.mousePressed(new MouseEvent(editBuffer.textpane,
        MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
    onEdt(() -> { });
    assertFalse(editBuffer.searchMode);
    // A click also empties the search pattern, besides ending search mode.
    assertEquals("", editBuffer.searchPattern);
  }

  static BufferedImage copy() {
    return onEdt(() -> {
      // Drawing the canvas image into a new 640 by 480 RGB image makes a snapshot that later
      // drawing on the canvas leaves unchanged.
      BufferedImage c = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
      c.getGraphics().drawImage(mycanvas.bufImage, 0, 0, null);
      return c;
    });
  }

  /**
   * Counts the pixels that differ between a and b; only = -1 counts every difference, and only >=
   * 0 counts those whose colour in b, without alpha, equals it.
   */
  static int differences(BufferedImage a, BufferedImage b, int only) {
    int n = 0;
    for (int x = 0; x < 640; x++)
      for (int y = 0; y < 480; y++)
        if (a.getRGB(x, y) != b.getRGB(x, y) && (only < 0 || (b.getRGB(x, y) & 0xffffff) == only)) n++;
    return n;
  }

  static void mouse(int id, int x, int y) {
    // Dispatches the event on the canvas, so it reaches the canvas's own mouse listeners.
    onEdt(() -> console.canvas.dispatchEvent(new MouseEvent(console.canvas, id, System.currentTimeMillis(),
        0, x, y, 0, false)));
  }

  @Test
  public void shellModeShowsThePixelUnderTheMouseInTheInverseColour() {
    load(0);
    BufferedImage plain = copy();
    mouse(MouseEvent.MOUSE_MOVED, 100, 300);                 // in debug mode: nothing
    assertEquals(0, differences(plain, copy(), -1));

    // Quit switches to shell mode, where moving the mouse must show the readout.
    onEdt(() -> asm.quit.doClick());
    plain = copy();
    // The readout must be drawn in the inverse of the pixel under the pointer, e.g. 0x202040 there
    // would give 0xffffff - 0x202040 = 0xdfdfbf.
    int rgb = plain.getRGB(100, 300) & 0xffffff;
    mouse(MouseEvent.MOUSE_MOVED, 100, 300);
    BufferedImage shown = copy();
    int changed = differences(plain, shown, -1);
    // More than 100 changed pixels rules out a change of only a few pixels.
    assertTrue(changed > 100);
    assertEquals(changed, differences(plain, shown, 0xffffff - rgb));    // all in the inverse colour
    for (int x = 0; x < 640; x++)                                          // left of and above the pointer
      for (int y = 0; y < 480; y++)
        if (plain.getRGB(x, y) != shown.getRGB(x, y)) assertTrue(x > 100 && y < 300);

    // Leaving the canvas must bring back every pixel the readout changed.
    mouse(MouseEvent.MOUSE_EXITED, 100, 300);
    assertEquals(0, differences(plain, copy(), -1));
  }
}
