/*
 * Packs LZW codes of the current width into bytes, least significant bit first, and emits them as
 * blocks of up to 255 data bytes, with the length in buffer[0] ahead of minBits reserved bytes.
 * The encoding logic in LzwEncoderBase calls writeCode; finish writes the end code, flushes the
 * partial block and leftover bits, writes a zero-length terminator block and ends the output.
 */
package com.belvovio.search.internal.compression.deflate2;

import com.belvovio.search.internal.ported.runtime.core.internal.streams.StreamTarget;

public class LzwCompressor extends LzwEncoderBase
{
	private int minBits = 1;
    private final int bufferLimit;
    private final byte[] buffer;
    private int bitCount;
    private int bitBuffer;
    private int bufferPos;
    private int codeMask;
    
	/**
	 * Uses one prefix byte, which holds the block length written by writeBlock.
	 */
	public LzwCompressor(StreamTarget output, int codeSize) {
		this(output, codeSize, 1, 0);
    }
	
	protected LzwCompressor(StreamTarget output, int codeSize, int prefixLength, int earlyChange) {
		super(output, codeSize, earlyChange);
        this.minBits = prefixLength;
        buffer = new byte[255 + minBits];
        bufferPos = minBits;
        bufferLimit = buffer.length;
        codeMask = (1 << this.getCurrentBits()) - 1;
    }
	
    /**
     Writes the end code, flushes the remaining bits and terminates the block sequence.

     @param symbol The symbol.
    */
	@Override
	public void finish(int symbol) {
		super.finish(symbol);

		// Write the end code; full blocks are flushed as needed
        writeCode(getEndCode());

        if (bufferPos != minBits)
        {
            // pending bits are written only when any remain
            if (bitCount != 0)
            {
                // With room left, the partial byte joins the last block; otherwise the full block
                // goes out and flushBits sends the partial byte as its own one-byte block.
                if (bufferPos < bufferLimit)
                {
                	buffer[bufferPos++] = (byte)(bitBuffer & 0xFF);
                    writeBlock(bufferPos - minBits);
                }
                else
                {
                    writeBlock(bufferPos - minBits);
                    flushBits();
                }
            }
            else
            {
                writeBlock(bufferPos - minBits);
            }
        }
        else if (bitCount != 0)
        {
            flushBits();
        }
        //Write empty block (termination)
        flushBlock();

        super.getOutput().end(symbol);
    }
    
    /**
     * Masks the code to the width, appends it above the pending bits and moves out whole bytes;
     * when the buffer is full the block is written and filling restarts after the prefix. A 9-bit
     * code with no pending bits stores one byte and leaves 1 bit.
     */
    @Override
    protected void writeCode(int store) {
        int bits = store & codeMask;
        bitBuffer |= bits << bitCount;
        bitCount += getCurrentBits();
        while (bitCount >= 8) {
            if (bufferPos < bufferLimit) {
            	buffer[bufferPos++] = (byte)(bitBuffer & 0xFF);
            	bitBuffer >>= 8;
                bitCount -= 8;
            } else {
                writeBlock(bufferPos - minBits);
                bufferPos = minBits;
            }
        }
    }
    
    @Override
    protected void onBitsChanged() {
        codeMask = (1 << getCurrentBits()) - 1;
        super.onBitsChanged();
    }

    /**
     Writes a block.

     @param size The size.
    */
    protected void writeBlock(int size) {
    	buffer[0] = (byte)size;
        super.getOutput().write(buffer, size + 1);
    }
    
    protected void flushBlock() {
        super.getOutput().write(new byte[1], 1);
    }
    
    /**
     * With a prefix, leftover bits go out as a block of length 1; without one, as a bare byte.
     */
    private void flushBits() {
        byte[] bits;
        
        if (minBits > 0) {
            bits = new byte[2];
            bits[0] = (byte)1;
            bits[1] = (byte)(bitBuffer & 0xFF);
        }
        else {
            bits = new byte[1];
            bits[0] = (byte)(bitBuffer & 0xFF);
        }
        super.getOutput().write(bits, bits.length);
    }
}
