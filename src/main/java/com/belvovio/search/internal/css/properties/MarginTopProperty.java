/*
 * Describes the margin-top property for the CssMultiKeywordProperty base: it gives the name, the
 * CssPropertyId and a keyword map whose only entry, auto, maps to a shared predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the margin-top property.
 */
public class MarginTopProperty extends CssMultiKeywordProperty
{
    /**
     * One map serves every instance; the static block below adds its single entry once, when the
     * class is initialized.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("auto", PredefinedValues.auto);
    }
    
    @Override
    public String getName()
    {
        return "margin-top";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.marginTop;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
