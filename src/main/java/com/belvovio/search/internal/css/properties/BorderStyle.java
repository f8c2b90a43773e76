/*
 * Expands a border-style shorthand of one to four values into the four side longhands, written in
 * the order top, right, bottom, left.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.core.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.core.internal.css.CssNodes;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.thirdparty.html.core.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.thirdparty.html.core.system.collections.Generic.ValueList;

public class BorderStyle extends CssCompositeProperty {
   @Override
   public String getName() {
      return "border-style";
   }

   @Override
   public CssPropertyId getId() {
      return CssPropertyId.BORDER_STYLE;
   }

   @Override
   public void apply(CssContext context, CssTokenWriter writer, CssNode value, boolean important) {
      ValueList sides = CssNodes.detachAll(value);
      // Expand one to three values to the four sides: top, right, bottom, left
      switch(sides.size()) {
      // Worked cases: [a] → [a,a,a,a]; [a,b] → [a,b,a,b]; [a,b,c] → [a,b,c,b]; four or more values
      // pass through untouched. The same node objects are reused for repeated sides.
      case 1:
         sides.addItem(sides.get_Item(0));
         sides.addItem(sides.get_Item(0));
         sides.addItem(sides.get_Item(0));
         break;
      case 2:
         sides.addItem(sides.get_Item(0));
         sides.addItem(sides.get_Item(1));
         break;
      case 3:
         sides.addItem(sides.get_Item(1));
         break;
      default:
         break;
      }

      // Checked after expansion, which only grows lists shorter than four, so this fires only for
      // five or more input nodes and reports the fifth.
      if (sides.size() > 4) {
         throw this.tooManyValues((CssNode)sides.get_Item(4));
      } else {
         // Each side is written as a single node via writer.write, not through the list-based
         // writeList used by the other shorthands.
         writer.write("border-top-style", (CssNode)sides.get_Item(0), important);
         writer.write("border-right-style", (CssNode)sides.get_Item(1), important);
         writer.write("border-bottom-style", (CssNode)sides.get_Item(2), important);
         writer.write("border-left-style", (CssNode)sides.get_Item(3), important);
      }
   }
}
