/*
 * Fills a set of rectangles with one paint from a fill-rects record. When the record is flagged
 * solid, the brush id is read as a direct ARGB color. Otherwise the paint is the converted brush
 * object stored under that id in the object table. All rectangles are converted to floats in one
 * call and handed to the canvas together.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert.EmfPlusBrushConverter;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.geometry.RectConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.ImageResource;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.objects.BrushObject;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.FillRectsRecord;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;

public class FillShapeOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        FillRectsRecord op = (FillRectsRecord) record;



        PaintBase brush;
        // The solid path never touches the object table, so there the id need not name any object.
        if (op.isSolidColor())
        {
            brush = new ImageResource(Color2.fromArgb(op.getBrushId()));
        }
        else
        {
            // The brush id indexes the table unmasked; an object other than a brush fails the
            // cast.
            brush = EmfPlusBrushConverter.convertBrush((BrushObject) processor.getObject(op.getBrushId()));
        }
        RectF[] dstRect = RectConverter.toRects(op.getRects());

        // One fillRectangles call paints every rectangle with the same paint, and the array is
        // passed on as converted, even if empty.
        processor.getCanvas().fillRectangles(brush, dstRect);
    }
}
