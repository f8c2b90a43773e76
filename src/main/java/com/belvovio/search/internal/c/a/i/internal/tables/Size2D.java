/*
 * Pairs a width and a height, each held as a Cell built from an integer code, and reads them back
 * as doubles. The getters fall back to the stored defaults only when a cell field is null. The
 * write method emits width, then height, and then sets both defaults to zero.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.lib.cad.core.internal.tags.Cell;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public class Size2D
{
	Size2D(int widthCode, int heightCode)
	{
		this.widthCode = new Cell(widthCode);
		this.heightCode = new Cell(heightCode);
	}
	
	
	/**
	 * A static factory that does the same as the package-private constructor, for callers outside
	 * the package.
	 */
	public static Size2D create(int widthCode, int heightCode )
	{
		return  new Size2D(widthCode, heightCode);
	}
	
	private Cell widthCode;

	private double defaultWidth;
	public final double getWidth()
	{
		return this.widthCode == null ? defaultWidth : this.widthCode.getNullableDoubleFloat().doubleValue();
	}
	
	private Cell heightCode;
	private double defaultHeight;
	
	public final double getHeight()
	{
		return this.heightCode == null ? defaultHeight : this.heightCode.getNullableDoubleFloat().doubleValue();
	}

	@Override
	public String toString()
	{
		// Formats with the default culture, filling placeholder 0 with getWidth and placeholder 1
		// with getHeight.
		return StringHelper.format(Culture.getDefault(), "{{Width={0}, Height={1}}}", this.getWidth(), this.getHeight());
	}
	
	/// <summary>
		/// Writes the width and height tags for the specified owner and resets the defaults.
		/// </summary>
		public void write(String ownerName, TagWriter dxfWriter)
		{
			dxfWriter.writeTag(ownerName, this.widthCode);
			dxfWriter.writeTag(ownerName, this.heightCode);
				defaultWidth =0.0;
				defaultHeight = 0.0;
		}
	
	
}
