/*
 * Rasterises a RenderSurface into a RasterImage, or writes it to a stream as PNG. renderPage
 * chooses between two paths: createImage renders the whole surface into a Bitmap and copies its
 * ARGB ints into a new image, while drawToImage draws the surface straight into the image through
 * ImageDrawer. When the background colour is empty, pixels equal to 0 are replaced with the
 * ColorDefaults colour, either in the pixel array or through Pipeline with BitmapDataProvider.
 * applyViewTransform is a separate helper that maps content bounds onto a bordered page.
 */
package com.belvovio.search.internal.c.a.i.internal.raster;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.units.UnitConverter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.scene.RenderSurface;
import com.belvovio.search.internal.rendering.NodeRenderer;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.formats.ImageFormat;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.drawers.ImageDrawer;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.dataproviders.DataProviderBase;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.rendering.PixelReader;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.rawimages.RawRasterImage;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.shaded.graphics.imaging.coreexceptions.CoreException;
import com.belvovio.search.internal.shaded.graphics.imaging.sources.ImageSource;
import com.belvovio.search.internal.shaded.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.bytes.ColorDefaults;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.imaging.FloatSize;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.LayoutMetrics;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.shaded.graphics.imaging.RenderContext;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.imaging.DisposableItem;

public final class BitmapRenderer {
	/**
	 * The surface is always disposed on return. Creating the image itself is left to createImage
	 * or drawToImage.
	 */
	public static RasterImage renderPage(RenderContext context, ImageOptionsBase options, Rectangle2 cropArea) {
		// create region to render
		RenderSurface surface = context.createRegion(options, 1, cropArea);
		try {
			final boolean emptyBackground = options.getRenderOptions().getBackgroundColor().isEmpty();
			// The multiplication is done in long at 4 bytes per pixel, so 50000 by 50000 gives
			// 10,000,000,000 instead of an int overflow.
			long totalSize = (long) surface.getPixelWidth() * (long)surface.getPixelHeight() * 4;
			// check if limit is defined
			if (context.getMemoryScope().hasLimit() || totalSize > Integer.MAX_VALUE)
			{
				// image size is bigger than limit (or maxInt); lets correct the size limit
				ImageOptionsBase newOptions = options.cloneOptions();
				// correct the size limit if needed
				if (newOptions.getSizeLimit() > context.getMaxSize() || newOptions.getSizeLimit() <= 0)
				{
					// The clone's limit is capped at the context maximum when it is above that
					// maximum or not positive. The caller's options stay unchanged.
					newOptions.setSizeLimit(context.getMaxSize());
				}
				// do not create bitmap
				return drawToImage(context.getTarget(), surface, newOptions, emptyBackground, context.getMemoryScope());
			}
			// lets try to create bitmap
			try
			{
				// check size first
				if (totalSize < 268435456) // ((underlying stream size) << 2) < 256mb
				{
					// Surfaces under 256 MB of pixel data, such as 4000 by 3000 (48,000,000
					// bytes), go through a full bitmap. If creation fails with
					// InvalidArgumentException, OutOfMemoryError or NegativeArraySizeException,
					// the render is retried through drawToImage.
					return createImage(context.getTarget(), surface, options, emptyBackground, context.getMemoryScope());
				}
				else
				{
					// render directly into the image
					return drawToImage(context.getTarget(), surface, options, emptyBackground, context.getMemoryScope());
				}
			}
			catch (InvalidArgumentException e)
			{
				// image couldn't be created; render it in memory manner
				return drawToImage(context.getTarget(), surface, options, emptyBackground, context.getMemoryScope());
			}
			catch (OutOfMemoryError e)
			{
				// image couldn't be created; render it in memory manner
				return drawToImage(context.getTarget(), surface, options, emptyBackground, context.getMemoryScope());
			}
			catch (NegativeArraySizeException e)
			{
				// image couldn't be created; render it in memory manner
				return drawToImage(context.getTarget(), surface, options, emptyBackground, context.getMemoryScope());
			}
		} finally {
			if (surface != null) surface.dispose();
		}
	}

	/**
	 * The bitmap is disposed before the surface, and each is released in its own finally even if
	 * saving fails.
	 */
	public static void writePage(RenderContext context, RenderOptions options, Stream output) {
		// create region to render
		RenderSurface surface = context.createRegion(options, 1, Rectangle2.unset());
		try {
			Bitmap bmp = createBitmap(surface, options);
			try {
				// save the page contents
				bmp.save(output, ImageFormat.png());
			} finally {
				bmp.dispose();
			}
		} finally {
			surface.dispose();
		}
	}

