/*
 * Converts cursor keywords to and from Cursor values. toKeyword maps the number from getValue to
 * one of eighteen keywords. parseKeyword normalizes the input, finds its position in KEYWORDS and
 * writes the matching constant into slot 0 of the caller's array. tryParse is the untyped entry
 * point: it casts the array and forwards to parseKeyword. Both switches rely on the keyword order
 * in KEYWORDS matching the case numbers in toKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.html.layout.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.html.layout.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.html.layout.engine.internal.values.Cursor;

class CursorConverter extends EnumConverter<Cursor> {
    
    /**
     * Eighteen entries, positions 0 to 17, in the same order toKeyword uses. For example,
     * "sw-resize" is 10 in both directions and "url" is 17. Inserting an entry in the middle
     * shifts every later position, so both switches would need renumbering.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("auto", "crosshair", "default", "pointer", "move", "e-resize",
            "ne-resize", "nw-resize", "n-resize", "se-resize", "sw-resize", "s-resize", "w-resize", "text", "wait", "progress",
            "help", "url");
    
    @Override
    public String toKeyword(Cursor value) {
        // A null value throws NullPointerException at getValue before any case is checked.
        switch (value.getValue()) {
            case 0:
                return "auto";
            case 1:
                return "crosshair";
            case 2:
                return "default";
            case 3:
                return "pointer";
            case 4:
                return "move";
            case 5:
                return "e-resize";
            case 6:
                return "ne-resize";
            case 7:
                return "nw-resize";
            case 8:
                return "n-resize";
            case 9:
                return "se-resize";
            case 10:
                return "sw-resize";
            case 11:
                return "s-resize";
            case 12:
                return "w-resize";
            case 13:
                return "text";
            case 14:
                return "wait";
            case 15:
                return "progress";
            case 16:
                return "help";
            case 17:
                return "url";
            default:
                // Reached for any number outside 0 to 17.
                throw new InvalidArgumentException("value");
        }
    }
    
    /**
     * Only result[0] is written, and only when the normalized keyword is found. Unknown text,
     * including text that normalizes to something outside the table, returns false and leaves
     * result as it was.
     */
    public boolean parseKeyword(String keyword, Cursor[] result) {
        // The index follows the order of KEYWORDS.
        switch (KEYWORDS.indexOf(StringHelper.normalize(keyword))) {
            case 0:
                result[0] = Cursor.AUTO;
                return true;
            case 1:
                result[0] = Cursor.CROSSHAIR;
                return true;
            case 2:
                result[0] = Cursor.DEFAULT;
                return true;
            case 3:
                result[0] = Cursor.POINTER;
                return true;
            case 4:
                result[0] = Cursor.MOVE;
                return true;
            case 5:
                result[0] = Cursor.E_RESIZE;
                return true;
            case 6:
                result[0] = Cursor.NE_RESIZE;
                return true;
            case 7:
                result[0] = Cursor.NW_RESIZE;
                return true;
            case 8:
                result[0] = Cursor.N_RESIZE;
                return true;
            case 9:
                result[0] = Cursor.SE_RESIZE;
                return true;
            case 10:
                result[0] = Cursor.SW_RESIZE;
                return true;
            case 11:
                result[0] = Cursor.S_RESIZE;
                return true;
            case 12:
                result[0] = Cursor.W_RESIZE;
                return true;
            case 13:
                result[0] = Cursor.TEXT;
                return true;
            case 14:
                result[0] = Cursor.WAIT;
                return true;
            case 15:
                result[0] = Cursor.PROGRESS;
                return true;
            case 16:
                result[0] = Cursor.HELP;
                return true;
            case 17:
                result[0] = Cursor.URL;
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public boolean tryParse(String keyword, Object[] values) {
        // The cast throws ClassCastException unless values was created as a Cursor array or a
        // subtype array.
        return this.parseKeyword(keyword, (Cursor[])values);
    }
    
}
