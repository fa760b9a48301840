/*
 * Loads the console sample programs by their row in the sample list, runs them and answers their
 * prompts by typing on the Graphics Console. It then compares the console text written after the
 * load with the expected transcript. Each test takes the console length just before its load as a
 * mark, so only its own output is checked. answer waits for the simulator to ask before typing
 * each line, so lines arrive one per prompt. Output that depends on the clock or on random values
 * is checked by pattern and range, not by exact text.
 */
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The console sample programs, loaded as the Load window and the shell load them. */
public class ConsoleSamplesTest extends AsmTestBase {
  /**
   * Every finished run ends with the finish message and a fresh debug prompt, so tests match this
   * at the end of a transcript.
   */
  static final String END = "debug> The program finished\ndebug> ";

  /** Types line once the program waits for it. */
  static void answer(String line) {
    // Waits up to five seconds for the WAITINPUT bit; if the program never asks, waitUntil fails
    // the test and shows the console text.
    waitForInput(5000);
    type(line);
  }

  static int secondsOfDay(String hhmmss) {
    // Expects exactly three numeric fields, e.g. "01:02:03" gives 3600 + 120 + 3 = 3723; any other
    // shape throws.
    String[] t = hhmmss.split(":");
    return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
  }

  static void assertNearNow(String hhmmss) {
    Calendar now = Calendar.getInstance();
    int seconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
    // Compares seconds of the day only and allows five seconds either way between the printed time
    // and the test's clock.
    assertTrue(hhmmss, Math.abs(seconds - secondsOfDay(hhmmss)) <= 5);
  }

  @Test
  public void printfFromTheShellCommand() {
    load(0);
    // load(0) leaves the program in debug mode, and quit goes back to the shell prompt; the mark
    // is taken after that, so the transcript starts with the asmsim command.
    type("quit\n");
    int mark = consoleText().length();
    type("asmsim printf.s\n");
    assertEquals(sourceCode.printf, editBuffer.textpane.getText());
    // runToEnd's click echoes run after the shell's load, and the sample prints one value in
    // decimal, hexadecimal and string form.
    assertEquals("asmsim printf.s\ndebug> run\ndebug> %d: 1296650323, %x: 0x4d495053, %s: MIPS\n" + END,
        runToEnd(mark, 5000));
  }

  @Test
  public void scanfReadsDecimalHexadecimalAndStringAndAsksAgainForABadNumber() {
    int mark = load(2);
    // The listing size is kept so the end of the test can check that bad input added no rows.
    int rows = asm.model.getSize();
    clickRun();
    // A bad number makes the program print a bad number format line and ask for the same value
    // again, so abc and 0xzz each need one extra answer; ffffffff is read as hexadecimal and
    // printed back as 0xffffffff.
    answer("abc\n");
    answer("-42\n");
    answer("0xzz\n");
    answer("ffffffff\n");
    answer("Hello MIPS\n");
    // The transcript starts with quit and the shell's asmsim command because loadFile goes through
    // the shell, as the expected text shows.
    assertEquals("quit\n[asmsim]$ asmsim scanf.s\ndebug> run\ndebug> "
        + "Input an integer: abc\nabc: bad number format\ndebug> Input an integer: -42\n"
        + "debug> Input a hexadecimal integer: 0xzz\n0xzz: bad number format\n"
        + "debug> Input an integer: ffffffff\ndebug> Input a string: Hello MIPS\n"
        + "debug> decimal -42, hexadecimal 0xffffffff, string Hello MIPS\n" + END,
        waitForEnd(mark, 5000));
    assertEquals(rows, asm.model.getSize());          // no " <-- Bad number" row in the listing

    // a string of whole words still ends with a zero
    mark = assemble(".text\nmain:\n    move  $s0, $ra\n    la    $a0, fmt\n    la    $a1, text\n    jal   scanf\n"
        + "    la    $a0, out\n    la    $a1, text\n    jal   printf\n    move  $ra, $s0\n    jr    $ra\n.data\n"
        + "fmt:    .asciiz \"%s\"\nout:    .asciiz \"[%s]\\n\"\ntext:   .asciiz \"xxxxxxxxxxx\"\n");
    // text holds eleven x's and the terminating zero, three words in all; MIPS fills exactly one
    // word, so printf shows [MIPS] only if a zero follows it.
    clickRun();
    answer("MIPS\n");
    // Only the tail is compared, because the Assemble click wrote its own lines after the mark
    // first.
    assertTrue(waitForEnd(mark, 5000).endsWith("MIPS\ndebug> [MIPS]\n" + END));
  }

  @Test
  public void getcharEchoesKeysWithPutcharUntilQ() {
    load(3);
    String getchar = editBuffer.textpane.getText();
    int mark = load(4);                                // putchar.s is the same program
    assertEquals(getchar, editBuffer.textpane.getText());
    // The editor text from row 3 is the reference, so running row 4's program covers both samples.
    clickRun();
    // getchar takes a single key with no Enter: each key is echoed after the prompt and printed
    // again by putchar, and q, the last, is also printed before the program ends.
    answer("a");
    answer("Z");
    answer("q");
    assertTrue(waitForEnd(mark, 5000).endsWith("run\ndebug> "
        + "Press a key (q quits): a\ndebug> putchar: a\n"
        + "debug> Press a key (q quits): Z\ndebug> putchar: Z\n"
        + "debug> Press a key (q quits): q\ndebug> putchar: q\n" + END));
  }

