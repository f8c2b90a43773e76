/*
 * Strokes a path object with a pen from a path record. It reads two objects from the playback
 * context's table: the pen by the record's pen id and the path by the masked object id. The pen
 * goes through the pen converter, the path object through the palette converter into a path
 * command, and the canvas draws the result.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert.EmfPlusColorTableConverter;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert.EmfPlusPenConverter;
import com.belvovio.search.internal.c.a.t.private_.lt.PathCommand;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.paint.Pen;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.objects.PathObject;
import com.belvovio.search.internal.c.a.t.private_.objects.PenObject;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.DrawPathRecord;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;

public class DrawImageOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        DrawPathRecord op = (DrawPathRecord)record;



        // The pen id is not masked, unlike the path id below. It is narrowed to an int through
        // Long, so only its low 32 bits are kept if it is a long.
        PenObject pen = (PenObject) processor.getObject(new Long(op.getPenId()).intValue());
        // Low 8 bits only, range 0..255. The object in that slot must be a PathObject or the cast
        // throws ClassCastException.
        PathObject image = (PathObject) processor.getObject(op.getObjectId() & 0xFF);
        Pen brush = EmfPlusPenConverter.convertPen(pen);
        PathCommand palette = EmfPlusColorTableConverter.convertPalette(image);
        processor.getCanvas().drawPath(brush, palette);
    }
}
