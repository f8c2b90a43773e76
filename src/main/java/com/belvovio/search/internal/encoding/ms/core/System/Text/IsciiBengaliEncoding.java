/*
 * Passes 57003 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'C', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiBengaliEncoding extends IsciiCodePageBase {
    public IsciiBengaliEncoding() {
        super(57003);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'C');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'C');
    }
}
