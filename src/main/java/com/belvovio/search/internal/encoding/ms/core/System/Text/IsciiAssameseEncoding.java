/*
 * Passes 57006 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'F', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiAssameseEncoding extends IsciiCodePageBase {
    public IsciiAssameseEncoding() {
        super(57006);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'F');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'F');
    }
}
