/*
 * Expands a border-radius shorthand into the four corner longhands. apply detaches the value's
 * nodes, splits them at the separator into a first set of radii and an optional second set, then
 * asks corner for one node per corner from each set. With a second set each corner longhand is
 * written as a two-node list, otherwise as a one-node list.
 */
package com.belvovio.search.internal.css.properties;

import java.util.Iterator;

import com.belvovio.search.internal.thirdparty.html.core.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.core.internal.css.CssNodes;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.thirdparty.html.core.internal.ids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.thirdparty.html.core.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.thirdparty.html.core.system.collections.Generic.ValueList;

public class BorderRadius extends CssCompositeProperty {
   @Override
   public String getName() {
      return "border-radius";
   }

   @Override
   public CssPropertyId getId() {
      return CssPropertyId.BORDER_RADIUS;
   }

   @Override
   public void apply(CssContext context, CssTokenWriter writer, CssNode value, boolean important) {
      ValueList horizontal = new ObjectList();
      ValueList vertical = new ObjectList();
      ValueList nodes = CssNodes.detachAll(value);
      // target starts on the first set and is moved to vertical by the separator, so every node
      // after it is collected there.
      ValueList target = horizontal;
      Iterator iterator = nodes.iterator();

      // A separator token (type 4) switches collection to the second set of radii; a second separator is invalid.
      while(iterator.hasNext()) {
         CssNode node = (CssNode)iterator.next();
         if (node.getType() == 4) {
            if (target == vertical) {
               throw this.invalidValue(node.getType());
            }

            target = vertical;
         } else {
            target.addItem(node);
         }
      }

      // vertical is converted only when non-empty, so with no separator it stays an empty list and
      // the branch below writes one-node lists.
      ValueList horizontalValues = toTypedList(horizontal, CssNode.class);
      if (vertical.size() != 0) {
         vertical = toTypedList(vertical, CssNode.class);
      }

      // Both sets are read by corner in the order top-left, top-right, bottom-right,
      // bottom-left, with one to three values expanded to four. Each corner gets a two-node
      // list: one node from each set.
      if (vertical.size() != 0) {
         // Each set is expanded on its own: for "a b / c", top-left gets (a, c) and top-right gets
         // (b, c), because corner resolves index 1 on the one-item second set back to c.
         this.writeList(writer, "border-top-left-radius", SystemArray.asGenericList(new CssNode[]{corner(horizontalValues, 0), corner(vertical, 0)}), important);
         this.writeList(writer, "border-top-right-radius", SystemArray.asGenericList(new CssNode[]{corner(horizontalValues, 1), corner(vertical, 1)}), important);
         this.writeList(writer, "border-bottom-right-radius", SystemArray.asGenericList(new CssNode[]{corner(horizontalValues, 2), corner(vertical, 2)}), important);
         this.writeList(writer, "border-bottom-left-radius", SystemArray.asGenericList(new CssNode[]{corner(horizontalValues, 3), corner(vertical, 3)}), important);
      } else {
         this.writeList(writer, "border-top-left-radius", SystemArray.asGenericList(new CssNode[]{corner(horizontalValues, 0)}), important);
         this.writeList(writer, "border-top-right-radius", SystemArray.asGenericList(new CssNode[]{corner(horizontalValues, 1)}), important);
         this.writeList(writer, "border-bottom-right-radius", SystemArray.asGenericList(new CssNode[]{corner(horizontalValues, 2)}), important);
         this.writeList(writer, "border-bottom-left-radius", SystemArray.asGenericList(new CssNode[]{corner(horizontalValues, 3)}), important);
      }

   }

   /**
    * Maps corner index 0 to 3 to a list position: bottom-left falls back to top-right,
    * bottom-right to top-left, and any index past the end to the first value. With [a, b, c]: 0→a,
    * 1→b, 2→c, 3→b. With [a]: 3 becomes 1, then 1 ≥ 1 resets it to 0, so all corners get a.
    * Positions past the fourth are never read.
    */
   private static CssNode corner(ValueList list, int index) {
      int count = list.size();
      if (index == 3 && count < 4) {
         index = 1;
      }
      if (index == 2 && count < 3) {
         index = 0;
      }
      if (index >= count) {
         index = 0;
      }
      return (CssNode)list.get_Item(index);
   }
}
