/*
 * Defines target-new as a single-keyword property that accepts window, tab or none, each mapped to
 * a shared predefined value.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TargetNewProperty extends CssKeywordProperty
{
  /**
   * Built once at class load. The target shorthand reads this map through the property registered
   * for TARGET_NEW and sends matching tokens to target-new.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("window", CssValues.PredefinedValues.WINDOW);
    keywords.put("tab", CssValues.PredefinedValues.TAB);
    keywords.put("none", CssValues.PredefinedValues.NONE);
  }

  @Override
  public String getName()
  {
    return "target-new";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TARGET_NEW;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
