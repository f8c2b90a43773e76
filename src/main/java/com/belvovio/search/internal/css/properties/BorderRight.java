/*
 * Splits a border-right shorthand into color, style and width longhands. Each detached node is
 * routed by type: type 12 to all three lists, types 13 to 23 to widths, type 27 to colors,
 * identifiers to every list whose keyword table knows them, and any other type is dropped. A list
 * left empty gets an "initial" keyword, so all three longhands are always written: color first,
 * then style, then width.
 */
package com.belvovio.search.internal.css.properties;

import java.util.Iterator;

import com.belvovio.search.internal.thirdparty.html.core.internal.context.CssContext;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.thirdparty.html.core.internal.css.CssNodes;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.html.core.internal.ids.CssPropertyId;
import com.belvovio.search.internal.thirdparty.html.core.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.thirdparty.html.core.system.collections.Generic.ObjectList;

public class BorderRight extends CssCompositeProperty {
   @Override
   public String getName() {
      return "border-right";
   }

   @Override
   public CssPropertyId getId() {
      return CssPropertyId.BORDER_RIGHT;
   }

   @Override
   public void apply(CssContext context, CssTokenWriter writer, CssNode value, boolean important) {
      // The keyword tables are taken from the top-side longhands registered in the context; the
      // casts throw ClassCastException if those ids map to other property types.
      KeywordMap colorKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.BORDER_TOP_COLOR)).getKeywords();
      KeywordMap styleKeywords = ((CssKeywordProperty)context.getProperty(CssPropertyId.BORDER_TOP_STYLE)).getKeywords();
      KeywordMap widthKeywords = ((CssMultiKeywordProperty)context.getProperty(CssPropertyId.BORDER_TOP_WIDTH)).getKeywords();
      ObjectList colors = new ObjectList();
      ObjectList styles = new ObjectList();
      ObjectList widths = new ObjectList();
      Iterator iterator = CssNodes.detachAll(value).iterator();

      while(iterator.hasNext()) {
         CssNode node = (CssNode)iterator.next();
         switch(node.getType()) {
         case 12:
            colors.addItem(node);
            styles.addItem(node);
            widths.addItem(node);
            break;
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
            widths.addItem(node);
            break;
         case 27:
            colors.addItem(node);
            break;
         // default sits before case 35 but only breaks; label order in a switch does not matter,
         // so case 35 is still reached by its own label.
         default:
            break;
         case 35:
            // Identifiers are sorted by the keyword tables of the longhand properties
            String keyword = StringHelper.toLower(node.getString());
            if (colorKeywords.get(keyword) != null) {
               colors.addItem(node);
            }

            if (styleKeywords.get(keyword) != null) {
               styles.addItem(node);
            }

            if (widthKeywords.get(keyword) != null) {
               widths.addItem(node);
            }
         }
      }

      // For example, a value whose only node is type 27 fills colors alone, so styles and widths
      // each get "initial".
      if (colors.isEmpty()) {
         colors.addItem(CssNodes.createKeyword(null, "initial"));
      }

      if (styles.isEmpty()) {
         styles.addItem(CssNodes.createKeyword(null, "initial"));
      }

      if (widths.isEmpty()) {
         widths.addItem(CssNodes.createKeyword(null, "initial"));
      }

      this.writeList(writer, "border-right-color", colors, important);
      this.writeList(writer, "border-right-style", styles, important);
      this.writeList(writer, "border-right-width", widths, important);
   }
}
