/*
 * Maps eight page size keywords to the codes 0 to 7 and back, with each code equal to the table
 * index. parseInto normalizes the token and looks it up in a lowercase table, while keywordAt
 * returns the paper sizes in uppercase, such as "A5" for code 0, and the named sizes in lowercase.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.internal.core.engine.html.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.engine.html.platform.styling.lookup.KeywordTable;
import com.belvovio.arrays2.StringHelper;

/**
 * Converts page size keywords (A5 to ledger) to and from their numeric codes.
 */
public class PageSizeValue extends CssKeywordCodec {

    /**
     * Entries are stored in lowercase; for example a token that normalizes to "b4" is found at
     * index 4 and yields code 4, which keywordAt prints as "B4".
     */
    private static final KeywordTable keywords =
            new KeywordTable("a5", "a4", "a3", "b5", "b4", "letter", "legal", "ledger");

    @Override
    public String keywordAt(int index) {
        switch (index) {
            case 0:
                return "A5";
            case 1:
                return "A4";
            case 2:
                return "A3";
            case 3:
                return "B5";
            case 4:
                return "B4";
            case 5:
                return "letter";
            case 6:
                return "legal";
            case 7:
                return "ledger";
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseInto(String token, int[] value) {
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
            case 5:
                value[0] = 5;
                return true;
            case 6:
                value[0] = 6;
                return true;
            case 7:
                value[0] = 7;
                return true;
            // An unmatched token throws rather than returning false, and value[0] is left
            // unwritten.
            default:
                throw new ArgumentException2("value");
        }
    }
}
