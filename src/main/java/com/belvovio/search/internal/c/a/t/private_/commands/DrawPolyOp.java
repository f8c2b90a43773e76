/*
 * Fills a polygon from a fill-polygon record. The paint is chosen first. When the record is marked
 * solid, the brush id is itself an ARGB color and is wrapped directly; otherwise it indexes the
 * object table, and that brush object is converted. The points are then converted without relative
 * reading, and the canvas fills the polygon with that paint.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert.EmfPlusBrushConverter;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.geometry.PointConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.ImageResource;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.objects.BrushObject;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.FillPolygonRecord;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;

public class DrawPolyOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        FillPolygonRecord op = (FillPolygonRecord)record;
        PaintBase brush;
        // In the solid case the brush id is never looked up, so no object needs to exist under it.
        // The same value is read as an ARGB color by Color2.fromArgb.
        if (op.isSolidColor())
        {
            brush = new ImageResource(Color2.fromArgb(op.getBrushId()));
        }
        else
        {
            // Here the id is used unmasked, unlike the pen and image ids in other handlers. A
            // non-brush object at that index fails the cast.
            brush = EmfPlusBrushConverter.convertBrush((BrushObject) processor.getObject(op.getBrushId()));
        }
        PointF[] points = PointConverter.toPoints(op.getPoints(), op.isCompressed(), false);
        processor.getCanvas().fillPolygon(brush, points);
    }
}
