/*
 * Translates CSS unit suffixes into codes 0 to 19 and back, covering lengths, angles, times,
 * frequencies, resolutions, percent and no unit. The codes put the empty unit at 0 and "%" at 1
 * and shift every other unit up by two compared with the table order. For that reason fromKeyword
 * remaps each table position instead of storing it directly, and toKeyword is the inverse of that
 * remapping.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class LengthUnit extends CssKeywordCodec {
    /**
     * Positions here are not codes: em is position 0 but code 2, "%" is position 18 but code 1,
     * and the final empty entry, position 19, is code 0.
     */
    private static final KeywordTable lengthUnitTokens = new KeywordTable("em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "hz", "khz", "dpi", "dpcm", "dppx", "%", "");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return StringHelper.EMPTY;
            case 1:
                return "%";
            case 2:
                return "em";
            case 3:
                return "ex";
            case 4:
                return "px";
            case 5:
                return "cm";
            case 6:
                return "mm";
            case 7:
                return "in";
            case 8:
                return "pt";
            case 9:
                return "pc";
            case 10:
                return "deg";
            case 11:
                return "rad";
            case 12:
                return "grad";
            case 13:
                return "ms";
            case 14:
                return "s";
            case 15:
                return "Hz";
            case 16:
                return "kHz";
            case 17:
                return "dpi";
            case 18:
                return "dpcm";
            case 19:
                return "dppx";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        switch (lengthUnitTokens.indexOf(StringHelper.normalize(token))) {
            case 0:
                outValue[0] = 2;
                return true;
            case 1:
                outValue[0] = 3;
                return true;
            case 2:
                outValue[0] = 4;
                return true;
            case 3:
                outValue[0] = 5;
                return true;
            case 4:
                outValue[0] = 6;
                return true;
            case 5:
                outValue[0] = 7;
                return true;
            case 6:
                outValue[0] = 8;
                return true;
            case 7:
                outValue[0] = 9;
                return true;
            case 8:
                outValue[0] = 10;
                return true;
            case 9:
                outValue[0] = 11;
                return true;
            case 10:
                outValue[0] = 12;
                return true;
            case 11:
                outValue[0] = 13;
                return true;
            case 12:
                outValue[0] = 14;
                return true;
            case 13:
                outValue[0] = 15;
                return true;
            case 14:
                outValue[0] = 16;
                return true;
            case 15:
                outValue[0] = 17;
                return true;
            case 16:
                outValue[0] = 18;
                return true;
            case 17:
                outValue[0] = 19;
                return true;
            // The last two table entries map to the two lowest codes.
            case 18:
                outValue[0] = 1;
                return true;
            case 19:
                outValue[0] = 0;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
