/*
 * Render stage that replaces a palette's renderer for one read. It takes the inner stage's source
 * image and settings, requests raw rows in a fixed pixel format, and hands them to
 * ImageFrameWriter together with the destination BufferedImage.
 */
package com.belvovio.search.internal.jpeg.codec2;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.jpeg.RenderStage;
import com.belvovio.search.internal.c.a.i.internal.sinks.PixelDestination;
import com.belvovio.search.internal.c.a.i.internal.sinks.RowCallback;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.rendering.ImageFrameWriter;

import java.awt.image.BufferedImage;

class JpegRenderingFilter extends RenderStage {

    /**
     * Pixel format set on the raw row settings; JpegCodecReader passes the palette's own format or
     * 24-bit RGB.
     */
    private final PixelFormat quantTable;
    private final BufferedImage destination;

    public JpegRenderingFilter(RenderStage innerStage, PixelFormat quantTable, BufferedImage destination) {
        super(innerStage.getSourceImage());
        setSettings(innerStage.getSettings());

        this.quantTable = quantTable;
        this.destination = destination;
    }

    @Override
    public void renderRegion(Rectangle2 region, PixelDestination dst) {
        // Output for a PixelDestination is routed through RowSinkAdapter into the raw-row overload
        // below, so both entry points end in ImageFrameWriter.
        RowSinkAdapter adapter = new RowSinkAdapter(dst);

        RawDataSettings settings = new RawDataSettings();
        settings.setFormat(quantTable);

        renderRegion(region.copy(), settings, adapter);
    }

    @Override
    public void renderRegion(Rectangle2 region, RawDataSettings destinationSettings, RowCallback callback) {
        Rectangle2 rawRegion = region.copy();

        new ImageFrameWriter(getSourceImage(), callback,
                destinationSettings, getSettings(), destination)
                .write(rawRegion);
    }
}
