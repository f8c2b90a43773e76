/*
 * Defines column-fill as a single-keyword property that accepts auto and balance.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ColumnFillStyle extends CssKeywordProperty
{
  /**
   * This map is shared by all instances and is the same object getKeywords returns. The static
   * block below fills it after this initializer runs, in textual order.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<>();
  


  public ColumnFillStyle() {}
  

  static
  {
    // Each word maps to a PredefinedValues constant, so the accepted text and the resulting value
    // are fixed when the class loads.
    keywords.add("auto", PredefinedValues.AUTO);
    keywords.add("balance", PredefinedValues.BALANCE);
  }
  
  @Override
  public String getName()
  {
    return "column-fill";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.COLUMN_FILL;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
