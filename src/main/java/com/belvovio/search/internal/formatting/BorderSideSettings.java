/*
 * Holds one border's per-side values and spacing, plus a shared BorderAttributeSet, colours, title
 * and a RevisionInfo style, for subclasses to fill and read. Every side value and space starts at
 * Integer.MIN_VALUE, so a read before its setter runs returns that value. getSideValue and
 * getSideSpace map a side name through one keyword table to the matching field.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.StringUtils2;

abstract class BorderSideSettings
{
	/**
	 * Created once in the constructor and never replaced; getBorderSettings returns this same
	 * instance, so callers change it in place.
	 */
	private BorderAttributeSet borderSettings;
	private String backgroundColor;
	private String title;
	private String colorValue;
	private RevisionInfo borderStyle;
	/**
	 * Left and right values have setters but are read back only through getSideValue.
	 */
	private int leftValue = Integer.MIN_VALUE;
	private int rightValue = Integer.MIN_VALUE;
	private int topValue = Integer.MIN_VALUE;
	private int bottomValue = Integer.MIN_VALUE;
	private int topSpace = Integer.MIN_VALUE;
	private int leftSpace = Integer.MIN_VALUE;
	private int bottomSpace = Integer.MIN_VALUE;
	private int rightSpace = Integer.MIN_VALUE;

	protected BorderSideSettings()
	{
		borderSettings = new BorderAttributeSet();
	}

	final int getSideValue(String name)
	{
		// lookup gives the name's position in sideKeywords, so "bottom" yields 2 and returns
		// bottomValue; any name outside the four throws IllegalStateException.
		switch (sideKeywords.lookup(name))
		{
		case 0://"top":

			return topValue;

		case 1://"left":

			return leftValue;

		case 2://"bottom":

			return bottomValue;

		case 3://"right":

			return rightValue;

		default:

			throw new IllegalStateException(StringUtils2.format("Unexpected side value '{0}'", name));
		}
	}

	final int getSideSpace(String name)
	{
		// Same name-to-index mapping as getSideValue, but it reads the spacing fields.
		switch (sideKeywords.lookup(name))
		{
		case 0://"top":

			return topSpace;

		case 1://"left":

			return leftSpace;

		case 2://"bottom":

			return bottomSpace;

		case 3://"right":

			return rightSpace;

		default:

			throw new IllegalStateException(StringUtils2.format("Unexpected side value '{0}'", name));
		}
	}

	boolean matchesBorder(int borderKey, Object border)
	{
		// True only when the set contains the key and object and the object, cast to Border, is a
		// default border; a non-Border that passes containsKey would throw ClassCastException.
		return borderSettings.containsKey(borderKey, border) ? BorderAttributeSet.isDefault((Border)border) : false;
	}

	final void setLeftValue(int value)
	{
		leftValue = value;
	}

	final void setRightValue(int value)
	{
		rightValue = value;
	}

	final int getTopValue()
	{
		return topValue;
	}

	final void setTopValue(int value)
	{
		topValue = value;
	}

	final int getBottomValue()
	{
		return bottomValue;
	}

	final void setBottomValue(int value)
	{
		bottomValue = value;
	}

	final int getTopSpace()
	{
		return topSpace;
	}

	final void setTopSpace(int value)
	{
		topSpace = value;
	}

	final int getLeftSpace()
	{
		return leftSpace;
	}

	final void setLeftSpace(int value)
	{
		leftSpace = value;
	}

	final int getBottomSpace()
	{
		return bottomSpace;
	}

	final void setBottomSpace(int value)
	{
		bottomSpace = value;
	}

	final int getRightSpace()
	{
		return rightSpace;
	}

	final void setRightSpace(int value)
	{
		rightSpace = value;
	}

	final BorderAttributeSet getBorderSettings()
	{
		return borderSettings;
	}

	final RevisionInfo getBorderStyle()
	{
		return borderStyle;
	}

	final void setBorderStyle(RevisionInfo value)
	{
		borderStyle = value;
	}

	final String getColorValue()
	{
		return colorValue;
	}

	final void setColorValue(String value)
	{
		colorValue = value;
	}

	final String getTitle()
	{
		return title;
	}

	final void setTitle(String value)
	{
		title = value;
	}

	final String getBackgroundColor()
	{
		return backgroundColor;
	}

	final void setBackgroundColor(String value)
	{
		backgroundColor = value;
	}

	/**
	 * The case numbers in both switches are positions in this list, so reordering it changes which
	 * field each name reaches.
	 */
	private static final ControlWordTable sideKeywords = new ControlWordTable
		("top", "left", "bottom", "right");
}
