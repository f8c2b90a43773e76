/*
 * Defines page-break-after as a single-keyword property that accepts auto, always, avoid, left and
 * right.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class PageBreakAfterStyle extends CssKeywordProperty
{
  /**
   * The map is assigned and filled in the static initializer, so it exists before any instance is
   * built. All instances share it through getKeywords.
   */
  private static KeywordMap<CssValue> keywords;
  
  public PageBreakAfterStyle() {}
  
  static
  {
    keywords = new KeywordMap<>();
    // Each word is bound to a shared PredefinedValues constant, so left and right resolve to the
    // same objects that the clear property uses.
    keywords.add("auto", PredefinedValues.AUTO);
    keywords.add("always", PredefinedValues.ALWAYS);
    keywords.add("avoid", PredefinedValues.AVOID);
    keywords.add("left", PredefinedValues.LEFT);
    keywords.add("right", PredefinedValues.RIGHT);
  }
  
  @Override
  public String getName()
  {
    return "page-break-after";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.PAGE_BREAK_AFTER;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