  @Test
  public void sprintfFormatsIntoABufferAndReturnsTheLength() {
    int mark = load(5);
    // 12 + 30 = 42 is twelve characters, the length the sample prints for its buffer.
    assertTrue(runToEnd(mark, 5000).endsWith("run\ndebug> buffer: 12 + 30 = 42, length: 12\n" + END));
  }

  @Test
  public void getrandomGivesNumbersBelow100() {
    int mark = load(6);
    String out = runToEnd(mark, 5000);
    // The values are random, so each printed number is parsed and bounded, and the count checks
    // that exactly five lines were printed.
    Matcher m = Pattern.compile("random number: (\\d+)\n").matcher(out);
    int count = 0;
    while (m.find()) {
      assertTrue(Integer.parseInt(m.group(1)) < 100);
      count++;
    }
    assertEquals(5, count);
  }

  @Test
  public void gettimerMeasuresTheSleep() {
    int mark = load(7);
    // The ten-second limit leaves room for the wait between the two timer readings.
    String out = runToEnd(mark, 10000);
    // The timer values may carry a minus sign, so only their difference is checked, e.g. readings
    // 1200 and 1700 must print elapsed 500.
    Matcher m = Pattern.compile("timer: (-?\\d+) ms\ndebug> timer: (-?\\d+) ms\ndebug> elapsed: (\\d+) ms\n"
        + END).matcher(out);
    assertTrue(out, m.find());
    int elapsed = Integer.parseInt(m.group(3));
    assertEquals(Integer.parseInt(m.group(2)) - Integer.parseInt(m.group(1)), elapsed);
    // At least 500 ms shows the program really waited, and under 5000 ms bounds the wait.
    assertTrue(out, elapsed >= 500 && elapsed < 5000);
  }

  @Test
  public void getarrowNamesTheArrowKeysUntilEsc() {
    int mark = load(8);
    clickRun();
    // These keys go through press, not type, because arrow keys and Esc type no character; before
    // each key the test waits until the program asks again.
    int[] keys = {KeyEvent.VK_UP, KeyEvent.VK_LEFT, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT, KeyEvent.VK_ESCAPE};
    for (int key : keys) {
      waitForInput(5000);
      press(key);
    }
    String out = waitForEnd(mark, 5000);
    String[] names = {"up", "left", "down", "right"};
    for (int i = 0; i < 4; i++)
      assertTrue(out, out.contains(KeyEvent.getKeyText(keys[i]) + "\ndebug> the " + names[i] + " arrow key\n"));
    assertTrue(out.endsWith("Press an arrow key (Esc ends): " + KeyEvent.getKeyText(KeyEvent.VK_ESCAPE)
        + "\n" + END));
  }

  @Test
  public void getcalGivesTodaysDateAndTime() {
    int mark = load(9);
    String out = runToEnd(mark, 5000);
    // An English locale is used because the weekday name is compared as text; the pattern gives
    // the numeric date, a comma and the full weekday.
    String today = new SimpleDateFormat("yyyy-MM-dd, EEEE", Locale.ENGLISH).format(new java.util.Date());
    Matcher m = Pattern.compile("date: (.*)\ndebug> time: (\\d\\d:\\d\\d:\\d\\d)\n" + END).matcher(out);
    assertTrue(out, m.find());
    assertEquals(today, m.group(1));
    assertNearNow(m.group(2));
  }

  @Test
  public void getcalsGivesTodaysDateAndTimeAsAString() {
    int mark = load(10);
    String out = runToEnd(mark, 5000);
    String today = new SimpleDateFormat("MMM dd yyyy EEE", Locale.ENGLISH).format(new java.util.Date());
    // The first group is fifteen characters, since MMM dd yyyy EEE is 3 + 1 + 2 + 1 + 4 + 1 + 3;
    // the time that follows it must equal the separate time line.
    Matcher m = Pattern.compile("today: (.{15}) (\\d\\d:\\d\\d:\\d\\d)\ndebug> time: (.*)\n" + END).matcher(out);
    assertTrue(out, m.find());
    assertEquals(today, m.group(1));
    assertEquals(m.group(2), m.group(3));
    assertNearNow(m.group(2));
  }

  @Test
  public void sleepPausesASecondEachTime() {
    int mark = load(12);
    // The time is taken around the whole run, so three one-second sleeps must add up to at least
    // 3000 ms; the 15-second limit covers them.
    long start = System.currentTimeMillis();
    String out = runToEnd(mark, 15000);
    assertTrue(System.currentTimeMillis() - start >= 3000);
    assertTrue(out.endsWith("run\ndebug> 1: sleeping for one second\ndebug> 2: sleeping for one second\n"
        + "debug> 3: sleeping for one second\ndebug> awake\n" + END));
  }
}
