/*
 * Declares speak-numeral with two keywords, digits and continuous, which the inherited keyword
 * parsing maps to shared predefined values.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.css.values.CssValue;

public class SpeakNumeralProperty extends CssKeywordProperty {
    @Override
    public String getName() {
        return "speak-numeral";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.SPEAK_NUMERAL;
    }

    /**
     * Static and filled once when the class loads; the static block below must follow it because
     * it reads the field.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        // Maps to the same digits constant that speak-as uses.
        keywords.put("digits", PredefinedValues.digits);
        keywords.put("continuous", PredefinedValues.continuous);
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
