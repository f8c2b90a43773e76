/*
 * Wraps a DeflateState and moves bytes in and out of it. The state pulls uncompressed input from
 * buffer through read, which advances bufferPos and the counters and feeds the Adler-32 checksum
 * when the state uses one. flushPending drains the state's pending compressed bytes into outBuffer
 * at outPos. The buffers and their positions are set before deflate is called, and end must come
 * last, since it drops the state and any later deflate or end call throws.
 */
package com.belvovio.search.internal.c.a.i.internal.compression;

import com.belvovio.search.internal.vendor.common.imaging.coreexceptions.CompressionStateException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.compression.deflate.Adler32Util;

//
//  Holds the input and output buffers of a Deflate compressor
//  and moves data between them and the deflate state.
//
public final class DeflaterStream
{
    /**
     * Input is consumed from here starting at bufferPos, and read advances bufferPos and bytesRead
     * together.
     */
    byte[] buffer;
    int bufferPos;
    int pendingBytes; // number of input bytes available in "buffer"
	long bytesRead; // total number of input bytes read    
	byte[] outBuffer;
	int outPos;
    int outRemaining; // remaining bytes in outBuffer to be filled        
	long flushedBytes; // total number of bytes written to output
    
	DeflateState deflateState;
    private long checksum;

    public long getChecksum()
    {
        return checksum;
    }

    public void setChecksum(long value)
    {
        checksum = value;
    }
	
	/**
	 * The constructor uses this level, and initLevel overwrites it before rebuilding the state.
	 */
	private int level = 6;    
	int flags = 0;
	
	public DeflaterStream()
	{
		// A nonzero result from DeflateState.init is treated as failure.
		if (initDeflate() != 0)
			throw new CompressionStateException("Cannot initialize for deflate.");
	}
	  
    private int initDeflate()
    {
    	return initState(true);
    }	
	  
    public int initLevel(int level, boolean wrap)
    {
    	this.level = level;
    	// Builds a new DeflateState with the given level and wrap setting, replacing the current
    	// one.
    	return initState(wrap);
    }	
	
    private int initState(boolean wrap)
    {
		deflateState = new DeflateState();
		deflateState.setWrap(wrap);
		return deflateState.init(this, level);
    }

    public int deflate(boolean shouldFlush)
    {
        if (deflateState == null)
        {
            throw new CompressionStateException("No Deflate State!");
        }

        return deflateState.deflate(shouldFlush);
    }

    public void end()
    {
        if (deflateState == null)
        {
            throw new CompressionStateException("No Deflate State!");
        }

        deflateState.end();
        // Clearing the reference makes any later deflate or end call throw instead of reaching a
        // state that has already ended.
        deflateState = null;
    }
    
    public void flushPending()
    {
		// At most outRemaining bytes are copied; for example, 10 pending bytes with 4 free output
		// slots copies 4 and leaves 6 for the next call.
		int len = deflateState.getPendingCount();	
        if (len > outRemaining) 
        {	
        	len = outRemaining;
        }
        
        if (len == 0) 
        {		
        	return;
        }
        	
	    if (deflateState.getPending().length <= deflateState.getPendingStart() || 
    			outBuffer.length <= outPos || 
    			deflateState.getPending().length < (deflateState.getPendingStart() + len) ||
    			outBuffer.length < (outPos + len)) 
	    {
    		throw new CompressionStateException(StringHelper.format("Invalid State. (pending.Length={0}, pendingCount={1})", new Object[]{deflateState.getPending().length, deflateState.getPendingCount()}));
	    }
	    else
	    {
		    // Copy pending compressed data to the output buffer
	        System.arraycopy(deflateState.getPending(), deflateState.getPendingStart(), outBuffer, outPos, len);
		}
	    	
	    outPos += len;
	    flushedBytes += len;
	    outRemaining -= len;
	    deflateState.setPendingCount(deflateState.getPendingCount() - len);
	    // When the pending data is drained, the start resets to 0 so the state fills its pending
	    // array from the front again; otherwise the start moves past the bytes just copied.
	    if (deflateState.getPendingCount() == 0) 
	    {
			deflateState.setPendingStart(0);
	    }
	    else 
	    {
	    	deflateState.setPendingStart(deflateState.getPendingStart() + len);
	    }			
	}
    
    // Copies available input bytes into the target array, updating the checksum when it is in use
    public int read( byte[] toBuffer, int offset, int count)
    {
        // Reads at most count bytes: with 5 available and count 3 it returns 3 and leaves 2, and
        // it returns 0 when nothing is available.
        int sizeToRead = pendingBytes;
    	if( sizeToRead > count )
    	{
            sizeToRead = count;
    	}

    	if( sizeToRead == 0 )
    	{
    		return 0;
    	}
		
    	pendingBytes -= sizeToRead;
		
		if(deflateState.usesChecksum())
		{
	    	// The checksum runs over the source bytes before they are copied, and masking with
	    	// 0xFFFFFFFFL passes on only its low 32 bits.
	    	checksum = Adler32Util.updateBytes(checksum & 0xFFFFFFFFL, buffer, bufferPos, sizeToRead);			
		}
		
		System.arraycopy(buffer, bufferPos, toBuffer, offset, sizeToRead);
				
		bufferPos += sizeToRead;
		bytesRead += sizeToRead; 

        return sizeToRead;
    }
}
