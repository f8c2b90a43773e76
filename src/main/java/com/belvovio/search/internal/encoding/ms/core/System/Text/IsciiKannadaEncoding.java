/*
 * Passes 57008 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'H', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiKannadaEncoding extends IsciiCodePageBase {
    public IsciiKannadaEncoding() {
        super(57008);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'H');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'H');
    }
}
