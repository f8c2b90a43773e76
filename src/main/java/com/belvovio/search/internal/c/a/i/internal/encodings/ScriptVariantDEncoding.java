/*
 * Registers the encoding under identifier 57004 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 68.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantDEncoding extends ScriptEncodingBase {
    public ScriptVariantDEncoding() {
        super(57004);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)68);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)68);
    }
}
