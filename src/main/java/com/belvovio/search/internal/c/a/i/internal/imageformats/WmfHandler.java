/*
 * Writes WMF output in one of two ways. writeSource writes WMF or EMF sources directly. A WmfImage
 * goes through WmfWriter; an EmfImage's graphics path is replayed into a recording WMF context,
 * and the resulting image is saved. renderPixels, reached through BitmapExportBase, replays a
 * render target into the same kind of context. When compression is on, both paths write to a
 * temporary file, compress it into the caller's stream and delete it. beginExport must run first,
 * because renderPixels takes its background color from the stored source image.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.shaded.lib.imaging.fileformats.emf.EmfImage;
import com.belvovio.search.internal.shaded.lib.imaging.fileformats.wmf.WmfImage;
import com.belvovio.search.internal.shaded.lib.imaging.fileformats.wmf.graphics.WmfGraphicsContext;
import com.belvovio.search.internal.shaded.lib.imaging.imageoptions.MetafileOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.file.FileOperations;
import com.belvovio.search.internal.c.a.i.internal.file.PathUtils;
import com.belvovio.search.internal.c.a.i.internal.geometry.GraphicsPathBuilder;
import com.belvovio.search.internal.shaded.lib.imaging.internal.rendering.RenderTarget;
import com.belvovio.search.internal.c.a.i.internal.metafilerender.SceneRenderer;
import com.belvovio.search.internal.shaded.lib.imaging.internal.streams.StreamUtils;
import com.belvovio.search.internal.shaded.lib.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.shaded.lib.imaging.internal.metafileoptions.WmfOptions;
import com.belvovio.search.internal.shaded.lib.imaging.system.io.Stream;
import com.belvovio.search.internal.shaded.lib.imaging.system.io.TempFileStream;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class WmfHandler extends BitmapExportBase
{
	/**
	 * Set in beginExport and read by renderPixels for the background color.
	 */
	private DisposableItem sourceImage;

	@Override
	protected String getFormatName()
	{
		return "Wmf";
	}

	@Override
	protected boolean canRender(DisposableItem image, ImageOptionsBase options)
	{
		// Only WMF and EMF sources are rendered directly; other images go through rasterization.
		return TypeUtils.isInstanceOf(image, WmfImage.class) || TypeUtils.isInstanceOf(image, EmfImage.class);
	}

	@Override
	protected boolean isSingleFrame()
	{
		return true;
	}

	@Override
	protected void writeSource(DisposableItem image, Stream stream, ImageOptionsBase options, Rectangle2 savedRegion)
	{
		// Output goes straight to the caller's stream unless compression redirects it.
		Stream saveStream = stream;
		String filePath = StringHelper.EMPTY;
		boolean needToDelete = false;
		if (((WmfOptions) options).getCompress())
		{
			// Compression writes first to a randomly named file in the temporary directory.
			filePath = PathUtils.combine(PathUtils.getTempPath(), PathUtils.getRandomFileName());
			needToDelete = true;
			saveStream = new TempFileStream(filePath, 2);
		}
		try
		{
			if (TypeUtils.isInstanceOf(image, WmfImage.class))
			{
				// The wrapper is closed even when writing fails.
				WrappedStream wrappedStream = new WrappedStream(saveStream);
				try
				{
					WmfWriter wmfWriter = new WmfWriter(wrappedStream);
					wmfWriter.writeMetafile((WmfImage) image);
				}
				finally
				{
					wrappedStream.close();
				}
			}
			else if (TypeUtils.isInstanceOf(image, EmfImage.class))
			{
				// Recording uses a fixed 96 dpi and the image bounds.
				int dpi = TypeUtils.toInt(MathUtil.round(96.0));
				WmfGraphicsContext wmfGraphicsContext = new WmfGraphicsContext(image.getBounds(), dpi);

				wmfGraphicsContext.setBackgroundColor(image.getBackgroundColor());
				// If the render options are not MetafileOptions, the cast yields null.
				GraphicsPathBuilder graphicsPathBuilder = TypeUtils.asType(image, EmfImage.class).createGraphicsPath(TypeUtils.asType(options.getRenderOptions(), MetafileOptions.class));
				new SceneRenderer(graphicsPathBuilder, wmfGraphicsContext).render();
				EmfImage emfImage = wmfGraphicsContext.endRecording();
				try
				{
					emfImage.save(saveStream);
				}
				finally
				{
					// The recorded image and the path builder are released even when save throws.
					emfImage.close();
					graphicsPathBuilder.dispose();
				}
			}
			if (needToDelete)
			{
				// The temporary stream is rewound so the whole recording is compressed into the
				// caller's stream under the entry name "image.wmf".
				saveStream.setPosition(0);
				StreamUtils.writeCompressed(saveStream, stream, "image.wmf");
			}
		}
		finally
		{
			try
			{
				// Cleanup applies only when a temporary stream was used. Failures while flushing,
				// disposing or deleting it are swallowed.
				if (saveStream != stream)
				{
					StreamUtils.flush(saveStream);
					saveStream.dispose();
					FileOperations.delete(filePath);
				}
			}
			catch (Throwable ignored)
			{
			}
		}
	}

	@Override
	protected void beginExport(DisposableItem image, Stream stream, ImageOptionsBase options, BasePageRenderer renderer, Rectangle2 savedRegion, boolean hasAlpha)
	{
		// Kept for renderPixels, which runs later for each frame.
		this.sourceImage = image;
	}


	@Override
	protected void renderPixels(BasePageRenderer renderer, RenderTarget target, Stream stream, ImageOptionsBase options, Rectangle2 savedRegion)
	{
		Stream saveStream = stream;
		String filePath = StringHelper.EMPTY;
		boolean needToDelete = false;
		// Same temporary-file redirection as writeSource when compression is on.
		if (((WmfOptions) options).getCompress())
		{
			filePath = PathUtils.combine(PathUtils.getTempPath(), PathUtils.getRandomFileName());
			needToDelete = true;
			saveStream = new TempFileStream(filePath, 2);
		}
		try
		{
			int dpi = TypeUtils.toInt(MathUtil.round(96.0));
			// Recording bounds come from the target's size at origin 0,0, not from the image
			// rectangle.
			Rectangle2 imageBounds = new Rectangle2(0, 0, target.getWidth(), target.getHeight());
			WmfGraphicsContext wmfGraphicsContext = new WmfGraphicsContext(imageBounds, dpi);
			// Requires beginExport to have stored the source image.
			wmfGraphicsContext.setBackgroundColor(sourceImage.getBackgroundColor());
			// The render target itself is replayed into the recording context.
			new SceneRenderer(target, wmfGraphicsContext).render();
			EmfImage emfImage = wmfGraphicsContext.endRecording();
			try
			{
				emfImage.save(saveStream);
			}
			finally
			{
				// The recorded image is released even when save throws.
				emfImage.close();
			}
			if (needToDelete)
			{
				// Rewinds the temporary file and compresses it into the caller's stream, as
				// writeSource does.
				saveStream.setPosition(0);
				StreamUtils.writeCompressed(saveStream, stream, "image.wmf");
			}
		}
		finally
		{
			try
			{
				// Same cleanup as writeSource; errors here are swallowed.
				if (saveStream != stream)
				{
					StreamUtils.flush(saveStream);
					saveStream.dispose();
					FileOperations.delete(filePath);
				}
			}
			catch (Throwable ignored)
			{
			}
		}
	}
}
