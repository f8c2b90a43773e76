/*
 * Defines the letter-spacing property as a multi-keyword property named "letter-spacing" with id
 * LETTER_SPACING, whose only listed keyword is "normal".
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class LetterSpacing extends CssMultiKeywordProperty {
    /**
     * The map is static and filled in the static block, so it is ready before any instance exists.
     * getKeywords returns this same shared object.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("normal", PredefinedValues.normal);
    }

    @Override
    public String getName() {
        return "letter-spacing";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LETTER_SPACING;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
