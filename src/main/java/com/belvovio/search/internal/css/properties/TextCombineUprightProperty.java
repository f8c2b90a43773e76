/*
 * Defines text-combine-upright on the multi-keyword base class with two keywords, none and all,
 * each mapped to a shared predefined value. Handling of several keywords is inherited.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValues;

public class TextCombineUprightProperty extends CssMultiKeywordProperty
{
  /**
   * Built once in the static block and returned directly by getKeywords.
   */
  private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("none", CssValues.PredefinedValues.NONE);
    keywords.put("all", CssValues.PredefinedValues.ALL);
  }

  @Override
  public String getName()
  {
    return "text-combine-upright";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TEXT_COMBINE_UPRIGHT;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }
}
