/*
 * Defines text-align-last as a keyword property with seven values: auto, start, end, left, right,
 * center and justify. Unlike text-align it declares no default and does not rewrite the initial
 * value, so whatever the inherited parser returns is kept.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TextAlignLastProperty extends CssKeywordProperty
{
  /**
   * Filled once at class load. The left, right, center and justify entries reuse the same
   * predefined constants as the text-align map.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("auto", CssValues.PredefinedValues.AUTO);
    keywords.put("start", CssValues.PredefinedValues.START);
    keywords.put("end", CssValues.PredefinedValues.END);
    keywords.put("left", CssValues.PredefinedValues.LEFT);
    keywords.put("right", CssValues.PredefinedValues.RIGHT);
    keywords.put("center", CssValues.PredefinedValues.CENTER);
    keywords.put("justify", CssValues.PredefinedValues.JUSTIFY);
  }

  @Override
  public String getName()
  {
    return "text-align-last";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TEXT_ALIGN_LAST;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
