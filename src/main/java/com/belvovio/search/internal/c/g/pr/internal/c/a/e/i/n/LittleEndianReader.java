/*
 * Subclass of the runtime BinaryReader that only renames its stream accessor and its 16-bit,
 * 32-bit and byte-run reads. Every method forwards one-to-one to the inherited method, so byte
 * order and end-of-stream behaviour come from BinaryReader.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.io.BinaryReader;

/** Reads little-endian numbers and byte runs from a stream under the runtime's short names; the work is done by {@link BinaryReader}. */
public class LittleEndianReader extends BinaryReader {
    public LittleEndianReader(e stream) {
        super(stream);
    }

    /** The underlying stream. */
    public e getStream() {
        return getBaseStream();
    }

    /** Reads a 16-bit integer. */
    public short readShort() {
        return readInt16();
    }

    /** Reads a 32-bit integer. */
    public int readInt() {
        return readInt32();
    }

    /** Reads up to {@code count} bytes (fewer at the end of the stream). */
    public byte[] readBytesUpTo(int count) {
        return readBytes(count);
    }
}
