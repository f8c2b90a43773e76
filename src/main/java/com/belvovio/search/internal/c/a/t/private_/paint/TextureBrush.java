/*
 * Fills shapes with a region of a raster or vector image. Construction validates the arguments,
 * copies the region bounds, and extracts the region's pixels into baseImage. On the first
 * createContext, prepareTile builds tiledImage from baseImage according to the wrap mode (a plain
 * copy or a mirrored tile) and applies any colour effects. That tile is then used for every later
 * context, either by tiling it through TextureContext or, in wrap mode 4, by rendering it once
 * into a device-sized image. dispose drops baseImage, and most public members reject use after
 * that.
 */
package com.belvovio.search.internal.c.a.t.private_.paint;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.search.internal.c.a.t.exceptions.OutOfMemoryException;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ColorMatrix;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageEffects;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageFormat;
import com.belvovio.search.internal.c.a.t.private_.imaging2.ImageFrame2;
import com.belvovio.search.internal.c.a.t.private_.imaging2.PixelFormatKind;
import com.belvovio.search.internal.c.a.t.private_.imaging2.VectorGraphic;
import com.belvovio.search.internal.c.a.t.private_.texture.TextureContext;
import com.belvovio.search.internal.c.a.t.private_.convert.EnumUtil;
import com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform;
import com.belvovio.search.internal.c.a.t.private_.lt.PathCommand;
import com.belvovio.search.internal.c.a.t.private_.drawing2d.WrapMode;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.ImageRenderer;
import com.belvovio.search.internal.c.a.t.private_.render.RenderTarget;
import com.belvovio.search.internal.core.api.transform.private_.imagedraw.RenderUtils;
import com.belvovio.search.internal.c.a.t.private_.imaging.ImageConverter;

import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
* The TextureBrush class helps to fill the interior of a graphics shape with an image. This class cannot be inherited.
* 
*/
public final class TextureBrush extends PaintBase
{
    /**
     * Holds the source region in image coordinates, copied from dstRect. createTiledImage later
     * sizes the tile from it, not from baseImage.
     */
    private final RectF imageBounds = new RectF();
    private RasterImage2 baseImage = null;
    /**
     * Built lazily, only once, by prepareTile. Because copy() is shallow apart from baseImage, a
     * copy made after the first createContext shares this tile with the original.
     */
    private RasterImage2 tiledImage = null;
    /**
     * When true, createContext ignores the caller's hints and uses those of a new 1x1 canvas
     * instead.
     */
    private boolean useDefaultHints = true;
    private int wrapMode;
    /**
     * Only the private constructor sets this, and every public constructor passes null, so
     * applyColorEffects returns at once for brushes built through them.
     */
    private ImageEffects colorEffects = null;
    /**
     * createPaintContext forwards this value to the canvas only when it equals 4.
     */
    private int alphaHint = 0;
	
	/**
    * Initializes a new instance of the TextureBrush class with the specified image.
    * 
    * @param image The Image object with which this TextureBrush object fills shapes.
    * @param wrapMode A WrapMode enumeration that specifies how fills initialized by the TextureBrush are tiled.
    * @throws ArgumentNullException image is null.
    */
    public TextureBrush(RasterImage image, int wrapMode)
    {
        // computeBounds returns the whole image rectangle, so the brush covers every pixel. It
        // also runs before the delegated constructor and throws ArgumentNullException for a null
        // image.
        this(image, wrapMode, computeBounds(image));
    }
    
    /**
    * Initializes a new instance of the TextureBrush class with the specified image and wrap mode.
    * 
    * @param image The Image object with which this TextureBrush object fills shapes.
    * @param wrapMode A WrapMode enumeration that specifies how fills initialized by the TextureBrush are tiled.
    * @param dstRect A Rectangle structure that represents the bounding rectangle for this TextureBrush object.
    * @throws IllegalArgumentException Image neither Bitmap nor Metafile.
    * @throws OutOfMemoryException Out of memory.
    * @throws ArgumentOutOfRangeException2 wrapMode is not a defined wrap mode.
    */
    public TextureBrush(RasterImage image, int wrapMode, IntRect dstRect)
    {
        this(image, wrapMode, new RectF(dstRect.getX(), dstRect.getY(), dstRect.getWidth(), dstRect.getHeight()));
    }
    
