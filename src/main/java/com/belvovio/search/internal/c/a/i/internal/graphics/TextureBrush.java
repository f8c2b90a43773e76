package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.search.internal.imaging.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.imaging.internal.brush.WrapMode;
import com.belvovio.search.internal.imaging.internal.drawing.ColorEntry;
import com.belvovio.search.internal.imaging.internal.drawing.ColorMatrix;
import com.belvovio.search.internal.imaging.internal.drawing.CodecInfo;
import com.belvovio.search.internal.imaging.internal.drawing.Effect;
import com.belvovio.search.internal.imaging.internal.drawing.FrameData;
import com.belvovio.search.internal.imaging.internal.drawing.ImageFormat;
import com.belvovio.search.internal.imaging.internal.drawing.Metafile;
import com.belvovio.search.internal.imaging.internal.colors.ColorConverter;
import com.belvovio.search.internal.imaging.internal.processing.ImageCropper;
import com.belvovio.search.internal.imaging.system.EnumUtils;

import java.awt.Image;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/// <summary>
/// Describes a paint that consists of an image called a texture.
/// </summary>
public final class TextureBrush extends TransformablePaint
{
	private TexturePaint texturePaint;
	private final RectangleF bounds = new RectangleF();
	private ImageBase image;
	private int wrapMode;
	private final Effect imageEffects;
	private int transformMode = 0;

	@Override
	public java.awt.Paint getPaint()
	{
		checkNotDisposed();
		ensureTexture();
		return texturePaint;
	}

        private static RectangleF boundsOf(ImageBase image) {
            if (image == null) {
                throw new ArgumentNullException("image");
            }
            // A metafile's size is taken from its current frame rendered as an AWT image, not from
            // getWidth/getHeight.
            if (image instanceof Metafile) {
                final Image img = image.getCurrentFrame().toImage();
                return new RectangleF(0, 0, img.getWidth(null), img.getHeight(null));
            } else {
                return new RectangleF(0, 0, image.getWidth(), image.getHeight());
            }
	}

	public TextureBrush(ImageBase image, int wrapMode) {
            this(image, wrapMode, boundsOf(image));
	}

