/*
 * Base class for exporters that rasterize a frame into a render target and pass it to a subclass
 * to encode. exportFrame first swaps in format-specific render options when the source or frame is
 * a vector image and only generic options are given. It then notifies the image's container,
 * creates a render target sized to the clip rectangle, and notifies the container again. Finally
 * it shrinks the requested rectangle to the rendered bounds, calls renderPixels, and disposes the
 * target.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.lib.imaging.internal.rendering.RenderTarget;
import com.belvovio.search.internal.shaded.lib.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.shaded.lib.imaging.system.io.Stream;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.MultiPageImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.shaded.lib.imaging.VectorImage;
import com.belvovio.search.internal.shaded.lib.imaging.PagedImage;

public abstract class BitmapExportBase extends PageRenderer
{
	/**
	 * Subclasses write the target's content to the stream; the rectangle has already been trimmed
	 * so it does not extend past the rendered image bounds.
	 */
	protected abstract void renderPixels(BasePageRenderer renderer, RenderTarget target, Stream stream, ImageOptionsBase options, Rectangle2 rectangle2);

	/**
	 * Pass count handed to createRenderTarget; one unless a subclass overrides it.
	 */
	protected int getPassCount()
	{
		return 1;
	}

	@Override
	protected void exportFrame(BasePageRenderer renderer, DisposableItem image, Stream stream, ImageOptionsBase options, Rectangle2 imageRectangle, Rectangle2 clipRectangle)
	{
		// vector sources without specific render options get default ones for their size
		if ((TypeUtils.isInstanceOf(getSourceImage(), VectorImage.class) || TypeUtils.isInstanceOf(image, VectorImage.class)) && (options.getRenderOptions() == null || TypeHelper.getType(options.getRenderOptions()) == TypeUtils.typeOf(RenderOptions.class)))
		{
			// Options are cloned before setRenderOptions, so the caller's options object keeps its
			// original render options.
			options = options.deepClone();

			// Defaults are sized to this frame with the default background; if the source image
			// offers none, the frame's own defaults are used.
			RenderOptions renderOptions = (RenderOptions) getSourceImage().createDefaultOptions(new Object[]{Color2.getDefaultBackground(), image.getWidth(), image.getHeight()});
			if (renderOptions == null) renderOptions = (RenderOptions) image.createDefaultOptions(new Object[]{Color2.getDefaultBackground(), image.getWidth(), image.getHeight()});

			if (options.getRenderOptions() != null)
			{
				// Settings already present in the generic RenderOptions are carried over onto the
				// format-specific defaults.
				renderOptions.copyFrom(options.getRenderOptions());
			}
			options.setRenderOptions(renderOptions);
		}

		applyBeforeExport(renderer, image);
		// The target gets the clip rectangle's size, not the image rectangle's.
		RenderTarget target = image.createRenderTarget(options, getPassCount(), clipRectangle.getSize());
		try
		{
			// The container is notified after the target exists but before any pixels are written.
			applyAfterExport(renderer, image);
			Rectangle2 renderedRectangle = image.getBounds();
			// The rectangle only shrinks, never grows, and the caller's object is changed in
			// place; e.g. rendered right edge 90 against requested right 100 gives dx = -10, so
			// the width drops by 10.
			int dx = renderedRectangle.getRight() - imageRectangle.getRight();
			int dy = renderedRectangle.getBottom() - imageRectangle.getBottom();
			if (dx < 0)
				imageRectangle.setWidth(imageRectangle.getWidth() + dx);
			if (dy < 0)
				imageRectangle.setHeight(imageRectangle.getHeight() + dy);
			renderPixels(renderer, target, stream, options, imageRectangle);
		}
		finally
		{
			// Released even when renderPixels throws.
			target.dispose();
		}
	}

	/**
	 * Dispatches on the container type: PagedImage is checked first, then MultiPageImage, and any
	 * other container gets no call.
	 */
	protected static void applyBeforeExport(final BasePageRenderer renderer, final DisposableItem image)
	{
		if (TypeUtils.isInstanceOf(image.getContainer(), PagedImage.class))
		{
			((PagedImage) image.getContainer()).onPageExporting(renderer.getPageIndex(), image);
		}
		else if (TypeUtils.isInstanceOf(image.getContainer(), MultiPageImage.class))
		{
			((MultiPageImage) image.getContainer()).firePageChanged(renderer.getPageIndex(), image);
		}
	}

	/**
	 * Same dispatch as applyBeforeExport, with PagedImage taking precedence over MultiPageImage.
	 */
	protected static void applyAfterExport(final BasePageRenderer renderer, final DisposableItem image)
	{
		if (TypeUtils.isInstanceOf(image.getContainer(), PagedImage.class))
		{
			((PagedImage) image.getContainer()).onPageExported(renderer.getPageIndex(), image);
		}
		else if (TypeUtils.isInstanceOf(image.getContainer(), MultiPageImage.class))
		{
			((MultiPageImage) image.getContainer()).disposeReplacedPage(renderer.getPageIndex(), image);
		}
	}
}
