/*
 * Defines text-decoration-style as a keyword property over solid, double, dotted, dashed and wavy.
 * The text-decoration shorthand reads this map through the context to decide which tokens go to
 * the style longhand.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TextDecorationStyleProperty extends CssKeywordProperty
{
  private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("solid", CssValues.PredefinedValues.SOLID);
    // The keyword double maps to DOUBLE_STYLE, not to a constant named after the keyword itself.
    keywords.put("double", CssValues.PredefinedValues.DOUBLE_STYLE);
    keywords.put("dotted", CssValues.PredefinedValues.DOTTED);
    keywords.put("dashed", CssValues.PredefinedValues.DASHED);
    keywords.put("wavy", CssValues.PredefinedValues.WAVY);
  }

  @Override
  public String getName()
  {
    return "text-decoration-style";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TEXT_DECORATION_STYLE;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
