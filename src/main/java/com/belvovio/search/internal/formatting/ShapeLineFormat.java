/*
 * Implements LineFormat2 as a view over a Shape, holding no state besides that shape. Every getter
 * reads a numbered shape attribute through fetchAttr and casts it to Integer, Boolean, ColorValue2
 * or byte[]. Every setter writes through storeAttr, so changes land directly on the shape. Weight
 * and opacity are converted between doubles and stored integers, and their setters reject
 * out-of-range input before anything is written.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.MathUtil2;

final class ShapeLineFormat implements LineFormat2
{
	private Shape shape;
	
	ShapeLineFormat(Shape shape)
	{
		this.shape = shape;
	}
	
	@Override
	public final boolean getOn()
	{
		// The line counts as on only when attributes 508 and 380 are both true.
		if ((Boolean)fetchAttr(508) && (Boolean)fetchAttr(380)) 
			return true; 
		else 
			return false; 
	}
	
	@Override
	public final void setOn(boolean value)
	{
		// Writes both keys so that getOn, which needs both to be true, reads back the value that
		// was set.
		storeAttr(508, value);		
		storeAttr(380, value); 
	}

	@Override
	public final double getWeight()
	{
		// The stored integer is divided by 12700, so a stored 25400 reads back as 2.0; setWeight
		// converts in the other direction through MathUtil2.toEmu.
		int val = (Integer)fetchAttr(459);
		return val / 12700.0;
	}

	@Override
	public final void setWeight(double value)
	{
		// Negative weights throw before anything is stored; zero is accepted.
		if (value < 0)
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
			
		storeAttr(459, MathUtil2.toEmu(value));		
	}

	@Override
	public final ColorValue2 getForeColor()
	{
		return (ColorValue2)fetchAttr(448);
	}
	
	@Override
	public final void setForeColor(ColorValue2 color)
	{
		storeAttr(448, color);		
	}
	
	@Override
	public final ColorValue2 getBackColor()
	{
		return (ColorValue2)fetchAttr(450);
	}

	@Override
	public final void setBackColor(ColorValue2 color)
	{
		storeAttr(450, color);
	}

	@Override
	public final int getDashStyle()
	{
		return (Integer)fetchAttr(462);
	}
		
	@Override
	public final void setDashStyle(int value)
	{
		storeAttr(462, value);
	}
	
	@Override
	public final int getJoinStyle()
	{
		return (Integer)fetchAttr(470);
	}
	
	@Override
	public final void setJoinStyle(int value)
	{
		storeAttr(470, value);
	}
	
	@Override
	public final int getEndCap()
	{
		return (Integer)fetchAttr(471);
	}
	
	@Override
	public final void setEndCap(int value)
	{
		storeAttr(471, value);
	}
	
	@Override
	public final int getLineStyle()
	{
		return (Integer)fetchAttr(461);
	}
	
	@Override
	public final void setLineStyle(int value)
	{
		storeAttr(461, value);
	}
	
	@Override
	public final int getStartArrowType()
	{
		// Start and end arrows use separate keys: 464 and 465 for type, 466 and 467 for start
		// width and length, 468 and 469 for end width and length.
		return (Integer)fetchAttr(464);
	}

	@Override
	public final void setStartArrowType(int value)
	{
		storeAttr(464, value);
	}
	
	@Override
	public final int getEndArrowType()
	{
		return (Integer)fetchAttr(465);
	}
	
	@Override
	public final void setEndArrowType(int value)
	{
		storeAttr(465, value);
	}	
	
	@Override
	public final int getStartArrowWidth()
	{
		return (Integer)fetchAttr(466);
	}

	@Override
	public final void setStartArrowWidth(int value)
	{
		storeAttr(466, value);
	}
	
	@Override
	public final int getStartArrowLength()
	{
		return (Integer)fetchAttr(467);
	}
	
	@Override
	public final void setStartArrowLength(int value)
	{
		storeAttr(467, value);
	}	
	
	@Override
	public final int getEndArrowWidth()
	{
		return (Integer)fetchAttr(468);
	}

	@Override
	public final void setEndArrowWidth(int value)
	{
		storeAttr(468, value);
	}
	
	@Override
	public final int getEndArrowLength()
	{
		return (Integer)fetchAttr(469);
	}
	
	@Override
	public final void setEndArrowLength(int value)
	{
		storeAttr(469, value);
	}	

	@Override
	public final double getOpacity()
	{
		// Opacity is stored as a fixed-point integer over 65536, so a stored 32768 reads back as
		// 0.5.
		int val = (Integer)fetchAttr(449);
		return val / 65536.0;
	}

	@Override
	public final void setOpacity(double value)
	{
		// Only values from 0 through 1 inclusive are accepted; anything else throws before the
		// shape is touched.
		if ((value < 0) || (value > 1))
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
			
		storeAttr(449, MathUtil2.toFixedPoint(value));		
	}
		
	@Override
	public final byte[] getImageBytes()
	{
		// Read-only here, since this class has no matching setter for key 4111.
		return (byte[])fetchAttr(4111); 	
	}
			
	@Override
	public final int getLineFillType()
	{
		return (Integer)fetchAttr(452);
	}
	
	@Override
	public final void setLineFillType(int value)
	{
		storeAttr(452, value);
	}
	
	/**
	 * Single read path to the shape; the int key chooses which line attribute is returned.
	 */
	private Object fetchAttr(int nameSpace) 
	{ 
		return shape.fetchShapeAttr(nameSpace);
	}
			
	private void storeAttr(int nameSpace, Object value) 
	{ 
		shape.setShapeAttr(nameSpace, value);		
	}
	
}
