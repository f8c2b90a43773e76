/*
 * Registers the encoding under identifier 57009 and, on every call, returns a new ScriptDecoder or
 * ScriptEncoder, both built with the byte value 73.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class ScriptVariantIEncoding extends ScriptEncodingBase {
    public ScriptVariantIEncoding() {
        super(57009);
    }

    @Override
    public Decoder getDecoder() {
        return new ScriptDecoder((byte)73);
    }

    @Override
    public Encoder getEncoder() {
        return new ScriptEncoder((byte)73);
    }
}
