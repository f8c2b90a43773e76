/*
 * Declares speak-as with five keywords and relies on the inherited multi-keyword parsing. How
 * several keywords in one value are combined or checked is decided there, not here.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.css.values.CssValue;

public class SpeakAsProperty extends CssMultiKeywordProperty {
    @Override
    public String getName() {
        return "speak-as";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.SPEAK_AS;
    }

    /**
     * Static and filled once at class load; it is shared by every instance and returned as-is by
     * getKeywords.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("normal", PredefinedValues.normal);
        // Hyphenated keywords map to camel-case constants such as spellOut and noPunctuation.
        keywords.put("spell-out", PredefinedValues.spellOut);
        keywords.put("digits", PredefinedValues.digits);
        keywords.put("literal-punctuation", PredefinedValues.literalPunctuation);
        keywords.put("no-punctuation", PredefinedValues.noPunctuation);
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
