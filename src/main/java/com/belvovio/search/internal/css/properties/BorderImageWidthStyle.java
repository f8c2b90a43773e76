/*
 * Defines the border-image-width property as a multi-keyword property. Its only named keyword is
 * auto, mapped to PredefinedValues.AUTO, and its parse collects a whole node chain rather than a
 * single value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.context.CssContext;
import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class BorderImageWidthStyle extends CssMultiKeywordProperty
{
  /**
   * Built once by the static block and shared by every instance; getKeywords returns this same map
   * object.
   */
  private static final KeywordMap<CssValue> keywords;
  
  public BorderImageWidthStyle() {}
  
  static
  {
    keywords = new KeywordMap<>();
    keywords.add("auto", PredefinedValues.AUTO);
  }
  
  @Override
  public String getName()
  {
    return "border-image-width";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.BORDER_IMAGE_WIDTH;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
  
  /**
   * Walks the sibling chain from node through getNext and parses each node separately with the
   * inherited parse, appending results in order. A null node gives an empty CssValueList, and an
   * exception on any node aborts the whole list.
   */
  @Override
  public CssValue parse(CssNode node, CssContext context)
  {
    CssValueList values = new CssValueList();
    while (node != null)
    {
      CssValue value = super.parse(node, context);
      values.add(value);
      node = node.getNext();
    }
    return values;
  }
}
