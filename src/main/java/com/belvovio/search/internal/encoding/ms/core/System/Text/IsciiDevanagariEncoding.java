/*
 * Passes 57002 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'B', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiDevanagariEncoding extends IsciiCodePageBase {
    public IsciiDevanagariEncoding() {
        super(57002);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'B');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'B');
    }
}
