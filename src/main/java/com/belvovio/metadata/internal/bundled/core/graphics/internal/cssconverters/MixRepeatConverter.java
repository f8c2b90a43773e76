/*
 * Converts between the two mix/repeat mode values and their keyword text, in both directions.
 * toKeyword switches on the mode's numeric value. parseKeyword lowercases the input, finds its
 * position in a fixed two-entry keyword list and maps that position to a constant. tryParse is the
 * untyped entry point and forwards to parseKeyword.
 */
package com.belvovio.metadata.internal.bundled.core.graphics.internal.cssconverters;

import com.belvovio.metadata.internal.bundled.core.graphics.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.lookup.StringIndex;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.style.modes.MixRepeatMode;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.text.Strings;

class MixRepeatConverter extends KeywordConverter<MixRepeatMode> {
    /**
     * parseKeyword switches on positions in this list, so reordering the entries changes which
     * constant a keyword yields.
     */
    private static final StringIndex mixRepeatKeywords = new StringIndex("mix", "repeat");

    @Override
    public String toKeyword(MixRepeatMode value) {
        switch (value.getValue()) {
            case 0:
                return "mix";
            case 1:
                return "repeat";
            default:
                throw new ArgumentOutOfRangeException("value");
        }
    }

    /**
     * result[0] is written only on a match and left as it was otherwise. For example, "REPEAT"
     * lowercases to "repeat", which is position 1, so the result is REPEAT and true.
     */
    public boolean parseKeyword(String intent, MixRepeatMode[] result) {
        switch (mixRepeatKeywords.indexOf(Strings.toLower(intent))) {
            case 0:
                result[0] = MixRepeatMode.MIX;
                return true;
            case 1:
                result[0] = MixRepeatMode.REPEAT;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean tryParse(String intent, Object[] result) {
        // The cast throws ClassCastException unless the caller's array has the runtime type
        // MixRepeatMode[].
        return parseKeyword(intent, (MixRepeatMode[]) result);
    }
}
