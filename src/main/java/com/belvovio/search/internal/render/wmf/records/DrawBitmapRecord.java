/*
 * Plays back a bitmap-drawing record in one of two modes, chosen by needBounds. In a bounds pass
 * it only widens the context's accumulated bounds by the bitmap's rectangle. In a drawing pass it
 * asks the renderer to draw the bitmap into that same rectangle. Any record other than a
 * WmfDrawBitmap makes the call fail.
 */
package com.belvovio.search.internal.render.wmf.records;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfDrawBitmap;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.external.library.imaging.internal.casting.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class DrawBitmapRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		WmfDrawBitmap drawBitmap = TypeUtils.safeCast(record, WmfDrawBitmap.class);
		if (drawBitmap == null)
		{
			throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't render object ", TypeHelper.getType(record).getName()}));
		}

		// The bounds pass draws nothing, so the same record stream can be walked once to size the
		// output and again to paint it.
		if (needBounds)
		{
			context.includeBounds(drawBitmap.getBounds());
		}
		else 
		{
			// The destination rectangle comes from the record bounds, while the size argument is
			// the bitmap's source width and height. For example, a 10x10 source placed in a 40x40
			// rectangle reaches the renderer with both sizes, so it can scale between them.
			context.getRenderer().drawBitmap(Rectangle3.from(drawBitmap.getBounds()), ImageSize.copy(new ImageSize(drawBitmap.getSourceWidth(), drawBitmap.getSourceHeight())));
		}
	}
}
