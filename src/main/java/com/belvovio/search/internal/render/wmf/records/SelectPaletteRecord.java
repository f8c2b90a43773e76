/*
 * Passes a select-palette record's palette index to the renderer's selectPalette, on every pass
 * regardless of needBounds. A record of any other type fails with InvalidArgumentException.
 */
package com.belvovio.search.internal.render.wmf.records;

import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfSelectPalette;
import com.belvovio.search.internal.external.library.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.external.library.imaging.internal.casting.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class SelectPaletteRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		WmfSelectPalette setPalette = TypeUtils.safeCast(record, WmfSelectPalette.class);
		if (setPalette == null)
		{
			throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't render object ", TypeHelper.getType(record).getName()}));
		}

		// The index is forwarded unchanged, with no range check in this method.
		context.getRenderer().selectPalette(setPalette.getPaletteIndex());
	}
}
