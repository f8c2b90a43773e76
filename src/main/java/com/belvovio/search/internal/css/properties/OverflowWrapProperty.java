/*
 * Declares overflow-wrap as a mapped property accepting normal and break-word. The name, the id
 * and the static keyword table are supplied here, and how values are mapped is left to
 * CssMappedProperty.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMappedProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class OverflowWrapProperty extends CssMappedProperty {
    /**
     * Filled once by the static block when the class loads and shared by all instances.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("normal", PredefinedValues.normal);
        keywords.put("break-word", PredefinedValues.breakWord);
    }

    @Override
    public String getName() {
        return "overflow-wrap";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OVERFLOW_WRAP;
    }

    @Override
    public KeywordMap<CssValue> getValues() {
        return keywords;
    }
}
