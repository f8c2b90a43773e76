/*
 * Describes the table-layout property as a keyword property, giving its name, its CssPropertyId
 * and a map of two keywords, auto and fixed, each bound to a shared predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the table-layout property.
 */
public class TableLayoutProperty extends CssKeywordProperty
{
    /**
     * Static map, filled once; its auto and fixed entries reuse the same PredefinedValues objects
     * that the margin-top, voice-duration and background-attachment maps use.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("auto", PredefinedValues.auto);
        keywords.add("fixed", PredefinedValues.fixed);
    }

    @Override
    public String getName()
    {
        return "table-layout";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.tableLayout;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
