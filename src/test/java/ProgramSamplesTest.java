/*
 * Runs sample assembly programs through the simulator's debugger and checks each full printed
 * transcript. Each test passes a row number, a file name and the program's expected lines to
 * assertRuns, which loads that row, runs it to the end and compares the returned text.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The program-structure sample programs, loaded as the Load window loads them, and run. */
public class ProgramSamplesTest extends AsmTestBase {

  static void assertRuns(int row, String file, String output) {
    int mark = load(row);
    // The expected transcript puts the program's output after the "run" command's prompt, so
    // callers give every output line but the first its own "debug> " prefix and end it with a
    // newline.
    assertEquals("quit\n[asmsim]$ asmsim " + file + "\ndebug> run\ndebug> " + output
        + "debug> The program finished\ndebug> ", runToEnd(mark, 10000));
  }

  @Test
  public void linkedListWalksItsNodes() {
    assertRuns(11, "list.s",
        "node at 0x0074: value 10, next 0x0084\n"
      + "debug> node at 0x0084: value 20, next 0x006c\n"
      + "debug> node at 0x006c: value 30, next 0x007c\n"
      + "debug> node at 0x007c: value 40, next 0x0000\n");
  }

  @Test
  public void recursiveComputesFibonacciNumbers() {
    StringBuilder out = new StringBuilder();
    int[] fib = {0, 1, 1, 2, 3, 5, 8, 13, 21, 34, 55};
    // Builds "fib(0) = 0\n", then "debug> fib(1) = 1\n" and so on up to fib(10) = 55, leaving the
    // first prefix to assertRuns.
    for (int n = 0; n <= 10; n++) out.append(n == 0 ? "" : "debug> ").append("fib(" + n + ") = " + fib[n] + "\n");
    assertRuns(13, "recursive.s", out.toString());
    assertEquals(0xff00, cpu.reg[29]);                  // every frame was dropped again
  }

  @Test
  public void mallocGivesFreshRoomAboveTheData() {
    // The second block starts where the first ends: 0x00e0 + 20 = 0x00f4.
    assertRuns(14, "malloc.s",
        "malloc(20) returned 0x00e0\n"
      + "debug>   0x00e0: 0\ndebug>   0x00e4: 1\ndebug>   0x00e8: 4\ndebug>   0x00ec: 9\ndebug>   0x00f0: 16\n"
      + "debug> malloc(8) returned 0x00f4\n");
  }

  @Test
  public void dfsVisitsDepthFirst() {
    assertRuns(15, "dfs.s", "DFS from node 0: 0 1 2 7 6 4 3 5\n");
  }

  @Test
  public void bfsVisitsBreadthFirst() {
    assertRuns(16, "bfs.s", "BFS from node 0: 0 1 4 2 5 3 6 7\n");
  }

  @Test
  public void subroutineCallPassesAFifthArgumentOnTheStack() {
    assertRuns(23, "subroutine_call.s", "sum5(1, 2, 3, 4, 5) = 15\n");
  }

  @Test
  public void pointerReadsWritesWalksAndSwaps() {
    // The walk moves p by 4 per element, from 0x0180 to 0x018c.
    assertRuns(24, "pointer.s",
        "p = &x = 0x017c, *p = 5\n"
      + "debug> after *p = 7: x = 7\n"
      + "debug> p = 0x0180, *p = 11\ndebug> p = 0x0184, *p = 22\n"
      + "debug> p = 0x0188, *p = 33\ndebug> p = 0x018c, *p = 44\n"
      + "debug> before swap(&a, &b): a = 1, b = 2\n"
      + "debug> after swap(&a, &b):  a = 2, b = 1\n");
  }

  @Test
  public void rootNonrestoringGivesIntegerSquareRoots() {
    // 46340² = 2147395600 fits in 2147483647, but 46341² = 2147488281 does not.
    assertRuns(25, "root_nonrestoring.s",
        "sqrt(0) = 0\ndebug> sqrt(1) = 1\ndebug> sqrt(2) = 1\ndebug> sqrt(15) = 3\ndebug> sqrt(16) = 4\n"
      + "debug> sqrt(99) = 9\ndebug> sqrt(100) = 10\ndebug> sqrt(1000) = 31\ndebug> sqrt(65535) = 255\n"
      + "debug> sqrt(1000000) = 1000\ndebug> sqrt(2147483647) = 46340\n");
  }
}
