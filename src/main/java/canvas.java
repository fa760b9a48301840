/*
 * Paints a canvas by drawing into an offscreen image, a green background and one black rectangle,
 * and copying it to the screen; update skips the AWT default clear. drawingBuffer and
 * displayBuffer must be set before the first paint.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/*=============================================================================
				Canvas for paint
=============================================================================*/
class canvas extends Canvas {
  Image displayBuffer;
  Graphics drawingBuffer;

  public void paint(Graphics g) {
    final Color bgcolor = new Color(31, 191, 175);	// background green color
    drawingBuffer.setColor(bgcolor);		// clear background
    drawingBuffer.fillRect(0, 0, 1600, 375);
    drawingBuffer.setColor(Color.black);
    drawingBuffer.drawRect(104, 210, 48, 64);
    g.drawImage(displayBuffer, 0, 0, this);
  }
  public void update(Graphics g) { paint(g); }
}
