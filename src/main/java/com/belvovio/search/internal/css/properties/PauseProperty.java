/*
 * Expands the pause shorthand into its pause-before and pause-after longhands. The value nodes are
 * detached into a list, and more than two values is an error. A single value is reused for both
 * sides before each child is written.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.libraries.markup.html.internal.parser.CssNodeUtils;
import com.belvovio.search.internal.c.a.i.internal.css.CssTokenWriter;
import com.belvovio.search.internal.libraries.markup.html.internal.context.CssContext;
import com.belvovio.search.internal.libraries.markup.html.system.collections.Generic.ObjectCollection;

public class PauseProperty extends CssCompositeProperty
{
	@Override
	public String getName()
	{
		return "pause";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.PAUSE;
	}
	
	@Override
	public void apply(CssContext context, CssTokenWriter writer, CssNode node, boolean important)
	{
		ObjectCollection list = CssNodeUtils.detachAll(node);
		
		// The third node is handed to the error, so the report points at the first surplus value.
		if (list.size() > 2) throw tooManyValues((CssNode)list.get_Item(2));
		
		// With one value, e.g. pause: 20ms, the same node is added a second time so that item 1
		// exists and both longhands get it.
		if (list.size() == 1)
		{
			list.addItem(list.get_Item(0));	
		}
		
		writeChild(writer, "pause-before", (CssNode)list.get_Item(0), important);
		writeChild(writer, "pause-after", (CssNode)list.get_Item(1), important);
	}
}
