/*
 * Declares overflow-y as a keyword property accepting visible, hidden, scroll and auto. Parsing
 * comes from CssKeywordProperty, and the overflow shorthand writes its second value, or its only
 * value, to this property. Its table has the same four entries as overflow-x but is a separate
 * object, so a change to one does not affect the other.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

/**
 * 'overflow-y' property of a CSS style.
 *
 */
public class OverflowYProperty extends CssKeywordProperty {
    /**
     * Static table filled once by the static block and shared by all instances.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("visible", PredefinedValues.visible);
        keywords.put("hidden", PredefinedValues.hidden);
        keywords.put("scroll", PredefinedValues.scroll);
        keywords.put("auto", PredefinedValues.auto);
    }

    @Override
    public String getName() {
        return "overflow-y";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OVERFLOW_Y;
    }

    @Override
    public KeywordMap<CssValue> getValues() {
        return keywords;
    }
}
