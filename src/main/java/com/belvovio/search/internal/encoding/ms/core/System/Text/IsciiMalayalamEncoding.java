/*
 * Passes 57009 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'I', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiMalayalamEncoding extends IsciiCodePageBase {
    public IsciiMalayalamEncoding() {
        super(57009);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'I');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'I');
    }
}
