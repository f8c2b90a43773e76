/*
 * Recognises, one byte at a time, the escape sequences ESC $ @, ESC $ B, ESC $ ( D, ESC ( B/H/I/J
 * and ESC & @. Each call gets the bytes matched so far in mark, with their count, plus the next
 * byte, and returns whether that byte extends a known sequence. The one-element arrays serve as
 * out-parameters: only a completed sequence marks the byte as swallowed and names the decoder kind
 * to switch to.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

class Iso2022JpEscapeMatcher extends EscapeSequenceDetector
{
    @Override
    protected boolean matchEscape(byte[] mark, int markLength, byte value, boolean[] swallowChar, EscapeCodecKind[] decoderKind)
    {
        boolean matched = false;
        // Cleared first so that a partial match or a miss never reports a swallowed byte left over
        // from an earlier call; decoderKind stays untouched in those cases.
        swallowChar[0] = false;
        // Any markLength above 3 matches no case, so the call returns false.
        switch (markLength)
        {
            case 0:
                if (value == 0x1b)
                {
                    // ESC
                    matched = true;
                }
                break;
            case 1:
                if (mark[0] == 0x1b)
                {
                    if (value == 0x24 || value == 0x28 || value == 0x26)
                    {
                        // $ ( &
                        matched = true;
                    }
                }
                break;
            case 2:
                if (mark[0] == 0x1b)
                {
                    if (mark[1] == 0x24)
                    {
                        if (value == 0x40 || value == 0x42 || value == 0x28)
                        {
                            // @ B (
                            matched = true;
                            // ESC $ ( is still only a prefix, so it matches without a kind and
                            // case 3 decides the fourth byte. Example: ESC $ B completes here with
                            // JIS_X_0208.
                            if (value != 0x28)
                            {
                                // (
                                swallowChar[0] = true;
                                decoderKind[0] = EscapeCodecKind.JIS_X_0208;
                            }
                        }
                    }
                    else if (mark[1] == 0x28)
                    {
                        if (value == 0x42 || value == 0x48 || value == 0x49 || value == 0x4a)
                        {
                            // B H I J
                            matched = true;
                            swallowChar[0] = true;
                            if (value == 0x49)
                            {
                                // I
                                decoderKind[0] = EscapeCodecKind.JIS_X_0201;
                            }
                            else
                            {
                                decoderKind[0] = EscapeCodecKind.ASCII;
                            }
                        }
                    }
                    else if (mark[1] == 0x26)
                    {
                        if (value == 0x40)
                        {
                            // @
                            matched = true;
                            swallowChar[0] = true;
                            decoderKind[0] = EscapeCodecKind.ASCII;
                        }
                    }
                }
                break;
            case 3:
                if (mark[0] == 0x1b && mark[1] == 0x24 && mark[2] == 0x28 && value == 0x44)
                {
                    // $ ( D
                    matched = true;
                    swallowChar[0] = true;
                    decoderKind[0] = EscapeCodecKind.JIS_X_0208;
                }
                break;
        }
        return matched;
    }
}
