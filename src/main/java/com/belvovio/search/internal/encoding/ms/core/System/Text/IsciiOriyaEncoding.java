/*
 * Passes 57007 to IsciiCodePageBase. getDecoder and getEncoder each return a new IsciiDecoder or
 * IsciiEncoder built with the byte 'G', so every call gets fresh state.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

public class IsciiOriyaEncoding extends IsciiCodePageBase {
    public IsciiOriyaEncoding() {
        super(57007);
    }

    @Override
    public DecoderNLS getDecoder() {
        return new IsciiDecoder((byte)'G');
    }

    @Override
    public EncoderNLS getEncoder() {
        return new IsciiEncoder((byte)'G');
    }
}
