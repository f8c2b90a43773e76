/*
 * Defines list-style-position as a keyword property named "list-style-position" with id
 * LIST_STYLE_POSITION, accepting "inside" and "outside". The list-style shorthand consults this
 * map when sorting tokens.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ListStylePosition extends CssKeywordProperty {
    /**
     * Static and shared by all instances. The map is filled at class load, and getKeywords returns
     * this same object.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("inside", PredefinedValues.inside);
        keywords.put("outside", PredefinedValues.outside);
    }

    @Override
    public String getName() {
        return "list-style-position";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LIST_STYLE_POSITION;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
