/*
 * Defines border-right-style as a keyword property whose accepted keywords are the ten border
 * style names in a static table, each mapped to a predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.core.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.core.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class BorderRightStyle extends CssKeywordProperty {
   /**
    * One map is shared by every instance; it is declared above the static block, so it already
    * exists when the block fills it.
    */
   private static KeywordMap<CssValue> styleKeywords = new KeywordMap<>();

   @Override
   public String getName() {
      return "border-right-style";
   }

   @Override
   public CssPropertyId getId() {
      return CssPropertyId.BORDER_RIGHT_STYLE;
   }

   @Override
   public KeywordMap<CssValue> getKeywords() {
      // Returns the shared map itself, so a change made through it is seen by all instances.
      return styleKeywords;
   }

   static {
      styleKeywords.add("none", PredefinedValues.NONE);
      styleKeywords.add("hidden", PredefinedValues.HIDDEN);
      styleKeywords.add("dotted", PredefinedValues.DOTTED);
      styleKeywords.add("dashed", PredefinedValues.DASHED);
      styleKeywords.add("solid", PredefinedValues.SOLID);
      styleKeywords.add("double", PredefinedValues.DOUBLE);
      styleKeywords.add("groove", PredefinedValues.GROOVE);
      styleKeywords.add("ridge", PredefinedValues.RIDGE);
      styleKeywords.add("inset", PredefinedValues.INSET);
      styleKeywords.add("outset", PredefinedValues.OUTSET);
   }
}
