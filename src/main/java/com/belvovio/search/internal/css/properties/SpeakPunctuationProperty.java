/*
 * Declares speak-punctuation with the two keywords code and none, which the inherited keyword
 * parsing resolves to predefined values.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.css.values.CssValue;

public class SpeakPunctuationProperty extends CssKeywordProperty {
    @Override
    public String getName() {
        return "speak-punctuation";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.SPEAK_PUNCTUATION;
    }

    /**
     * Static, filled once at class load and shared by every instance; it must precede the static
     * block that fills it.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("code", PredefinedValues.code);
        // none maps to the same constant that speak and border-left-style use.
        keywords.put("none", PredefinedValues.none);
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
