/*
 * Draws a raster image, with optional image effects, from a draw-image record. The image object is
 * fetched by the masked object id and converted. An effects object is looked up by the effects id
 * and converted only when one is found, and the source rectangle and destination points are
 * converted to floats. The canvas then gets either the plain drawImage call or the overload that
 * also takes effects, chosen by whether effects were found.
 */
package com.belvovio.search.internal.c.a.t.private_.commands;

import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert.EmfPlusImageConverter;
import com.belvovio.search.internal.c.a.t.private_.converters.EmfPlusObjectConverter;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageEffects;
import com.belvovio.search.internal.external.imaging.drawing.private_.metafile.Metafile;
import com.belvovio.search.internal.c.a.t.private_.exceptions.RenderException;
import com.belvovio.search.internal.c.a.t.private_.geometry.PointConverter;
import com.belvovio.search.internal.c.a.t.private_.geometry.RectConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.c.a.t.private_.handlers.RecordHandler;
import com.belvovio.search.internal.c.a.t.private_.objects.ImageEffectsObject;
import com.belvovio.search.internal.c.a.t.private_.objects.ImageObject;
import com.belvovio.search.internal.c.a.t.private_.playback.PlaybackContext;
import com.belvovio.search.internal.c.a.t.private_.records.DrawImageRecord;
import com.belvovio.search.internal.c.a.t.private_.records.IRecord;

public class DrawShapeOp implements RecordHandler
{
    @Override
    public void handle(IRecord record, PlaybackContext processor, Metafile metafile) 
        throws RenderException
    {
        DrawImageRecord op = (DrawImageRecord)record;



        RasterImage image = EmfPlusImageConverter.convertImage((ImageObject) processor.getObject(op.getObjectId() & 0xFF));
        if (op.isEffectEnabled())
        {
        }
        // The effects object is fetched by the unmasked effects id for every record. A null from
        // the table leaves effects null and selects the plain draw call below.
        ImageEffectsObject effectsRecord = (ImageEffectsObject) processor.getObject(op.getEffectsId());
        ImageEffects effects = null;
        if (effectsRecord != null)
        {
            effects = EmfPlusObjectConverter.convertEffects(effectsRecord);
        }
        // The alignment value goes to the canvas unchanged and is not interpreted here.
        int imageAlign = op.getImageAlign();
        RectF sourceRect = RectConverter.toRect(op.getSourceRect());
        // Destination points are never read as relative; only the compressed flag comes from the
        // record.
        PointF[] destPoint = PointConverter.toPoints(op.getPoints(), op.isCompressed(), false);
        // Choosing the overload by null means the effects overload never receives a null effects
        // object.
        if (effects == null)
        {
            processor.getCanvas().drawImage(image, destPoint, sourceRect, imageAlign);
        }
        else
        {
            processor.getCanvas().drawImage(image, destPoint, sourceRect, imageAlign, effects);
        }
    }
}
