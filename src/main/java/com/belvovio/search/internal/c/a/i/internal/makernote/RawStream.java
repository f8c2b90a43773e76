/*
 * Holds a ByteReader with mode, position and limit values and four long slots. The mode and
 * position are only written here, never read; the limit has both accessors, and the fixed
 * four-entry slot array is returned by reference so callers fill it directly.
 */
package com.belvovio.search.internal.c.a.i.internal.makernote;

import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.io.ByteReader;

public class RawStream {
    private ByteReader stream;
    public ByteReader getStream() {
        return stream;
    }
    public void setStream(ByteReader stream) {
        this.stream = stream;
    }
    
    private int mode;
    public void setMode(int value) {
        mode = value;
    }
    
    private long position;
    public void setPosition(long position) {
        this.position = position;
    }
    
    private long limit;
    public long getLimit() {
        return limit;
    }
    public void setLimit(long limit) {
        this.limit = limit;
    }
    
    private final long[] slots = new long[4];
    public long[] getSlots() {
        return slots;
    }    
}
