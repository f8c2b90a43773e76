/*
 * Passes 57010 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'J', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiGujaratiEncoding extends IsciiCodePageBase {
    public IsciiGujaratiEncoding() {
        super(57010);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'J');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'J');
    }
}
