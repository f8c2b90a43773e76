/*
 * Converts pseudo-element and pseudo-class types to and from their keyword names. toKeyword
 * switches on the type's number, which starts at 1, and throws for any number outside 1 to 16.
 * parseKeyword looks the input up in a sixteen-entry list and maps the position to a constant.
 * Unlike the other converters in this package, it does not lowercase the input, and a failed parse
 * writes NONE into the result instead of leaving it alone; tryParse forwards untyped calls to
 * parseKeyword.
 */
package com.belvovio.metadata.internal.bundled.core.graphics.internal.cssconverters;

import com.belvovio.metadata.internal.bundled.core.graphics.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.css.PseudoType;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.lookup.StringIndex;

class PseudoKeywordConverter extends KeywordConverter<PseudoType> {
    /**
     * parseKeyword's case numbers are positions in this list, and this order differs from the
     * numbering toKeyword uses, so adding a keyword means updating both mappings separately.
     */
    private static final StringIndex pseudoKeywords = new StringIndex(
            "first-line",
            "first-letter",
            "before",
            "after",
            "first",
            "left",
            "right",
            "link",
            "visited",
            "focus",
            "active",
            "hover",
            "target",
            "default",
            "selection",
            "marker"
    );

    @Override
    public String toKeyword(PseudoType value) {
        switch (value.getValue()) {
            // Numbering begins at 1, so a value whose number is 0 reaches the default branch and
            // throws.
            case 1:
                return "first-line";
            case 2:
                return "first-letter";
            // Here 3 is "after" and 4 is "before", the reverse of their order in the keyword list,
            // where "before" is position 2 and "after" is position 3.
            case 3:
                return "after";
            case 4:
                return "before";
            case 5:
                return "marker";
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
            default:
                throw new ArgumentOutOfRangeException("value");
        }
    }

    public boolean parseKeyword(String intent, PseudoType[] result) {
        // The input goes to indexOf as it is, with no Strings.toLower call as in the sibling
        // converters.
        switch (pseudoKeywords.indexOf(intent)) {
            case 0:
                result[0] = PseudoType.FIRST_LINE;
                return true;
            case 1:
                result[0] = PseudoType.FIRST_LETTER;
                return true;
            case 2:
                result[0] = PseudoType.BEFORE;
                return true;
            case 3:
                result[0] = PseudoType.AFTER;
                return true;
            case 4:
                result[0] = PseudoType.FIRST;
                return true;
            case 5:
                result[0] = PseudoType.LEFT;
                return true;
            case 6:
                result[0] = PseudoType.RIGHT;
                return true;
            case 7:
                result[0] = PseudoType.LINK;
                return true;
            case 8:
                result[0] = PseudoType.VISITED;
                return true;
            case 9:
                result[0] = PseudoType.FOCUS;
                return true;
            case 10:
                result[0] = PseudoType.ACTIVE;
                return true;
            case 11:
                result[0] = PseudoType.HOVER;
                return true;
            case 12:
                result[0] = PseudoType.TARGET;
                return true;
            case 13:
                result[0] = PseudoType.DEFAULT;
                return true;
            case 14:
                result[0] = PseudoType.SELECTION;
                return true;
            case 15:
                result[0] = PseudoType.MARKER;
                return true;
            // Every path writes result[0]. A miss sets it to NONE and returns false. For example,
            // "hover" is position 11 and yields HOVER, while an unlisted keyword yields NONE.
            default:
                result[0] = PseudoType.NONE;
                return false;
        }
    }

    @Override
    public boolean tryParse(String intent, Object[] result) {
        // The runtime array must be a PseudoType[] with at least one element.
        return parseKeyword(intent, (PseudoType[]) result);
    }
}
