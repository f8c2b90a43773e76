/*
 * Maps the positional keywords top, center, bottom, left and right to enum values and back.
 * Vertical and horizontal words share one enum here, and toCss and parse keep one order, so "left"
 * is value 3 and table index 3.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.lib.html.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.html.core.internal.collections.KeywordTable;
import com.belvovio.search.internal.lib.html.core.internal.css.Position;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public class PositionConverter extends EnumConverter<Position> {
    /**
     * The index order of these entries is what parse switches on.
     */
    private final static KeywordTable keywords = new KeywordTable("top", "center", "bottom", "left", "right");

    /**
     * Values outside 0 to 4 throw InvalidArgumentException; a null value fails first on the
     * dereference.
     */
    @Override
    public String toCss(Position value) {
        switch (value.getValue()) {
            case 0:
                return "top";
            case 1:
                return "center";
            case 2:
                return "bottom";
            case 3:
                return "left";
            case 4:
                return "right";
        }
        throw new InvalidArgumentException("value");
    }

    /**
     * A miss returns false without writing result[0].
     */
    public boolean parse(String text, Position[] result) {
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                result[0] = Position.TOP;
                return true;
            case 1:
                result[0] = Position.CENTER;
                return true;
            case 2:
                result[0] = Position.BOTTOM;
                return true;
            case 3:
                result[0] = Position.LEFT;
                return true;
            case 4:
                result[0] = Position.RIGHT;
                return true;
        }
        return false;
    }

    /**
     * Requires a Position array at runtime.
     */
    @Override
    public boolean tryParse(String text, Object[] result) {
        return parse(text, (Position[]) result);
    }
}
