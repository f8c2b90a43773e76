/*
 * Expands the rest shorthand into rest-before and rest-after. A chain of values is detached into a
 * list, and its first two nodes go to the two longhands in order. A lone node is written to both
 * sides as it is.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.libraries.markup.html.internal.parser.CssNodeUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.libraries.markup.html.internal.context.CssContext;
import com.belvovio.search.internal.libraries.markup.html.system.collections.Generic.ObjectCollection;

public class RestProperty extends CssCompositeProperty
{
	@Override
	public String getName()
	{
		return "rest";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.REST;
	}
	
	@Override
	public void apply(CssContext context, CssTokenWriter writer, CssNode node, boolean important)
	{
		// A next node means there are at least two values, so items 0 and 1 exist; rest: weak
		// strong gives rest-before weak and rest-after strong.
		if (node.getNext() != null)
		{
			ObjectCollection list = CssNodeUtils.detachAll(node);
			
			writeChild(writer, "rest-before", (CssNode)list.get_Item(0), important);
			writeChild(writer, "rest-after", (CssNode)list.get_Item(1), important);
		}
		else
		{
			writeChild(writer, "rest-before", node, important);
			writeChild(writer, "rest-after", node, important);
		}
	}
}
