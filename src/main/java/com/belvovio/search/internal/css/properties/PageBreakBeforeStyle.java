/*
 * Defines page-break-before with the same five keywords as page-break-after: auto, always, avoid,
 * left and right.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class PageBreakBeforeStyle extends CssKeywordProperty
{
  /**
   * Built at class load and shared by all instances, this map is separate from the
   * page-break-after one, so editing either list leaves the other unchanged.
   */
  private static KeywordMap<CssValue> keywords;
  
  public PageBreakBeforeStyle() {}
  
  static
  {
    keywords = new KeywordMap<>();
    keywords.add("auto", PredefinedValues.AUTO);
    keywords.add("always", PredefinedValues.ALWAYS);
    keywords.add("avoid", PredefinedValues.AVOID);
    keywords.add("left", PredefinedValues.LEFT);
    keywords.add("right", PredefinedValues.RIGHT);
  }
  
  @Override
  public String getName()
  {
    return "page-break-before";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    // Ties this class to CssPropertyId.PAGE_BREAK_BEFORE, which is what separates it from the
    // otherwise matching page-break-after property.
    return CssPropertyId.PAGE_BREAK_BEFORE;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
