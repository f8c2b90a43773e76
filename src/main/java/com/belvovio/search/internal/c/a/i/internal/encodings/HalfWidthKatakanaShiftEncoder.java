/*
 * Maps each half-width katakana character, from '｡' (U+FF61) through 'ﾟ' (U+FF9F), to one byte and
 * rejects every other char; Iso2022JpEncoding hands out this class as its encoder. The byte values
 * rise one by one in Unicode order, so getBytes works out to the code point minus 0xFF40, returned
 * in a one-element array. getEscapeMode supplies the SHIFT mode to the ShiftEncoderBase it
 * extends. No state is kept between calls.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentException2;

/**
 * The 63 cases cover U+FF61 to U+FF9F with no gaps, which matches the 63 byte values 33 to 95.
 */
class HalfWidthKatakanaShiftEncoder extends ShiftEncoderBase
{
    /**
     * Returns a constant, so every character this class encodes shares the same escape mode.
     */
    @Override
    protected EscapeMode getEscapeMode()
    {
        return ShiftEncoderBase.EscapeMode.SHIFT;
    }

    /**
     * Returns a new array on every call. Worked number: 'ｱ' (U+FF71) gives 0xFF71 - 0xFF40 = 0x31
     * = 49, which matches its case below.
     */
    @Override
    protected byte[] getBytes(char ch)
    {
        // The lowest case, '｡', gives 33 and the highest, 'ﾟ', gives 95, so any byte returned lies
        // in 33..95.
        switch (ch)
        {
            case '｡':
                return new byte[]{(byte) 33};

            case '｢':
                return new byte[]{(byte) 34};

            case '｣':
                return new byte[]{(byte) 35};

            case '､':
                return new byte[]{(byte) 36};

            case '･':
                return new byte[]{(byte) 37};

            case 'ｦ':
                return new byte[]{(byte) 38};

            case 'ｧ':
                return new byte[]{(byte) 39};

            case 'ｨ':
                return new byte[]{(byte) 40};

            case 'ｩ':
                return new byte[]{(byte) 41};

            case 'ｪ':
                return new byte[]{(byte) 42};

            case 'ｫ':
                return new byte[]{(byte) 43};

            case 'ｬ':
                return new byte[]{(byte) 44};

            case 'ｭ':
                return new byte[]{(byte) 45};

            case 'ｮ':
                return new byte[]{(byte) 46};

            case 'ｯ':
                return new byte[]{(byte) 47};

            case 'ｰ':
                return new byte[]{(byte) 48};

            case 'ｱ':
                return new byte[]{(byte) 49};

            case 'ｲ':
                return new byte[]{(byte) 50};

            case 'ｳ':
                return new byte[]{(byte) 51};

            case 'ｴ':
                return new byte[]{(byte) 52};

            case 'ｵ':
                return new byte[]{(byte) 53};

            case 'ｶ':
                return new byte[]{(byte) 54};

            case 'ｷ':
                return new byte[]{(byte) 55};

            case 'ｸ':
                return new byte[]{(byte) 56};

            case 'ｹ':
                return new byte[]{(byte) 57};

            case 'ｺ':
                return new byte[]{(byte) 58};

            case 'ｻ':
                return new byte[]{(byte) 59};

            case 'ｼ':
                return new byte[]{(byte) 60};

            case 'ｽ':
                return new byte[]{(byte) 61};

            case 'ｾ':
                return new byte[]{(byte) 62};

            case 'ｿ':
                return new byte[]{(byte) 63};

            case 'ﾀ':
                return new byte[]{(byte) 64};

            case 'ﾁ':
                return new byte[]{(byte) 65};

            case 'ﾂ':
                return new byte[]{(byte) 66};

            case 'ﾃ':
                return new byte[]{(byte) 67};

            case 'ﾄ':
                return new byte[]{(byte) 68};

            case 'ﾅ':
                return new byte[]{(byte) 69};

            case 'ﾆ':
                return new byte[]{(byte) 70};

            case 'ﾇ':
                return new byte[]{(byte) 71};

            case 'ﾈ':
                return new byte[]{(byte) 72};

            case 'ﾉ':
                return new byte[]{(byte) 73};

            case 'ﾊ':
                return new byte[]{(byte) 74};

            case 'ﾋ':
                return new byte[]{(byte) 75};

            case 'ﾌ':
                return new byte[]{(byte) 76};

            case 'ﾍ':
                return new byte[]{(byte) 77};

            case 'ﾎ':
                return new byte[]{(byte) 78};

            case 'ﾏ':
                return new byte[]{(byte) 79};

            case 'ﾐ':
                return new byte[]{(byte) 80};

            case 'ﾑ':
                return new byte[]{(byte) 81};

            case 'ﾒ':
                return new byte[]{(byte) 82};

            case 'ﾓ':
                return new byte[]{(byte) 83};

            case 'ﾔ':
                return new byte[]{(byte) 84};

            case 'ﾕ':
                return new byte[]{(byte) 85};

            case 'ﾖ':
                return new byte[]{(byte) 86};

            case 'ﾗ':
                return new byte[]{(byte) 87};

            case 'ﾘ':
                return new byte[]{(byte) 88};

            case 'ﾙ':
                return new byte[]{(byte) 89};

            case 'ﾚ':
                return new byte[]{(byte) 90};

            case 'ﾛ':
                return new byte[]{(byte) 91};

            case 'ﾜ':
                return new byte[]{(byte) 92};

            case 'ﾝ':
                return new byte[]{(byte) 93};

            // The voiced and semi-voiced marks get their own bytes, 94 and 95, and are never
            // merged with the kana before them, so each input char yields exactly one byte.
            case 'ﾞ':
                return new byte[]{(byte) 94};

            case 'ﾟ':
                return new byte[]{(byte) 95};
        }
        // Any char outside the 63 cases ends here with ArgumentException2 naming "ch", ASCII and
        // full-width katakana included, and no substitute byte is produced.
        throw new ArgumentException2("ch");
    }
}
