package com.belvovio.search.internal.c.a.i.internal.raster;

import com.belvovio.search.internal.shaded.graphics.imaging.internal.rendering.BasePageRenderer;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.metafiles.MetafileHelper;
import com.belvovio.search.internal.emfplayer.EmfRecordPlayer;
import com.belvovio.search.internal.emfio.EmfRecordReader;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.emfrendering.EmfSceneBuilder;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.units.UnitConverter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.scene.RenderSurface;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.shaded.graphics.imaging.fileformats.emf.EmfImage;
import com.belvovio.search.internal.shaded.graphics.imaging.fileformats.emf.emf.objects.EmfHeaderObject;
import com.belvovio.search.internal.shaded.graphics.imaging.imageoptions.PageImageOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.shaded.graphics.imaging.StreamContainer;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.shaded.graphics.imaging.fileformats.emf.emf.records.EmfRecord;

/**
 * Renders an EmfImage onto a RenderSurface sized from the page and borders. It can replay cached
 * records or re-read them from the stream.
 */
public class EmfRenderer extends BasePageRenderer {

	private final EmfImage image;
	private RenderSurface bitmap;

	private final int mode;

	/**
	 * Replaced by the option colour on each drawContent call.
	 */
	private Color2 background = Color2.DEFAULT_COLOR;

	/**
	 * Create and initialize renderer.
	 *
	 * @param emf Image to render.
	 */
	public EmfRenderer(EmfImage emf, int mode) {
		image = emf;
		this.mode = mode;
	}

	/**
	 * Compute transform from image coordinates to output coordinates.
	 *
	 * @param emf Metafile frame.
	 * @param width Output image width.
	 * @param height Output image height.
	 * @param bounds Output image coordinates.
	 * @return Transform matrix.
	 */
	public static AffineMatrix computeTransform(EmfHeaderObject emf, float width, float height, Rectangle3 bounds) {
		// compute component scales
		Rectangle3 frameInCentimeters = MetafileHelper.boundsOf(emf);

		// For example, width 800 over a frame 20 wide gives a scale of 40. A zero frame size gives
		// an infinite scale.
		float scaleX = width / frameInCentimeters.getWidth();
		float scaleY = height / frameInCentimeters.getHeight();

		// An origin of exactly 0 falls back to the bounds origin.
		float tx = -(frameInCentimeters.getX() == 0.0f ? bounds.getX() : frameInCentimeters.getX()) * scaleX;
		float ty = -(frameInCentimeters.getY() == 0.0f ? bounds.getY() : frameInCentimeters.getY()) * scaleY;

		// create and fill the matrix
		AffineMatrix matrix = new AffineMatrix();
		matrix.translate(tx, ty, 0); // move to beginning of coordinate system
		matrix.scale(scaleX, scaleY); // scale to new size

		return matrix;
	}

	/**
	 * Draw the node with contents of specified Emf image into node destination.
	 *
	 * @param node Destination node.
	 * @param image Metafile to render.
	 * @param input Image stream.
	 * @param startPos Position of the first record.
	 * @param opts Render options
	 */
	public static void drawInto(ElementContainer node, EmfImage image, StreamContainer input, int startPos, RenderOptions opts) {
		EmfSceneBuilder renderer = render(image, input, startPos, opts);
		node.addChild(renderer.finishRootContents());
	}

	/**
	 * Render image and return populated renderer object.
	 *
	 * @param image Image to turn to render tree.
	 * @param input Image stream.
	 * @param startPos Position of the first record.
	 * @param opts Render options
	 */
	public static EmfSceneBuilder render(EmfImage image, StreamContainer input, int startPos, RenderOptions opts) {
		// Cached images, or images with no stream, replay the parsed records. Otherwise records
		// are read again from the stream.
		if (image.isCached() || image.getStream() == null) {
			EmfSceneBuilder renderer = new EmfSceneBuilder(image.getHeader().getFrame(), opts);
			EmfRecordPlayer player = new EmfRecordPlayer(renderer, startPos, opts, image);
			// Fill is enabled only when recovery options exist and their mode is 0.
			player.setFillEnabled(image.getRecoveryOptions() != null && image.getRecoveryOptions().getDataRecoveryMode() == 0);
			player.playRecords(image.getRecords(), image.shouldSkipUnknown());
			return renderer;
		} else {
			// The stream is seeked and read, so access is serialised on its sync root.
			synchronized (image.getStream().getSyncRoot()) {
				return renderWithRecovery(image, input, startPos, opts, false);
			}
		}
	}

