/*
 * Parses the pause-before value. A node of one of three accepted types becomes a CssLength that
 * carries the node's float and a unit code picked by that type. Any other type is rejected with an
 * unexpected-type error.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.libraries.markup.html.internal.base.CssTimeProperty;
import com.belvovio.search.internal.libraries.markup.html.internal.primitives.CssLength;
import com.belvovio.search.internal.libraries.markup.html.internal.ids.CssPropertyId;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.libraries.markup.html.internal.values.CssValue;
import com.belvovio.search.internal.libraries.markup.html.internal.context.CssContext;

public class PauseBeforeProperty extends CssTimeProperty
{
	@Override
	public String getName()
	{
		return "pause-before";
	}
	
	@Override
	public CssPropertyId getPropertyId()
	{
		return CssPropertyId.PAUSE_BEFORE;
	}
	
	@Override
	public CssValue parse(CssNode node, CssContext context)
	{
		// Only the node type picks the unit code, and the number passes through unchanged, so a
		// type 31 node with float 2.5 yields CssLength(2.5, 14).
		switch (node.getType())
		{
			case 23:
				return new CssLength(node.getFloat(), (short)2);
			case 31:
				return new CssLength(node.getFloat(), (short)14);
			case 32:
				return new CssLength(node.getFloat(), (short)15);
			default:
				throw ValueErrors.unexpectedType(node.getType());
		}
	}
}
