/**
 * Holds the hello-world sample program text.
 */
class hello
{
  public static String programBuffer, tempBuffer;
  /**
   * In the Java source, "\\t" and "\\n" put a backslash escape into the assembly text, so the
   * assembler sees the escape rather than a real tab.
   */
  public static String sampleCode = new String(
    ".text                         # program code\n"
   +"main:                         # user program entry\n"
   +"    la    $4,  hello_msg      # hello message address\n"
   +"    jal   printf              # print out message\n"
   +"    jr    $ra                 # return to operating system\n"
   +".data                         # program data\n"
   +"hello_msg:                    # can print out \\t and \"\n"
   +"    .ascii   \"Hello, World!\\n\"\n"
   +".end\n");
}
