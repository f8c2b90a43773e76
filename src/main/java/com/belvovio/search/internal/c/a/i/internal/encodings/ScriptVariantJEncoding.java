/*
 * Registers the encoding under identifier 57010 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 74.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantJEncoding extends ScriptEncodingBase {
    public ScriptVariantJEncoding() {
        super(57010);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)74);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)74);
    }
}
