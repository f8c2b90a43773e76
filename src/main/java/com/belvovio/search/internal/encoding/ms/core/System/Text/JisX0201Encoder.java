/*
 * Maps each char from U+FF61 to U+FF9F, the halfwidth katakana and punctuation run of Unicode, to
 * one byte from 0x21 to 0x5F. The byte is the char minus 0xFF40, spelled out case by case. Every
 * other char is rejected with ArgumentOutOfRangeException. getCodecKind reports JIS_X_0201 for
 * this encoder.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.runtime.platform.ms.System.ArgumentOutOfRangeException;

class JisX0201Encoder extends SingleByteEncoder
{
    @Override
    protected CodecKind getCodecKind()
    {
        // This kind constant is all that sets the class apart from ShiftJisEncoder, whose
        // encodeChar table is the same.
        return CodecKind.JIS_X_0201;
    }

    @Override
    protected byte[] encodeChar(char ch)
    {
        switch (ch)
        {
            // First entry: 0xFF61 - 0xFF40 = 0x21. A new one-element array is built on every call,
            // so a caller may keep or change it.
            case '\uFF61':
                return new byte[] { 0x21 };
            case '\uFF62':
                return new byte[] { 0x22 };
            case '\uFF63':
                return new byte[] { 0x23 };
            case '\uFF64':
                return new byte[] { 0x24 };
            case '\uFF65':
                return new byte[] { 0x25 };
            case '\uFF66':
                return new byte[] { 0x26 };
            case '\uFF67':
                return new byte[] { 0x27 };
            case '\uFF68':
                return new byte[] { 0x28 };
            case '\uFF69':
                return new byte[] { 0x29 };
            case '\uFF6A':
                return new byte[] { 0x2A };
            case '\uFF6B':
                return new byte[] { 0x2B };
            case '\uFF6C':
                return new byte[] { 0x2C };
            case '\uFF6D':
                return new byte[] { 0x2D };
            case '\uFF6E':
                return new byte[] { 0x2E };
            case '\uFF6F':
                return new byte[] { 0x2F };
            // 0xFF70 - 0xFF40 = 0x30; the same offset holds for every case.
            case '\uFF70':
                return new byte[] { 0x30 };
            case '\uFF71':
                return new byte[] { 0x31 };
            case '\uFF72':
                return new byte[] { 0x32 };
            case '\uFF73':
                return new byte[] { 0x33 };
            case '\uFF74':
                return new byte[] { 0x34 };
            case '\uFF75':
                return new byte[] { 0x35 };
            case '\uFF76':
                return new byte[] { 0x36 };
            case '\uFF77':
                return new byte[] { 0x37 };
            case '\uFF78':
                return new byte[] { 0x38 };
            case '\uFF79':
                return new byte[] { 0x39 };
            case '\uFF7A':
                return new byte[] { 0x3A };
            case '\uFF7B':
                return new byte[] { 0x3B };
            case '\uFF7C':
                return new byte[] { 0x3C };
            case '\uFF7D':
                return new byte[] { 0x3D };
            case '\uFF7E':
                return new byte[] { 0x3E };
            case '\uFF7F':
                return new byte[] { 0x3F };
            // 0xFF80 gives 0x40. The mapping has no gaps, so each byte in 0x21..0x5F comes from
            // exactly one char.
            case '\uFF80':
                return new byte[] { 0x40 };
            case '\uFF81':
                return new byte[] { 0x41 };
            case '\uFF82':
                return new byte[] { 0x42 };
            case '\uFF83':
                return new byte[] { 0x43 };
            case '\uFF84':
                return new byte[] { 0x44 };
            case '\uFF85':
                return new byte[] { 0x45 };
            case '\uFF86':
                return new byte[] { 0x46 };
            case '\uFF87':
                return new byte[] { 0x47 };
            case '\uFF88':
                return new byte[] { 0x48 };
            case '\uFF89':
                return new byte[] { 0x49 };
            case '\uFF8A':
                return new byte[] { 0x4A };
            case '\uFF8B':
                return new byte[] { 0x4B };
            case '\uFF8C':
                return new byte[] { 0x4C };
            case '\uFF8D':
                return new byte[] { 0x4D };
            case '\uFF8E':
                return new byte[] { 0x4E };
            case '\uFF8F':
                return new byte[] { 0x4F };
            // 0xFF90 gives 0x50.
            case '\uFF90':
                return new byte[] { 0x50 };
            case '\uFF91':
                return new byte[] { 0x51 };
            case '\uFF92':
                return new byte[] { 0x52 };
            case '\uFF93':
                return new byte[] { 0x53 };
            case '\uFF94':
                return new byte[] { 0x54 };
            case '\uFF95':
                return new byte[] { 0x55 };
            case '\uFF96':
                return new byte[] { 0x56 };
            case '\uFF97':
                return new byte[] { 0x57 };
            case '\uFF98':
                return new byte[] { 0x58 };
            case '\uFF99':
                return new byte[] { 0x59 };
            case '\uFF9A':
                return new byte[] { 0x5A };
            case '\uFF9B':
                return new byte[] { 0x5B };
            case '\uFF9C':
                return new byte[] { 0x5C };
            case '\uFF9D':
                return new byte[] { 0x5D };
            case '\uFF9E':
                return new byte[] { 0x5E };
            // Last entry: 0xFF9F gives 0x5F, so 63 chars are mapped in all.
            case '\uFF9F':
                return new byte[] { 0x5F };
            // Chars just outside the range, such as U+FF60 or U+FFA0, throw here, and so do plain
            // ASCII letters like 'A'. No replacement byte is returned, and the exception names the
            // parameter ch.
            default:
                throw new ArgumentOutOfRangeException("ch");
        }
    }
}
