/*
 * Registers both "tif" and "tiff" extensions under one TIFF flag and hands export to TiffHandler
 * when TiffOptions are given.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.shaded.lib.imaging.internal.bytes.FormatRegistry;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatDescriptor;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.imaging.ImageOptionsBase;

public class TiffFormatHandler implements ImageFormatDescriptor
{
	public TiffFormatHandler()
	{
		// One comma-separated string covers both extensions.
		FormatRegistry.register("tif,tiff", new TiffOptions(0), 32L);
	}

	@Override
	public long getSupportedFormat()
	{
		// Same flag as the registration.
		return 32L;
	}

	@Override
	public boolean canHandle(DisposableItem image, ImageOptionsBase options)
	{
		// Any TiffOptions instance is accepted; the image is not checked.
		return options instanceof TiffOptions;
	}

	@Override
	public ImageFormatHandler createHandler()
	{
		return new TiffHandler();
	}
}
