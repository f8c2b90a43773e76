/*
 * Declares outline-color as a color property whose only extra keyword is invert. Color parsing
 * itself is left to CssColorProperty; this class supplies the name, the id and the keyword table
 * through the protected getKeywords hook.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.engine.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.thirdparty.html.engine.internal.propertytypes.CssColorProperty;
import com.belvovio.search.internal.thirdparty.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

/**
 * 'outline-color' property of a CSS style.
 *
 */
public class OutlineColorProperty extends CssColorProperty {
    /**
     * Filled once by the static block and shared by all instances.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("invert", PredefinedValues.invert);
    }

    @Override
    public String getName() {
        return "outline-color";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.OUTLINE_COLOR;
    }

    @Override
    protected KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
