/*
 * Defines line-stacking-ruby as a keyword property named "line-stacking-ruby" with id
 * LINE_STACKING_RUBY. Its map accepts exactly two names, exclude-ruby and include-ruby.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class LineStackingRuby extends CssKeywordProperty {
    /**
     * Static and shared by all instances. The static block fills it at class load, and getKeywords
     * returns the same object, so a change made through it affects every user.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("exclude-ruby", PredefinedValues.excludeRuby);
        keywords.put("include-ruby", PredefinedValues.includeRuby);
    }

    @Override
    public String getName() {
        return "line-stacking-ruby";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LINE_STACKING_RUBY;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
