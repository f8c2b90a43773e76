/*
 * Passes 57011 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'K', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiPunjabiEncoding extends IsciiCodePageBase {
    public IsciiPunjabiEncoding() {
        super(57011);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'K');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'K');
    }
}
