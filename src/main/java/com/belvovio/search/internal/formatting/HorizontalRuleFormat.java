package com.belvovio.search.internal.formatting;

import java.awt.Color;
import com.belvovio.search.internal.border.internal.MathUtil2;

/**
 * Provides access to the formatting that is applied to a horizontal rule shape.
 */
public class HorizontalRuleFormat
{
	/**
	 * This class keeps no state of its own; every getter and setter reads or writes the wrapped
	 * shape.
	 */
	private Shape shape;

	/**
	 * Initializes an instance of the HorizontalRuleFormat class.
	 *
	 * @param shape The shape of the horizontal rule.
	 */
	HorizontalRuleFormat(Shape shape)
	{
		this.shape = shape;
	}

	/**
	 * Applies horizontal rule width percentage.
	 *
	 * @param value Horizontal rule width percentage (1 to 100).
	 */
	private void applyWidthPercent(double value)
	{
		// The bounds 1 and 100 are percentages, and the range check runs before anything is
		// written to the rule properties.
		double widthPercent = MathUtil2.checkRange(value, 1.0, 1.0, 100.0, 100.0, true
				                                        , "WidthPercent");
		shape .getFormatting().getHorizontalRuleProperties().setWidthPercent(widthPercent);
	}

	/**
	 * Applies horizontal rule height.
	 *
	 * @param value Rule height (0 to 1584).
	 */
	private void applyHeight(double value) throws Exception
	{
		// The upper bound 66 * 24 is 1584, the limit named in the comment above.
		double height = MathUtil2.checkRange(value, 0, 0, 66 * 24, 66 * 24, true, "Height");
		shape.setHeight(height);
	}

	/**
	 * Gets or sets horizontal rule width percentage.
	 */
	public double getWidthPercent()
	{
		return shape.getFormatting().getHorizontalRuleProperties().getWidthPercent();
	}
	public void setWidthPercent(double value)
	{
		applyWidthPercent(value);
	}

	/**
	 * Gets or sets rule height.
	 */
	public double getHeight()
	{
		// Height is read from the shape itself, not from the horizontal rule properties.
		return shape.getHeight();
	}
	public void setHeight(double value) throws Exception
	{
		applyHeight(value);
	}

	/**
	 * Gets or sets the value indicating the rule should be solid color (no 3D shading).
	 */
	public boolean getNoShade()
	{
		return shape.getFormatting().getHorizontalRuleProperties().getNoShade();
	}
	public void setNoShade(boolean value)
	{
		shape.getFormatting().getHorizontalRuleProperties().setNoShade(value);
	}

	/**
	 * Gets or sets the rule color.
	 */
	public Color getColor()
	{
		// The rule color is the shape's fill color, so setting either one changes both.
		return shape.getFillColor();
	}
	public void setColor(Color value)
	{
		shape.setFillColor(value);
	}

	/**
	 * Gets or sets horizontal rule alignment.
	 */
	public int getAlignment()
	{
		return shape.getFormatting().getHorizontalRuleProperties().getAlignment();
	}
	public void setAlignment(int value)
	{
		shape.getFormatting().getHorizontalRuleProperties().setAlignment(value);
	}
}
