/*
 * Converts measurement units to and from their suffix text, covering lengths, angles, times,
 * frequencies, resolutions, percent and the unitless case. toKeyword switches on the unit's
 * number, from 0 to 19. parseKeyword lowercases the input and maps its position in a twenty-entry
 * list to a UnitType. The two numberings differ: value 0 is the unitless case and value 1 is
 * percent, while those two sit last in the list. tryParse forwards untyped calls to parseKeyword.
 */
package com.belvovio.metadata.internal.bundled.core.graphics.internal.cssconverters;

import com.belvovio.metadata.internal.bundled.core.graphics.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.cssvalues.UnitType;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.lookup.StringIndex;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.text.Strings;

class UnitKeywordConverter extends KeywordConverter<UnitType> {
    /**
     * All entries are lowercase because parseKeyword lowercases its input before the lookup, so a
     * mixed-case entry could never match. parseKeyword's case numbers are positions in this list.
     */
    private static final StringIndex unitKeywords = new StringIndex(
            "em",
            "ex",
            "px",
            "cm",
            "mm",
            "in",
            "pt",
            "pc",
            "deg",
            "rad",
            "grad",
            "ms",
            "s",
            "hz",
            "khz",
            "dpi",
            "dpcm",
            "dppx",
            "%",
            ""
    );

    @Override
    public String toKeyword(UnitType value) {
        switch (value.getValue()) {
            case 0:
                // Number 0 is the unitless case and returns the shared empty constant rather than
                // a suffix.
                return Strings.EMPTY;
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
                // The output uses mixed case for the frequency units, "Hz" and "kHz", while the
                // list holds "hz" and "khz". The lowercasing in parseKeyword lets these outputs
                // parse back; for example, "kHz" becomes "khz", which is position 14 and gives
                // KHZ.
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
                throw new ArgumentOutOfRangeException("value");
        }
    }

    /**
     * On a match, result[0] is set and true is returned; on a miss, result[0] is untouched and
     * false is returned. For example, "PX" lowercases to "px", which is position 2 and gives PX.
     */
    public boolean parseKeyword(String intent, UnitType[] result) {
        switch (unitKeywords.indexOf(Strings.toLower(intent))) {
            case 0:
                result[0] = UnitType.EM;
                return true;
            case 1:
                result[0] = UnitType.EX;
                return true;
            case 2:
                result[0] = UnitType.PX;
                return true;
            case 3:
                result[0] = UnitType.CM;
                return true;
            case 4:
                result[0] = UnitType.MM;
                return true;
            case 5:
                result[0] = UnitType.IN;
                return true;
            case 6:
                result[0] = UnitType.PT;
                return true;
            case 7:
                result[0] = UnitType.PC;
                return true;
            case 8:
                result[0] = UnitType.DEG;
                return true;
            case 9:
                result[0] = UnitType.RAD;
                return true;
            case 10:
                result[0] = UnitType.GRAD;
                return true;
            case 11:
                result[0] = UnitType.MS;
                return true;
            case 12:
                result[0] = UnitType.S;
                return true;
            case 13:
                result[0] = UnitType.HZ;
                return true;
            case 14:
                result[0] = UnitType.KHZ;
                return true;
            case 15:
                result[0] = UnitType.DPI;
                return true;
            case 16:
                result[0] = UnitType.DPCM;
                return true;
            case 17:
                result[0] = UnitType.DPPX;
                return true;
            case 18:
                result[0] = UnitType.PERCENT;
                return true;
            // Position 19 is the empty entry, so input with no unit text maps to NO_UNIT and
            // succeeds instead of failing.
            case 19:
                result[0] = UnitType.NO_UNIT;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean tryParse(String intent, Object[] result) {
        // Requires an array whose runtime type is UnitType[] and which has at least one element.
        return parseKeyword(intent, (UnitType[]) result);
    }
}
