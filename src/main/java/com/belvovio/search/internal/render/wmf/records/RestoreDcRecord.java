/*
 * Restores the renderer's saved device-context state whenever this record is played, on both
 * bounds and drawing passes, without inspecting the record.
 */
package com.belvovio.search.internal.render.wmf.records;

import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class RestoreDcRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		context.getRenderer().restoreDc();
	}
}
