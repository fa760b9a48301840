import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;

import static org.junit.Assert.fail;

/**
 * Starts the program once through asm.main, as a user does, and drives it the way the user does:
 * buttons, the Load window's loadFile and the console's key handlers. Needs a display (Xvfb).
 */
public abstract class AsmTestBase {
  static String startListing, startConsole;

  @BeforeClass
  public static void startProgram() {
    // The windows are static and outlive a test class, so only the first class to run starts the
    // program.
    if (asm.consoleWindow != null) return;
    asm.main(new String[0]);
    // Taken right after start, before any test loads a sample, so the template's own listing and
    // console can be checked.
    StringBuilder rows = new StringBuilder();
    for (int i = 0; i < asm.model.getSize(); i++) rows.append(asm.model.get(i)).append('\n');
    startListing = rows.toString();
    startConsole = console.output.getText();
  }

  /** Runs r on the event dispatch thread, as a click or a key press would, and waits for it. */
  static void onEdt(Runnable r) {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  static <T> T onEdt(Callable<T> c) {
    AtomicReference<T> result = new AtomicReference<>();
    onEdt(() -> {
      // Checked exceptions are wrapped here; onEdt(Runnable) then rethrows whatever invokeAndWait
      // reports as a RuntimeException.
      try { result.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); }
    });
    return result.get();
  }

  static String consoleText() {
    return onEdt(() -> console.output.getText());
  }

  /** Loads sample row as the Load window does; returns the console length before the load. */
  static int load(int row) {
    // Read on the EDT, where the console text is written.
    int mark = consoleText().length();
    onEdt(() -> asm.loadFile(row));
    return mark;
  }

  /** Puts source in the Program Editor and clicks Assemble; returns the console length before. */
  static int assemble(String source) {
    // Loading a sample first puts the program back in debug mode, even from the shell, before the
    // editor text is replaced.
    load(0);
    int mark = consoleText().length();
    onEdt(() -> editBuffer.textpane.setText(source));
    onEdt(() -> asm.programEditBuffer.b_asm.doClick());
    return mark;
  }

  static void clickRun() {
    onEdt(() -> asm.run.doClick());
  }

  /** Clicks run and waits until the program finishes; returns the console text since mark. */
  static String runToEnd(int mark, long timeoutMs) {
    clickRun();
    return waitForEnd(mark, timeoutMs);
  }

  static String waitForEnd(int mark, long timeoutMs) {
    // STOPPED may still be set from an earlier run; only the message after mark shows that this
    // run ended.
    waitUntil(() -> (simulator.state & simulator.STOPPED) != 0
        && console.output.getText().substring(mark).contains("The program finished"), timeoutMs);
    // after a sleep the run goes on in asm's own thread, which still refreshes the lists: wait
    // until it rests again, so that the next load does not clear them under it
    waitUntil(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t ->
        t.getKey().getState() != Thread.State.TIMED_WAITING && java.util.Arrays.stream(t.getValue())
            .anyMatch(f -> f.getClassName().equals("asm") && f.getMethodName().equals("run"))), timeoutMs);
    return consoleText().substring(mark);
  }

  static void waitUntil(Callable<Boolean> condition, long timeoutMs) {
    long end = System.currentTimeMillis() + timeoutMs;
    try {
      // The condition is evaluated on the EDT, so it reads the Swing models and the simulator
      // state between events.
      while (!onEdt(condition)) {
        if (System.currentTimeMillis() > end) fail("timed out; console:\n" + consoleText());
        // Polls every 20 ms until the deadline; on timeout the console text goes into the failure
        // message.
        Thread.sleep(20);
      }
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  static void waitForInput(long timeoutMs) {
    waitUntil(() -> (simulator.state & simulator.WAITINPUT) != 0, timeoutMs);
  }

  /** A key press, as the Graphics Console receives it. */
  static void press(int keyCode) {
    onEdt(() -> {
      // No KEY_TYPED is sent: arrows, Enter, Esc and Ctrl reach the console through keyPressed
      // alone.
      KeyEvent e = new KeyEvent(console.output, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
          0, keyCode, KeyEvent.CHAR_UNDEFINED);
      asm.consoleWindow.keyPressed(e);
      asm.consoleWindow.keyReleased(e);
    });
  }

  /** Types text on the Graphics Console, key by key: press, then typed. '\n' is Enter. */
  static void type(String text) {
    for (char c : text.toCharArray()) {
      // Enter goes as VK_ENTER carrying '\n'; every other character uses its extended key code.
      int code = c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c);
      onEdt(() -> {
        long now = System.currentTimeMillis();
        asm.consoleWindow.keyPressed(new KeyEvent(console.output, KeyEvent.KEY_PRESSED, now, 0,
            code, c));
        asm.consoleWindow.keyTyped(new KeyEvent(console.output, KeyEvent.KEY_TYPED, now, 0,
            KeyEvent.VK_UNDEFINED, c));
        asm.consoleWindow.keyReleased(new KeyEvent(console.output, KeyEvent.KEY_RELEASED, now, 0,
            code, c));
      });
    }
  }
}
