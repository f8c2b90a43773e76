/*
 * Turns cursor keywords into codes 0 to 17 and back. fromKeyword normalizes the token, looks it up
 * in a static KeywordTable and writes the position it finds into outValue[0], and toKeyword
 * switches on the code to rebuild the keyword. Codes equal table positions, so a keyword added at
 * the end of the table also needs a matching case in both switches.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.shaded.html.engine.core.internal.exceptions.ArgumentException2;
import com.belvovio.shaded.html.engine.core.internal.styles.collections.KeywordTable;
import com.belvovio.arrays2.StringHelper;

public class Cursor extends CssKeywordCodec {
    /**
     * Entry order defines the codes: for example "pointer" sits at position 3, so fromKeyword
     * stores 3 and toKeyword(3) returns "pointer". Moving an entry changes the code of every entry
     * after it.
     */
    private static final KeywordTable cursorTokens = new KeywordTable("auto", "crosshair", "default", "pointer", "move", "e-resize", "ne-resize", "nw-resize", "n-resize", "se-resize", "sw-resize", "s-resize", "w-resize", "text", "wait", "progress", "help", "url");

    @Override
    public String toKeyword(int value) {
        switch (value) {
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
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean fromKeyword(String token, int[] outValue) {
        // The token goes through StringHelper.normalize first, so the lookup compares its
        // normalized form against the table entries.
        switch (cursorTokens.indexOf(StringHelper.normalize(token))) {
            case 0:
                outValue[0] = 0;
                return true;
            case 1:
                outValue[0] = 1;
                return true;
            case 2:
                outValue[0] = 2;
                return true;
            case 3:
                outValue[0] = 3;
                return true;
            case 4:
                outValue[0] = 4;
                return true;
            case 5:
                outValue[0] = 5;
                return true;
            case 6:
                outValue[0] = 6;
                return true;
            case 7:
                outValue[0] = 7;
                return true;
            case 8:
                outValue[0] = 8;
                return true;
            case 9:
                outValue[0] = 9;
                return true;
            case 10:
                outValue[0] = 10;
                return true;
            case 11:
                outValue[0] = 11;
                return true;
            case 12:
                outValue[0] = 12;
                return true;
            case 13:
                outValue[0] = 13;
                return true;
            case 14:
                outValue[0] = 14;
                return true;
            case 15:
                outValue[0] = 15;
                return true;
            case 16:
                outValue[0] = 16;
                return true;
            case 17:
                outValue[0] = 17;
                return true;
            default:
                throw new ArgumentException2("token");
        }
    }
}
