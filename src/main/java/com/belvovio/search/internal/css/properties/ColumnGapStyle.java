/*
 * Defines column-gap as a multi-keyword property that recognises only normal as a keyword, mapped
 * to PredefinedValues.NORMAL. Other input is left to CssMultiKeywordProperty.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ColumnGapStyle extends CssMultiKeywordProperty
{
  /**
   * Static and shared across instances, this map is filled in the static block after its own
   * initializer. Once the class is loaded, getKeywords never sees it empty.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<>();
  
  public ColumnGapStyle() {}
  
  static
  {
    keywords.add("normal", PredefinedValues.NORMAL);
  }
  
  @Override
  public String getName()
  {
    return "column-gap";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.COLUMN_GAP;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
