/*
 * Registers the encoding under identifier 57005 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 69.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantEEncoding extends ScriptEncodingBase {
    public ScriptVariantEEncoding() {
        super(57005);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)69);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)69);
    }
}
