/*
 * Declares speak-header and limits its value to the two keywords below, resolved by the inherited
 * keyword parsing.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.css.values.CssValue;

public class SpeakHeaderProperty extends CssKeywordProperty {
    @Override
    public String getName() {
        return "speak-header";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.SPEAK_HEADER;
    }

    /**
     * Static and filled once when the class loads; every instance shares this map, and getKeywords
     * returns the object itself.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("once", PredefinedValues.once);
        keywords.put("always", PredefinedValues.always);
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
