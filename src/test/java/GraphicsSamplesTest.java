import java.awt.event.KeyEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The graphics sample programs: what they draw on the Graphics Console's canvas. */
public class GraphicsSamplesTest extends AsmTestBase {

  static int pixel(int x, int y) {
    // The alpha byte is masked off so colours compare as 0xRRGGBB.
    return onEdt(() -> mycanvas.bufImage.getRGB(x, y) & 0xffffff);
  }

  static void runSample(int row) {
    int mark = load(row);
    // Drawing samples get 20 s, four times the limit the console samples use.
    assertTrue(runToEnd(mark, 20000).endsWith("debug> The program finished\ndebug> "));
  }

  @Test
  public void graphicsDrawsLinesRectanglesOvalsAndAString() {
    runSample(17);
    assertEquals(0x202040, pixel(120, 90));            // inside the plain rectangle: background
    assertEquals(0xff0000, pixel(40, 90));             // its left edge
    assertEquals(0x00ff00, pixel(320, 90));            // filled rectangle
    assertEquals(0xc0c0c0, pixel(120, 250));           // filled 3D rectangle
    assertEquals(0xffff00, pixel(320, 200));           // top of the plain oval
    assertEquals(0x202040, pixel(320, 250));           // its inside
    assertEquals(0xff8000, pixel(520, 250));           // filled oval
    assertEquals(0xffffff, pixel(320, 460));           // the line
    // The glyphs depend on the platform's font, so only a count of white pixels in the text's area
    // is checked.
    int white = onEdt(() -> {
      int n = 0;
      for (int x = 160; x < 560; x++)
        for (int y = 370; y < 405; y++)
          if ((mycanvas.bufImage.getRGB(x, y) & 0xffffff) == 0xffffff) n++;
      return n;
    });
    assertTrue("the string", white > 200);
  }

  @Test
  public void keyEventMovesTheBoxWithArrowKeysUntilEsc() {
    int mark = load(18);
    clickRun();
    // The running program draws the box, so each step waits for the pixel rather than reading it
    // at once.
    waitUntil(() -> (mycanvas.bufImage.getRGB(310, 230) & 0xffffff) == 0xffff00, 5000);  // box at (300, 220)
    press(KeyEvent.VK_RIGHT);
    waitUntil(() -> (mycanvas.bufImage.getRGB(350, 230) & 0xffffff) == 0xffff00, 5000);
    press(KeyEvent.VK_RIGHT);
    waitUntil(() -> (mycanvas.bufImage.getRGB(370, 230) & 0xffffff) == 0xffff00, 5000);
    press(KeyEvent.VK_DOWN);
    waitUntil(() -> (mycanvas.bufImage.getRGB(370, 270) & 0xffffff) == 0xffff00, 5000);
    type("z");                                         // a letter is a move that leaves the box
    // Register 17, $s1, counts the moves: three arrows and the letter make 4.
    waitUntil(() -> cpu.reg[17] == 4, 5000);
    press(KeyEvent.VK_ESCAPE);
    assertTrue(waitForEnd(mark, 5000).endsWith("debug> game over after 4 moves\ndebug> The program finished\ndebug> "));
    assertEquals(0x004000, pixel(310, 230));           // where the box was
    assertEquals(0xffff00, pixel(345, 245));           // the box now at (340, 240)
    assertEquals(0x004000, pixel(385, 285));
  }

  @Test
  public void vramWritesAGradientWithSw() {
    runSample(19);
    assertEquals(0x0000ff, pixel(192, 112));           // red x, green y, blue 255 - x
    // Offset (100, 50): red 100 = 0x64, green 50 = 0x32, blue 155 = 0x9b.
    assertEquals(0x64329b, pixel(192 + 100, 112 + 50));
    // Offset (255, 255): red and green 0xff, blue 0.
    assertEquals(0xffff00, pixel(192 + 255, 112 + 255));
  }

  @Test
  public void fontsDrawsTextFromItsOwnFontTable() {
    runSample(20);
    // H at (124, 208), 4 x 4 pixels a font pixel: its first row is 0x42
    assertEquals(0x102030, pixel(125, 209));
    // 0x42 is 01000010: column 0 (x 124 to 127) is dark and column 1 (x 128 to 131) is lit.
    assertEquals(0xffff80, pixel(129, 209));
    // Offsets 13, 13 are column 3, row 3, which is lit; y 217 is row 2, dark in that column.
    assertEquals(0xffff80, pixel(137, 221));           // the bar of the H, row 3
    assertEquals(0x102030, pixel(137, 217));
    // the space leaves a gap: the sixth character cell is empty
    for (int x = 124 + 5 * 40; x < 124 + 5 * 40 + 32; x++)
      assertEquals(0x102030, pixel(x, 220));
  }

  @Test
  public void kanjiDrawsCharactersFrom16x16Bitmaps() {
    runSample(21);
    // the first, at (160, 208): its top row is empty, its second row runs from column 3 to 12
    assertEquals(0x401010, pixel(160 + 13, 208 + 1));
    assertEquals(0xffffff, pixel(160 + 13, 208 + 5));
    assertEquals(0xffffff, pixel(160 + 49, 208 + 5));
    assertEquals(0x401010, pixel(160 + 53, 208 + 5));
    // the third, yama, at (336, 208): its bottom bar, rows 12 and 13
    assertEquals(0xffffff, pixel(336 + 30, 208 + 50));
  }

  @Test
  public void pictureCopiesItsBitmapIntoVideoMemory() {
    runSample(22);
    // at (256, 176), 8 x 8 pixels a picture pixel
    assertEquals(0x87ceeb, pixel(256 + 1, 176 + 1));   // sky
    assertEquals(0x000000, pixel(256 + 41, 176 + 1));  // outline
    assertEquals(0xffd800, pixel(256 + 57, 176 + 57)); // face
    assertEquals(0xffffff, pixel(256 + 49, 176 + 33)); // eye
    assertEquals(0xe02020, pixel(256 + 59, 176 + 91)); // mouth
  }
}
