/*
 * Draws the outline of a polygon on the playback canvas from a polygon record. The handler takes a
 * pen object from the playback context's object table and converts it into a canvas pen. It turns
 * the record's point data into float points and passes the pen and points to the canvas in a
 * single call.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert.EmfPlusPenConverter;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.geometry.PointConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.Pen;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.objects.PenObject;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.DrawPolygonRecord;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;

public class DrawFontOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        DrawPolygonRecord op = (DrawPolygonRecord)record;



        // Only the low 8 bits of the object id select the pen, so slots run 0..255; an id of
        // 0x1234 reads slot 0x34 (52). A non-pen object in that slot fails the cast with
        // ClassCastException.
        Pen pen = EmfPlusPenConverter.convertPen((PenObject) processor.getObject(op.getObjectId() & 0xFF));
        // Only the compressed flag comes from the record. The third argument, which the lines
        // handler fills from isRelative, is fixed to false here.
        PointF[] points = PointConverter.toPoints(op.getPoints(), op.isCompressed(), false);
        processor.getCanvas().drawPolygon(pen, points);
    }
}
