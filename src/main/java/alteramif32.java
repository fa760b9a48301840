/*
 * Produces the same memory initialization listing as the binary variant, but writes each 32-bit
 * word as eight hex digits under DATA_RADIX = HEX. The constructor creates the window and its
 * TextArea, stored in the static txt. generate then reads ranges from assemble and words from
 * cpu.instmem and cpu.datamem. It writes a code block and a data block for separate memories, or
 * one combined block for a single memory module. Construction must come first, since generate
 * writes to txt.
 */
import java.awt.Frame;
import java.awt.TextArea;

/**
 * This class shows the assembled program in alteramif format designed for 32-bit
 * architecture.
 */
public class alteramif32 extends Frame {
 

	/**
	 * Static and replaced by each new window, so generate always targets the last constructed
	 * area; it is null before any construction.
	 */
	static public TextArea txt;

    public alteramif32(String s)
    {
		super(s);
		setSize(500,300);
		addWindowListener(new closeWindow());
		txt=new TextArea();
		
		add(txt);
    }

    public static void generate(){
    	// The separate-memory branch empties the area and then appends each non-empty block; the
    	// single-memory branch replaces everything with its own header.
    	if(!assemble.single_memory_module){
	    	txt.setText("");	// no text from an earlier run stays when there is no code block
	    	// code
	    	if (assemble.pcMax>assemble.codeStartAddr) {
	    		// Memory Depth has to equal 2^x (2, 4, 8, 16, 32...) 
	    		// find suitable number
	    		int depth = 1;
		    	// Rounds the code size in bytes up to a power of two before the header divides it
		    	// by four; for example, 12 bytes gives depth 16 and DEPTH = 4.
		    	while (depth < (assemble.pcMax-assemble.codeStartAddr)) {
		    		depth = depth << 1;
				}
			
		    	String res="% Do not use the syscall functions provided in this simulator.   %\n"
	    				+"% code: %\n"
	    				+"DEPTH = "+Integer.toString(depth>>2)+";"+"\t\t% Memory depth and width are required    %\n"
	    				+"WIDTH = 32;\t\t% Enter a decimal number                 %\n"
	    				+"ADDRESS_RADIX = HEX;\t% Address and value radixes are optional %\n"
	    				+"DATA_RADIX = HEX;\t% Enter BIN, DEC, HEX, or OCT; unless    %\n"
	    				+"\t\t\t% otherwise specified, radixes = HEX     %\n"
	    				+"CONTENT\n"
	    				+"BEGIN\n";
			txt.setText(res); 
			String res1;
				for (int i = 0; i < depth>>2; i++) {
					// The index is formatted first and spliced into a second format string, which
					// then prints the word with %08x. Negative ints print their two's-complement
					// bits, so -1 appears as ffffffff.
					String lineFormat = String.format("%04x",i)+" : %08x;\n";
					res1 = String.format(lineFormat,((cpu.instmem[i + (assemble.codeStartAddr>>2)])));
					txt.append(res1);
				}
			// Ends with a single newline, which is why the data header begins with its own blank
			// line.
			txt.append("END ;\n");
		}
	    	
	    	// data
	        // find suitable number for Depth of this memory
	    	if (assemble.dataAddrMax>assemble.dataStartAddr) {
	    		int depth = 1;
		    	// Same rounding for the data range; words past dataAddrMax up to the rounded size
		    	// are still read from datamem.
		    	while (depth < ((assemble.dataAddrMax-assemble.dataStartAddr))) {
		    		depth = depth << 1;
				}
	    		
	    		String res2="\n% data: %\n"
        				+"DEPTH = "+Integer.toString(depth>>2)+";"+"\t\t% Memory depth and width are required    %\n"
        				+"WIDTH = 32;\t\t% Enter a decimal number                 %\n"
        				+"ADDRESS_RADIX = HEX;\t% Address and value radixes are optional %\n"
        				+"DATA_RADIX = HEX;\t% Enter BIN, DEC, HEX, or OCT; unless    %\n"
        				+"\t\t\t% otherwise specified, radixes = HEX     %\n"
        				+"CONTENT\n"
        				+"BEGIN\n";
	    		txt.append(res2);
	    		String res1;
	        	for (int i = 0; i < depth>>2 ; i++ ) {
	        		String lineFormat = String.format("%04x",i)+" : %08x;\n";
					// Reads from the word index of dataStartAddr, while the printed address
					// restarts at 0000.
					res1 = String.format(lineFormat,((cpu.datamem[i + (assemble.dataStartAddr>>2)])));
					txt.append(res1);
	        	}
	        	txt.append("END ;\n");
        	} 
    	}else{ //single_memory_module
	    	int depth;
	    	boolean codeFirst = true;

	    	int max=assemble.dataAddrMax;
	    	// Uses a strict comparison, so equal code and data starts keep codeFirst true and size
	    	// the block by dataAddrMax.
	    	if(assemble.codeStartAddr>assemble.dataStartAddr){
	    		max=assemble.pcMax;
				codeFirst=false;
	    	}	    				
	    	// Memory Depth has to be 2^x (2, 4, 8, 16, 32...) 
	    	// find suitable number
	    	depth = 1;
	    	// Rounds the absolute end address, not a length; for example, pcMax 0x40 gives depth
	    	// 64 and DEPTH = 16.
	    	while (depth <max) {
	    		depth = depth << 1;
			}
			    				    	
	    	String res="% Do not use the syscall functions provided in this simulator.   %\n"
    				+"% single memory module:"+"                                          %\n"
    				+"DEPTH = "+Integer.toString(depth>>2)+";"+"\t\t% Memory depth and width are required    %\n"
    				+"WIDTH = 32;\t\t% Enter a decimal number                 %\n"
    				+"ADDRESS_RADIX = HEX;\t% Address and value radixes are optional %\n"
    				+"DATA_RADIX = HEX;\t% Enter BIN, DEC, HEX, or OCT; unless    %\n"
    				+"\t\t\t% otherwise specified, radixes = HEX     %\n"
    				+"CONTENT\n"
    				+"BEGIN\n";
			txt.setText(res); 
			String res1;
			for (int i = 0; i < depth>>2; i++) {
				if(codeFirst){
					// Word addresses (index plus code start) below the data start are read from
					// instmem; the rest are read from datamem with the same code-start offset.
					if(i + (assemble.codeStartAddr>>2) < (assemble.dataStartAddr>>2)){
						String lineFormat = String.format("%04x",i)+" : %08x;\n";
						res1 = String.format(lineFormat,((cpu.instmem[i + (assemble.codeStartAddr>>2)])));
					}else{
						String lineFormat = String.format("%04x",i)+" : %08x;\n";
						res1 = String.format(lineFormat,((cpu.datamem[i + (assemble.codeStartAddr>>2)])));
					}
				}
				else{
					// With data below code, indexes start at the data start, and entries at or
					// past the code start are read from instmem with the same offset.
					if(i + (assemble.dataStartAddr>>2) < (assemble.codeStartAddr>>2)){
						String lineFormat = String.format("%04x",i)+" : %08x;\n";
						res1 = String.format(lineFormat,((cpu.datamem[i + (assemble.dataStartAddr>>2)])));
					}else{
						String lineFormat = String.format("%04x",i)+" : %08x;\n";
						res1 = String.format(lineFormat,((cpu.instmem[i + (assemble.dataStartAddr>>2)])));
					}
				}
			// Each entry is appended as produced, and its address column counts from 0 at the
			// lower region's start.
			txt.append(res1);
			}

			txt.append("END ;\n");
    	}
    }        
}
