/*
 * Draws a stored image into a destination rectangle, optionally through an effects object. The
 * image comes from the slot named by the masked object id, and the effects come from the slot
 * named by the effects id. The source and destination rectangles are converted to RectF, and the
 * record's unit type is passed through. With no effects the rectangle overload of drawImage runs;
 * otherwise a three-point overload runs that also takes the converted effects.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.external.imaging.rendering.private_.objects.EffectsObject;
import com.belvovio.search.internal.external.imaging.rendering.private_.objects.ImageObject;
import com.belvovio.search.internal.external.imaging.rendering.private_.context.RenderContext;
import com.belvovio.search.internal.external.imaging.rendering.private_.converters.ObjectConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageEffects;
import com.belvovio.search.internal.external.imaging.rendering.private_.errors.ImageFormatException;
import com.belvovio.search.internal.external.imaging.rendering.private_.geometry.RectConverter;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.CommandRecord;
import com.belvovio.search.internal.external.imaging.rendering.private_.records.DrawImageRecord;

public class DrawImageHandler implements com.belvovio.search.internal.external.imaging.rendering.private_.dispatch.CommandHandler {
    @Override
    public void execute(CommandRecord wmfCommand, RenderContext renderContext, com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile metafile) throws ImageFormatException {
        DrawImageRecord drawImageCommand = (DrawImageRecord) wmfCommand;
        // The image slot index is the object id masked to 0 to 255, and the converted RasterImage
        // is used on both draw paths.
        RasterImage image = com.belvovio.search.internal.external.imaging.rendering.private_.converters.ImageConverter.convertImage((ImageObject) renderContext.getObject(drawImageCommand.getObjectId() & 0xFF));
        // The effects id is used as read, with no 0xFF mask. A null lookup leaves imageEffects
        // null, which selects the plain rectangle overload below.
        EffectsObject gdipEffect = (EffectsObject) renderContext.getObject(drawImageCommand.getEffectsId());
        ImageEffects imageEffects = null;
        if (gdipEffect != null) {
            imageEffects = ObjectConverter.convertEffects(gdipEffect);
        }
        int unitType = drawImageCommand.getUnitType();
        RectF sourceRect = RectConverter.toRectF(drawImageCommand.getSourceRect());
        RectF destinationRect = RectConverter.toRectF(drawImageCommand.getDestinationRect());
        // Both rectangles are converted before the branch, so both overloads receive the same
        // source rectangle and unit type.
        if (imageEffects == null) {
            renderContext.getCanvas().drawImage(image, destinationRect, sourceRect, unitType);
        } else {
            // The effects overload takes three points from the destination rectangle: top-left,
            // top-right, bottom-left. For example, (10,20)-(110,70) gives (10,20), (110,20),
            // (10,70).
            PointF[] points = new PointF[] {
                    new PointF(destinationRect.getLeft(), destinationRect.getTop()),
                    new PointF(destinationRect.getRight(), destinationRect.getTop()),
                    new PointF(destinationRect.getLeft(), destinationRect.getBottom())
            };
            renderContext.getCanvas().drawImage(image, points, sourceRect, unitType, imageEffects);
        }
    }
}
