/*
 * Registers the "svg" and "svgz" extensions with SvgOptions, reports SVG support, accepts any
 * SvgOptions and creates an SvgExporter for the work.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.shaded.lib.imaging.internal.bytes.FormatRegistry;
import com.belvovio.search.internal.shaded.lib.imaging.imageoptions.SvgOptions;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageFormatDescriptor;
import com.belvovio.search.internal.imaging.ImageFormatHandler;
import com.belvovio.search.internal.imaging.ImageOptionsBase;

public class SvgFormatHandler implements ImageFormatDescriptor
{
	public SvgFormatHandler()
	{
		SvgOptions svgOptions = new SvgOptions();
		// Plain SVG is registered with its own format flag.
		FormatRegistry.register("svg", svgOptions, 16384L);
		SvgOptions svgzOptions = new SvgOptions();
		// "svgz" uses a second options instance marked compressed and a different flag.
		svgzOptions.setCompressed(true);
		FormatRegistry.register("svgz", svgzOptions, 268435456L);
	}

	@Override
	public long getSupportedFormat()
	{
		// Only the plain SVG flag is reported here, not the "svgz" flag.
		return 16384L;
	}

	@Override
	public boolean canHandle(DisposableItem image, ImageOptionsBase options)
	{
		// Compressed and uncompressed SvgOptions are both accepted.
		return options instanceof SvgOptions;
	}

	@Override
	public ImageFormatHandler createHandler()
	{
		return new SvgExporter();
	}
}
