/*
 * Converts CSS units, including percent and the no-unit case, between enum values and text. toCss
 * numbers the no-unit case 0 and percent 1, whereas the keyword table puts those two last, so the
 * indices parse switches on and the values toCss switches on differ throughout: "px" is table
 * index 2 but value 4 in toCss.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.LengthUnit;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class LengthUnitConverter extends EnumConverter<LengthUnit> {
    /**
     * Entries are lowercase, including "hz" and "khz"; the final empty entry sits at index 19,
     * which parse maps to UNITLESS.
     */
    private static final KeywordTable keywords = new KeywordTable("em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "hz", "khz", "dpi", "dpcm", "dppx", "%", "");

    /**
     * Throws for a null value on the dereference, and InvalidArgumentException for any value
     * outside 0 to 19.
     */
    @Override
    public String toCss(LengthUnit value) {
        switch (value.getValue()) {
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
                // Emits mixed case here, unlike the lowercase "hz" and "khz" entries that parse
                // looks up.
                return "Hz";
            case 16:
                return "kHz";
            case 17:
                return "dpi";
            case 18:
                return "dpcm";
            case 19:
                return "dppx";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * Trace for "%": it is table index 18, so result[0] becomes PERCENT and the method returns
     * true, while toCss writes "%" for value 1. An unmatched index returns false without touching
     * result[0].
     */
    public boolean parse(String text, LengthUnit[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = LengthUnit.EM;
                return true;
            case 1:
                result[0] = LengthUnit.EX;
                return true;
            case 2:
                result[0] = LengthUnit.PX;
                return true;
            case 3:
                result[0] = LengthUnit.CM;
                return true;
            case 4:
                result[0] = LengthUnit.MM;
                return true;
            case 5:
                result[0] = LengthUnit.IN;
                return true;
            case 6:
                result[0] = LengthUnit.PT;
                return true;
            case 7:
                result[0] = LengthUnit.PC;
                return true;
            case 8:
                result[0] = LengthUnit.DEG;
                return true;
            case 9:
                result[0] = LengthUnit.RAD;
                return true;
            case 10:
                result[0] = LengthUnit.GRAD;
                return true;
            case 11:
                result[0] = LengthUnit.MS;
                return true;
            case 12:
                result[0] = LengthUnit.S;
                return true;
            case 13:
                result[0] = LengthUnit.HZ;
                return true;
            case 14:
                result[0] = LengthUnit.KHZ;
                return true;
            case 15:
                result[0] = LengthUnit.DPI;
                return true;
            case 16:
                result[0] = LengthUnit.DPCM;
                return true;
            case 17:
                result[0] = LengthUnit.DPPX;
                return true;
            case 18:
                result[0] = LengthUnit.PERCENT;
                return true;
            // Index 19 is the empty table entry; in the other direction toCss renders value 0 as
            // StringHelper.EMPTY.
            case 19:
                result[0] = LengthUnit.UNITLESS;
                return true;
        }
        return false;
    }

    /**
     * Requires a LengthUnit array at runtime; a plain Object array makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (LengthUnit[]) result);
    }
}
