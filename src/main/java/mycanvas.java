import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Calendar;

/**
 * Canvas that shows one shared 640 x 480 off-screen image. All static draw methods paint into
 * bufImage through bufferGraphics, and nothing reaches the screen until redraw. The fields are
 * static, so every instance shows the same image.
 */
public class mycanvas extends Canvas {
	public static Graphics g = null;
	public static BufferedImage bufImage;
	public static Graphics bufferGraphics;

	public mycanvas() {
		super();
	}

	public void paint(Graphics g) {
		g.drawImage(bufImage, 0, 0, this);
	}

	/**
	 * Calls paint directly instead of letting AWT clear the background first. The image covers the
	 * whole area, so clearing would only cause flicker.
	 */
	public void update(Graphics g1) {
		paint(g1);
	}

	/**
	 * This only schedules a repaint, so earlier draw calls appear on screen only after it is
	 * called.
	 */
	public void redraw() {
		repaint();
	}

	/**
	 * Must run before init or any drawing method, since they all use bufImage and bufferGraphics.
	 */
	public static void createBufferedImage() {
		bufImage = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		bufferGraphics = bufImage.getGraphics(); /* prepare the graphics context */
	}

	public static void init() {
		/*
		 * Draw a red-yellow-green-cyan-blue-magenta-red gradient color rainbow
		 * into the 640 x 480 buffer with setRGB(col, row), about 106 columns
		 * per color change. Each column runs from black at the bottom through
		 * the full color in the middle to white at the top.
		 */

		int red, green, blue, rgb; // rgb: packed pixel
		for (int i = 0; i < 106; i++) { // 0:105 : red -> yellow
			red = 255;
			// This segment divides by 105 over 106 columns, so i = 0 gives 0 and i = 105 gives
			// exactly 255. The next four segments divide by 106 over 107 columns, which also
			// reaches both ends (i = 212 gives 0).
			green = (i - 0) * 255 / (106 - 1);
			blue = 0;
			for (int j = 0; j < 240; j++) { // from black to the full color
				// Each channel is scaled by j / 240. For example, j = 0 is black and j = 239 with
				// 255 gives 60945 / 240 = 253. Each channel stays at or below 255, so the shifted
				// fields never overlap.
				rgb = (j * red / 240 << 16) + (j * green / 240 << 8) + (j * blue / 240 << 0);
				// j counts up from the bottom row, y = 479.
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
			for (int j = 240; j < 480; j++) { // from the full color to white
				// Each channel is blended toward white. At j = 240 the channel equals its full
				// value exactly, and at j = 479 (top row, y = 0) it is 255.
				rgb = (255 - (479 - j) * (255 - red) / 239 << 16) + (255 - (479 - j) * (255 - green) / 239 << 8)
						+ (255 - (479 - j) * (255 - blue) / 239 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
		}

		for (int i = 106; i < 213; i++) { // 106:212 : yellow -> green
			red = 255 - (i - 106) * 255 / (106);
			green = 255;
			blue = 0;
			for (int j = 0; j < 240; j++) { // from black to the full color
				rgb = (j * red / 240 << 16) + (j * green / 240 << 8) + (j * blue / 240 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
			for (int j = 240; j < 480; j++) { // from the full color to white
				rgb = (255 - (479 - j) * (255 - red) / 239 << 16) + (255 - (479 - j) * (255 - green) / 239 << 8)
						+ (255 - (479 - j) * (255 - blue) / 239 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
		}

		for (int i = 213; i < 320; i++) { // 213:319 : green -> cyan
			red = 0;
			green = 255;
			blue = (i - 213) * 255 / (106);
			for (int j = 0; j < 240; j++) { // from black to the full color
				rgb = (j * red / 240 << 16) + (j * green / 240 << 8) + (j * blue / 240 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
			for (int j = 240; j < 480; j++) { // from the full color to white
				rgb = (255 - (479 - j) * (255 - red) / 239 << 16) + (255 - (479 - j) * (255 - green) / 239 << 8)
						+ (255 - (479 - j) * (255 - blue) / 239 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
		}

		for (int i = 320; i < 427; i++) { // 320:426 : cyan -> blue
			red = 0;
			green = 255 - (i - 320) * 255 / (106);
			blue = 255;
			for (int j = 0; j < 240; j++) { // from black to the full color
				rgb = (j * red / 240 << 16) + (j * green / 240 << 8) + (j * blue / 240 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
			for (int j = 240; j < 480; j++) { // from the full color to white
				rgb = (255 - (479 - j) * (255 - red) / 239 << 16) + (255 - (479 - j) * (255 - green) / 239 << 8)
						+ (255 - (479 - j) * (255 - blue) / 239 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
		}

		for (int i = 427; i < 534; i++) { // 427:533 : blue -> magenta
			red = (i - 427) * 255 / (106);
			green = 0;
			blue = 255;
			for (int j = 0; j < 240; j++) { // from black to the full color
				rgb = (j * red / 240 << 16) + (j * green / 240 << 8) + (j * blue / 240 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
			for (int j = 240; j < 480; j++) { // from the full color to white
				rgb = (255 - (479 - j) * (255 - red) / 239 << 16) + (255 - (479 - j) * (255 - green) / 239 << 8)
						+ (255 - (479 - j) * (255 - blue) / 239 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
		}

		for (int i = 534; i < 640; i++) { // 534:639 : magenta -> red
			red = 255;
			green = 0;
			// The last segment has 106 columns, so it divides by 105 to end on 0 at i = 639.
			blue = 255 - (i - 534) * 255 / (105);
			for (int j = 0; j < 240; j++) { // from black to the full color
				rgb = (j * red / 240 << 16) + (j * green / 240 << 8) + (j * blue / 240 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
			for (int j = 240; j < 480; j++) { // from the full color to white
				rgb = (255 - (479 - j) * (255 - red) / 239 << 16) + (255 - (479 - j) * (255 - green) / 239 << 8)
						+ (255 - (479 - j) * (255 - blue) / 239 << 0);
				bufImage.setRGB(i, 480 - 1 - j, rgb);
			}
		}
		// The title is drawn three times and each pass paints over the last. The light copy sits
		// up-left by one pixel, the black shadow sits down-right by two, and the main color goes
		// on top.
		bufferGraphics.setFont(new Font("Verdana", Font.BOLD, 48));
		bufferGraphics.setColor(new Color(255, 255, 100));
		bufferGraphics.drawString("VGA (640 x 480)", 94, 109);
		bufferGraphics.setColor(new Color(0, 0, 0));
		bufferGraphics.drawString("VGA (640 x 480)", 97, 112);
		bufferGraphics.setColor(new Color(210, 120, 0));
		bufferGraphics.drawString("VGA (640 x 480)", 95, 110);
		bufferGraphics.setFont(new Font("Dialog", Font.PLAIN, 14));
		bufferGraphics.setColor(new Color(100, 100, 100));
		// The year shown is read from the clock each time init runs.
		Calendar now = Calendar.getInstance();
		String txt = "Asmsim v1.0, \u00a9copyrighted by Jordan Reyes, jreyes@mail.example, "
				+ String.format("%04d ", now.get(Calendar.YEAR));
		bufferGraphics.drawString(txt, 235, 472);
	}

	/**
	 * color is packed as 0xRRGGBB. Bits above 23 are ignored.
	 */
	public static void setColor(int color) {
		bufferGraphics.setColor(new Color(color >> 16 & 0X0ff, color >> 8 & 0X0ff, color >> 0 & 0X0ff));
	}

	public static void drawLine(int color, int x1, int y1, int x2, int y2) {
		setColor(color);
		bufferGraphics.drawLine(x1, y1, x2, y2);
	}

	public static void drawString(int color, int x1, int y1, int fontCode, String txt) {
		setColor(color);
		// fontCode holds the point size in its low byte (0-255). Bits 16-23 pick the family (0-3)
		// and bits 8-15 the style (0 plain, 1 bold, 2 italic). For example, 0x010118 gives Arial bold
		// 24. Any code not listed falls back to Dialog plain, while effect 0 gives Times New Roman
		// plain.
		int effect = (fontCode & 0Xffff00);
		int size = fontCode & 0xff;
		Font font = new Font("Dialog", Font.PLAIN, size);
		if (effect == 0X000000)
			font = new Font("Times New Roman", Font.PLAIN, size);
		if (effect == 0X000100)
			font = new Font("Times New Roman", Font.BOLD, size);
		if (effect == 0X000200)
			font = new Font("Times New Roman", Font.ITALIC, size);
		if (effect == 0X010000)
			font = new Font("Arial", Font.PLAIN, size);
		if (effect == 0X010100)
			font = new Font("Arial", Font.BOLD, size);
		if (effect == 0X010200)
			font = new Font("Arial", Font.ITALIC, size);
		if (effect == 0X020000)
			font = new Font("Courier New", Font.PLAIN, size);
		if (effect == 0X020100)
			font = new Font("Courier New", Font.BOLD, size);
		if (effect == 0X020200)
			font = new Font("Courier New", Font.ITALIC, size);
		if (effect == 0X030000)
			font = new Font("Coronna MT", Font.PLAIN, size);
		if (effect == 0X030100)
			font = new Font("Coronna MT", Font.BOLD, size);
		if (effect == 0X030200)
			font = new Font("Coronna MT", Font.ITALIC, size);
		bufferGraphics.setFont(font);
		bufferGraphics.drawString(txt, x1, y1);
	}

	public static void drawRect(int color, int x1, int y1, int wid, int hgt) {
		setColor(color);
		bufferGraphics.drawRect(x1, y1, wid, hgt);
	}

	public static void draw3DRect(int color, int x1, int y1, int wid, int hgt) {
		setColor(color);
		bufferGraphics.draw3DRect(x1, y1, wid, hgt, true);
	}

	public static void fillRect(int color, int x1, int y1, int wid, int hgt) {
		setColor(color);
		bufferGraphics.fillRect(x1, y1, wid, hgt);
	}

	public static void fill3DRect(int color, int x1, int y1, int wid, int hgt) {
		setColor(color);
		bufferGraphics.fill3DRect(x1, y1, wid, hgt, true);
	}

	public static void drawOval(int color, int x1, int y1, int wid, int hgt) {
		setColor(color);
		bufferGraphics.drawOval(x1, y1, wid, hgt);
	}

	public static void fillOval(int color, int x1, int y1, int wid, int hgt) {
		setColor(color);
		bufferGraphics.fillOval(x1, y1, wid, hgt);
	}

	/**
	 * Fills the whole 640 x 480 buffer, which erases the gradient and any text.
	 */
	public static void clear(int color) {
		setColor(color);
		bufferGraphics.fillRect(0, 0, 640, 480);
	}

	/**
	 * Matches the buffer size, so the image fills the canvas exactly.
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(640, 480);
	}

}
