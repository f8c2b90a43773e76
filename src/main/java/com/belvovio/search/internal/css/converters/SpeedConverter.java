/*
 * Converts seven speed keywords, from "x-slow" to "x-fast" plus the relative "faster" and
 * "slower", to and from Speed values. tryParse maps the position of the normalized text in a
 * keyword table to a constant, and format maps the value's number back to text. Both numberings
 * follow the same order here, so "fast" is position 3 and value 3 formats as "fast".
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.Speed;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class SpeedConverter extends EnumConverter<Speed> {

    private static final KeywordTable speedNames = new KeywordTable(
        "x-slow",
        "slow",
        "medium",
        "fast",
        "x-fast",
        "faster",
        "slower");

    @Override
    public String format(Speed value) {
        switch(value.getValue())
        {
            case 0: return "x-slow";
            case 1: return "slow";
            case 2: return "medium";
            case 3: return "fast";
            case 4: return "x-fast";
            case 5: return "faster";
            case 6: return "slower";
            // Numbers outside 0 to 6 throw.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Sets result[0] and returns true on a match; otherwise it returns false and writes nothing,
     * so a one-element array is enough.
     */
    public boolean tryParse(String text, Speed[] result) {
        switch (speedNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = Speed.X_SLOW;
                return true;
            }
            case 1: {
                result[0] = Speed.SLOW;
                return true;
            }
            case 2: {
                result[0] = Speed.MEDIUM;
                return true;
            }
            case 3: {
                result[0] = Speed.FAST;
                return true;
            }
            case 4: {
                result[0] = Speed.X_FAST;
                return true;
            }
            case 5: {
                result[0] = Speed.FASTER;
                return true;
            }
            case 6: {
                result[0] = Speed.SLOWER;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // The caller's array must be a Speed[] at run time.
        return tryParse(text, (Speed[]) result);
    }

}
