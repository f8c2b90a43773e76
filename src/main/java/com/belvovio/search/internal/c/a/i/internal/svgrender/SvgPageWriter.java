/*
 * Writes a rendered page to a stream as SVG. The page is converted to SVG text with the resource
 * context and encoded to bytes. If the image needs rasterization, the bytes go through writeImage,
 * which loads or reuses an SvgImage, rasterizes it with page settings from the render options, and
 * saves the raster result to the stream. Every temporary stream, image and settings object is
 * closed in finally blocks.
 */
package com.belvovio.search.internal.c.a.i.internal.svgrender;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.c.a.i.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.c.a.i.fileformats.svg.SvgImage;
import com.belvovio.search.internal.c.a.i.imageoptions.PageSettings;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.SvgWriteOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.bytes.ImageBytes;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.lang.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.render.RenderPage;
import com.belvovio.search.internal.c.a.i.internal.svgexport.ResourceContext;
import com.belvovio.search.internal.svg.SvgExporter;
import com.belvovio.search.internal.c.a.i.system.io.ByteStream;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class SvgPageWriter {
    private final Stream stream;

    private final ResourceContext resourceContext;

    public SvgPageWriter(Stream stream, ResourceContext resourceContext) {
        this.stream = stream;
        this.resourceContext = resourceContext;
        // The fields are assigned before the check, but a null stream still makes the constructor
        // throw.
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
    }

    public final void writePage(RenderPage page, boolean forceEmbedded, SvgImage svgImage, RenderOptions renderOptions) {
        if (page == null) {
            throw new ArgumentNullException("page");
        }

        String pageText = SvgExporter.convert(page, false, resourceContext, forceEmbedded);
        byte[] bytes = Encoding.getInstance().getBytes(pageText);
        boolean svgRasterization = ImageBytes.needsRasterization(svgImage);
        // Rasterization replaces the raw text output, so only one of the two branches writes to
        // the stream.
        if (svgRasterization) {
            writeImage(svgImage, bytes, this.stream, renderOptions);
        } else {
            stream.write(bytes, 0, bytes.length);
        }
    }

    public static void writeImage(DisposableItem img, byte[] bytes, Stream stream, RenderOptions renderOptions) {
        if (img == null) {
            throw new ImageFormatException("Image can not be empty");
        }
        // When img is not an SvgImage, svg stays null and the image is rebuilt from the SVG bytes
        // below.
        SvgImage svg = TypeUtils.safeCast(img, SvgImage.class);

        PageSettings pageSettings = new PageSettings();
        if (renderOptions != null) {
            renderOptions.copyTo(pageSettings);
        }
        try {
            // The page size comes from the image even after render options are copied, so it
            // overrides any size those options carried.
            pageSettings.setPageSize(ImageSize.from(img.getSize()));
            boolean itIsNew = false;
            if (svg == null) {
                ByteStream bs = new ByteStream();
                try {
                    bs.write(bytes, 0, bytes.length);
                    // The stream is rewound after writing, so load reads the bytes from the start.
                    bs.setPosition(0);
                    svg = SvgImage.load(bs);
                    itIsNew = true;
                    // The reloaded image takes the settings of the original image.
                    svg.setSettings(img.getSettings());
                } finally {
                    bs.dispose();
                }
            }
            try {
                svg.prepare(pageSettings);
                RasterImage rastericon = (RasterImage) svg.toRasterImage();
                // A null raster result is reported with the same exception as a missing input
                // image.
                if (rastericon == null) {
                    throw new ImageFormatException("Image can not be empty");
                }
                SvgWriteOptions writeOptions = new SvgWriteOptions();
                writeOptions.setPageSettings(pageSettings);
                SvgImage.save(stream, rastericon, writeOptions, img.getBounds());
            } finally {
                // Only an image loaded here is closed; an SvgImage passed in by the caller stays
                // open.
                if (itIsNew) {
                    svg.close();
                }
            }
        } finally {
            // The settings are closed on every path, including failures while loading or saving.
            pageSettings.close();
        }
    }
}
