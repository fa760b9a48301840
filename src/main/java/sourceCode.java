/**
 * Holds the program text, the editor template and the sample program texts.
 */
class sourceCode
{
  public static String programBuffer, tempBuffer;
  /**
   * In the Java source, "\\t" and "\\n" put a backslash escape into the assembly text, so the
   * assembler sees the escape rather than a real tab.
   */
  public static String sampleCode = new String(
    ".text                         # program code\n"
   +"main:                         # user program entry\n"
   +"    move  $s0, $ra            # keep the return address\n"
   +"    la    $4,  hello_msg      # hello message address\n"
   +"    jal   printf              # print out message (jal writes $ra)\n"
   +"    move  $ra, $s0            # give the return address back\n"
   +"    jr    $ra                 # return to operating system\n"
   +".data                         # program data\n"
   +"hello_msg:                    # can print out \\t and \"\n"
   +"    .ascii   \"Hello, World!\\n\"\n"
   +".end\n");
  // hello.s: the template already displays Hello, World!
  public static String hello = sampleCode;
  public static String printf = "", scanf = "", getchar = "", sprintf = "", getrandom = "",
    gettimer = "", getarrow = "", getcal = "", getcals = "", sleep = "", linked_list = "",
    recursive = "", malloc = "", dfs = "", bfs = "", graphics = "", key_event = "", vram = "",
    fonts = "", kanji = "", picture = "", subroutine_call = "", pointer = "",
    root_nonrestoring = "";
}
