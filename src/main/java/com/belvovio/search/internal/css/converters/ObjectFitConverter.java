/*
 * Converts object-fit values between enum form and the keywords fill, contain, cover, none and
 * scale-down. toCss and parse follow one order: value 4 becomes "scale-down", and parsing that
 * text gives table index 4 and SCALE_DOWN.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.ObjectFit;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class ObjectFitConverter extends EnumConverter<ObjectFit> {
    /**
     * The position of each entry is the index parse switches on.
     */
    private static final KeywordTable keywords = new KeywordTable("fill", "contain", "cover", "none", "scale-down");

    /**
     * Throws InvalidArgumentException for values outside 0 to 4 and fails on a null value.
     */
    @Override
    public String toCss(ObjectFit value) {
        switch (value.getValue()) {
            case 0:
                return "fill";
            case 1:
                return "contain";
            case 2:
                return "cover";
            case 3:
                return "none";
            case 4:
                return "scale-down";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * result[0] is written only on a match; a false return leaves it untouched.
     */
    public boolean parse(String text, ObjectFit[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = ObjectFit.FILL;
                return true;
            case 1:
                result[0] = ObjectFit.CONTAIN;
                return true;
            case 2:
                result[0] = ObjectFit.COVER;
                return true;
            case 3:
                result[0] = ObjectFit.NONE;
                return true;
            case 4:
                result[0] = ObjectFit.SCALE_DOWN;
                return true;
        }
        return false;
    }

    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (ObjectFit[]) result);
    }
}
