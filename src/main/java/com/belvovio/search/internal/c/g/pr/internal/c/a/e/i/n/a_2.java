package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.io.BinaryReader;

/** Reads little-endian numbers and byte runs from a stream under the runtime's short names; the work is done by {@link BinaryReader}. */
public class a_2 extends BinaryReader {
    public a_2(e stream) {
        super(stream);
    }

    /** The underlying stream. */
    public e nzm() {
        return getBaseStream();
    }

    /** Reads a 16-bit integer. */
    public short k() {
        return readInt16();
    }

    /** Reads a 32-bit integer. */
    public int h() {
        return readInt32();
    }

    /** Reads up to {@code count} bytes (fewer at the end of the stream). */
    public byte[] b(int count) {
        return readBytes(count);
    }
}
