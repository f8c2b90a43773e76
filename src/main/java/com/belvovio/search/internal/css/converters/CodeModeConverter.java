/*
 * Converts the two keywords "code" and "none" to and from CodeMode values, parsing by
 * keyword-table position and formatting by the value's number.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.RowSink.CodeMode;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.lookup.KeywordTable;

class CodeModeConverter extends EnumConverter<CodeMode> {

    private static final KeywordTable codeNames = new KeywordTable(
        "code",
        "none");

    @Override
    public String format(CodeMode value) {
        switch(value.getValue())
        {
            case 0: return "code";
            case 1: return "none";
            // A number other than 0 or 1 throws.
            default: throw new InvalidArgumentException("value");
        }
    }

    /**
     * Returns true and sets result[0] for either keyword; any other text returns false without
     * writing.
     */
    public boolean tryParse(String text, CodeMode[] result) {
        switch (codeNames.indexOf(StringHelper.normalize(text))) {
            case 0: {
                result[0] = CodeMode.CODE;
                return true;
            }
            case 1: {
                result[0] = CodeMode.NONE;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean tryParseObject(String text, Object[] result) {
        // The cast requires an array created as CodeMode[].
        return tryParse(text, (CodeMode[]) result);
    }

}
