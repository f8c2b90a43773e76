/*
 * Registers the encoding under identifier 57006 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 70.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantFEncoding extends ScriptEncodingBase {
    public ScriptVariantFEncoding() {
        super(57006);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)70);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)70);
    }
}
