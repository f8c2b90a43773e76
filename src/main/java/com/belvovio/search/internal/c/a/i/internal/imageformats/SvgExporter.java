/*
 * Saves SVG either from an SvgImage through exportImage or from a render context through
 * writeRenderedFrame. When compression is on, both methods write into a temporary file in the
 * current directory, rewind it, copy it to the output through ExportStreamHelper.copyToOutput
 * under the name "image.svg", and then delete it. prepareFrame stores the source image, and
 * writeRenderedFrame uses it to choose between writing raw bytes and the page writer.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.libs.graphics.imaging.Image;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.libs.graphics.imaging.fileformats.svg.SvgImage;
import com.belvovio.search.internal.libs.graphics.imaging.fileformats.svg.SvgResourceHandler;
import com.belvovio.search.internal.libs.graphics.imaging.imageoptions.SvgSaveOptions;
import com.belvovio.search.internal.libs.graphics.imaging.internal.bytes.SvgWriteChecker;
import com.belvovio.search.internal.libs.graphics.imaging.internal.compression.CompressionOptions;
import com.belvovio.search.internal.c.a.i.internal.file.FileOperations;
import com.belvovio.search.internal.c.a.i.internal.file.PathUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.graphics.imaging.internal.rendering.RenderContext;
import com.belvovio.search.internal.libs.graphics.imaging.internal.streams.ExportStreamHelper;
import com.belvovio.search.internal.libs.graphics.imaging.internal.svgexport.SvgMarkupBuilder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.libs.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.libs.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.libs.graphics.imaging.system.io.TempFileStream;

/**
 * SVG image exporter class.
 */
public class SvgExporter extends BitmapExportBase
{
    /**
     * Set by prepareFrame and read by writeRenderedFrame, so prepareFrame must run first.
     */
    private Image sourceImage;

    @Override
    protected String getFormatName()
    {
        return "Svg";
    }

    @Override
    protected boolean canRender(Image image, ImageOptionsBase exportOptions)
    {
        return image instanceof SvgImage;
    }

    @Override
    protected boolean isSingleFrame()
    {
        return true;
    }

    @Override
    protected void exportImage(Image source, Stream outputStream, ImageOptionsBase options, Rectangle2 rectangle2)
    {
        Stream stream = outputStream;
        String tempFile = StringHelper.EMPTY;
        boolean allocated = false;
        // The options must be CompressionOptions, or this cast throws.
        if (((CompressionOptions)options).getCompress())
        {
            tempFile = PathUtils.combine(PathUtils.getCurrentDirectory(), PathUtils.getRandomFileName());
            allocated = true;
            stream = new TempFileStream(tempFile, 2);
        }
        try
        {
            // tryCast yields null for a mismatched source or options type, and SvgImage.save
            // receives that null.
            SvgImage.save(stream, TypeUtils.tryCast(source, SvgImage.class), TypeUtils.tryCast(options, SvgSaveOptions.class), rectangle2);
            if (allocated)
            {
                // The temporary file is rewound so the copy starts from its first byte.
                stream.setPosition(0);
                ExportStreamHelper.copyToOutput(stream, outputStream, "image.svg");
            }
        }
        finally
        {
            try
            {
                // Cleanup applies only to the temporary stream; the caller's stream is left open.
                // Exceptions from cleanup are caught and discarded, so they never replace an
                // exception thrown by the save.
                if (stream != outputStream)
                {
                    ExportStreamHelper.finishStream(stream);
                    stream.dispose();
                    FileOperations.deleteFile(tempFile);
                }
            }
            catch (Throwable ex)
            {
            }
        }
    }

    @Override
    protected void prepareFrame(Image image, Stream stream, ImageOptionsBase imageOptions, ExporterBase.ExportContext context, Rectangle2 rectangle, boolean isSingleFrame)
    {
        this.sourceImage = image;
    }

    @Override
    protected void writeRenderedFrame(ExporterBase.ExportContext exportContext, RenderContext renderContext, Stream outputStream, ImageOptionsBase options, Rectangle2 rectangle)
    {
        Stream stream = outputStream;
        String tempFile = StringHelper.EMPTY;
        boolean allocated = false;
        if (((CompressionOptions)options).getCompress())
        {
            tempFile = PathUtils.combine(PathUtils.getCurrentDirectory(), PathUtils.getRandomFileName());
            allocated = true;
            stream = new TempFileStream(tempFile, 2);
        }
        try
        {
            SvgSaveOptions svgSaveOptions = (SvgSaveOptions)options;
            // Without a resolver in the options, a callback is used that keeps each resource's
            // file path.
            String svg = SvgMarkupBuilder.convert(renderContext, false,
                                             svgSaveOptions.getResourceResolver() != null
                                                 ? svgSaveOptions.getResourceResolver()
                                                 : SvgResourceHandler.forCallback(new SvgResourceCallback()),
                                             svgSaveOptions.getTextAsShapes());
            byte[] svgBuffer = Encoding.getUtf8().getBytes(svg);
            // The UTF-8 markup is written as it is unless SvgWriteChecker says the source image
            // needs SvgPageWriter.
            if (!SvgWriteChecker.needsPageWriter(this.sourceImage))
                stream.write(svgBuffer, 0, svgBuffer.length);
            else
                com.belvovio.search.internal.c.a.i.internal.svgrender.SvgPageWriter.writeImage(this.sourceImage,
                                                                                                            svgBuffer,
                                                                                                            stream,
                                                                                                            options.getOptionsProvider());

            if (allocated)
            {
                stream.setPosition(0);
                ExportStreamHelper.copyToOutput(stream, outputStream, "image.svg");
            }
        }
        finally
        {
            try
            {
                // As in exportImage, only the temporary stream is finished, disposed and deleted,
                // and any failure here is discarded.
                if (stream != outputStream)
                {
                    ExportStreamHelper.finishStream(stream);
                    stream.dispose();
                    FileOperations.deleteFile(tempFile);
                }
            }
            catch (Throwable ex)
            {
            }
        }
    }

    private static class SvgResourceCallback extends SvgResourceHandler
    {
        public SvgResourceCallback()
        {
        }

        /**
         * Sets the continue flag and returns the file path unchanged.
         */
        @Override
        public String onImageResourceReady(byte[] imageData, int reason, String filePath, boolean[] continueFlag)
        {
            continueFlag[0] = true;
            return filePath;
        }
    }
}
