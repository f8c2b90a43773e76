/*
 * Passes 57004 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'D', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiTamilEncoding extends IsciiCodePageBase {
    public IsciiTamilEncoding() {
        super(57004);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'D');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'D');
    }
}
