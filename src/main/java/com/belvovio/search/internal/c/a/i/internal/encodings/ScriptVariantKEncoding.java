/*
 * Registers the encoding under identifier 57011 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 75.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantKEncoding extends ScriptEncodingBase {
    public ScriptVariantKEncoding() {
        super(57011);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)75);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)75);
    }
}