	// Applies transformations to get bitmap image
	public static void applyViewTransform(CanvasNode node, float pageSizeWidth, float pageSizeHeight, float borderX, float borderY, float dpi, Rectangle3 bounds, Rectangle3 cropBounds) {
		float paperSizeWidth = (float)UnitConverter.convert(pageSizeWidth, dpi);
		float paperSizeHeight = (float)UnitConverter.convert(pageSizeHeight, dpi);

		float insideZoneSizeWidth = (float)UnitConverter.convert(borderX, dpi);
		float insideZoneSizeHeight = (float)UnitConverter.convert(borderY, dpi);

		// The crop is used only when both its width and height are positive. A zero-width crop
		// falls back to the full bounds. Unlike the CMX layout, crop values are used in the
		// bounds' units and no vertical flip is applied.
		boolean areBoundsBigger = cropBounds.getWidth() > 0 && cropBounds.getHeight() > 0;
		float sizeX = areBoundsBigger ? cropBounds.getWidth() : bounds.getWidth();
		float sizeY = areBoundsBigger ? cropBounds.getHeight() : bounds.getHeight();

		// Calculate scale.
		float scaleX = paperSizeWidth / sizeX;
		float scaleY = paperSizeHeight / sizeY;

		// Create transform that does the following:
		// 1. Move image to beginning coordinates.
		// 2. Rescale image using computed scale coefficients
		// 3. Offset image by the border
		AffineMatrix m = new AffineMatrix();
		m.translate(insideZoneSizeWidth, insideZoneSizeHeight, 0);
		m.scale(scaleX, scaleY, 0);
		m.translate(-bounds.getX(), (-bounds.getY()), 0);

		if (areBoundsBigger)
		{
			m.translate(-cropBounds.getX(), -cropBounds.getY(), 0);
		}

		// put transform into node
		node.setMatrix(m);

		if (insideZoneSizeWidth > 0 || insideZoneSizeHeight > 0)
		{
			ClipElement clip = ClipElement.fromRect(new RectangleF(insideZoneSizeWidth, insideZoneSizeHeight,
				paperSizeWidth, paperSizeHeight));
			node.setClip(clip);
			// The inverse matrix cancels the node's own transform, so the clip rectangle stays in
			// page coordinates inside the border.
			node.getClipNode().setMatrix(m.invert());
		}
		else
		{
			node.setClip((ClipElement) null);
		}
	}

	// Creates image from bitmap
	public static RasterImage createImage(Object owner, RenderSurface surface, ImageOptionsBase options, boolean emptyBackground, MemoryScope scope) {
		// managed size
		int[] width = {0};
		// One-element arrays act as output parameters that readPixels fills with the bitmap's
		// dimensions.
		int[] height = {0};
		// render into a bitmap and copy its pixels
		int[] bits = readPixels(surface, options.getRenderOptions(), emptyBackground, width, height);

		// create raw image
		RasterImage image = createImageInstance(owner, options, width[0], height[0], scope);
		// set scope
		image.attachScope(scope, false);
		// copy bits to image
		image.writeArgbPixels(image.getBounds(), bits);
		return image;
	}

	private static RasterImage drawToImage(Object owner, RenderSurface surface, ImageOptionsBase options, boolean emptyBackground, MemoryScope scope) {
		// create image
		RasterImage image = createImageInstance(owner, options, surface.getPixelWidth(), surface.getPixelHeight(), scope);
		// The flag stays true until the image is ready to return, so any exception on the way
		// closes the half-built image.
		boolean error = true;
		try {
			// setting up scope
			image.attachScope(scope, false);
			// create image layout metrics
			LayoutMetrics context = new LayoutMetrics(image);
			try {
				context.setPageUnit(2); // PageUnit.Pixel
				context.setTextRenderingHint(options.getRenderOptions().getTextRenderingHint());
				context.setSmoothingMode(options.getRenderOptions().getSmoothingMode());
				// beginUpdate is paired with endUpdate in the finally block, so the metrics are
				// closed even when drawing throws.
				context.beginUpdate();
				// create drawer
				ImageDrawer drawer = new ImageDrawer(context);
				drawer.draw(surface, new FloatSize(surface.getFloatWidth(), surface.getFloatHeight()), 0f, 0f, surface.getPixelWidth(), surface.getPixelHeight());
			} finally {
				context.endUpdate();
			}
			// The default colour is applied region by region through Pipeline, not by loading the
			// whole image into one array.
			if (emptyBackground) {
				// set default color for empty pixels
				Pipeline.process(image.getBounds(), new BitmapDataProvider(image), image);
			}
			error = false;
			return image;
		} finally {
			if (error) {
				image.close();
			}
		}
	}

