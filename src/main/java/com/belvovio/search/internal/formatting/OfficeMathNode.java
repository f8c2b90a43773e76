/*
 * Math element reporting object type 28 whose node test widens the base one to OfficeMath nodes of
 * object type 24 or 25.
 */
package com.belvovio.search.internal.formatting;

final class OfficeMathNode extends MathElement
{
	@Override
	final boolean isMathNode(Node node)
	{
		if (super.isMathNode(node))
			return true;

		// Node type 35 is an OfficeMath node.
		if (node.getNodeType() == 35)
		{
			// The cast relies on the type-35 check just above.
			int mathObjectType = ((OfficeMath) node).getMathProperties().getMathObjectType();

			if (mathObjectType == 24 || mathObjectType == 25)
				return true;

			return false;
		}

		return false;
	}

	@Override
	final int getMathObjectType()
	{
		return 28;
	}

	final void setFlagProperty(boolean value)
	{
		setProperty(15550, value, value);
	}
}
