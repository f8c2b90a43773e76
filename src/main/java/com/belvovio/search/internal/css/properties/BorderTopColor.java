/*
 * Declares border-top-color by name and id; parsing of the color value is left entirely to the
 * inherited color parser.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.core.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssColorParser;

public class BorderTopColor extends CssColorParser {
   @Override
   public String getName() {
      return "border-top-color";
   }

   @Override
   public CssPropertyId getId() {
      return CssPropertyId.BORDER_TOP_COLOR;
   }
}
