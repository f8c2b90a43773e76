/*
 * Defines caption-side as a single-keyword property that accepts top and bottom, each mapped to
 * the matching PredefinedValues constant.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class CaptionSideStyle extends CssKeywordProperty
{
  /**
   * Filled once in the static initializer and shared by all instances, so adding a keyword here
   * changes what every CaptionSideStyle accepts.
   */
  private static KeywordMap<CssValue> keywords;
  
  public CaptionSideStyle() {}
  
  static
  {
    keywords = new KeywordMap<>();
    keywords.add("top", PredefinedValues.TOP);
    keywords.add("bottom", PredefinedValues.BOTTOM);
  }
  
  @Override
  public String getName()
  {
    return "caption-side";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.CAPTION_SIDE;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
