/*
 * Selects a previously created object into the renderer during playback. WmfObjectConverter turns
 * the record's object index into an EMF graphics object using the render context, and that object
 * is then passed to the renderer's selectObject. Selection happens on both passes, since
 * needBounds is not checked.
 */
package com.belvovio.search.internal.render.wmf.records;

import com.belvovio.search.internal.external.library.imaging.fileformats.emf.emf.objects.EmfGraphicsObject;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.external.library.imaging.fileformats.wmf.objects.WmfSelectObject;
import com.belvovio.search.internal.external.library.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.external.library.imaging.internal.casting.TypeUtils;
import com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfRenderContext;

public class SelectObjectRecord extends ResourceSchema
{
	@Override
	public void render(WmfRecord record, boolean needBounds, WmfRenderContext context)
	{
		WmfSelectObject selectObject = TypeUtils.safeCast(record, WmfSelectObject.class);
		// A null cast result means the record is not a WmfSelectObject, and the call stops with
		// InvalidArgumentException naming both classes.
		if (selectObject == null)
		{
			throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't render object ", TypeHelper.getType(record).getName()}));
		}

		EmfGraphicsObject emfObject = com.belvovio.search.internal.external.library.imaging.internal.wmfmapping.WmfObjectConverter.convert(selectObject.getObjectIndex(), context);
		// When the converter yields null, nothing is selected and the record is skipped without
		// error, so the renderer's selection is left as it was.
		if (emfObject != null)
		{
			context.getRenderer().selectObject(5, emfObject);
		}
	}
}