	/**
	 * The first pass stops at the first unsupported record and reruns from the header with
	 * execUnknowns set. That pass never breaks, so recursion is at most one level deep. The
	 * partial first renderer is discarded.
	 */
	private static EmfSceneBuilder renderWithRecovery(EmfImage image, StreamContainer input, int startPos, RenderOptions opts, boolean execUnknowns) {
		EmfSceneBuilder renderer = new EmfSceneBuilder(image.getHeader().getFrame(), opts);
		EmfRecordPlayer player = new EmfRecordPlayer(renderer, startPos, opts, image);
		boolean skipUnknown = false;
		// Reading starts right after the header.
		input.seek(image.getHeader().getSize(), 0);

		EmfRecordReader reader = new EmfRecordReader(input);
		reader.isRenderable(image.getHeader());

		while (!reader.isAtEnd()) {

			EmfRecord record = reader.readNextRecord();
			// Null records are skipped; the loop ends only at the reader's end.
			if (record == null)
			{
				continue;
			}
			if (reader.hasUnsupported() && !execUnknowns)
			{
				skipUnknown = true;
				break;
			}

			player.playRecord(record, execUnknowns);
		}
		if (skipUnknown)
		{
			renderer = renderWithRecovery(image, input, startPos, opts, true);
		}

		// Runs in both passes, after the inner pass has already reset.
		reader.reset();

		return renderer;
	}

	@Override
	public RenderSurface renderImage(RenderOptions opts, Rectangle2 cropArea) {
		PageImageOptions imageOptions = getOptions(PageImageOptions.class, opts);

		// Get sheet size.
		float scaleX = (float)UnitConverter.convert(opts.getPageWidth() + opts.getBorderX() * 2, 96.0);
		// These are sheet sizes including a border on each side, despite the names.
		float scaleY = (float)UnitConverter.convert(opts.getPageHeight() + opts.getBorderY() * 2, 96.0);

		// Create document.
		bitmap = new RenderSurface(scaleX, scaleY);

		// Draw contents.
		drawContent(imageOptions, cropArea);

		// Apply background.
		if (mode != 1) {
			// In mode 1 the default background is not applied.
			applyBackground(bitmap, image, Color2.DEFAULT_COLOR);
		}

		return bitmap;
	}

	private void drawContent(PageImageOptions imageOpts, Rectangle2 cropBounds) {
		CanvasNode root = new CanvasNode();
		bitmap.addContent(root);

		// Fill the whole page with the background colour when the mode requires it:
		background = new Color2(imageOpts.getBackgroundColor().toArgb());
		// && binds tighter than ||: mode 0 fills only the default colour, and mode 1 fills any
		// colour that is not transparent.
		if (mode == 0 && Color2.isEqual(background, Color2.DEFAULT_COLOR) || mode == 1 && !background.isTransparent()) {
			ClipElement solidRect = ClipElement.fromRect(new RectangleF(0f, 0f, bitmap.getFloatWidth(), bitmap.getFloatHeight()));
			solidRect.setFill(new SolidBrush(background));

			root.addChild(solidRect);
		}

		// Create inner node for the metafile contents
		CanvasNode contents = new CanvasNode();
		// Added after the fill so that it follows it in child order.
		root.addChild(contents);

		// Without a header the contents get an identity matrix and no clip.
		if (image.getHeader() != null) {
			Rectangle3 bounds = MetafileHelper.boundsOf(image.getHeader().getFrame());
			// A crop with zero width or height leaves the frame bounds to set the scale.
			BitmapRenderer.applyViewTransform(contents, imageOpts.getPageWidth(), imageOpts.getPageHeight(), imageOpts.getBorderX(), imageOpts.getBorderY(), 96.0f, bounds, Rectangle3.fromRect(cropBounds));
		} else {
			contents.setMatrix(new AffineMatrix());
		}

		// Draw the metafile into its element:
		drawInto(contents, image, image.getStream(), 0, imageOpts);
	}
}
