/*
 * Declares column-rule-width as a multi-keyword property whose named values are thin, medium and
 * thick. Each name maps to a PredefinedValues constant through one static map, which getKeywords
 * returns.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.external.rendering.core.internal.keywords.KeywordMap;
import com.belvovio.search.internal.external.rendering.core.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.external.rendering.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ColumnRuleWidthProperty extends CssMultiKeywordProperty {
    /**
     * ColumnRuleProperty sorts width values with the border-width map, not this one. Adding an
     * entry here therefore does not change how the column-rule shorthand is split.
     */
    private static KeywordMap<CssValue> keywords;

    static {
        keywords = new KeywordMap<>();
        keywords.put("thin", PredefinedValues.thin);
        keywords.put("medium", PredefinedValues.medium);
        keywords.put("thick", PredefinedValues.thick);
    }

    @Override
    public String getName() {
        return "column-rule-width";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.COLUMN_RULE_WIDTH;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
