/*
 * Defines clear as a single-keyword property that accepts none, left, right and both, each tied to
 * its PredefinedValues constant.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ClearStyle extends CssKeywordProperty
{
  /**
   * This static map is populated once when the class loads, and every instance returns this same
   * object from getKeywords.
   */
  private static KeywordMap<CssValue> keywords;
  
  public ClearStyle() {}
  
  static
  {
    // The map is created inside the static block, not at the declaration, so it exists and is
    // filled before any instance can call getKeywords.
    keywords = new KeywordMap<>();
    keywords.add("none", PredefinedValues.NONE);
    keywords.add("left", PredefinedValues.LEFT);
    keywords.add("right", PredefinedValues.RIGHT);
    keywords.add("both", PredefinedValues.BOTH);
  }
  
  @Override
  public String getName()
  {
    return "clear";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.CLEAR;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
