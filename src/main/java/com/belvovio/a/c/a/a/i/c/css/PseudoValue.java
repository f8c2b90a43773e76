/*
 * Maps sixteen pseudo names to the codes 1 to 16 and back, leaving 0 for no match. parseInto
 * remaps table indexes to codes and keywordAt inverts that mapping. Unlike the other codecs here,
 * parseInto passes the raw token to the lookup with no StringHelper.normalize step.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;

/**
 * Converts pseudo-class and pseudo-element names to and from their numeric codes.
 * Code 0 means none; parsing is case-sensitive and reports unknown names
 * by returning false instead of throwing.
 */
public class PseudoValue extends CssKeywordCodec {

    /**
     * Table index order is not code order: "marker" at index 15 takes code 5, so indexes 4 to 14
     * map to codes 6 to 16, while "before" (index 2) and "after" (index 3) take codes 4 and 3.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "first-line", "first-letter", "before", "after", "first",
            "left", "right", "link", "visited", "focus", "active",
            "hover", "target", "default", "selection", "marker");


    @Override
    public String keywordAt(int index) {
        // The cases are listed out of numeric order, but each code from 1 to 16 appears once; code
        // 0, the no-match value, has no keyword and throws like any other unknown code.
        switch (index) {
            case 1:
                return "first-line";
            case 2:
                return "first-letter";
            case 4:
                return "before";
            case 3:
                return "after";
            case 6:
                return "first";
            case 7:
                return "left";
            case 8:
                return "right";
            case 9:
                return "link";
            case 10:
                return "visited";
            case 11:
                return "focus";
            case 12:
                return "active";
            case 13:
                return "hover";
            case 14:
                return "target";
            case 15:
                return "default";
            case 16:
                return "selection";
            case 5:
                return "marker";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseInto(String token, int[] value) {
        // For example "hover" is table index 11 and becomes code 13, which keywordAt(13) turns
        // back into "hover".
        switch (keywords.indexOf(token)) {
            case 0: {
                value[0] = 1;
                return true;
            }
            case 1: {
                value[0] = 2;
                return true;
            }
            case 2: {
                value[0] = 4;
                return true;
            }
            case 3: {
                value[0] = 3;
                return true;
            }
            case 4: {
                value[0] = 6;
                return true;
            }
            case 5: {
                value[0] = 7;
                return true;
            }
            case 6: {
                value[0] = 8;
                return true;
            }
            case 7: {
                value[0] = 9;
                return true;
            }
            case 8: {
                value[0] = 10;
                return true;
            }
            case 9: {
                value[0] = 11;
                return true;
            }
            case 10: {
                value[0] = 12;
                return true;
            }
            case 11: {
                value[0] = 13;
                return true;
            }
            case 12: {
                value[0] = 14;
                return true;
            }
            case 13: {
                value[0] = 15;
                return true;
            }
            case 14: {
                value[0] = 16;
                return true;
            }
            case 15: {
                value[0] = 5;
                return true;
            }
            // An unrecognized name resets value[0] to 0 before returning false, so callers can
            // test either the result or the code. This is the only path in the method that returns
            // false.
            default: {
                value[0] = 0;
                return false;
            }
        }
    }
}
