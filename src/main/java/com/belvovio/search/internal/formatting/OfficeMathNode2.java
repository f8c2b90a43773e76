/*
 * A math element whose math object type is 21. It offers getter and setter pairs over keyed
 * attributes for a character, bracket hiding, spacing and top and bottom suppression, plus a node
 * test that also accepts some office-math nodes.
 */
package com.belvovio.search.internal.formatting;

final class OfficeMathNode2 extends MathElement
{
	@Override
	final boolean isMathNode(Node node)
	{
		if (super.isMathNode(node))
			return true;

		// Beyond the base test, a node of type 35 is cast to OfficeMath and accepted only when its
		// math object type is 24 or 25.
		if (node.getNodeType() == 35)
		{
			int type = ((OfficeMath) node).zzjU().getMathObjectType();

			if (type == 24 || type == 25)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	@Override
	final int getMathObjectType()
	{
		return 21;
	}

	final char getCharacter()
	{
		// The cast and unboxing require the stored value to be a non-null Character.
		return (Character) getAttribute(15045);
	}
	
	final void setCharacter(char value)
	{
		setAttribute(15045, value, value != '\u222b');
	}

	final boolean isHideBrackets()
	{
		return (Boolean) getAttribute(15210);
	}

	final void setHideBrackets(boolean value)
	{
		setAttribute(15210, value, value);
	}

	final int getSpacing()
	{
		return (Integer) getAttribute(15510);
	}
	
	final void setSpacing(int value)
	{
		setAttribute(15510, value, value != -1);
	}
	
	final boolean isSuppressTop()
	{
		return (Boolean) getAttribute(15520);
	}
	
	final void setSuppressTop(boolean value)
	{
		setAttribute(15520, value, value);
	}
	
	final boolean isSuppressBottom()
	{
		return (Boolean) getAttribute(15530);
	}
	
	final void setSuppressBottom(boolean value)
	{
		setAttribute(15530, value, value);
	}
}
