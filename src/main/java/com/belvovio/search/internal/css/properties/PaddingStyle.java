/*
 * Expands the padding shorthand into padding-top, padding-right, padding-bottom and padding-left.
 * Each side is written through the CssTokenWriter with the caller's setCustomValue flag, in that
 * order.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.lib.html.engine.internal.syntax.CssNodeUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.lib.html.engine.system.collections.Generic.GenericList;

public class PaddingStyle extends CssCompositeProperty
{
  @Override
  public String getName()
  {
    return "padding";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.PADDING;
  }
  

  @Override
  public void expand(CssContext context, CssTokenWriter writer, CssNode values, boolean setCustomValue)
  {
    // Collects the value nodes with CssNodeUtils.detachAll into a list that the switch pads and
    // the writes below index by position.
    GenericList items = CssNodeUtils.detachAll(values);
    
    // Repeat the given values so that all four sides (top, right, bottom, left) are set
    switch (items.size())
    {
    // One value a becomes a, a, a, a.
    case 1: 
      items.addItem(items.get_Item(0));
      items.addItem(items.get_Item(0));
      items.addItem(items.get_Item(0));
      break;
    // Two values a, b become a, b, a, b, so top and bottom share a while right and left share b.
    case 2: 
      items.addItem(items.get_Item(0));
      items.addItem(items.get_Item(1));
      break;
    // Three values a, b, c become a, b, c, b, so left copies right.
    case 3: 
      items.addItem(items.get_Item(1));
      break;
    }
    
    // More than four values throws unexpectedValue on the fifth node; exactly four values pass
    // through unpadded.
    if (items.size() > 4) {
      throw unexpectedValue((CssNode)items.get_Item(4));
    }
    
    writer.write("padding-top", (CssNode)items.get_Item(0), setCustomValue);
    writer.write("padding-right", (CssNode)items.get_Item(1), setCustomValue);
    writer.write("padding-bottom", (CssNode)items.get_Item(2), setCustomValue);
    writer.write("padding-left", (CssNode)items.get_Item(3), setCustomValue);
  }
}
