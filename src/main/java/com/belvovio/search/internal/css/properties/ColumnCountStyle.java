/*
 * Defines column-count as a multi-keyword property whose single named keyword is auto;
 * CssMultiKeywordProperty decides how other values are handled.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ColumnCountStyle extends CssMultiKeywordProperty
{
  /**
   * The map is created here and filled by the static block just below, which runs after this
   * initializer. The map is therefore complete before any instance exists.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<>();
  
  public ColumnCountStyle() {}
  
  static
  {
    keywords.add("auto", PredefinedValues.AUTO);
  }
  
  @Override
  public String getName()
  {
    return "column-count";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.COLUMN_COUNT;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
