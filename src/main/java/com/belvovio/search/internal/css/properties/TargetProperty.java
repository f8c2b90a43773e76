/*
 * Expands the target shorthand into its three longhands: target-name, target-new and
 * target-position. baseEmit fetches each longhand's keyword map from the context and sorts the
 * shorthand's commands into three lists by map membership. It then emits one declaration per
 * longhand in a fixed order, each carrying the shorthand's importance flag. The longhands' own
 * maps therefore decide which tokens each longhand receives.
 */
package com.belvovio.search.internal.css.properties;

import java.util.Iterator;

import com.belvovio.search.internal.shaded.markup.html.internal.context.CssContext;
import com.belvovio.search.internal.shaded.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.shaded.markup.html.internal.keywords.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.shaded.markup.html.internal.text.StringExtensions;
import com.belvovio.search.internal.shaded.markup.html.internal.tokens.Command;
import com.belvovio.search.internal.shaded.markup.html.internal.tokens.CommandUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.shaded.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.shaded.markup.html.system.collections.Generic.ObjectList;

public class TargetProperty extends CssCompositeProperty
{
  @Override
  public String getName()
  {
    return "target";
  }

  @Override
  public CssPropertyId getPropertyId()
  {
    return CssPropertyId.TARGET;
  }

  @Override
  public void baseEmit(CssContext context, CssTokenWriter writer, Command node, boolean isImportant)
  {
    // The casts require the properties registered under these three ids to be keyword properties.
    // Reading their maps keeps the shorthand's routing in step with the longhands' keyword lists.
    KeywordMap<CssValue> nameKeywords = ((CssKeywordProperty) context.getProperty(CssPropertyId.TARGET_NAME)).getKeywords();
    KeywordMap<CssValue> newKeywords = ((CssKeywordProperty) context.getProperty(CssPropertyId.TARGET_NEW)).getKeywords();
    KeywordMap<CssValue> positionKeywords = ((CssKeywordProperty) context.getProperty(CssPropertyId.TARGET_POSITION)).getKeywords();
    ObjectList<Command> names = new ObjectList<Command>();
    ObjectList<Command> news = new ObjectList<Command>();
    ObjectList<Command> positions = new ObjectList<Command>();

    Iterator iterator = CommandUtils.detachAll(node).iterator();
    while (iterator.hasNext())
    {
      Command value = (Command) iterator.next();
      // Commands of any type other than 35 and 36 fall through the switch and are dropped without
      // an error.
      switch (value.getType())
      {
        case 35:
          String ident = StringExtensions.normalize(value.getString());
          // The three checks are independent rather than else-if, so an identifier found in
          // several maps is added to every matching list. With the current maps, "tab" lands only
          // in news and "above" only in positions.
          if (nameKeywords.get(ident) != null)
          {
            names.addItem(value);
          }
          if (newKeywords.get(ident) != null)
          {
            news.addItem(value);
          }
          if (positionKeywords.get(ident) != null)
          {
            positions.addItem(value);
          }
          break;
        // Type 36 commands go to target-name without any keyword check.
        case 36:
          names.addItem(value);
          break;
      }
    }

    // All three emit calls run even when a list is empty, always in the order name, new, position.
    emit(writer, "target-name", names, isImportant);
    emit(writer, "target-new", news, isImportant);
    emit(writer, "target-position", positions, isImportant);
  }
}
