/*
 * Handles a clip-region selection record during playback by releasing the object table entry at
 * the record's object index. It does the same work whether or not a bounds pass is requested.
 */
package com.belvovio.search.internal.render.wmf.records;

import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfSelectClipRegion;
import com.belvovio.search.internal.external.library.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.external.library.imaging.internal.casting.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class ClipRegionRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		WmfSelectClipRegion selectRegion = TypeUtils.safeCast(record, WmfSelectClipRegion.class);
		// A null cast result means the record is not of the type this handler accepts. The
		// exception names both this handler's class and the record's class, so a misrouted record
		// is easy to trace.
		if (selectRegion == null)
		{
			throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't render object ", TypeHelper.getType(record).getName()}));
		}

		// This runs on both the bounds pass and the drawing pass, because needBounds is never
		// checked. The index is used as read from the record, with no range check here.
		context.getRenderer().getObjectTable().releaseObject(selectRegion.getObjectIndex());
	}
}
