/*
 * Write-only stream that compresses bytes into a base stream. The first non-empty write creates a
 * ZlibStream at the given level and wrap mode; each write feeds its bytes through deflate(false)
 * into a reusable output buffer and copies what comes out to the base stream. close() drains the
 * rest with deflate(true), releases the deflater, closes the base stream unless leaveOpen, and
 * clears baseStream so later close calls return at once. Reading and positioning throw
 * NotSupportedException.
 */
package com.belvovio.search.internal.compression.deflate2;

import com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.ported.runtime.core.system.io.Stream;

/** 
 Provides methods and properties used to compress the stream via the DEFLATE algorithm.
 
*/
public class DeflateStream extends com.belvovio.search.internal.ported.runtime.core.system.io.Stream
{
    
    /**
     * Read only when the buffer is first allocated; changing it afterwards does not resize the
     * existing buffer.
     */
    protected int bufferSize = 8192;
    protected Stream baseStream;
    protected byte[] buffer;
    private final int compressionLevel;
    private final boolean noWrap;
    private final boolean leaveOpen;
    private boolean disposed;
    private ZlibStream deflater;
    private Crc32 checksum;

    public DeflateStream(Stream stream, int compressionLevel, boolean noWrap, boolean leaveOpen) 
    {
        baseStream = stream;
        this.leaveOpen = leaveOpen;
        this.compressionLevel = compressionLevel;
        this.noWrap = noWrap;
    }

    @Override
    public boolean canRead()
    {
        return baseStream.canRead();
    }
    
    @Override
    public boolean canSeek()
    {
        return baseStream.canSeek();
    }
    
    @Override
    public boolean canWrite()
    {
        return baseStream.canWrite();
    }
    
    @Override
    public long getLength() 
    {
        return baseStream.getLength();
    }
    
    @Override
    public long getPosition() 
    {
        throw new NotSupportedException();
    }
    
    @Override
    public void setPosition(long value) 
    {
        throw new NotSupportedException();
    }
    
    /**
     * Creates the deflater on first use; ZlibStream's constructor builds a default state, which
     * deflateInit then replaces with one for compressionLevel and noWrap.
     */
    private ZlibStream getDeflater() 
    {
        if (deflater == null) 
        {
        	deflater = new ZlibStream();
        	deflater.strategy = 0;
        	deflater.deflateInit(compressionLevel, noWrap);
        }
        return deflater;
    }
    
    private byte[] getBuffer() 
    {
        if (buffer == null) 
        {
            buffer = new byte[bufferSize];
        }
        return buffer;
    }
    
    @Override
    public void close()
    {
        if (baseStream == null) 
        {
            return;
        }
        // finish runs inside try so the deflater is ended and the base stream closed even when a
        // deflate error is thrown.
        try
        {
            finish();
        } 
        finally 
        {
            if (getDeflater() != null) 
            {
                deflater.end();
            }
            
            if (!leaveOpen) 
            {
                baseStream.close();
            }
            
            // Marks the stream closed; close checks this to return early and dispose to skip
            // closing again.
            baseStream = null;
        }
    }
    
    @Override
    public void flush()
    {
        baseStream.flush();
    }
    
    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        throw new NotSupportedException();
    }
    
    @Override
    public long seek(long offset, int origin) 
    {
        throw new NotSupportedException();
    }
    
    @Override
    public void setLength(long value) 
    {
        baseStream.setLength(value);
    }
    
    @Override
    public void write(byte[] data, int offset, int count) 
    {
    	if (checksum != null) 
        {
            checksum.update(data, offset, count);
        }
    	// Zero-length writes return before any deflater is created.
    	if (count == 0) 
        {
            return;
        }
    	getDeflater();

    	deflater.input = data;
    	deflater.nextIn = offset;
    	deflater.availIn = count;
    	// Repeats while input remains or the last pass filled the whole buffer, since a full
    	// buffer may mean more output is pending. With the 8192-byte buffer and 20000 bytes ready,
    	// passes write 8192, 8192 and 3616 bytes; the last leaves room, so the loop ends.
    	do 
        {
    		deflater.output = getBuffer();
    		deflater.nextOut = 0;
    		deflater.availOut = buffer.length;
    		int result = deflater.deflate(false);

    		// Only result codes 0 and 1 are accepted; any other code aborts the write with
    		// FontFormatException.
    		if (result != 0 && result != 1) 
            {
                throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException(StringHelper.format(
                    "CompressorException: deflating error.", new Object[0]));
            }
    		baseStream.write(buffer, 0, buffer.length - deflater.availOut);
        } 
    	while (deflater.availIn != 0 || deflater.availOut == 0);
    }
    
    @Override
    protected void dispose(boolean disposing) 
    {
        if (!disposed)
        {
            if (disposing && baseStream != null)
            {
                close();
            }
            disposed = true;
        }
    }
    
    /**
     * Drains everything the deflater still holds, asking for final output with deflate(true) and
     * writing only non-empty chunks; returns at once when nothing was ever written, since no
     * deflater exists then.
     */
    private void finish() 
    {
    	if (deflater == null) 
        {
            return;
        }
    	do 
        {
    		deflater.output = getBuffer();
    		deflater.nextOut = 0;
    		deflater.availOut = buffer.length;

    	    int result = deflater.deflate(true);

    	    if (result != 1 && result != 0) 
            {
                throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException(StringHelper.format(
                    "CompressorException: deflating error.", new Object[0]));
            }
    	    
    	    int len = buffer.length - deflater.availOut;
    	    
    	    if (len > 0) 
            {
            	baseStream.write(buffer, 0, len);
            }
        } 
    	while (deflater.availIn != 0 || deflater.availOut == 0);
        flush();
    }
}
