/*
 * Converts flex alignment keywords to and from Alignment values. tryParse normalizes the text,
 * finds its position in a keyword table and maps that position to a constant. format maps the
 * constant's numeric value back to a keyword. The two directions use separate numberings that
 * share one order here.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.Alignment;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

public class AlignmentConverter extends EnumConverter<Alignment> {

    /**
     * tryParse switches on the positions in this table, so reordering entries changes which
     * constant each keyword yields.
     */
    private static final KeywordTable alignmentNames = new KeywordTable(
        "flex-start",
        "flex-end", 
        "center",
        "space-between",
        "space-around", 
        "stretch");

    @Override
    public String format(Alignment value) {
        switch(value.getValue())
        {
            case 0: return "flex-start";
            case 1: return "flex-end";
            case 2: return "center";
            case 3: return "space-between";
            case 4: return "space-around";
            case 5: return "stretch";
            // Any value outside 0 to 5 throws rather than returning text.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * On a match this fills result[0] and returns true; otherwise it returns false with result
     * unchanged, so result needs at least one element.
     */
    public boolean tryParse(String text, Alignment[] result) {
        switch (alignmentNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = Alignment.FLEX_START;
                return true;
            }
            case 1: {
                result[0] = Alignment.FLEX_END;
                return true;
            }
            case 2: {
                result[0] = Alignment.CENTER;
                return true;
            }
            case 3: {
                result[0] = Alignment.SPACE_BETWEEN;
                return true;
            }
            case 4: {
                result[0] = Alignment.SPACE_AROUND;
                return true;
            }
            case 5: {
                result[0] = Alignment.STRETCH;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // Needs an array created as Alignment[]; a plain Object[] fails the cast with a
        // ClassCastException.
        return tryParse(text, (Alignment[]) result);
    }

}