	public static Bitmap createBitmap(RenderSurface surface, RenderOptions options) {
		final NodeRenderer nodeRenderer = new NodeRenderer();
		try {
			Bitmap bmp = new Bitmap(surface.getPixelWidth(), surface.getPixelHeight());
			// The caller owns and must dispose the returned bitmap, while the canvas is disposed
			// here. An IllegalArgumentException from creating the bitmap is rethrown as
			// InvalidArgumentException, which renderPage catches to fall back.
			bmp.setResolution(96f, 96f);
			Canvas canvas = Canvas.create(bmp);
			try {
				canvas.setLineCap(3);
				// apply render options
				if (options != null) {
					canvas.setCompositeMode(options.getTextRenderingHint());
					canvas.setTextMode(options.getSmoothingMode());
				}
				// draw content
				nodeRenderer.setTarget(bmp);
				SizeF size = surface.getSize();
				nodeRenderer.renderScaled(surface, size, canvas, 0f, 0f, size.getWidth(), size.getHeight());
			} finally {
				canvas.dispose();
			}
			return bmp;
		} catch (IllegalArgumentException ex) { // create bitmap failed
			throw new InvalidArgumentException(StringHelper.format("new Bitmap({0}, {1}) caused {2}", new Object[]{surface.getPixelWidth(), surface.getPixelHeight(), ex.getMessage()}), ex);
		}
	}


	private static int[] readPixels(RenderSurface surface, RenderOptions options, boolean emptyBackground, int[] width, int[] height) {
		// render into a bitmap
		Bitmap bmp = createBitmap(surface, options);
		int[] bits;
		try {
			// get managed size
			width[0] = bmp.getWidth();
			height[0] = bmp.getHeight();
			// allocating array
			bits = new int[width[0] * height[0]];
			// copy pixels to array
			PixelReader.readInto(bmp, bits);
		} finally {
			bmp.dispose();
		}
		if (emptyBackground) {
			fillDefaultColor(bits);
		}
		return bits;
	}

	private static RasterImage createImageInstance(Object owner, ImageOptionsBase options, int width, int height, MemoryScope scope) {
		RasterImage image ;
		// try to create image using provided options
		try {
			// The options are cloned and closed afterwards, so setting the source, raw-data flag
			// and scope never touches the caller's options.
			ImageOptionsBase clonedOptions = options.cloneOptions();
			try {
				clonedOptions.setSource(new ImageSource());
				clonedOptions.setRawDataFlag(true);
				clonedOptions.setMemoryScope(scope);
				image = (RasterImage)DisposableItem.createRasterImage(clonedOptions, width, height);
			} finally {
				clonedOptions.close();
			}
		} catch (CoreException ex) {
			// If creation through the options throws CoreException, a bare RawRasterImage is used
			// instead. Its limit is copied from the scope, or set to 0 when there is no scope.
			image = new RawRasterImage(null, width, height);
			image.getMemoryScope().setLimit((scope == null) ? 0 : scope.getLimit());
		}
		// Both creation paths set the owner and mark the image cacheable.
		image.setOwner(owner);
		image.setCacheable(true);
		return image;
	}

	private static void fillDefaultColor(int[] pixels) {
		final int defaultColor = ColorDefaults.getDefault();
		for (int idx = 0; idx < pixels.length; idx++) {
			// some of the pixels can be transparent
			if (pixels[idx] == 0)
				pixels[idx] = defaultColor;
		}
	}

	/**
	 * Lets Pipeline apply fillDefaultColor one area at a time: each area is read as ARGB ints,
	 * patched and written back, and 4 bytes per pixel matches one int per pixel.
	 */
	private static class BitmapDataProvider extends DataProviderBase {
		public BitmapDataProvider(RasterImage image) {
			super(image.getMemoryScope());
			this.image = image;
		}

		private final RasterImage image;

		@Override
		public void fillPixels(Rectangle2 area) {
			int[] pixels = image.readArgbPixels(area);
			fillDefaultColor(pixels);
			image.writeArgbPixels(area, pixels);
		}

		@Override
		public long getBytesPerPixel() {
			return 4;
		}
	}
}
