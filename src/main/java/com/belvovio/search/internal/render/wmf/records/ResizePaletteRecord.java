/*
 * Applies a palette-resize record to whichever palette the renderer's object table currently has
 * selected, replacing its entry array with one of the requested length. Shrinking keeps the
 * leading entries and drops the rest, while growing keeps every old entry and fills the new slots.
 * The needBounds flag is ignored, so the resize happens on every pass.
 */
package com.belvovio.search.internal.render.wmf.records;

import java.util.Arrays;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.objects.EmfLogPalette;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfResizePalette;
import com.belvovio.search.internal.external.library.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.external.library.imaging.internal.casting.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class ResizePaletteRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		WmfResizePalette resizePalette = TypeUtils.safeCast(record, WmfResizePalette.class);
		if (resizePalette == null)
		{
			throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't render object ", TypeHelper.getType(record).getName()}));
		}

		EmfLogPalette logPalette = context.getRenderer().getObjectTable().getSelectedPalette();

		// The old length is saved before the array is replaced, because afterwards getEntries
		// returns the new array and the old length would be lost.
		int previousSize = logPalette.getEntries().length;

		// do nothing if the size is the same
		if (logPalette.getEntries().length != resizePalette.getNumberOfEntries())
		{
			// Arrays.copyOf truncates or zero-pads to the new length, and a negative count throws
			// NegativeArraySizeException. For example, 4 entries resized to 6 keep entries 0-3 and
			// gain slots 4 and 5, while 4 entries resized to 2 keep only entries 0 and 1.
			logPalette.setEntries(Arrays.copyOf(logPalette.getEntries(), resizePalette.getNumberOfEntries()));

			// Only growth needs filling: the loop overwrites the zeros that copyOf placed in the
			// slots from previousSize up to the new length.
			if (previousSize < logPalette.getEntries().length)
			{
				// newly added entries become opaque black
				for (int i = previousSize; i < logPalette.getEntries().length; i++)
				{
					logPalette.getEntries()[i] = -16777216;
				}
			}
		}
	}
}
