/*
 * Registers "psd" with default PsdSaveOptions under format code 64 each time a handler is
 * constructed, and hands out a new PsdExporter for each createHandler call.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.libs.graphics.imaging.Image;
import com.belvovio.search.internal.imaging.ImageFormatDescriptor;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.libs.graphics.imaging.imageoptions.PsdSaveOptions;
import com.belvovio.search.internal.libs.graphics.imaging.internal.bytes.FormatRegistry;

/**
 * Registers the PSD save options and creates PSD exporters.
 */
public class PsdFormatHandler implements ImageFormatDescriptor
{
    public PsdFormatHandler()
    {
        FormatRegistry.register("psd", new PsdSaveOptions(), 64L);
    }

    @Override
    public long getSupportedFormat()
    {
        return 64L;
    }

    @Override
    public boolean canHandle(Image image, ImageOptionsBase exportOptions)
    {
        // Only the options type and a non-null image are checked here; PsdExporter.canRender
        // applies the narrower PSD checks.
        return exportOptions instanceof PsdSaveOptions && image != null;
    }

    @Override
    public ImageFormatHandler createHandler()
    {
        return new PsdExporter();
    }
}
