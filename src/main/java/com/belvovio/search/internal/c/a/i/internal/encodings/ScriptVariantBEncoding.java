/*
 * Registers the encoding under identifier 57002 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 66.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantBEncoding extends ScriptEncodingBase {
    public ScriptVariantBEncoding() {
        super(57002);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)66);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)66);
    }
}
