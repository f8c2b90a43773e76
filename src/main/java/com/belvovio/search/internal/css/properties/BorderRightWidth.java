/*
 * Defines border-right-width as a multi-keyword property whose keyword table holds thin, medium
 * and thick, each mapped to a predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.core.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.core.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class BorderRightWidth extends CssMultiKeywordProperty {
   /**
    * Static and shared by all instances; filled once by the static block below when the class is
    * initialized.
    */
   private static KeywordMap<CssValue> widthKeywords = new KeywordMap<>();

   @Override
   public String getName() {
      return "border-right-width";
   }

   @Override
   public CssPropertyId getId() {
      return CssPropertyId.BORDER_RIGHT_WIDTH;
   }

   @Override
   public KeywordMap<CssValue> getKeywords() {
      // Returns the shared table itself, not a copy.
      return widthKeywords;
   }

   static {
      widthKeywords.add("thin", PredefinedValues.THIN);
      widthKeywords.add("medium", PredefinedValues.MEDIUM);
      widthKeywords.add("thick", PredefinedValues.THICK);
   }
}
