/*
 * Fills a rectangle from the record with a brush; no text is drawn. The brush is either a solid
 * color built from the record's brush-id-or-color value or a stored brush object looked up by that
 * value. The rectangle is converted to RectF and passed to fillRect.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.objects.BrushObject;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.FillTextRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.external.imaging.rendering.private_.converters.BrushConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.ImageResource;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.geometry.RectConverter;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;

public class FillTextHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        FillTextRecord fillTextCommand = (FillTextRecord) wmfCommand;
        PaintBase brush;
        // The solid-color flag decides whether the value is a color handed to Color2.fromArgb or
        // an unmasked object slot index. If the stored object is not a BrushObject, the cast
        // throws ClassCastException.
        if (fillTextCommand.isSolidColor()) {
            brush = new ImageResource(Color2.fromArgb(fillTextCommand.getBrushIdOrColor()));
        } else {
            brush = BrushConverter.convertBrush((BrushObject) renderContext.getObject(fillTextCommand.getBrushIdOrColor()));
        }
        RectF boundingBox = RectConverter.toRectF(fillTextCommand.getRect());
        renderContext.getCanvas().fillRect(brush, boundingBox);
    }
}
