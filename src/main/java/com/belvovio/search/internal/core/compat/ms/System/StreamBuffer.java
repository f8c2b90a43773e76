package com.belvovio.search.internal.core.compat.ms.System;

/** Bytes of a document held in memory; copyTo(StreamBuffer) replaces the target's bytes by these. */
public class StreamBuffer extends com.belvovio.search.internal.compat.runtime.ms.System.IO.MemoryStream {
    public StreamBuffer() {
    }

    public StreamBuffer(byte[] data) {
        super(data);
    }

    /** Replaces the content of target by a copy of this buffer's bytes; positions are not changed here. */
    public void copyTo(StreamBuffer target) {
        if (target == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("destination");
        byte[] data = toArray();
        long position = target.getPosition();
        target.setLength(0);
        target.write(data, 0, data.length);
        target.setPosition(Math.min(position, data.length));
    }
}
