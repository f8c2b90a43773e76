/*
 * Parses the quotes property by dispatching on the first node's type. A type 12 node yields the
 * predefined empty value, and a type 35 node is looked up in a keyword table that holds only none.
 * A type 36 node starts a chain whose nodes are all turned into keywords and collected into a list
 * that must hold an even count. Any other type, including a different type later in the chain,
 * raises an unexpected-type error.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMappedProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.primitives.CssKeyword;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.libraries.markup.html.internal.context.CssContext;

public class QuotesProperty extends CssMappedProperty
{
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		keywords.put("none", CssValues.PredefinedValues.none);
	}
	
	@Override
	public String getName()
	{
		return "quotes";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.QUOTES;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
	
	@Override
	public CssValue parse(CssNode node, CssContext context)
	{
		switch (node.getType())
		{
			case 12:
				return CssValues.PredefinedValues.emptyValue;
			case 35:
			{
				// A missing entry is reported with the node's own text, so an unknown word names
				// itself in the error.
				CssValue value = keywords.get(node.getString());
				
				if (value == null) throw unknownKeyword(node.getString());
				
				return value;
			}
			case 36:
			{
				CssValueList list = new CssValueList();
				
				while (node != null)
				{
					list.add(CssKeyword.create(node.getString()));

					// The type of each following node is checked before its text is read, so every
					// node in the chain must be type 36.
					if ((node = node.getNext()) != null)
					{
						if (node.getType() != 36) throw unexpectedType(node.getType());
					}
				}
				
				// quotes must come in open/close pairs
				if (list.size() % 2 == 1)
				{
					// With three strings, size 3 is odd, so the unpaired last one is reported.
					throw invalidValue(list.get(list.size() - 1).getText());
				}
				
				return list;
			}
			default:
				throw unexpectedType(node.getType());
		}
	}
}
