/*
 * Defines hanging-punctuation on CssMappedProperty with five keywords: none, first, last,
 * allow-end and force-end, each tied to its PredefinedValues constant.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.lib.html.engine.internal.maps.KeywordMap;
import com.belvovio.search.internal.lib.html.engine.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMappedProperty;
import com.belvovio.search.internal.lib.html.engine.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class HangingPunctuationStyle extends CssMappedProperty
{
  /**
   * One map serves all instances, filled once by the static block, and getKeywords hands this same
   * object to the CssMappedProperty base.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<>();
  
  public HangingPunctuationStyle() {}
  
  static
  {
    keywords.add("none", PredefinedValues.NONE);
    keywords.add("first", PredefinedValues.FIRST);
    keywords.add("last", PredefinedValues.LAST);
    // Keys are stored with their hyphens, so allow-end maps to ALLOW_END and force-end maps to
    // FORCE_END.
    keywords.add("allow-end", PredefinedValues.ALLOW_END);
    keywords.add("force-end", PredefinedValues.FORCE_END);
  }
  
  @Override
  public String getName()
  {
    return "hanging-punctuation";
  }
  
  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.HANGING_PUNCTUATION;
  }
  
  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
