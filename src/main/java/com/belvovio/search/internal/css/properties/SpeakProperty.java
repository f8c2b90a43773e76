/*
 * Declares speak and its three keywords normal, none and spell-out, resolved through the inherited
 * keyword parsing.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.css.values.CssValue;

public class SpeakProperty extends CssKeywordProperty {
    @Override
    public String getName() {
        return "speak";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.SPEAK;
    }

    /**
     * One static map, filled at class load and shared by all instances; getKeywords hands out this
     * same object.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("normal", PredefinedValues.normal);
        keywords.put("none", PredefinedValues.none);
        // spell-out maps to the spellOut constant that speak-as also uses.
        keywords.put("spell-out", PredefinedValues.spellOut);
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
