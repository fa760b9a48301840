/*
 * Renders the assembled program as memory initialization text in a window, with DEPTH, WIDTH,
 * radix and CONTENT sections and one 32-bit binary line per word. A Frame holds the TextArea, and
 * the static generate method reads address bounds from assemble and words from cpu.instmem and
 * cpu.datamem. With separate memories it writes a code block and a data block, each only when its
 * range is non-empty. With a single memory module it writes one block that switches arrays at the
 * region boundary. A window must be constructed before generate runs, since generate writes to the
 * static txt the constructor creates.
 */
import java.awt.Frame;
import java.awt.TextArea;

/**
 * This class shows the assembled program in alteramif format. 
 */
public class alteramif extends Frame {
    private static final long serialVersionUID = 8531245739641223373L;
 

	/**
	 * Shared by all instances and replaced by each constructor call, so generate writes to the
	 * most recently created area; it stays null until a window exists.
	 */
	static public TextArea txt;

    /**
     * Registers a closeWindow listener and adds a fresh TextArea, which becomes the static txt
     * used by generate.
     */
    public alteramif(String s)
    {
		super(s);
		setSize(500,300);
		addWindowListener(new closeWindow());
		txt=new TextArea();
		
		add(txt);
    }

    /**
     * Rebuilds the listing from the current assembler and CPU state. The separate-memory branch
     * clears the area and appends blocks, while the single-memory branch overwrites the area with
     * its own header.
     */
    public static void generate(){
    	if(!assemble.single_memory_module){
	    	txt.setText("");	// no text from an earlier run stays when there is no code block
	    	// code
	    	if (assemble.pcMax>assemble.codeStartAddr) {
	    		// Memory depth has to be 2^x (2, 4, 8, 16, 32...) 
	    		// find the suitable number
		    	int depth = 1;
		    	// Rounds the code size in bytes up to a power of two, then the header divides by
		    	// four for words; for example, a 20-byte program gives depth 32 and DEPTH = 8.
		    	while (depth < ((assemble.pcMax)-(assemble.codeStartAddr))) {
		    		depth = depth << 1;
				}
		    	String res="% Do not use the syscall functions provided in this simulator.   %\n"
	    				+"% code: %\n"
	    				+"DEPTH = "+Integer.toString(depth>>2)+";"+"\t\t% Memory depth and width are required    %\n"
	    				+"WIDTH = 32;\t\t% Enter a decimal number                 %\n"
	    				+"ADDRESS_RADIX = HEX;\t% Address and value radixes are optional %\n"
	    				+"DATA_RADIX = BIN;\t% Enter BIN, DEC, HEX, or OCT; unless    %\n"
	    				+"\t\t\t% otherwise specified, radixes = HEX     %\n"
	    				+"CONTENT\n"
	    				+"BEGIN\n";
			txt.setText(res); 
			String bits, res1;
			for (int i = 0; i < depth>>2; i++) {
			// Padding toBinaryString with 31 zeros and keeping the last 34 characters leaves
			// exactly 32 bits plus ";\n". For example, value 5 becomes 29 zeros then 101, and
			// negative words already give 32 bits.
			bits = "0000000000000000000000000000000"+Integer.toBinaryString((cpu.instmem[i+ (assemble.codeStartAddr>>2)]))+";\n";
			// The address column is the block-relative index i in four hex digits, so each block
			// starts at 0000, not at codeStartAddr.
			res1 = String.format("%04x", i)+" : "+bits.substring(bits.length()-34);
			txt.append(res1);
			}
			txt.append("END ;\n\n");
		}
	        // data
	    	if (assemble.dataAddrMax>assemble.dataStartAddr) {
		    	// Memory depth has to be 2^x (2, 4, 8, 16, 32...) 
		    	// find the suitable number
		    	int depth = 1;
		    	// Same rounding over the data range; words padded past dataAddrMax are also read
		    	// from datamem, so the array has to reach the rounded size.
		    	while (depth < (((assemble.dataAddrMax)-(assemble.dataStartAddr)))) {
		    		depth = depth << 1;
				}
	    		String res2="% data: %\n"
        				+"DEPTH = "+Integer.toString(depth>>2)+";"+"\t\t% Memory depth and width are required    %\n"
        				+"WIDTH = 32;\t\t% Enter a decimal number                 %\n"
        				+"ADDRESS_RADIX = HEX;\t% Address and value radixes are optional %\n"
        				+"DATA_RADIX = BIN;\t% Enter BIN, DEC, HEX, or OCT; unless    %\n"
        				+"\t\t\t% otherwise specified, radixes = HEX     %\n"
        				+"CONTENT\n"
        				+"BEGIN\n";
	    		txt.append(res2);
	    		String bits, res1;
	    		for (int i = 0; i < depth>>2; i++) {
	    			bits = "0000000000000000000000000000000"+Integer.toBinaryString((cpu.datamem[i + (assemble.dataStartAddr>>2)]))+";\n";
	    			res1 = String.format("%04x", i)+" : "+bits.substring(bits.length()-34);
	    			txt.append(res1);
	    		}
	        	txt.append("END ;\n\n");
        	} 
    	}else{ //single_memory_module
			int depth;
			boolean codeFirst = true;
	    	// The single block ends at the end of whichever region starts higher. Equal starts
	    	// count as code-not-first here, so they are read through the data-first branch.
	    	int max=assemble.dataAddrMax;
	    	if(assemble.codeStartAddr>=assemble.dataStartAddr){
	    		max=assemble.pcMax;
	    		codeFirst=false;
	    	}	    				
	    	// Memory depth has to be 2^x (2, 4, 8, 16, 32...) 
	    	// find the suitable number
	    	depth = 1;
	    	// This rounds the absolute end address rather than a range length; for example, an end
	    	// of 0x60 gives depth 128 and DEPTH = 32.
	    	while (depth <(max)) {
	    		depth = depth << 1;
			}
	    	String res="% Do not use the syscall functions provided in this simulator.   %\n"
    				+"% single memory module:"+"                                          %\n"
    				+"DEPTH = "+Integer.toString(depth>>2)+";"+"\t\t% Memory depth and width are required    %\n"
    				+"WIDTH = 32;\t\t% Enter a decimal number                 %\n"
    				+"ADDRESS_RADIX = HEX;\t% Address and value radixes are optional %\n"
    				+"DATA_RADIX = BIN;\t% Enter BIN, DEC, HEX, or OCT; unless    %\n"
    				+"\t\t\t% otherwise specified, radixes = HEX     %\n"
    				+"CONTENT\n"
    				+"BEGIN\n";
			txt.setText(res); 
			String bits, res1;
			for (int i = 0; i < depth>>2; i++) {
				if(codeFirst){
					// The word address (index plus code start) is compared with the data start, so
					// entries below it come from instmem and the rest from datamem.
					if(i + (assemble.codeStartAddr>>2) < (assemble.dataStartAddr>>2)){
						bits = "0000000000000000000000000000000"+Integer.toBinaryString((cpu.instmem[i + (assemble.codeStartAddr>>2)]))+";\n";
					}else{
						bits = "0000000000000000000000000000000"+Integer.toBinaryString((cpu.datamem[i + (assemble.codeStartAddr>>2)]))+";\n";
					}
				}
				else{
					// With data below code, indexes are offset from the data start, and words at
					// or past the code start come from instmem at that same offset.
					if(i + (assemble.dataStartAddr>>2) < (assemble.codeStartAddr>>2)){
						bits = "0000000000000000000000000000000"+Integer.toBinaryString((cpu.datamem[i + (assemble.dataStartAddr>>2)]))+";\n";
					}else{
						bits = "0000000000000000000000000000000"+Integer.toBinaryString((cpu.instmem[i + (assemble.dataStartAddr>>2)]))+";\n";
					}
				}
			// Same 32-bit padding as the separate blocks, with addresses counted from 0 at the
			// lower region's start.
			res1 = String.format("%04x", i)+" : "+bits.substring(bits.length()-34);
			txt.append(res1);
			}

			txt.append("END ;\n\n");
    	}
    }        
}
