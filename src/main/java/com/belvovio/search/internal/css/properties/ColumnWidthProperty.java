/*
 * Declares column-width as a multi-keyword property whose only named value is auto, held in a
 * one-entry static map returned by getKeywords.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.external.rendering.core.internal.keywords.KeywordMap;
import com.belvovio.search.internal.external.rendering.core.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.external.rendering.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ColumnWidthProperty extends CssMultiKeywordProperty {
    private static KeywordMap<CssValue> keywords;

    static {
        keywords = new KeywordMap<>();
        // auto is the only keyword. ColumnsProperty sends its first value, or its only value, to
        // column-width.
        keywords.put("auto", PredefinedValues.auto);
    }

    @Override
    public String getName() {
        return "column-width";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.COLUMN_WIDTH;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
