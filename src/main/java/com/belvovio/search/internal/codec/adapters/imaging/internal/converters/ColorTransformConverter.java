/*
 * Converts pixel lines by handing each one to a caller-supplied ColorConverter, together with the
 * sourcePalette and destinationPalette fields it inherits from PixelConverter; it does no pixel
 * math of its own. The constructor passes geometry and formats to the base class, then rejects a
 * null converter, so convertLine always has one to call.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.codec.adapters.imaging.internal.colors.ColorConverter;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class ColorTransformConverter extends PixelConverter {
	private final ColorConverter colorConverter;

	public ColorTransformConverter(int width, int height, int stride, PixelFormat sourcePixelFormat,
	                               Rectangle2 sourceRectangle, PixelFormat destinationPixelFormat,
	                               int destinationStride, ColorConverter colorConverter) {
		super(width, height, stride, sourcePixelFormat, sourceRectangle.copy(),
				destinationPixelFormat, destinationStride);
		if (colorConverter == null) {
			throw new ArgumentNullException("colorConverter");
		}

		this.colorConverter = colorConverter;
	}

	@Override
	protected void convertLine(byte[] src, int sourceByteIndex, int x, int y, int width, byte[] dst, int destIndex,
	                           int parameter) {
		// Forwards the line's source bytes and offset, pixel position, width and destination
		// offset unchanged; the parameter argument is not passed on.
		this.colorConverter.convert(this.sourcePalette, src, sourceByteIndex, x, y, width, this.destinationPalette, dst,
				destIndex);
	}
}
