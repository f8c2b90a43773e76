/*
 * Parses the clip property from a default-value node, the auto keyword, or a rect function of four
 * components. Each component may be auto or whatever the generic CssProperty parse yields, and
 * anything else raises invalidKeyword, invalidFunction or unexpectedValue.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.lib.html.engine.internal.numeric.CssRectValue;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.lib.html.engine.internal.propertytypes.CssProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssPrimitiveValue;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ClipStyle extends CssProperty
{
  public ClipStyle() {}
  
  @Override
  public String getName()
  {
    return "clip";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.CLIP;
  }
  


  @Override
  public CssValue parse(CssNode node, CssContext context)
  {
    // Only three node types are handled here; every other type falls through to unexpectedValue
    // after the switch.
    switch (node.getType())
    {
    case 12: 
      return PredefinedValues.DEFAULT_VALUE;
    
    case 35: 
      // The text is compared with the keyword of PredefinedValues.AUTO, and any other word of this
      // node type throws invalidKeyword with the offending text.
      if (StringHelper.equals(node.getText(), PredefinedValues.AUTO.getKeyword(), (short)3))
      {
        return PredefinedValues.AUTO;
      }
      throw invalidKeyword(node.getText());
    
    case 38: 
      // rect(): four components, each pair separated by a node of type 0
      CssNode node2 = node.getValue();
      // The function's children start at getValue, so an empty rect throws invalidFunction before
      // any component is read.
      if (node2 == null) {
        throw invalidFunction("rect");
      }
      // Components sit at positions 1, 3, 5 and 7 of the child chain, so children A, sep, B, sep,
      // C, sep, D give CssRectValue(A, B, C, D) in source order. A missing component, a wrong
      // separator or a trailing fifth node throws invalidFunction.
      CssPrimitiveValue value1 = parseRectComponent(node2, context);
      CssNode node3 = node2.getNext();
      if ((node3 == null) || (node3.getType() != 0))
      {
        throw invalidFunction("rect");
      }
      CssNode node4 = node3.getNext();
      if (node4 == null) {
        throw invalidFunction("rect");
      }
      CssPrimitiveValue value2 = parseRectComponent(node4, context);
      CssNode node5 = node4.getNext();
      if ((node5 == null) || (node5.getType() != 0))
      {
        throw invalidFunction("rect");
      }
      CssNode node6 = node5.getNext();
      if (node6 == null) {
        throw invalidFunction("rect");
      }
      CssPrimitiveValue value3 = parseRectComponent(node6, context);
      CssNode node7 = node6.getNext();
      if ((node7 == null) || (node7.getType() != 0))
      {
        throw invalidFunction("rect");
      }
      CssNode node8 = node7.getNext();
      if (node8 == null) {
        throw invalidFunction("rect");
      }
      CssPrimitiveValue value4 = parseRectComponent(node8, context);
      if (node8.getNext() != null) {
        throw invalidFunction("rect");
      }
      return new CssRectValue(value1, value2, value3, value4);
    }
    

    throw unexpectedValue(node);
  }
  


  /**
   * This package-private helper handles each rect component. A node of the keyword type is
   * accepted only when its text is auto; any other node goes to CssProperty.parse, and the result
   * is cast to CssPrimitiveValue.
   */
  CssPrimitiveValue parseRectComponent(CssNode node, CssContext context)
  {
    if (node.getType() == 35)
    {
      if (StringHelper.equals(node.getText(), PredefinedValues.AUTO.getKeyword(), (short)3))
      {
        return PredefinedValues.AUTO;
      }
      throw invalidKeyword(node.getText());
    }
    return (CssPrimitiveValue)super.parse(node, context);
  }
}
