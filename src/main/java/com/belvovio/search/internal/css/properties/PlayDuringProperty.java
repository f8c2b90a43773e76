/*
 * Parses play-during as a list. Each node in the chain, starting at the given one, is parsed by
 * the list property base. The results are collected into one CssValueList in source order, and the
 * keyword table offers mix, repeat, auto and none.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.maps.KeywordMap;
import com.belvovio.search.internal.libraries.markup.html.internal.base.CssListProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.CssValues;
import com.belvovio.search.internal.libraries.markup.html.internal.context.CssContext;
import com.belvovio.search.internal.libraries.markup.html.system.collections.Generic.ObjectList;

public class PlayDuringProperty extends CssListProperty
{
	private static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();
	static
	{
		keywords.put("mix", CssValues.PredefinedValues.mix);
		keywords.put("repeat", CssValues.PredefinedValues.repeat);
		keywords.put("auto", CssValues.PredefinedValues.auto);
		keywords.put("none", CssValues.PredefinedValues.none);
	}
	
	@Override
	public String getName()
	{
		return "play-during";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.PLAY_DURING;
	}

	@Override
	public KeywordMap<CssValue> getKeywords()
	{
		return keywords;
	}
	
	@Override
	public CssValue parse(CssNode node, CssContext context)
	{
		ObjectList<CssValue> list = new ObjectList<CssValue>();
		
		// A do-while parses the first node even when it has no successor. getNext then walks the
		// chain until it ends, so mix repeat yields a two-item list.
		do
		{
			list.addItem(super.parse(node, context));
		}
		while ((node = node.getNext()) != null);
		
		return new CssValueList(list);
	}
}
