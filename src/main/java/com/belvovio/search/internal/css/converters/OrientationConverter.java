/*
 * Converts media-query orientation between enum values and the keywords portrait and landscape, in
 * one shared order: value and table index 0 mean portrait, 1 means landscape.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.media.Orientation;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class OrientationConverter extends EnumConverter<Orientation> {
    private static final KeywordTable keywords = new KeywordTable("portrait", "landscape");

    /**
     * Any other value throws, and a null value fails on the dereference.
     */
    @Override
    public String toCss(Orientation value) {
        switch (value.getValue()) {
            case 0:
                return "portrait";
            case 1:
                return "landscape";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * Writes result[0] and returns true for either keyword; other input returns false without
     * writing.
     */
    public boolean parse(String text, Orientation[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = Orientation.PORTRAIT;
                return true;
            case 1:
                result[0] = Orientation.LANDSCAPE;
                return true;
        }
        return false;
    }

    /**
     * The cast needs an Orientation array.
     */
    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (Orientation[]) result);
    }
}