    /**
    * Initializes a new instance of the TextureBrush class with the specified image.
    * 
    * @param image The Image object with which this TextureBrush object fills shapes.
    * @param dstRect A Rectangle structure that represents the bounding rectangle for this TextureBrush object.
    * @throws ArgumentNullException image is null.
    * @throws ArgumentOutOfRangeException2 wrapMode is not a defined wrap mode.
    * @throws IllegalArgumentException Image neither Bitmap nor Metafile.
    * @throws OutOfMemoryException Out of memory.
    */
    public TextureBrush(RasterImage image, int wrapMode, RectF dstRect)
    {
        this(image, wrapMode, dstRect, null);
    }
	
	/**
	 * All checks run before any field is written, in this order: null arguments, an empty or
	 * out-of-image region, then the wrap mode. For example, a 100x50 image with dstRect (10, 10,
	 * 100, 10) reaches x = 110, is not contained, and fails with OutOfMemoryException.
	 */
	private TextureBrush(RasterImage image, int wrapMode, RectF dstRect, ImageEffects colorFX)
    {
        if (image == null) throw new ArgumentNullException("image");
        if (dstRect == null) throw new ArgumentNullException("image");
        if (dstRect.isEmpty() || !computeBounds(image).contains(dstRect)) throw new OutOfMemoryException("Out of memory");
        if (!EnumUtil.isDefined(WrapMode.class, wrapMode)) throw new ArgumentOutOfRangeException2("wrapMode");

        // Copies into the final field, so later changes to the caller's dstRect do not reach the
        // brush.
        dstRect.copyTo(imageBounds);

        // Extract the respective portion of the base image.
        if(image instanceof RasterImage2)
        {
            // fromRectFRounded clamps and rounds x, y, width and height separately, so the copied
            // region's width is not derived from its rounded edges.
            baseImage = ((RasterImage2)image).copyRegion(IntRect.fromRectFRounded(dstRect));
        }
        else if (image instanceof VectorGraphic)
        {
            // Vector images are rasterised over the same rounded region through ImageConverter.
            baseImage = createTiledImage((VectorGraphic)image, IntRect.fromRectFRounded(dstRect));
        }
        else
        {
            throw new IllegalArgumentException("Image neither Bitmap nor Metafile");
        }

        this.wrapMode = wrapMode;
        this.colorEffects = colorFX;
    }

    @Override
    public Paint createPaint()
    {
        // Returns the brush itself. createContext is overridden below, so the base version, which
        // would call createPaint and recurse into this object, is never used.
        checkNotDisposed();
        return this;
    }

    @Override
    public PaintContext createContext(
        ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
        AffineTransform xform, RenderingHints hints)
    {
        // getTransform returns a new copy on each call, so the check and the matrix come from
        // separate copies of the same stored transform.
        if (getTransform().isValid())
        {
            ImageTransform.applyTo(xform, getTransform().getMatrix(), 1);
        }
        RenderingHints hints1 = useDefaultHints ? defaultRenderingHints() : hints;
        // Must run before either branch, because both read tiledImage.
        prepareTile();
        // Wrap mode 4 paints the image once instead of tiling it.
        if (getWrapMode() == 4)
        {
            return createPaintContext(
                    cm, deviceBounds, userBounds, xform, hints1);
        }
        else
        {
            return createTilePaintContext(
                    tiledImage, cm, deviceBounds, userBounds, xform, hints1);
        }
    }

    /**
     * Builds a throwaway 1x1 image and canvas on every call just to read that canvas's default
     * hints.
     */
    private RenderingHints defaultRenderingHints()
    {
        return Canvas.createFor(new RasterImage2(1, 1)).getGraphics().getRenderingHints();
    }

    @Override
    public int getTransparency()
    {
        return isDisposed()
            ? Transparency.OPAQUE
            : Transparency.TRANSLUCENT;
    }

