/*
 * Describes the voice-balance property on the CssMultiKeywordProperty base, supplying its name,
 * its CssPropertyId and a map of five position keywords, each tied to a shared predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the voice-balance property.
 */
public class VoiceBalanceProperty extends CssMultiKeywordProperty
{
    /**
     * Static and filled once at class initialization, so every instance returns this same map from
     * getKeywords.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("left", PredefinedValues.left);
        keywords.add("center", PredefinedValues.center);
        keywords.add("right", PredefinedValues.right);
        // The map holds five entries: left, center and right, then leftwards and rightwards, each
        // keyed by its lowercase keyword text.
        keywords.add("leftwards", PredefinedValues.leftwards);
        keywords.add("rightwards", PredefinedValues.rightwards);
    }
    
    @Override
    public String getName()
    {
        return "voice-balance";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.voiceBalance;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
