/*
 * Scales the viewport extent held in the renderer's map-mode state by the record's horizontal and
 * vertical ratios. The extent is read, each dimension is multiplied by its numerator and then
 * divided by its denominator, and the result is stored back. The needBounds flag is not consulted.
 */
package com.belvovio.search.internal.render.wmf.records;

import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfScaleViewport;
import com.belvovio.search.internal.external.library.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.emfrender.MapModeState;
import com.belvovio.search.internal.external.library.imaging.internal.casting.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class ScaleViewportRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		WmfScaleViewport scaleViewport = TypeUtils.safeCast(record, WmfScaleViewport.class);
		if (scaleViewport == null)
		{
			throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't render object ", TypeHelper.getType(record).getName()}));
		}

		MapModeState state = context.getRenderer().getMapModeState();
		com.belvovio.search.internal.c.a.i.internal.graphics.IntSize extent = state.getViewportExtent();
		// Multiplying before dividing keeps precision in integer arithmetic. Width 100 with ratio
		// 3/2 gives 300/2 = 150, and width 5 with ratio 1/2 gives 2 after truncation. A zero
		// denominator throws ArithmeticException.
		extent.setWidth(extent.getWidth() * scaleViewport.getXNumerator() / scaleViewport.getXDenominator());
		extent.setHeight(extent.getHeight() * scaleViewport.getYNumerator() / scaleViewport.getYDenominator());
		// Writing the extent back makes the change take effect whether the getter returned the
		// stored object or a copy.
		state.setViewportExtent(extent);
	}
}
