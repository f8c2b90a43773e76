/*
 * Draws a list of points with a stored pen and a tension value. The pen comes from the slot named
 * by the masked object id. The record's point data and point count go to PointConverter.toPoints
 * with its flag set to true. The resulting PointF array, the record's tension and a fixed final
 * argument of 0 then go to the canvas drawPoints call.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.objects.PenObject;
import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.c.a.t.private_.paint.Pen;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.geometry.PointConverter;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.DrawPatternRecord;

public class DrawPatternHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        DrawPatternRecord drawPatternCommand = (DrawPatternRecord) wmfCommand;
        // The 0xFF mask limits the pen slot to 0 to 255, so an id of 0x0207 reads slot 7.
        Pen pen = com.belvovio.search.internal.external.imaging.rendering.private_.converters.PenConverter.convertPen((PenObject) renderContext.getObject(drawPatternCommand.getObjectId() & 0xFF));
        PointF[] points = PointConverter.toPoints(drawPatternCommand.getPoints(), drawPatternCommand.getPointCount(), true);
        renderContext.getCanvas().drawPoints(pen, points, drawPatternCommand.getTension(), 0);
    }
}
