/*
 * Strokes an arc with a pen that an earlier command stored in the render context. The record's
 * object id picks the pen slot, and that pen object is converted to a paint Pen. The record's
 * rectangle becomes the arc's bounding box, and the start and sweep angles pass to drawArc as
 * read.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.objects.PenObject;
import com.belvovio.search.internal.c.a.t.private_.paint.Pen;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.geometry.RectConverter;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.DrawBoundsRecord;

public class DrawBoundsHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        DrawBoundsRecord drawBoundsCommand = (DrawBoundsRecord) wmfCommand;
        // Masking with 0xFF keeps only the low eight bits, so the slot index falls in 0 to 255; an
        // id of 0x0105 looks up slot 5.
        Pen pen = com.belvovio.search.internal.external.imaging.rendering.private_.converters.PenConverter.convertPen((PenObject) renderContext.getObject(drawBoundsCommand.getObjectId() & 0xFF));
        RectF boundingBox = RectConverter.toRectF(drawBoundsCommand.getRect());
        renderContext.getCanvas().drawArc(pen, boundingBox, drawBoundsCommand.getStartAngle(), drawBoundsCommand.getSweepAngle());
    }
}
