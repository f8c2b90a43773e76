/*
 * Renders the root node of a CMX page provider onto a new RenderSurface laid out by LayoutOptions.
 * renderImage works out the image bounds and paper size from the position type, sizes the sheet as
 * the paper plus a border on each side, then calls createTileBrush. createTileBrush adds an
 * optional solid fill, maps the bounds onto the paper with a flipped affine transform and records
 * the root node into a CanvasBuilder. The drawing context's result is kept in tileBrush until
 * releaseManagedResources disposes it.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.graphics.imaging.imageoptions.LayoutOptions;
import com.belvovio.search.internal.shaded.graphics.imaging.imageoptions.PositionType;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.rendering.BasePageRenderer;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.units.UnitConverter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.scene.RenderSurface;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.context.DrawingContext;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.context.DrawingContextFactory;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.builders.CanvasBuilder;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.builders.RenderBuilderRegistry;
import com.belvovio.search.internal.shaded.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.graphics.imaging.system.EnumHelper;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.fileformats.cmx.CmxPageProvider;

public class ImageLayoutRenderer extends BasePageRenderer {

	// One pixel at 96 dpi, in inches
	private final float SCALE_COEFFICIENT = 0.010416667f;

	private final CmxPageProvider source;
	private final int mode;

	private Disposable tileBrush;

	public ImageLayoutRenderer(CmxPageProvider source, int mode) {
		this.source = source;
		this.mode = mode;
	}

	@Override
	public RenderSurface renderImage(RenderOptions options, Rectangle2 cropArea) {
		LayoutOptions imageOptions = getOptions(LayoutOptions.class, options);
		Rectangle3 imageBounds = new Rectangle3();
		float paperWidth;
		float paperHeight;

		int positionType = imageOptions.getPositionType();

		// A rotated root cannot use type 1 placement, so it falls through to the extent-based
		// layout of type 2.
		if (source.getRootNode().isRotated() && positionType == 1)
			positionType = 2;

		switch (positionType) {
			case 1:
				float imageW = source.getWidthF();
				float imageH = source.getHeightF();
				// The image is centred on the origin, for example 8 by 6 gives bounds (-4, -3, 8,
				// 6). The paper size comes straight from the render options.
				imageBounds = new Rectangle3(-(imageW/2f), -(imageH/2f), imageW, imageH);
				paperWidth = options.getPageWidth();
				paperHeight = options.getPageHeight();
				break;
			case 2:
				source.getRootNode().getExtent().copyTo(imageBounds);

				// An empty extent falls back to the root's own width and height, anchored at the
				// origin.
				if (imageBounds.getWidth() == 0 || imageBounds.getHeight() == 0)
					imageBounds = new Rectangle3(0, 0, source.getRootNode().getRootWidth(), source.getRootNode().getRootHeight());

				// Normalising keeps an extent stored with right below left or bottom below top
				// usable. The rectangle starts at the smaller edge and has a positive width and
				// height.
				imageBounds = new Rectangle3(
						MathUtil.min(imageBounds.getLeft(), imageBounds.getRight()),
						MathUtil.min(imageBounds.getTop(), imageBounds.getBottom()),
						MathUtil.abs(imageBounds.getWidth()),
						MathUtil.abs(imageBounds.getHeight())
				);

				if (cropArea.isSpecified()) {
					paperWidth = cropArea.getWidth();
					paperHeight = cropArea.getHeight();
				} else {
					// With no crop, the paper matches the bounds at 96 pixels per inch, so 2
					// inches wide gives 192 pixels.
					paperWidth = imageBounds.getWidth() * 96.0f; // convert inches to pixels
					paperHeight = imageBounds.getHeight() * 96.0f; // convert inches to pixels
				}
				// Shifts the left edge right by one pixel's worth and shrinks both sizes by the
				// same amount. The top edge is left where it was.
				imageBounds = new Rectangle3(imageBounds.getX() + SCALE_COEFFICIENT, imageBounds.getY(), imageBounds.getWidth() - SCALE_COEFFICIENT, imageBounds.getHeight() - SCALE_COEFFICIENT);
				break;
			case 0:
				if (cropArea.isSpecified()) {
					paperWidth = cropArea.getWidth();
					paperHeight = cropArea.getHeight();
					// The crop rectangle is placed relative to the full source in pixels. For a 4
					// by 3 inch source and a 100 by 50 crop, x is -192 and y is 144 - 50 = 94.
					imageBounds = new Rectangle3(-(source.getWidthF() * 96.0f / 2f), (source.getHeightF() * 96.0f / 2f) - cropArea.getHeight(), paperWidth, paperHeight);
				} else {
					paperWidth = source.getWidthF() * 96.0f;	 // convert inches to pixels
					paperHeight = source.getHeightF() * 96.0f; // convert inches to pixels
					imageBounds = new Rectangle3(-(paperWidth/2f), -(paperHeight/2f), paperWidth, paperHeight);
				}
				Rectangle3.scaled(imageBounds, 96.0f).copyTo(imageBounds);// convert pixels to inches.
				break;
			default:
				// Any other position type is rejected, and the message names the value through the
				// PositionType enum.
				throw new NotSupportedException2(StringHelper.format("Specified positioning type is not supported: {0}", new Object[]{EnumHelper.toString(PositionType.class, imageOptions.getPositionType())}));
		}

		// create final tile sheet
		RenderSurface sheet = new RenderSurface(
			(float)UnitConverter.convert(paperWidth + options.getBorderX() * 2f, 96.0),
			(float)UnitConverter.convert(paperHeight + options.getBorderY() * 2f, 96.0)
		);

		// The result holds resources, so it is kept in a field until releaseManagedResources runs.
		tileBrush = createTileBrush(sheet, paperWidth, paperHeight, imageBounds, imageOptions, cropArea);

		if (mode != 1)
			applyBackground(sheet, (DisposableItem) source, Color2.DEFAULT_COLOR);

		return sheet;
	}

	@Override
	protected void renderLayer(RenderOptions options) {
		// Layers are rendered by the base class only when the options ask for position type 1;
		// otherwise nothing is drawn here.
		if (options.getPositionType() == 1)
			super.renderLayer(options);
	}

	@Override
	protected void releaseManagedResources() {
		// The null check, together with clearing the field, lets release run more than once
		// without disposing twice.
		if (tileBrush != null) {
			tileBrush.dispose();
			tileBrush = null;
		}
		super.releaseManagedResources();
	}

	private Disposable createTileBrush(RenderSurface sheet, float paperWidth, float paperHeight, Rectangle3 bounds3, LayoutOptions opts, Rectangle2 cropBounds) {
		CanvasNode root = new CanvasNode();
		sheet.addContent(root);

		// Fill the whole sheet with the background colour when the mode requires it:
		Color2 color = new Color2(opts.getBackgroundColor().toArgb());

		// && binds tighter than ||, so the fill is added for mode 0 with the default colour, or
		// for mode 1 with any colour that is not transparent.
		if (mode == 0 && Color2.isEqual(color, Color2.DEFAULT_COLOR) || mode == 1 && !color.isTransparent()) {
			ClipElement solidRect = ClipElement.fromRect(new RectangleF(0f, 0f, sheet.getFloatWidth(), sheet.getFloatHeight()));
			solidRect.setFill(new SolidBrush(color));
			root.addChild(solidRect);
		}

		float paperSizeWidth = (float)UnitConverter.convert(paperWidth, 96.0);
		float paperSizeHeight = (float)UnitConverter.convert(paperHeight, 96.0);

		float imageSizeWidth = (float)UnitConverter.convert(opts.getBorderX(), 96.0);
		float imageSizeHeight = (float)UnitConverter.convert(opts.getBorderY(), 96.0);

		// Calculate scale.
		float sizeX = cropBounds.isSpecified() ? (cropBounds.getWidth() /96.0f) : bounds3.getWidth();
		float sizeY = cropBounds.isSpecified() ? (cropBounds.getHeight() /96.0f) : bounds3.getHeight();

		float scaleX = paperSizeWidth / sizeX;
		float scaleY = paperSizeHeight / sizeY;

		// Create transform that does the following:
		// 1. Move image to beginning coordinates.
		// 2. Rescale image using computed scale coefficients.
		// 3. Flips image in vertical direction so that it is not turned upside down.
		// 4. Offset image by the border.
		AffineMatrix m = new AffineMatrix();
		m.translate(imageSizeWidth, imageSizeHeight, 0);
		// The negative Y scale flips the vertical axis. With the -(y + height) translation, the
		// bounds' upper edge lands on the border and the lower edge lands one paper height below
		// it.
		m.scale(scaleX, -scaleY, 0);
		m.translate(-bounds3.getX(), (-bounds3.getY() - bounds3.getHeight()), 0);

		if (cropBounds.isSpecified())
		{
			// The crop origin is converted from pixels by dividing by 96. Its Y is added rather
			// than subtracted because the vertical axis is flipped.
			m.translate(-cropBounds.getX() /96.0f, cropBounds.getY() /96.0f, 0);
		}

		// The context draws in the source's memory scope, and its result is what this method
		// returns.
		DrawingContext ctx = DrawingContextFactory.create(((DisposableItem)source).getMemoryScope());

		// Create document:
		CanvasBuilder builder = new CanvasBuilder(opts.getRenderSettings(), ctx, opts);
		builder.setTransform(m);
		CanvasNode contents = builder.getContents();

		// Apply clip:
		if (imageSizeWidth > 0 || imageSizeHeight > 0)
		{
			// The clip covers the paper area inside the border. The inverse matrix cancels the
			// contents' transform, so the rectangle stays in sheet coordinates.
			RectangleF rc = new RectangleF(imageSizeWidth, imageSizeHeight, paperSizeWidth, paperSizeHeight);
			contents.setClip(ClipElement.fromRect(rc));
			contents.getClipNode().setMatrix(m.invert());
		}
		else
		{
			contents.setClip((ClipElement) null);
		}

		// Populate document:
		RenderBuilderRegistry.forRoot(source.getRootNode()).register(builder);
		builder.finishBuild();
		root.addChild(builder.finishRootContents());
		return ctx.getResult();
	}
}
