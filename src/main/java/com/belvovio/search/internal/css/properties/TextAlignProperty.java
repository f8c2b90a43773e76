/*
 * Defines text-align as a keyword property over left, right, center and justify plus one alias. It
 * overrides parsing so that the shared INITIAL value becomes the property's default, LEFT.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.context.CssContext;
import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.tokens.Command;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TextAlignProperty extends CssKeywordProperty
{
  private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("left", CssValues.PredefinedValues.LEFT);
    keywords.put("right", CssValues.PredefinedValues.RIGHT);
    keywords.put("center", CssValues.PredefinedValues.CENTER);
    keywords.put("justify", CssValues.PredefinedValues.JUSTIFY);
    // middle is treated as a synonym for center
    keywords.put("middle", CssValues.PredefinedValues.CENTER);
  }

  @Override
  public String getName()
  {
    return "text-align";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TEXT_ALIGN;
  }

  /**
   * Supplies the value that parse substitutes for INITIAL, so changing it changes what an initial
   * declaration resolves to.
   */
  public CssValue getDefaultValue()
  {
    return CssValues.PredefinedValues.LEFT;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }

  @Override
  public CssValue parse(Command node, CssContext context)
  {
    CssValue value = super.parse(node, context);
    // This is a reference comparison, so only the exact shared INITIAL instance is swapped. A
    // declaration parsed to INITIAL comes back as LEFT, while one parsed to CENTER stays CENTER.
    if (value == CssValues.PredefinedValues.INITIAL)
    {
      return getDefaultValue();
    }
    else
    {
      return value;
    }
  }
}
