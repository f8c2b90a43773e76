/*
 * Registers the "webp" extension and hands WebP export to WebPHandler when WebPOptions are given.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.shaded.lib.imaging.internal.bytes.FormatRegistry;
import com.belvovio.search.internal.shaded.lib.imaging.imageoptions.WebPOptions;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatDescriptor;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.imaging.ImageOptionsBase;

public class WebPFormatHandler implements ImageFormatDescriptor
{
	public WebPFormatHandler()
	{
		// The flag passed here matches getSupportedFormat.
		FormatRegistry.register("webp", new WebPOptions(), 2048L);
	}

	@Override
	public long getSupportedFormat()
	{
		// Same flag as the registration.
		return 2048L;
	}

	@Override
	public boolean canHandle(DisposableItem image, ImageOptionsBase options)
	{
		// Any WebPOptions instance is accepted; the image is not checked.
		return options instanceof WebPOptions;
	}

	@Override
	public ImageFormatHandler createHandler()
	{
		return new WebPHandler();
	}
}
