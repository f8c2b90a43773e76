/*
 * Handles a background-colour record by copying the record's colour-mode value into the renderer's
 * map-mode state. The needBounds flag is ignored, so the state changes on both passes and later
 * records see the new value.
 */
package com.belvovio.search.internal.render.wmf.records;

import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfSetBkColor;
import com.belvovio.search.internal.external.library.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.emfrender.MapModeState;
import com.belvovio.search.internal.external.library.imaging.internal.casting.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class SetBkColorRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		WmfSetBkColor bkColor = TypeUtils.safeCast(record, WmfSetBkColor.class);
		// A null cast result means the record is not a WmfSetBkColor, so the call fails with
		// InvalidArgumentException naming both classes.
		if (bkColor == null)
		{
			throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't render object ", TypeHelper.getType(record).getName()}));
		}

		MapModeState state = context.getRenderer().getMapModeState();
		// The value is stored as read from the record, with no conversion or validation here.
		state.setColorMode(bkColor.getColorMode());
	}
}
