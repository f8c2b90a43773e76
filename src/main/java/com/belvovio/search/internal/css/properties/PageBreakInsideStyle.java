/*
 * Defines page-break-inside as a single-keyword property that accepts only avoid and auto.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class PageBreakInsideStyle extends CssKeywordProperty
{
  /**
   * Filled once by the static block and returned by getKeywords to every instance.
   */
  private static KeywordMap<CssValue> keywords;
  
  public PageBreakInsideStyle() {}
  
  static
  {
    keywords = new KeywordMap<>();
    // Unlike the before and after properties, this map has no always, left or right entries, so
    // those words are not among its keywords.
    keywords.add("avoid", PredefinedValues.AVOID);
    keywords.add("auto", PredefinedValues.AUTO);
  }
  
  @Override
  public String getName()
  {
    return "page-break-inside";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.PAGE_BREAK_INSIDE;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