    public void setTransform7(ImageTransform trg)
    {
        // Adds the disposed check in front of the base setter, which still rejects null and
        // invalid transforms.
        checkNotDisposed();
        setTransform(trg);
    }

    public int getWrapMode()
    {
        checkNotDisposed();
        return wrapMode;
    }

    @Override
    public Object copy()
    {
        checkNotDisposed();
        // cloneWithTransform gives a shallow clone with its own transform. Only baseImage is
        // deep-copied next; tiledImage and colorEffects stay shared references.
        TextureBrush copy = (TextureBrush)cloneWithTransform();
        if(baseImage != null)
        {
            copy.baseImage = (RasterImage2)baseImage.copy();
        }
        return copy;
    }

    @Override
    public void dispose()
    {
        // Does not call the base dispose, so onDispose is not run. After this, methods that call
        // checkNotDisposed throw ArgumentException2.
        baseImage = null;
        markDisposed();
    }

    public Size getImageData()
    {
        return baseImage.getSize();
    }

    public void setAlphaHint(int alphaHint)
    {
        this.alphaHint = alphaHint;
    }

    private int getAlphaHint()
    {
        return alphaHint;
    }

    public void setUseDefaultHints(boolean useDefaultHints)
    {
        this.useDefaultHints = useDefaultHints;
    }

    private void prepareTile()
    {
        // Returning early keeps the tile and its colour effects from being rebuilt, so colour
        // effects are applied exactly once per tile.
        if (tiledImage != null) return;

        // Wrap mode 0 tiles the image as it is.
        if (wrapMode != 0)
        {
            // For wrap mode 4, createTiledImage hits its default branch and returns baseImage
            // itself, so tiledImage and baseImage are the same object and colour effects change
            // baseImage's pixels.
            tiledImage = createTiledImage(baseImage, wrapMode, imageBounds);
        }
        else
        {
            // Copied so that applyColorEffects edits the tile and leaves baseImage unchanged.
            tiledImage = (RasterImage2)baseImage.copy();
        }

        applyColorEffects();
    }

    private RasterImage2 createTiledImage(RasterImage2 image, int wrapMode, RectF imageBounds)
    {
        // Truncates the float bounds. With mode 1 and bounds 40x30 the tile becomes 80x30: the
        // image is drawn once at the identity transform and once mirrored with an x offset of 80,
        // which fills the right half.
        int w = (int)imageBounds.getWidth(), h = (int)imageBounds.getHeight();
        RasterImage2 texBmp;
        // Modes 1, 2 and 3 mirror the image along x, y or both.
        switch (wrapMode)
        {
            case 1:
                // A width of 1 is not doubled, and its mirrored draw is skipped, so the tile stays
                // one pixel wide.
                if (w != 1) w *= 2;
                texBmp = new RasterImage2(w, h, true);
                Canvas c = Canvas.createFor(texBmp);
                drawWithTransform(c, image, new ImageTransform());
                if (w != 1) drawWithTransform(c, image, new ImageTransform(-1f, 0f, 0f, 1f, w, 0f));
                break;
            case 2:
                if (h != 1) h *= 2;
                texBmp = new RasterImage2(w, h, true);
                c = Canvas.createFor(texBmp);
                drawWithTransform(c, image, new ImageTransform());
                if (h != 1) drawWithTransform(c, image, new ImageTransform(1f, 0f, 0f, -1f, 0f, h));
                break;
            case 3:
                if (w != 1) w *= 2;
                if (h != 1) h *= 2;
                texBmp = new RasterImage2(w, h, true);
                c = Canvas.createFor(texBmp);
                drawWithTransform(c, image, new ImageTransform());
                if (w != 1) drawWithTransform(c, image, new ImageTransform(-1f, 0f, 0f, 1f, w, 0f));
                if (h != 1) drawWithTransform(c, image, new ImageTransform(1f, 0f, 0f, -1f, 0f, h));
                // The copy mirrored on both axes fills the bottom-right quarter, and only when
                // both sizes were doubled.
                if (w != 1 && h != 1) drawWithTransform(c, image, new ImageTransform(-1f, 0f, 0f, -1f, w, h));
                break;
            // Mode 0 never gets here, and mode 4 returns the input image itself, not a new bitmap.
            default:
                texBmp = image;
        }
        return texBmp;
    }

