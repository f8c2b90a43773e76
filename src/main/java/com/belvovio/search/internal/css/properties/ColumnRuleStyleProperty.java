/*
 * Declares column-rule-style as a keyword property whose allowed values are the ten line-style
 * names. Each name maps to a shared PredefinedValues constant, and getKeywords gives the
 * CssKeywordProperty base the single static map.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.external.rendering.core.internal.keywords.KeywordMap;
import com.belvovio.search.internal.external.rendering.core.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.external.rendering.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ColumnRuleStyleProperty extends CssKeywordProperty {
    /**
     * The map is filled once by the static block and shared by every instance. getKeywords returns
     * this same map, so a change made through it is seen by all instances.
     */
    private static KeywordMap<CssValue> keywords;

    static {
        keywords = new KeywordMap<>();
        keywords.put("none", PredefinedValues.none);
        keywords.put("hidden", PredefinedValues.hidden);
        keywords.put("dotted", PredefinedValues.dotted);
        keywords.put("dashed", PredefinedValues.dashed);
        keywords.put("solid", PredefinedValues.solid);
        // The key double maps to the field doubleStyle because double is a reserved word in Java
        // and cannot be a field name.
        keywords.put("double", PredefinedValues.doubleStyle);
        keywords.put("groove", PredefinedValues.groove);
        keywords.put("ridge", PredefinedValues.ridge);
        keywords.put("inset", PredefinedValues.inset);
        keywords.put("outset", PredefinedValues.outset);
    }

    @Override
    public String getName() {
        return "column-rule-style";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.COLUMN_RULE_STYLE;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
