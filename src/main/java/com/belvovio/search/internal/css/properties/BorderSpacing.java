/*
 * Parses border-spacing into a two-value list by running the inherited spacing parse on each node
 * in the chain. A single value is repeated for both entries, negative numeric or length values are
 * rejected, and a third value is an error.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.thirdparty.html.core.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.thirdparty.html.core.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.core.internal.propertytypes.CssSpacingProperty;
import com.belvovio.search.internal.thirdparty.html.core.internal.runtime.TypeUtils;
import com.belvovio.search.internal.thirdparty.html.core.internal.units.CssLength;
import com.belvovio.search.internal.thirdparty.html.core.internal.units.CssNumber;
import com.belvovio.search.internal.thirdparty.html.core.internal.units.NumericValue;
import com.belvovio.search.internal.thirdparty.html.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.thirdparty.html.core.system.collections.Generic.ObjectList;

public class BorderSpacing extends CssSpacingProperty {
   @Override
   public String getName() {
      return "border-spacing";
   }

   @Override
   public CssPropertyId getId() {
      return CssPropertyId.BORDER_SPACING;
   }

   @Override
   public CssValue parse(CssNode node, CssContext context) {
      ObjectList values = new ObjectList();

      // The body runs before node is tested, so the first node must be non-null.
      do {
         CssValue parsed = super.parse(node, context);
         CssNumber number = TypeUtils.as(parsed, CssNumber.class);
         // Negative spacing is rejected
         if (number != null && (TypeUtils.isInstance(number, NumericValue.class) || TypeUtils.isInstance(number, CssLength.class))) {
            // The amount is read in the number's own unit, so only its sign matters. The check
            // runs per node inside the loop, so "1px -2px 3px" fails on -2px with invalidNumber
            // before the count check sees three values.
            float amount = number.getValue(number.getUnit());
            if (amount < 0.0F) {
               throw ValueErrors.invalidNumber(number.getText());
            }
         }

         values.addItem(parsed);
         node = node.getNext();
      } while(node != null);

      if (values.size() == 1) {
         // "4px" becomes [4px, 4px]; the same parsed value object is stored twice.
         values.addItem(values.get_Item(0));
      }

      if (values.size() > 2) {
         throw this.unexpectedValue(((CssValue)values.get_Item(2)).toString());
      } else {
         return new CssValueList(values);
      }
   }
}
