/*
 * Converts media types between enum values and keywords. Unlike the sibling converters, the values
 * toCss accepts start at 1 while table indices start at 0, so each keyword sits one lower in the
 * table than its value: "print" is index 4 in parse and value 5 in toCss.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.MediaType;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class MediaTypeConverter extends EnumConverter<MediaType> {
    private static final KeywordTable keywords = new KeywordTable("all", "braille", "embossed", "handheld", "print", "projection", "screen", "speech", "tty", "tv");

    /**
     * Value 0 has no case, so it throws just like any value above 10; a null value throws on the
     * dereference.
     */
    @Override
    public String toCss(MediaType value) {
        switch (value.getValue()) {
            case 1:
                return "all";
            case 2:
                return "braille";
            case 3:
                return "embossed";
            case 4:
                return "handheld";
            case 5:
                return "print";
            case 6:
                return "projection";
            case 7:
                return "screen";
            case 8:
                return "speech";
            case 9:
                return "tty";
            case 10:
                return "tv";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * Normalizes the text, takes its table index and writes the matching constant into result[0].
     * A failed lookup overwrites result[0] with UNKNOWN before returning false, so no stale entry
     * is left behind in the array.
     */
    public boolean parse(String text, MediaType[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = MediaType.ALL;
                return true;
            case 1:
                result[0] = MediaType.BRAILLE;
                return true;
            case 2:
                result[0] = MediaType.EMBOSSED;
                return true;
            case 3:
                result[0] = MediaType.HANDHELD;
                return true;
            case 4:
                result[0] = MediaType.PRINT;
                return true;
            case 5:
                result[0] = MediaType.PROJECTION;
                return true;
            case 6:
                result[0] = MediaType.SCREEN;
                return true;
            case 7:
                result[0] = MediaType.SPEECH;
                return true;
            case 8:
                result[0] = MediaType.TTY;
                return true;
            case 9:
                result[0] = MediaType.TV;
                return true;
        }
        result[0] = MediaType.UNKNOWN;
        return false;
    }

    /**
     * The cast requires a MediaType array at runtime.
     */
    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (MediaType[]) result);
    }
}
