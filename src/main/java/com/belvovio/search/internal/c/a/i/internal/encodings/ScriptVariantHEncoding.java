/*
 * Registers the encoding under identifier 57008 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 72.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantHEncoding extends ScriptEncodingBase {
    public ScriptVariantHEncoding() {
        super(57008);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)72);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)72);
    }
}