    private void drawWithTransform(Canvas c, RasterImage image, ImageTransform transform)
    {
        new ImageRenderer((RenderTarget)c).drawImage(image, transform, false);
    }

    /**
     * Uses only the scale and offset terms of the ColorMatrix held by effect entry 1. Each channel
     * is multiplied by the absolute scale and capped at 255, then the absolute offset is added and
     * capped again. For example, red 200 with scale 1.5 gives 300, capped to 255; red 100 with
     * scale 0.5 and offset 10 gives 60. Negative scales and offsets therefore act like positive
     * ones.
     */
    private void applyColorEffects()
    {
        if (colorEffects == null) return;
        ImageEffects.Entry effect = colorEffects.getEffect(1);
        if (effect == null) return;
        ColorMatrix colMat = effect.colorMatrix;
        if (colMat == null) return;

        // Edits the tile's pixels in place through getRGB and setRGB, one pixel at a time, walking
        // column by column.
        BufferedImage bi = (BufferedImage)tiledImage.getImageFrame().getBufferedImage();
        for (int i = 0; i < bi.getWidth(); i++)
        {
            for (int j = 0; j < bi.getHeight(); j++)
            {
                int rgb = bi.getRGB(i, j);
                // Unpacks the packed ARGB int into four 0 to 255 channels.
                int a = rgb >> 24 & 0xFF,
                    r = rgb >> 16 & 0xFF,
                    g = rgb >> 8 & 0xFF,
                    b = rgb >> 0 & 0xFF;
                // Fixed at 1, so it leaves every scale and offset unchanged.
                float intensity = 1f;
                r = (int)(r * Math.abs(colMat.getRedScale() * intensity) > (float)255 ?
                		(float)255 : r * Math.abs(colMat.getRedScale() * intensity));
                g = (int)(g * Math.abs(colMat.getGreenScale() * intensity) > (float)255 ?
                		(float)255 : g * Math.abs(colMat.getGreenScale() * intensity));
                b = (int)(b * Math.abs(colMat.getBlueScale() * intensity) > (float)255 ?
                		(float)255 : b * Math.abs(colMat.getBlueScale() * intensity));
                a = (int)(a * Math.abs(colMat.getAlphaScale() * intensity) > (float)255 ?
                		(float)255 : a * Math.abs(colMat.getAlphaScale() * intensity));
                r = (int)(r + (float)Math.abs(colMat.getRedOffset() * intensity) > (float)255 ?
                		(float)255 : r + (float)Math.abs(colMat.getRedOffset() * intensity));
                g = (int)(g + (float)Math.abs(colMat.getGreenOffset() * intensity) > (float)255 ?
                		(float)255 : g + (float)Math.abs(colMat.getGreenOffset() * intensity));
                b = (int)(b + (float)Math.abs(colMat.getBlueOffset() * intensity) > (float)255 ?
                		(float)255 : b + (float)Math.abs(colMat.getBlueOffset() * intensity));
                a = (int)(a + (float)Math.abs(colMat.getAlphaOffset() * intensity) > (float)255 ?
                		(float)255 : a + (float)Math.abs(colMat.getAlphaOffset() * intensity));
                bi.setRGB(i, j, (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF) << 0);
            }
        }
    }

    private PaintContext createTilePaintContext(
        RasterImage2 tile, ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
        AffineTransform xform, RenderingHints hints)
    {
        // TextureContext receives the tile's pixels and a rectangle anchored at 0,0 with the
        // tile's own size.
        return new TextureContext((BufferedImage)tile.getImageFrame().getBufferedImage(),
            new Rectangle2D.Double(0, 0, tile.getWidth(), tile.getHeight())).createContext(
            cm, deviceBounds, userBounds, xform, hints);
    }

