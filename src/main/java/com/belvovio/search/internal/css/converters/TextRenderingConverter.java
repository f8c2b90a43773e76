/*
 * Converts the text-rendering keywords "auto", "compress", "use-glyphs" and "no-compress" to and
 * from TextRendering values. Parsing uses the position of the normalized text in a keyword table,
 * and formatting uses the value's number. Both follow the same order, so position 2 parses to
 * USE_GLYPHS and value 2 formats as "use-glyphs".
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.TextRendering;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class TextRenderingConverter extends EnumConverter<TextRendering> {

    private static final KeywordTable textRenderingNames = new KeywordTable(
        "auto",
        "compress",
        "use-glyphs",
        "no-compress");

    @Override
    public String format(TextRendering value) {
        switch(value.getValue())
        {
            case 0: return "auto";
            case 1: return "compress";
            case 2: return "use-glyphs";
            case 3: return "no-compress";
            // Numbers outside 0 to 3 throw.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * A miss returns false and writes nothing to result.
     */
    public boolean tryParse(String text, TextRendering[] result) {
        switch (textRenderingNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = TextRendering.AUTO;
                return true;
            }
            case 1: {
                result[0] = TextRendering.COMPRESS;
                return true;
            }
            case 2: {
                result[0] = TextRendering.USE_GLYPHS;
                return true;
            }
            case 3: {
                result[0] = TextRendering.NO_COMPRESS;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // The array passed in must have been created as TextRendering[].
        return tryParse(text, (TextRendering[]) result);
    }

}