	private TextureBrush(ImageBase image, int wrapMode, boolean makeCopy) {
            this(image, wrapMode, boundsOf(image), makeCopy);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="TextureBrush"/> class that uses the specified image, bounding rectangle and image effects.
	/// </summary>
	/// <param name="image">The <see cref="ImageBase"/> object with which this <see cref="TextureBrush"/> object fills interiors. </param>
	/// <param name="dstRect">The <see cref="RectangleF"/> structure that represents the bounding rectangle for this <see cref="TextureBrush"/> object. </param>
	/// <param name="imageEffects">The <see cref="Effect"/> object that contains additional information about the image used by this <see cref="TextureBrush"/> object. </param>
	public TextureBrush(ImageBase image, RectangleF dstRect, Effect imageEffects)
	{
		// Effects switch the brush to wrap mode 4, which createContext sends through
		// createLargeContext. Without effects, mode 0 is used.
		this(image, imageEffects != null ? 4 : 0, dstRect.copy(), imageEffects, true);
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="TextureBrush"/> class that uses the specified image, WrapMode enumeration and bounding rectangle.
	/// </summary>
	/// <param name="image">The <see cref="ImageBase"/> object with which this <see cref="TextureBrush"/> object fills interiors. </param>
	/// <param name="wrapMode">The <see cref="WrapMode"/> enumeration that specifies how fills drawn by this <see cref="TextureBrush"/> object are tiled. </param>
	/// <param name="dstRect">The <see cref="Bounds"/> structure that represents the bounding rectangle for this <see cref="TextureBrush"/> object. </param>
	public TextureBrush(ImageBase image, int wrapMode, Bounds dstRect)
	{
		this(image, wrapMode, new RectangleF(dstRect.getX(), dstRect.getY(), dstRect.getWidth(), dstRect.getHeight()));
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="TextureBrush"/> class that uses the specified image, WrapMode enumeration and bounding rectangle.
	/// </summary>
	/// <param name="image">The <see cref="ImageBase"/> object with which this <see cref="TextureBrush"/> object fills interiors. </param>
	/// <param name="wrapMode">The <see cref="WrapMode"/> enumeration that specifies how fills drawn by this <see cref="TextureBrush"/> object are tiled. </param>
	/// <param name="dstRect">The <see cref="RectangleF"/> structure that represents the bounding rectangle for this <see cref="TextureBrush"/> object. </param>
	public TextureBrush(ImageBase image, int wrapMode, RectangleF dstRect)
	{
		this(image, wrapMode, dstRect, null, true);
	}

	private TextureBrush(ImageBase image, int wrapMode, RectangleF dstRect, boolean makeCopy)
	{
		this(image, wrapMode, dstRect, null, makeCopy);
	}

    /**
     * @param image      The <see cref="ImageBase"/>.
     * @param wrapMode   The <see cref="WrapMode"/>.
     * @param dstRect    The <see cref="RectangleF"/>.
     * @param attributes The <see cref="Effect"/>.
     * @param makeCopy   The <see cref="true"/> if make copy.
     *
     * @throws ArgumentNullException   the exception.
     * @throws OutOfMemoryException    the exception.
     * @throws InvalidEnumArgumentException    the exception.
     */
	private TextureBrush(ImageBase image, int wrapMode, RectangleF dstRect, Effect attributes, boolean makeCopy)
	{
		if (image == null)
		{
			throw new ArgumentNullException("image");
		}

		if (dstRect == null)
		{
			throw new ArgumentNullException("image");
		}

		// The rectangle must be non-empty and lie inside the image's full bounds. For example, a
		// 100x50 bitmap accepts (10,10,20,20) but rejects (90,0,20,10) with OutOfMemoryException.
		if (dstRect.isEmpty() || !boundsOf(image).containsRect(dstRect))
		{
			throw new OutOfMemoryException("Out of memory");
		}

		if (!EnumUtils.isDefined(WrapMode.class, wrapMode))
		{
			throw new InvalidEnumArgumentException("wrapMode");
		}

		dstRect.copyTo(this.bounds);

		if (image instanceof Bitmap)
		{
			// With makeCopy the bitmap is cropped to dstRect, so the brush keeps only that region.
			// Without it the caller's bitmap is kept as given at full size; createLargeContext
			// passes false for a bitmap it has just rendered.
			this.image = makeCopy ? ((Bitmap)image).crop(Bounds.fromRectangleF(dstRect)) : image;
		}
		else if (image instanceof Metafile)
		{
			// A metafile is always rasterized and cropped to dstRect, whatever makeCopy says.
			this.image = createBitmapFromImage((Metafile) image, Bounds.fromRectangleF(dstRect));
		}
		else
		{
			throw new IllegalArgumentException("Image neither Bitmap nor Metafile");
		}
		this.wrapMode = wrapMode;
		this.imageEffects = attributes;
	}

	private void ensureTexture() {
            if (texturePaint == null)
            {
                    // Mode 0 uses the image directly; other modes first build a larger tile with
                    // wrapImage. The anchor rectangle takes the tile's size, so a mirrored tile
                    // repeats at its doubled width or height.
                    ImageBase imgToSet = wrapMode != 0 ? wrapImage(image, wrapMode, bounds) : image;
                    // copyData(null) allocates a new raster, so applyEffects edits this copy and
                    // never the brush's own image.
                    BufferedImage internalImage = copyImage((BufferedImage)imgToSet.getFrames().getFrame().getBufferedImage());
                    this.texturePaint = new TexturePaint(
                                    internalImage,
                                    new Rectangle2D.Double(0, 0, imgToSet.getWidth(), imgToSet.getHeight()));
                    // Effects run once per texture build. Any setter that clears texturePaint
                    // makes them run again on a fresh copy.
                    applyEffects();
            }
	}

    /**
     * Creates the copy of the specified image.
     *
     * @param img The <see cref="BufferedImage"/> to copy.
     *
     * @return The copied <see cref="BufferedImage"/>.
     */
	static BufferedImage copyImage(BufferedImage img) {
            ColorModel model = img.getColorModel();
            // The premultiplied flag must match the copied raster's model, or the BufferedImage
            // constructor rejects the combination.
            boolean isAlPha = model.isAlphaPremultiplied();
            WritableRaster raster = img.copyData(null);
            return new BufferedImage(model, raster, isAlPha, null);
	}

	private void resetImage() {
		// For modes other than 4 this runs on every createContext call, duplicating the image and
		// rebuilding the texture each time. The cast requires the stored image to be a Bitmap.
		this.image = Bitmap.duplicate((Bitmap) image);
		texturePaint = null;
		ensureTexture();
	}

    /**
     * Applies the effects to the texture image.
     */
	void applyEffects()
	{
		// Nothing to apply without effects or a texture image.
		if ((imageEffects == null) || (this.texturePaint == null) || (this.texturePaint.getImage() == null))
		{
			return;
		}

		// Gets the color matrix and color map.
		Effect.EffectParams param = imageEffects.findParams(1);

		if (param == null)
		{
			return;
		}
		ColorMatrix matrix = param.colorMatrix;

		// Validate if the color matrix is null or not.
		if (matrix != null)
		{
			// Apply the color matrix to every pixel of the image.
			final BufferedImage image = this.texturePaint.getImage();
			float redScale = matrix.getRedScale();
			float greenScale = matrix.getGreenScale();
			float blueScale = matrix.getBlueScale();
			float alphaScale = matrix.getAlphaScale();
			float redOffset = matrix.getRedOffset();
			float greenOffset = matrix.getGreenOffset();
			float blueOffset = matrix.getBlueOffset();
			float alphaOffset = matrix.getAlphaOffset();

			int width = image.getWidth();
			int[] rowData = new int[width];
			int height = image.getHeight();

			int a, r, g, b;
			for (int i = 0; i < height; i++)
			{
				// getRGB returns default ARGB pixels whatever the image type, so the channel
				// shifts below hold for any raster layout.
				image.getRGB(0, i, width, 1, rowData, 0, width);
				for (int j = 0; j < width; j++)
				{
					a = (rowData[j] >> 24) & 0xff;
					r = (rowData[j] >> 16) & 0xff;
					g = (rowData[j] >> 8) & 0xff;
					b = rowData[j] & 0xff;

					// Scale each channel, then add its offset, clamping both steps at 255.
					int scaledRed = (int) (Math.abs(redScale) * r > 255 ? 255 : r * Math.abs(redScale));
					int scaledGreen = (int) (Math.abs(greenScale) * g > 255 ? 255 : g * Math.abs(greenScale));
					int scaledBlue = (int) (Math.abs(blueScale) * b > 255 ? 255 : b * Math.abs(blueScale));
					int scaledAlpha = (int) (Math.abs(alphaScale) * a > 255 ? 255 : a * Math.abs(alphaScale));

					r = (int) (redOffset + scaledRed > 255 ? 255 : Math.max(0, scaledRed + redOffset));
					g = (int) (greenOffset + scaledGreen > 255 ? 255 : Math.max(0, scaledGreen + greenOffset));
					b = (int) (blueOffset + scaledBlue > 255 ? 255 : Math.max(0, scaledBlue + blueOffset));
					a = (int) (alphaOffset + scaledAlpha > 255 ? 255 : Math.max(0, scaledAlpha + alphaOffset));

					rowData[j] = ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
				}
				image.setRGB(0, i, width, 1, rowData, 0, width);
			}
		}

		// The color map runs after the matrix, so its source colors are compared against the
		// already adjusted pixels.
		ColorEntry[] colorMap = param.colorMap;

		// Validate if the color map is null or not.
		if (colorMap != null)
		{
			// Replace every mapped color of the image.
			final BufferedImage image = this.texturePaint.getImage();
			int[] mappingOld = new int[colorMap.length];
			int[] mappingNew = new int[colorMap.length];

			for (int i = 0; i < colorMap.length; i++)
			{
				mappingOld[i] = colorMap[i].getSource().toArgb();
				mappingNew[i] = colorMap[i].getTarget().toArgb();
			}

			int width = image.getWidth();
			int height = image.getHeight();
			int[] pixels = new int[width];
			boolean recolored;
			for (int y = 0; y < height; y++)
			{
				image.getRGB(0, y, width, 1, pixels, 0, width);
				recolored = false;

				for (int x = 0; x < width; x++)
				{
					int pixel = pixels[x];

					// Only exact ARGB matches count, and the first matching entry wins. Rows with
					// no match are not written back.
					for (int i = 0; i < mappingOld.length; ++i)
					{
						if (mappingOld[i] == pixel)
						{
							pixels[x] = mappingNew[i];
							recolored = true;
							break;
						}
					}
				}

				if (recolored)
				{
					image.setRGB(0, y, width, 1, pixels, 0, width);
				}
			}
		}
	}

	/**
	 * Wraps the specified image using specified wrap mode.
	 * @param image The <see cref="ImageBase"/>.
	 * @param wrapMode The <see cref="WrapMode"/>.
	 * @param bounds The <see cref="RectangleF"/>.
	 */
	public static ImageBase wrapImage(ImageBase image, int wrapMode, RectangleF bounds) {
		// The tile size comes from the truncated bounds, not from the image size. Any mode not
		// listed returns the input image unchanged.
		int width = (int) bounds.getWidth();
                                int height = (int) bounds.getHeight();
		ImageBase wrappedImage = image;
		switch (wrapMode)
		{
			case 1:
				if (width != 1)
				{
					// The width is doubled before the mirror is drawn, because the matrix
					// (-1,0,0,1,width,0) maps x to width-x. Example: bounds 30 wide give a 60-wide
					// tile with the mirror filling 30..60. A width of 1 is never doubled.
					width = 2 * width;
				}

				wrappedImage = new Bitmap(width, height, true);

				final Canvas xsheet = Canvas.create(wrappedImage);
				xsheet.drawImage(image, 0, 0);
				if (width != 1)
				{
					xsheet.drawImage(image, new Matrix(-1, 0, 0, 1, width, 0));
				}

				break;

			case 2:
				if (height != 1)
				{
					height = 2 * height;
				}

				wrappedImage = new Bitmap(width, height, true);

				final Canvas ysheet = Canvas.create(wrappedImage);
				ysheet.drawImage(image, 0, 0);
				if (height != 1)
				{
					// Same as the horizontal case with y: the matrix maps y to height-y, filling
					// the lower half.
					ysheet.drawImage(image, new Matrix(1, 0, 0, -1, 0, height));
				}

				break;
			case 3:
				if (width != 1)
				{
					width = 2 * width;
				}
				if (height != 1)
				{
					height = 2 * height;
				}

				wrappedImage = new Bitmap(width, height, true);

				final Canvas xysheet = Canvas.create(wrappedImage);
				xysheet.drawImage(image, 0, 0);
				if (width != 1)
				{
					xysheet.drawImage(image, new Matrix(-1, 0, 0, 1, width, 0));
				}
				if (height != 1)
				{
					xysheet.drawImage(image, new Matrix(1, 0, 0, -1, 0, height));
				}
				if ((width != 1) && (height != 1))
				{
					// Both mirrors together fill the remaining quadrant, mapping (x,y) to
					// (width-x,height-y).
					xysheet.drawImage(image, new Matrix(-1, 0, 0, -1, width, height));
				}

				break;
		}

		return wrappedImage;
	}

	@Override
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
            if (getWrapMode() != 4) {
                resetImage();
                return super.createContext(cm, deviceBounds, userBounds, xform, hints);
            } else {
                return createLargeContext(cm, deviceBounds, userBounds, xform, hints);
            }
	}

	private PaintContext createLargeContext(
			ColorModel cm, Rectangle rectangle, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints) {
            if (!getTransform().isIdentity()) {
                Matrix.concatenate(xform, getTransform().getScale(), 1);
            }
            // The bitmap spans from the origin to the rectangle's far edge. Example: device
            // rectangle (10,20,30,40) gives a 40x60 bitmap.
            final int actualWidth = (int) Math.ceil(rectangle.getMaxX());
            final int actualHeight = (int) Math.ceil(rectangle.getMaxY());
            if (actualWidth < 1 || actualHeight < 1) {
                return new EmptyPaintContext();
            } else if (actualWidth * (long) actualHeight < Integer.MAX_VALUE) {
                final Bitmap bitmap = new Bitmap(actualWidth, actualHeight, true);
                final Canvas canvas = Canvas.create(bitmap);
                if (getTransformMode() == 4) {
                    canvas.setLineJoin(getTransformMode());
                }
                new ImageDrawer((ImageGraphics) canvas).drawLayout(getImage(), Matrix.fromAffine(xform), true);
                // false skips cropping, because getImage already returned a clone and the bitmap
                // is new.
                return new TextureBrush(bitmap, getWrapMode(), false).getPaint().createContext(cm, rectangle, userBounds, new AffineTransform(), hints);            
            } else {
                final GraphicsPath path;
                final Matrix matrix = Matrix.fromAffine(xform);
                final PaintContext paintContext = super.createContext(cm, rectangle, userBounds, new AffineTransform(), hints);
                // Without shear the transformed image is an axis-aligned rectangle.
                if (xform.getShearX() == 0 && xform.getShearY() == 0) {
                    final Point2 leftTop = new Point2(0, 0);
                    final Point2 rightBottom = new Point2(image.getWidth(), image.getHeight());
                    matrix.transformPoints(new Point2[] { leftTop, rightBottom });
                    final Bounds clipBounds = Bounds.fromCorners(leftTop.getX(), leftTop.getY(), rightBottom.getX(), rightBottom.getY());
                    return new ClipPaintContext(clipBounds, paintContext);
                } else {
                    // With shear the outline is a parallelogram, so a path masks each pixel
                    // instead of a rectangle.
                    path = new GraphicsPath();
                    path.appendRectangle(0, 0, image.getWidth(), image.getHeight());
                    path.transform(matrix);
                    return new TexturePaintContext(path, paintContext);            
                }
            }
	}
	
	/**
	 * Gets the image associated with this <see cref="TextureBrush"/>.
	 * @return Returns a copy of the <see cref="ImageBase"/> object associated with this <see cref="TextureBrush"/>.
	 */
	public ImageBase getImage() {
		checkNotDisposed();
		// Callers get a deep clone; changing it never affects this brush.
		return (ImageBase) image.deepClone();
	}

	/**
	 * Gets the geometric transformation for this <see cref="TextureBrush"/>.
	 * @return Returns the <see cref="Matrix"/> that represents the geometric transformation for this <see cref="TextureBrush"/>.
	 */
	public Matrix getTransformMatrix() {
		checkNotDisposed();
		return getTransform();
	}

	public void setTransformMatrix(Matrix value) {
		checkNotDisposed();
		setTransform(value);
		// Clearing the texture makes the next getPaint rebuild it with the new state.
		texturePaint = null;
	}

	/**
	 * Gets the wrap mode for this <see cref="TextureBrush"/>.
	 * @return Returns a <see cref="WrapMode"/> enumeration that specifies how fills are tiled.
	 */
	public int getWrapMode() {
		checkNotDisposed();
		return wrapMode;
	}

	public void setWrapMode(int value) {
		checkNotDisposed();
		if (!EnumUtils.isDefined(WrapMode.class, value))
		{
			throw new InvalidEnumArgumentException("wrapMode");
		}
		wrapMode = value;
		texturePaint = null;
	}

	private void checkNotDisposed() {
		// isOpaque() reporting true is treated as disposed; dispose sets this through
		// markDisposed.
		if (isOpaque()) {
			throw new InvalidArgumentException("TextureBrush object already disposed.");
		}
	}

	@Override
	public Object deepClone() {
		checkNotDisposed();
		TextureBrush brush = (TextureBrush) cloneTransformed();
		if (image != null) {
			// The clone gets its own copy of the image, so disposing one brush leaves the other's
			// image in place.
			brush.image = (ImageBase) image.deepClone();
		}
		return brush;
	}

	/**
	 * Updates this <see cref="TextureBrush"/> with the transformation matrix of the specified <see cref="Matrix"/>.
	 * @param matrix The <see cref="Matrix"/> by which to multiply the geometric transformation.
	 */
	public void multiplyTransform(Matrix matrix) {
		checkNotDisposed();
		super.concatenate(matrix);
	}

	/**
	 * Translates the transformation by the specified dimensions.
	 * @param dx The X value by which to translate the transformation.
	 * @param dy The Y value by which to translate the transformation.
	 */
	public void translateTransform(float dx, float dy) {
		checkNotDisposed();
		super.translate(dx, dy);
	}

	/**
	 * Translates the local geometric transformation by the specified dimensions in the specified order.
	 * @param dx The X value by which to translate the transformation.
	 * @param dy The Y value by which to translate the transformation.
	 * @param order The value that specifies whether to append or prepend the translation matrix.
	 */
	public void translateTransform(float dx, float dy, int order) {
		checkNotDisposed();
		super.translate(dx, dy, order);
	}

	/**
	 * Sets the transform mode.
	 * @param value The transform mode.
	 */
	public void setTransformMode(int value) {
		this.transformMode = value;
		texturePaint = null;
	}

	/**
	 * Gets the transform mode.
	 * @return The transform mode.
	 */
	private int getTransformMode() {
		return this.transformMode;
	}

	@Override
	public void dispose() {
            texturePaint = null;
            image = null;
            markDisposed();
	}

    private int savedHint = 3;
    private int savedAttribute = 0;
    private int savedLevel = 0;
    private int savedMode = 0;
    private int savedFlags = 0;

	/**
	 * Save current graphic state.
	 * @param graphics The <see cref="Canvas"/>.
	 */
	public void saveState(Canvas graphics) {
		this.savedHint = graphics.getFillRule();
		this.savedAttribute = graphics.getRenderHint();
		this.savedLevel = graphics.getCompositeRule();
		this.savedMode = graphics.getAlpha();
		this.savedFlags = graphics.getLineJoin();

		graphics.setTextMode(3);
		graphics.setCompositeMode(0);
		graphics.setCompositeRule(0);
		graphics.setAlpha(0);
		graphics.setFillRule(0);
	}

	/**
	 * Restore previous graphic state.
	 * @param graphics The <see cref="Canvas"/>.
	 */
	public void restoreState(Canvas graphics) {
		graphics.setTextMode(this.savedHint);
		graphics.setCompositeMode(this.savedAttribute);
		graphics.setCompositeRule(this.savedLevel);
		graphics.setAlpha(this.savedMode);
		graphics.setFillRule(this.savedFlags);
	}
    
    /**
     * Creates a bitmap from the current frame of the metafile, cropped to the given bounds.
     * @param metafile The Metafile.
     * @param bounds The region to keep.
     * @return The Bitmap.
     */
    private Bitmap createBitmapFromImage(final Metafile metafile, final Bounds bounds) {
        // Only the metafile's current frame is rasterized and cropped; any other frames are not
        // kept.
        final BufferedImage newImage = ImageCropper.crop((BufferedImage) metafile.getCurrentFrame().toImage(), bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        final FrameData newFrame = new FrameData(newImage, null, ImageFormat.getDefault(), ColorConverter.getDefaultSpace(), 
                ColorConverter.getDefaultSpace(), CodecInfo.getDefault());
        final Bitmap newBitmap  = new Bitmap(newFrame);
        return newBitmap;
    }

}
