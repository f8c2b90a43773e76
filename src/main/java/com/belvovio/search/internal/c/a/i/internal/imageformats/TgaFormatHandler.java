/*
 * Registers the "tga" extension and hands TGA export to TgaHandler when TgaOptions are given for a
 * present image.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.shaded.lib.imaging.internal.bytes.FormatRegistry;
import com.belvovio.search.internal.shaded.lib.imaging.imageoptions.TgaOptions;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatDescriptor;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.imaging.ImageOptionsBase;

public class TgaFormatHandler implements ImageFormatDescriptor
{
	public TgaFormatHandler()
	{
		// The flag passed here matches the one getSupportedFormat returns.
		FormatRegistry.register("tga", new TgaOptions(), 16777216L);
	}

	@Override
	public final long getSupportedFormat()
	{
		return 16777216L;
	}

	@Override
	public final boolean canHandle(DisposableItem image, ImageOptionsBase options)
	{
		// Unlike a check on options alone, this also rejects a null image.
		return options instanceof TgaOptions && image != null;
	}

	@Override
	public final ImageFormatHandler createHandler()
	{
		return new TgaHandler();
	}
}
