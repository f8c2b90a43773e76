/*
 * Converts between integer codes 0 to 7 and names for kinds of jump, as an EnumNameMapper.
 * fromName normalizes its text and looks it up in a fixed name table, and toName turns a code back
 * into a mixed-case name; any unmatched value throws InvalidValueException.
 */
package com.belvovio.metadata.internal.imported.shared.core.internal.enumtypes;

import com.belvovio.metadata.internal.imported.shared.core.internal.text.StringUtils;
import com.belvovio.metadata.internal.imported.shared.core.internal.lookup.RecordHelper;

public class JumpType extends com.belvovio.metadata.internal.imported.shared.core.internal.enums.EnumNameMapper {

    /**
     * Entry order fixes the codes: a name's index here is the code fromName returns, so toName's
     * cases must list names in this same order.
     */
    private static final RecordHelper NAMES = new RecordHelper("NOJUMP", "NEXTPAGE", "PREVIOUSPAGE", "FIRSTPAGE",
            "LASTPAGE", "LASTSLIDEVIEWED", "ENDSHOW", "PAGENUM");

    @Override
    protected int fromName(String s) {
        // Matching uses the normalized text, so "PAGENUM" sits at index 7 and yields 7; any result
        // outside 0 to 7 reaches the default and throws.
        switch (NAMES.indexOf(StringUtils.normalize(s))) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            default:
                throw new com.belvovio.metadata.internal.imported.shared.core.internal.Exceptions.InvalidValueException();
        }
    }

    @Override
    protected String toName(int i) {
        // Codes outside 0 to 7, such as -1 or 8, throw instead of returning null.
        switch (i) {
            case 0:
                return "NoJump";
            case 1:
                return "NextPage";
            case 2:
                return "PreviousPage";
            case 3:
                return "FirstPage";
            case 4:
                return "LastPage";
            case 5:
                return "LastSlideViewed";
            case 6:
                return "EndShow";
            case 7:
                return "PageNum";
            default:
                throw new com.belvovio.metadata.internal.imported.shared.core.internal.Exceptions.InvalidValueException();
        }
    }
}
