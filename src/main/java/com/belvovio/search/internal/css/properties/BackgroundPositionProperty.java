/*
 * Parses background-position as a sequence. Each node in the source chain goes through the
 * inherited multi-keyword parse, which can draw on this map's five side and center keywords, and
 * the results are gathered into one CssValueList.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.shaded.ported.markup.internal.maps.KeywordMap;
import com.belvovio.search.internal.shaded.ported.markup.internal.context.CssContext;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssMultiKeywordProperty;
import com.belvovio.search.internal.shaded.ported.markup.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.shaded.ported.markup.internal.values.CssValue;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class BackgroundPositionProperty extends CssMultiKeywordProperty
{
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	
	static
	{
		keywords.add("left", PredefinedValues.left);
		keywords.add("center", PredefinedValues.center);
		keywords.add("right", PredefinedValues.right);
		keywords.add("top", PredefinedValues.top);
		keywords.add("bottom", PredefinedValues.bottom);
	}
	
	@Override
	public String getName()
	{
		return "background-position";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.BACKGROUND_POSITION;
	}
	
	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
	
	@Override
	public CssValue parse(CssNode source, CssContext context)
	{
		// Each node in the chain is parsed on its own and collected into one list
		CssValueList values = new CssValueList();
		// A do-while, so the first node is always parsed and source must not be null on entry. A
		// single node such as center still yields a list of one value, and an error from
		// super.parse on any node aborts the whole list.
		do
		{
			CssValue value = super.parse(source, context);
			values.add(value);
			// The loop ends when getNext returns null; for left top, two values are added in
			// source order.
			source = source.getNext();
		}
		while (source != null);
		return values;
	}
}
