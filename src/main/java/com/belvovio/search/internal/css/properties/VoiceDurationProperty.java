/*
 * Describes the voice-duration property on the CssTimeProperty base, supplying its name, its
 * CssPropertyId and a keyword map whose one entry, auto, maps to a shared predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.keywords.KeywordMap;
import com.belvovio.search.internal.thirdparty.html.engine.internal.base.CssTimeProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.metadata.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.model.CssValue;
import com.belvovio.search.internal.css.values.CssValues.PredefinedValues;

/**
 * Implements the voice-duration property.
 */
public class VoiceDurationProperty extends CssTimeProperty
{
    /**
     * Static map shared by all instances and returned by the getKeywords override below; the
     * static block adds auto once, at class load.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
    
    static
    {
        keywords.add("auto", PredefinedValues.auto);
    }
    
    @Override
    public String getName()
    {
        return "voice-duration";
    }

    @Override
    public CssPropertyId getPropertyId()
    {
        return CssPropertyId.voiceDuration;
    }

    @Override
    public KeywordMap<CssValue> getKeywords()
    {
        return keywords;
    }
}
