/*
 * Builds a PageContext from a parsed DscDocument and optional image options. The bounding box
 * comes from the document's comments, and rotation comes from its Defaults section. The page size
 * comes from the render options when they give a non-empty one, and from the box otherwise.
 * Borders, background colour and attributes come only from render options, and stay 0, an empty
 * colour and null when options or their render options are null.
 */
package com.belvovio.search.internal.c.a.i.internal.pagelayout;

import com.belvovio.search.internal.imaging.Color;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.dscdocument.DscBoundingBoxes;
import com.belvovio.search.internal.c.a.i.internal.dscdocument.DscDocument;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.numbers.NumberConverter;

import java.util.HashMap;

public final class PageContextFactory {
    public static PageContext create(DscDocument document, ImageOptionsBase options) {
        if (document == null) {
            throw new ArgumentNullException("document");
        }

        // Parse page dimensions.
        final RectangleF box = DscBoundingBoxes.parseBoundingBox(document);
        // parseBoundingBox above throws PsException when BoundingBox is missing, before any option
        // is read.
        final SizeF size = computeSize(options, box);

        // Page orientation.
        final boolean rotated = !DscBoundingBoxes.isOrientationDefault(document);

        // Border and background color.
        float borderX = 0;
        float borderY = 0;
        Color settings = Color.getEmpty();
        HashMap<String, String> attributes = null;

        if (options != null) {
            final RenderOptions renderOptions = options.getRenderOptions();

            if (renderOptions != null) {
                borderX = (float) NumberConverter.toDouble(renderOptions.getBorderX());
                borderY = (float) NumberConverter.toDouble(renderOptions.getBorderY());
                // Writes the background into the settings instance rather than replacing it, so
                // settings stays the empty colour when render options are absent.
                renderOptions.getBackgroundColor().copyTo(settings);
                attributes = options.getRenderOptions().getAttributes();
            }
        }

        // rotated is true only when a Defaults section exists without a ViewingOrientation
        // comment.
        return new PageContext(size, box, settings, borderX, borderY, rotated, attributes);
    }

    private static SizeF computeSize(ImageOptionsBase options, RectangleF box) {
        final SizeF size = box.getSize();
        final RenderOptions renderOptions = options == null ? null : options.getRenderOptions();

        // A non-empty page size in the render options wins over the document's bounding box.
        if (renderOptions != null && !renderOptions.getPageSize().isEmpty()) {
            return fromSize(renderOptions.getPageSize());
        }

        // Falls back to the box size, with each dimension passed through MathUtil.normalize.
        return new SizeF(MathUtil.normalize(size.getWidth()), MathUtil.normalize(size.getHeight()));
    }

    /**
     * Converts the option's size components to floats for SizeF.
     */
    private static SizeF fromSize(FloatSize size) {
        return new SizeF((float) NumberConverter.toDouble(size.getWidth()), (float) NumberConverter.toDouble(size.getHeight()));
    }
}