    private PaintContext createPaintContext(
        ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
        AffineTransform xform, RenderingHints hints)
    {
        // The image spans from the device origin to the far corner of the bounds, so bounds (100,
        // 50, 20, 10) need a 120x60 buffer.
        int width = (int)Math.ceil(deviceBounds.getMaxX());
        int height = (int)Math.ceil(deviceBounds.getMaxY());
        // Empty device bounds get a context that paints nothing.
        if (width < 1 || height < 1) return new NullPaintContext();
        // The long product avoids int overflow: 50000 x 50000 is 2.5e9, which exceeds
        // Integer.MAX_VALUE. Such sizes skip the large buffer and fall back to the tiled context,
        // limited to the image's transformed area.
        if ((long)width * height >= Integer.MAX_VALUE)
        {
            ImageTransform transform = ImageTransform.fromAffine(xform);
            PaintContext context = createTilePaintContext(tiledImage, cm, deviceBounds, userBounds, xform, hints);
            // Without shear, transforming the corners (0,0) and (width,height) gives an
            // axis-aligned area, and IntRect.of turns those two corners into a location and a
            // size.
            if (xform.getShearX() == 0 && xform.getShearY() == 0)
            {
                DrawParams topLeft = new DrawParams(0, 0);
                DrawParams bottomRight = new DrawParams(
                    baseImage.getWidth(), baseImage.getHeight());
                transform.transformPoints(new DrawParams[] { topLeft, bottomRight });
                IntRect bounds = IntRect.of(topLeft.getX(), topLeft.getY(),
                    bottomRight.getX(), bottomRight.getY());
                return new TransformedPaintContext(bounds, context);
            }
            else
            {
                // With shear the transformed area is not axis-aligned, so the image rectangle is
                // transformed as a path and used as a clip.
                PathCommand clipPath = new PathCommand();
                clipPath.addRectangle(0f, 0f, baseImage.getWidth(), baseImage.getHeight());
                clipPath.transform(transform);
                return new ClipPaintContext(clipPath, context);
            }
        }
        // Renders the tile once into a device-sized image with xform baked in. That image is then
        // handed on with an identity transform, because its pixels are already in device space.
        RasterImage2 tmp = new RasterImage2(width, height, true);
        Canvas c = Canvas.createFor(tmp);
        if (getAlphaHint() == 4) c.setAlphaHint(getAlphaHint());
        new ImageRenderer((RenderTarget)c).drawImage(tiledImage, ImageTransform.fromAffine(xform), true);
        return createTilePaintContext(tmp, cm, deviceBounds, userBounds, new AffineTransform(), hints);
    }

    private void checkNotDisposed()
    {
        if (isDisposed()) throw new ArgumentException2("TextureBrush object already disposed.");
    }

    private static RectF computeBounds(RasterImage image)
    {
        if (image == null) throw new ArgumentNullException("image");

        // A vector graphic is measured by the pixel size of its buffered image, not by getWidth
        // and getHeight.
        if (image instanceof VectorGraphic)
        {
            final Image img = ((VectorGraphic)image).getImageFrame().getBufferedImage();
            return new RectF(0, 0, img.getWidth(null), img.getHeight(null));
        }
        else
        {
            return new RectF(0, 0, image.getWidth(), image.getHeight());    
        }
    }

    private RasterImage2 createTiledImage(VectorGraphic graphic, IntRect imageBounds)
    {
        final BufferedImage source = (BufferedImage)graphic.getImageFrame().getBufferedImage();
        final BufferedImage target = ImageConverter.convert(source,
            imageBounds.getX(), imageBounds.getY(), imageBounds.getWidth(), imageBounds.getHeight());
        // The extracted pixels are wrapped in a new raster with the default resolution on both
        // axes and the default pixel format.
        return new RasterImage2(new ImageFrame2(target, null, ImageFormat.getMemoryBmp(),
            RenderUtils.getDefaultResolution(), RenderUtils.getDefaultResolution(), PixelFormatKind.getDefaultFormat()));
    }
}
