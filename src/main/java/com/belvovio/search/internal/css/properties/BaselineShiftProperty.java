/*
 * Declares the baseline-shift property by its name and id and supplies the three keywords its
 * inherited parser accepts.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.collections.KeywordMap;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.common.markup.css.internal.values.CssKeywords.PredefinedValues;
import com.belvovio.search.internal.css.values.CssValue;

public class BaselineShiftProperty extends CssMultiKeywordProperty {
    @Override
    public String getName() {
        return "baseline-shift";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.BASELINE_SHIFT;
    }

    /**
     * Shared by all instances and filled once at class load; it must appear above the static
     * block, which reads it.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("baseline", PredefinedValues.baseline);
        keywords.put("sub", PredefinedValues.sub);
        // The CSS word "super" maps to the superScript constant.
        keywords.put("super", PredefinedValues.superScript);
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
