/*
 * Defines list-style-image as a single-keyword property named "list-style-image" with id
 * LIST_STYLE_IMAGE, whose only keyword is "none". The list-style shorthand reads this map to
 * decide which name tokens may be images.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.vendor.css.engine.internal.propertybase.CssSingleKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ListStyleImage extends CssSingleKeywordProperty {
    /**
     * Shared static map returned as is by getKeywords. Its "none" entry matches the keyword the
     * shorthand inserts when no image token is given.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("none", PredefinedValues.none);
    }

    @Override
    public String getName() {
        return "list-style-image";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LIST_STYLE_IMAGE;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
