/*
 * Defines font-variant-caps as a pure keyword property over seven keywords held in a shared static
 * map; parsing is inherited unchanged.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.imaging.internal.maps.KeywordMap;
import com.belvovio.search.internal.imaging.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.imaging.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class FontVariantCaps extends CssKeywordProperty {
    /**
     * FontShorthand consults this map as one of six font-variant maps. Any of these keywords not
     * already taken as the style is written out under font-variant, never reaching weight,
     * stretch, size or family.
     */
    private static KeywordMap<CssValue> keywordValues = new KeywordMap<>();

    static {
        keywordValues.put("normal", PredefinedValues.normal);
        keywordValues.put("small-caps", PredefinedValues.smallCaps);
        keywordValues.put("all-small-caps", PredefinedValues.allSmallCaps);
        keywordValues.put("petite-caps", PredefinedValues.petiteCaps);
        keywordValues.put("all-petite-caps", PredefinedValues.allPetiteCaps);
        keywordValues.put("unicase", PredefinedValues.unicase);
        keywordValues.put("titling-caps", PredefinedValues.titlingCaps);
    }

    @Override
    public String getPropertyName() {
        return "font-variant-caps";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.FONT_VARIANT_CAPS;
    }

    @Override
    public KeywordMap<CssValue> getValueMap() {
        return keywordValues;
    }
}
