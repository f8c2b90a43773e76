/*
 * Registers the encoding under identifier 57007 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 71.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantGEncoding extends ScriptEncodingBase {
    public ScriptVariantGEncoding() {
        super(57007);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)71);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)71);
    }
}
