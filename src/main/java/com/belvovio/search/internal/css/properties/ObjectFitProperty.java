/*
 * Declares object-fit as a keyword property with five keywords: fill, contain, cover, none and
 * scale-down. Parsing is inherited from CssKeywordProperty, and this class only supplies the name,
 * the id and the keyword table through getValues.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ObjectFitProperty extends CssKeywordProperty {
    /**
     * Filled once by the static block when the class loads and shared by all instances; it is the
     * table getValues returns to the base class.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("fill", PredefinedValues.fill);
        keywords.put("contain", PredefinedValues.contain);
        keywords.put("cover", PredefinedValues.cover);
        keywords.put("none", PredefinedValues.none);
        keywords.put("scale-down", PredefinedValues.scaleDown);
    }

    @Override
    public String getName() {
        return "object-fit";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OBJECT_FIT;
    }

    @Override
    public KeywordMap<CssValue> getValues() {
        return keywords;
    }
}
