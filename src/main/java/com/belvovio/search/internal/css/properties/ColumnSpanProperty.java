/*
 * Declares column-span as a keyword property that accepts none or all. Each name maps to a
 * PredefinedValues constant through a static map that is built once and returned by getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.external.rendering.core.internal.keywords.KeywordMap;
import com.belvovio.search.internal.external.rendering.core.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.external.rendering.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ColumnSpanProperty extends CssKeywordProperty {
    /**
     * The map has only two entries, so any other identifier gets no match from it.
     */
    private static KeywordMap<CssValue> keywords;

    static {
        keywords = new KeywordMap<>();
        keywords.put("none", PredefinedValues.none);
        keywords.put("all", PredefinedValues.all);
    }

    @Override
    public String getName() {
        return "column-span";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.COLUMN_SPAN;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
