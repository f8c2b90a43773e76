/*
 * Describes the visibility property as a keyword property, giving its name, its CssPropertyId and
 * a map of three keywords, visible, hidden and collapse, each bound to a shared predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the visibility property.
 */
public class VisibilityProperty extends CssKeywordProperty
{
    /**
     * One static map for all instances; the static block fills it before any instance exists, and
     * getKeywords returns it as is.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("visible", PredefinedValues.visible);
        keywords.add("hidden", PredefinedValues.hidden);
        keywords.add("collapse", PredefinedValues.collapse);
    }
    
    @Override
    public String getName()
    {
        return "visibility";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.visibility;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
