/*
 * Defines list-style-type as a keyword property named "list-style-type" with id LIST_STYLE_TYPE,
 * listing fifteen marker keywords. The list-style shorthand looks names up in this map to decide
 * which tokens belong to list-style-type.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.vendor.css.engine.internal.identifiers.CssPropertyId;
import com.belvovio.search.internal.vendor.css.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.vendor.css.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ListStyleType extends CssKeywordProperty {
    /**
     * Static and shared by all instances. getKeywords returns this same object, so ListStyle sees
     * exactly these entries.
     */
    private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("disc", PredefinedValues.disc);
        keywords.put("circle", PredefinedValues.circle);
        keywords.put("square", PredefinedValues.square);
        keywords.put("decimal", PredefinedValues.decimal);
        keywords.put("decimal-leading-zero", PredefinedValues.decimalLeadingZero);
        keywords.put("lower-roman", PredefinedValues.lowerRoman);
        keywords.put("upper-roman", PredefinedValues.upperRoman);
        keywords.put("lower-greek", PredefinedValues.lowerGreek);
        keywords.put("lower-latin", PredefinedValues.lowerLatin);
        keywords.put("upper-latin", PredefinedValues.upperLatin);
        keywords.put("armenian", PredefinedValues.armenian);
        keywords.put("georgian", PredefinedValues.georgian);
        keywords.put("lower-alpha", PredefinedValues.lowerAlpha);
        keywords.put("upper-alpha", PredefinedValues.upperAlpha);
        // "none" is also a list-style-image keyword, so in the shorthand a "none" token is routed
        // to both the type and the image lists.
        keywords.put("none", PredefinedValues.none);
    }

    @Override
    public String getName() {
        return "list-style-type";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.LIST_STYLE_TYPE;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }
}
