/*
 * Fills a stored path with either a solid color or a stored brush. The record's solid-color flag
 * decides how its brush-id-or-color value is read. The path comes from the slot named by the
 * masked object id, is converted to a PathCommand and given fill mode 1, and is passed with the
 * brush to fillPath.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.objects.BrushObject;
import com.belvovio.search.internal.external.imaging.rendering.private_.objects.PathObject;
import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.external.imaging.rendering.private_.converters.BrushConverter;
import com.belvovio.search.internal.external.imaging.rendering.private_.converters.PathConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.ImageResource;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.c.a.t.private_.lt.PathCommand;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.DrawShapeRecord;

public class DrawShapeHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        DrawShapeRecord drawShapeCommand = (DrawShapeRecord) wmfCommand;
        PaintBase brush = null;
        // When the flag is set, the value itself is the color given to Color2.fromArgb; otherwise
        // it is an object id, used without a 0xFF mask, whose BrushObject is converted.
        if (drawShapeCommand.isSolidColor()) {
            brush = new ImageResource(Color2.fromArgb(drawShapeCommand.getBrushIdOrColor()));
        } else {
            brush = BrushConverter.convertBrush((BrushObject) renderContext.getObject(drawShapeCommand.getBrushIdOrColor()));
        }
        PathObject pa = (PathObject) renderContext.getObject(drawShapeCommand.getObjectId() & 0xFF);
        // A missing path ends the command with nothing drawn, even though the brush has already
        // been built.
        if (pa == null) {
            return;
        }
        PathCommand pathCommand = PathConverter.convertPalette(pa);
        pathCommand.setFillMode(1);
        renderContext.getCanvas().fillPath(brush, pathCommand);
    }
}
