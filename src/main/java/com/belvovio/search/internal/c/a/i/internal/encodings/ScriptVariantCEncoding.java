/*
 * Registers the encoding under identifier 57003 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 67.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantCEncoding extends ScriptEncodingBase {
    public ScriptVariantCEncoding() {
        super(57003);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)67);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)67);
    }
}
