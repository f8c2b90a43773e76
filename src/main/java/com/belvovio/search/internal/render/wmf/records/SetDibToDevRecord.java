/*
 * Handles a device-independent bitmap record. During a bounds pass, it widens the context's bounds
 * by the rectangle the record covers, built from the record's location and its width and height.
 */
package com.belvovio.search.internal.render.wmf.records;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfSetDibToDev;
import com.belvovio.search.internal.external.library.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.external.library.imaging.internal.casting.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class SetDibToDevRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		WmfSetDibToDev setDibToDev = TypeUtils.safeCast(record, WmfSetDibToDev.class);
		// A null cast result means the record is not a WmfSetDibToDev, and the call fails with
		// InvalidArgumentException naming both classes.
		if (setDibToDev == null)
		{
			throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't render object ", TypeHelper.getType(record).getName()}));
		}

		if (needBounds)
		{
			// The location's x and y, then the record's width and height, are passed as the four
			// rectangle arguments in that order.
			context.includeBounds(new Rectangle2(setDibToDev.getLocation().getX(), setDibToDev.getLocation().getY(), setDibToDev.getWidth(), setDibToDev.getHeight()));
		}
		else 
		{
			DebugTrace.d("render WmfSetDibToDev not implemented");
		}
	}
}
