/*
 * Defines text-decoration-line with the keywords none, underline, overline, line-through and
 * blink. It parses a declaration into a list holding one value per node of the command chain, and
 * the inherited keyword parser handles each node against this map.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.shaded.markup.html.internal.context.CssContext;
import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.tokens.Command;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.CssValues;

public class TextDecorationLineProperty extends CssKeywordProperty
{
  private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
  static
  {
    keywords.put("none", CssValues.PredefinedValues.NONE);
    keywords.put("underline", CssValues.PredefinedValues.UNDERLINE);
    keywords.put("overline", CssValues.PredefinedValues.OVERLINE);
    keywords.put("line-through", CssValues.PredefinedValues.LINE_THROUGH);
    keywords.put("blink", CssValues.PredefinedValues.BLINK);
  }

  @Override
  public String getName()
  {
    return "text-decoration-line";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TEXT_DECORATION_LINE;
  }

  @Override
  public KeywordMap<CssValue> getKeywords()
  {
    return keywords;
  }

  @Override
  public CssValue parse(Command list, CssContext context)
  {
    // The body runs before the null test, so the first node must be present. "underline overline"
    // walks two nodes and returns a two-entry list in source order. A lone none yields a one-entry
    // list rather than a bare value.
    CssValueList result = new CssValueList();

    do
    {
      result.add(super.parse(list, context));
      list = list.getNext();
    }
    while (list != null);

    return result;
  }
}
