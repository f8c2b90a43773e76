/*
 * Passes 57005 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'E', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiTeluguEncoding extends IsciiCodePageBase {
    public IsciiTeluguEncoding() {
        super(57005);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'E');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'E');
    }
}
