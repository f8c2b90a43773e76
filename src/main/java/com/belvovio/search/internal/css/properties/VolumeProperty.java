/*
 * Describes the volume property on the CssMultiKeywordProperty base, supplying its name, its
 * CssPropertyId and a map of six loudness keywords, from silent to x-loud, each bound to a shared
 * predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the volume property.
 */
public class VolumeProperty extends CssMultiKeywordProperty
{
    /**
     * Static and filled once at class initialization; getKeywords returns this same map to every
     * caller.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("silent", PredefinedValues.silent);
        // Hyphenated keys such as x-soft and x-loud map to the camel-case fields xSoft and xLoud.
        keywords.add("x-soft", PredefinedValues.xSoft);
        keywords.add("soft", PredefinedValues.soft);
        keywords.add("medium", PredefinedValues.medium);
        keywords.add("loud", PredefinedValues.loud);
        keywords.add("x-loud", PredefinedValues.xLoud);
    }
    
    @Override
    public String getName()
    {
        return "volume";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.volume;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
