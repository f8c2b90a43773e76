/*
 * Strokes the outline of a rectangle with a stored pen, calling drawRect rather than a fill. The
 * pen comes from the slot named by the object id masked to 0 to 255 and is converted to a paint
 * Pen. The record's rectangle is converted to RectF before the draw.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.objects.PenObject;
import com.belvovio.search.internal.c.a.t.private_.paint.Pen;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.geometry.RectConverter;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.FillPathRecord;

public class PathFillHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        FillPathRecord fillPathCommand = (FillPathRecord) wmfCommand;
        // The pen is converted from the stored PenObject on every command, so a later store into
        // that slot takes effect at the next draw.
        Pen pen = com.belvovio.search.internal.external.imaging.rendering.private_.converters.PenConverter.convertPen((PenObject) renderContext.getObject(fillPathCommand.getObjectId() & 0xFF));
        RectF boundingBox = RectConverter.toRectF(fillPathCommand.getRect());
        renderContext.getCanvas().drawRect(pen, boundingBox);
    }
}
