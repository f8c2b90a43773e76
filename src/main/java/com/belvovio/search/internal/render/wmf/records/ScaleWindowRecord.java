/*
 * Scales the window extent in the renderer's map-mode state by the record's numerator and
 * denominator pairs, one pair per axis. The width and height are each rescaled in place and the
 * extent is then stored back, on every pass regardless of needBounds.
 */
package com.belvovio.search.internal.render.wmf.records;

import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfScaleWindow;
import com.belvovio.search.internal.external.library.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.emfrender.MapModeState;
import com.belvovio.search.internal.external.library.imaging.internal.casting.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class ScaleWindowRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		WmfScaleWindow scaleWindow = TypeUtils.safeCast(record, WmfScaleWindow.class);
		if (scaleWindow == null)
		{
			throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't render object ", TypeHelper.getType(record).getName()}));
		}

		MapModeState state = context.getRenderer().getMapModeState();
		com.belvovio.search.internal.c.a.i.internal.graphics.IntSize extent = state.getWindowExtent();
		// The multiplication comes first so integer division truncates only once. Width 40 with
		// ratio 3/4 gives 120/4 = 30, and height 50 with ratio 2/3 gives 100/3 = 33. A zero
		// denominator throws ArithmeticException.
		extent.setWidth(extent.getWidth() * scaleWindow.getXNumerator() / scaleWindow.getXDenominator());
		extent.setHeight(extent.getHeight() * scaleWindow.getYNumerator() / scaleWindow.getYDenominator());
		// Storing the extent again makes the new values land in the state even if getWindowExtent
		// handed out a copy.
		state.setWindowExtent(extent);
	}
}
