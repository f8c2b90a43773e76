/*
 * Reads LZW codes from a stream of length-prefixed blocks, least significant bit first, for the
 * decoding logic in LzwDecoderBase. readBlock loads one block into buffer after prefixLength
 * reserved bytes, readCode takes currentBits bits at a time from it, and a zero-length block marks
 * the end of data. Read failures come back as a ColorPalette with success false and a message
 * instead of being thrown.
 */
package com.belvovio.search.internal.compression.deflate2;

import com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.ported.runtime.core.internal.imaging.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;

public class LzwDecompressor extends LzwDecoderBase
{
    private final int prefixLength;
    private final IccProfile input;
    private byte[] buffer;
    private int bitBuffer;
    private int bitCount;
    private int bufferPos;
    private int codeMask;
    private int blockSize;
    private int savedBits;
    private int savedCount;
    
	public LzwDecompressor(IccProfile input, int codeSize)
    {
        this(input, codeSize, 0, 1);
    }
	
	/**
	 * Arguments come in the order earlyChange, prefixLength, the reverse of LzwCompressor's
	 * protected constructor. blockSize and bufferPos both start at prefixLength, so the first
	 * readCode reads a block.
	 */
	protected LzwDecompressor(IccProfile input, int codeSize, int earlyChange, int prefixLength)
    {
        super(codeSize, earlyChange);
        if (input == null)
        {
            throw new ArgumentNullException("streamContainer");
        }
        this.input = input;
        this.prefixLength = prefixLength;
        buffer = new byte[255 + this.prefixLength];
        codeMask = (1 << getCurrentBits()) - 1;
        blockSize = this.prefixLength;
        bufferPos = this.prefixLength;
    }
	
	@Override
    protected ColorPalette readCode()
    {
		ColorPalette result = new ColorPalette();
		
        // The end code is returned, with success, when a zero-length block ends the data before
        // enough bits arrive.
        int code = getEndCode();
        while (bitCount < getCurrentBits())
        {
            if (bufferPos < blockSize)
            {
                bitBuffer |= (buffer[bufferPos++] & 0xFF) << bitCount;
                bitCount += 8;
            }
            else
            {
            	ColorPalette blockResult = readBlock();
                if (!blockResult.success)
                {
                    return blockResult;
                }
                blockSize = blockResult.value;
                if (blockSize <= 0)
                {
                    break;
                }
                blockSize += prefixLength;
                bufferPos = prefixLength;
            }
        }
        if (blockSize > 0)
        {
            code = (bitBuffer & codeMask);
            // The bit state from before this code was taken is kept so rewind can step back from
            // it.
            savedBits = bitBuffer;
            bitBuffer >>= getCurrentBits();
            savedCount = bitCount;
            bitCount -= getCurrentBits();
        }
        result.success = true;
        result.value = code;
		return result;
    }
	
    /**
     * Returns at end of data, on failure or on a clear code; any other code is undone by rewind,
     * which restarts one bit later, so this recurses once per bit until a clear code lines up.
     */
    @Override
    protected ColorPalette readSymbol()
    {
        ColorPalette result = readCode();
        if ((blockSize == 0) || !result.success || (result.value == getClearCode()))
        {
            return result;
        }
        rewind();
        return readSymbol();
    }
    
    protected void rewind()
    {
        bitBuffer = savedBits;
        bitBuffer >>= 1;
        bitCount = savedCount;
        bitCount--;
    }
    
    @Override
    protected void onBitsChanged()
    {
        codeMask = (1 << getCurrentBits()) - 1;
    }
    
    /**
     Reads a block.
    */
    protected ColorPalette readBlock()
    {
    	ColorPalette result = new ColorPalette();
    	
        result.success = false;
        // The length byte lands in buffer[0] and the data in buffer[1..size]; a short read of
        // either fails with the same message.
        if (input.read(buffer, 0, 1) != 1)
        {
            result.errorMessage = "Unexpected end of stream. Cannot decompress data.";
            return result;
        }
        int size = (buffer[0] & 0xFF);
        if (input.read(buffer, 1, size) == size)
        {
            result.success = true;
            result.value = size;
        }
        else
        {
            result.errorMessage = "Unexpected end of stream. Cannot decompress data.";
        }
        return result;
    }
}
