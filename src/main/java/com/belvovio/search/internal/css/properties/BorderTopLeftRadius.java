/*
 * Parses border-top-left-radius by running the inherited corner-radius parse on every node in the
 * chain and collecting the results, in order, into a value list.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.core.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.core.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.core.internal.propertytypes.CssCornerRadiusProperty;
import com.belvovio.search.internal.thirdparty.html.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;

public class BorderTopLeftRadius extends CssCornerRadiusProperty {
   @Override
   public String getName() {
      return "border-top-left-radius";
   }

   @Override
   public CssPropertyId getId() {
      return CssPropertyId.BORDER_TOP_LEFT_RADIUS;
   }

   @Override
   public CssValue parse(CssNode node, CssContext context) {
      CssValueList values;
      // There is no count limit here; a null first node returns an empty list, and an exception
      // from any node's parse leaves the loop unchanged.
      for(values = new CssValueList(); node != null; node = node.getNext()) {
         values.add(super.parse(node, context));
      }

      return values;
   }
}
