/*
 * Converts document style objects into renderer objects: brush objects become fills, pen objects
 * become stroke shaders, font objects become font descriptors, and a shape transform is folded
 * into an affine matrix. toPen gets its stroke fill from toBrush, toBrush hands gradients to
 * toGradientBrush, and toGradientBrush uses createRectPath for two of its gradient kinds.
 * applyShadow renders a shadow object into a separate context that starts from a copy of the
 * caller's render state, then transforms the resulting root and installs it as the caller's root.
 * angleBetween and distanceBetween are standalone point helpers.
 */
package com.belvovio.search.internal.c.a.i.internal.drawing;

import com.belvovio.search.internal.vendor.media.imaging.Color2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.ShapeTransform;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.brush.BrushBase;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.brush.GradientBrushObj;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.brush.ImageBrushObj;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.brush.PatternBrushObj;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.brush.SolidBrushObj;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.font.FontObject;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.graphic.GraphicObject;
import com.belvovio.search.internal.vendor.media.imaging.fileformats.opendocument.objects.pen.PenObject;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.vendor.media.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.vendor.media.imaging.internal.drawing2d.ArgbColor;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.vendor.media.imaging.internal.drawing2d.Element2;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.geometry.matrix.HatchBrush;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.LinearGradientBrushData;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.geometry.matrix.TransformedElement;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.imaging.internal.rendering.GraphicTypeMap;
import com.belvovio.search.internal.c.a.i.internal.render.ArcSegment;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.vendor.media.imaging.internal.renderers.GraphicRenderer;
import com.belvovio.search.internal.vendor.media.imaging.internal.renderers.RenderContext;

public final class ShapeRenderer {
    /// <summary>
    /// Applies the shadow.
    /// </summary>
    /// <param name="context">The rendering context.</param>
    /// <param name="angle">The angle of the shadow.</param>
    /// <param name="location">The location of the shadow.</param>
    /// <param name="shadowObj">The shadow object.</param>
    public static void applyShadow(RenderContext context, float angle, Point3 location, GraphicObject shadowObj, float offset) {
        // A null shadow object draws nothing and leaves the caller's root untouched.
        if (shadowObj == null) return;
        // A separate context with default options lets the shadow renderer draw into its own root,
        // which is only handed to the caller after it has been transformed.
        RenderContext shadowContext = new RenderContext(new RenderOptions());
        // Create the shadow context to copy state
        try {
            // Copying first means the shadow renderer builds on the caller's current state rather
            // than an empty one.
            shadowContext.getRenderState().copyFrom(context.getRenderState());

            // When no renderer is registered for the object, nothing is drawn, but the copied root
            // is still transformed and installed below.
            GraphicRenderer renderer = GraphicTypeMap.lookupInternal(shadowObj);
            // try find the renderer

            if (renderer != null) {
                // render shadow object
                renderer.render(shadowContext, shadowObj);
            }

            // The root is read only after rendering, so it includes whatever the shadow renderer
            // added.
            CanvasNode root = shadowContext.getRenderState().getRoot();
            // get rendered style root

            AffineMatrix matrix = new AffineMatrix();

            // Apply shadow offset
            matrix.translate(location.getX() - 11.820001f / 2.0f, location.getY(), GeometryConverter.toMatrixOrder(1));
            // Rotate around the shadow location
            matrix.rotateAround(angle, GeometryConverter.toBezierPoint(location), 1);
            // The translation is set before the rotation, and the rotation pivots on location. For
            // example, location (20, 10) gives a translation of (20 - 5.91, 10) = (14.09, 10).
            root.multiplyBy(matrix);
            // multiply matrix in root

            // Apply shadow style
            context.getRenderState().setRoot(root);
        }
        finally {
            // The shadow context is closed on both normal and exceptional exit.
            shadowContext.close();
        }
    }

    /// <summary>
    /// Finds the angle between two points
    /// </summary>
    public static float angleBetween(Point3 p1, Point3 p2) {
        // The x difference is passed as the first atan2 argument and the y difference as the
        // second. The result is converted from radians to degrees by multiplying by 180 and
        // dividing by pi.
        return ((float)((MathUtil.atan2(p2.getX() - p1.getX(), p2.getY() - p1.getY()) * 180.0) / 3.141592653589793));
    }

    /// <summary>
    /// Finds the distance between two points
    /// </summary>
    public static float distanceBetween(Point3 p1, Point3 p2) {
        float dx = p2.getX() - p1.getX();
        float dy = p2.getY() - p1.getY();
        // Euclidean distance. For example, (0, 0) to (3, 4) gives sqrt(9 + 16) = 5.
        return (float) MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * The transform is composed as translation, then rotation, then skew. Matrix products do not
     * commute, so reordering these calls changes the result. The skew angles are converted from
     * degrees to radians, but the rotation is passed as stored.
     */
    public static void applyTransform(ShapeTransform transform, AffineMatrix matrix) {
        matrix.translate(transform.getTranslateX(), transform.getTranslateY());
        // apply translation
        matrix.rotate(transform.getRotation());
        // apply rotation
        matrix.skew((float)MathUtil.toRadians(transform.getSkewX()), (float)MathUtil.toRadians(transform.getSkewY()));
        // apply skew
    }

    /// <summary>
    /// Converts brush object to the renderer brush.
    /// </summary>
    /// <param name="brush">The brush object.</param>
    /// <param name="bounds">The shape bounds.</param>
    /// <returns>The created brush.</returns>
    public static Brush toBrush(BrushBase brush, Rectangle3 bounds) {
        // A null brush means no fill, the same result as type 0.
        if (brush == null) return null;
        switch (brush.getType()) {
            case 0:
                // no fill
                return null;
            case 1: {
                // check alpha for transparent
                SolidBrushObj solidBrush = (SolidBrushObj)brush;
                // A colour whose alpha byte is zero, for example 0x00FF0000, is replaced by
                // Color2's default colour instead of being drawn fully transparent.
                if ((solidBrush.getColor() & (int)0xFF000000) == 0) {
                    return new SolidBrush(new ArgbColor(Color2.getDefaultColor().toArgb()));
                }
                return new SolidBrush(new ArgbColor(solidBrush.getColor()));
            }
            case 2: {
                // tiling hatch pattern
                PatternBrushObj hatch = (PatternBrushObj)brush;
                // The hatch style is always 29, and the background is always ArgbColor.BACK_COLOR;
                // only the foreground colour comes from the pattern object.
                HatchBrush hatchBrush = new HatchBrush(29, new ArgbColor(hatch.getForeColor()), ArgbColor.BACK_COLOR);
                return hatchBrush;
            }
            case 3:
                // gradient
                return ShapeRenderer.toGradientBrush((GradientBrushObj)brush, bounds);
            case 4: {
                ImageBrushObj image = (ImageBrushObj)brush;
                return new ImageBrush(image.getImageData());
            }
            default:
                // Type codes other than 0 to 4 throw.
                throw new ArgumentException2();
        }
    }

    /// <summary>
    /// Converts a brush object to the gradient brush.
    /// </summary>
    /// <param name="brush">The brush object.</param>
    /// <param name="bounds">The graphic object bounds.</param>
    /// <returns>The gradient brush.</returns>
    public static Element2 toGradientBrush(GradientBrushObj brush, Rectangle3 bounds) {
        if (brush == null) return null;
        // The bounds are copied so the caller's rectangle is not changed. The copy is then grown
        // by 5 on every side, so (0, 0, 100, 50) becomes (-5, -5, 110, 60).
        bounds = bounds.copy();
        // inflate bounds
        bounds.setX(bounds.getX() - 5.0f);
        bounds.setY(bounds.getY() - 5.0f);
        bounds.setWidth(bounds.getWidth() + 2 * 5.0f);
        bounds.setHeight(bounds.getHeight() + 2 * 5.0f);
        Point3 boundCenter = new Point3((float)(bounds.getX() + bounds.getWidth() * 0.5), (float)(bounds.getY() + bounds.getHeight() * 0.5));
        // Every gradient has exactly two stops: the start colour at position 0 and the end colour
        // at position 1.
        ColorBlend[] blend = {
                new ColorBlend(new ArgbColor(brush.getStartColor()), 0),
                new ColorBlend(new ArgbColor(brush.getEndColor()), 1)};
        Element2 gradientBrush = null;
        // create gradient brush
        switch (brush.getGradientType()) {
            // These types produce no brush at all, so the shape gets no gradient fill.
            case 0:
            case 6:
                // axial gradient and missing gradient style are not supported
                return null;
            case 1:
            case 3: {
                // The brush keeps the aspect ratio of the bounds and is centred on them. For 110 x
                // 60: ratio 1.833, diagonal 125.30, size 131.56, height 71.76, and offsets
                // (-15.78, -10.88). Both rectangles are centred at (50, 25).
                float scalingFactor = bounds.getWidth() / bounds.getHeight();
                // find brush size
                float diagonal = (float) MathUtil.sqrt(bounds.getWidth() * bounds.getWidth() + bounds.getHeight() * bounds.getHeight());
                float size = diagonal + diagonal * 0.05f;
                float heightFactor = size / scalingFactor;
                // increase size of the brush
                float offsetX = bounds.getX() - (size - bounds.getWidth()) / 2.0f;
                float offsetY = bounds.getY() - (heightFactor - bounds.getHeight()) / 2.0f;
                // align brush in the center of the brush
                Rectangle3 rect = new Rectangle3(offsetX, offsetY, size, heightFactor);
                Point3 center = new Point3((float)(rect.getX() + rect.getWidth() * 0.5), (float)(rect.getY() + rect.getHeight() * 0.5));
                // create a path
                gradientBrush = new TransformedElement(ShapeRenderer.createRectPath(rect), GeometryConverter.toBezierPoint(center));
                // The same wrap mode is used in the case 4 and 5 branch.
                gradientBrush.setWrapMode(GeometryConverter.toWrapMode(4));
                break;
            }
            case 2:
                // The linear gradient spans the inflated bounds at the brush's own angle.
                gradientBrush = new LinearGradientBrushData(GeometryConverter.toFloatRectangle(bounds), brush.getAngle(), false);
                break;
            case 4:
            case 5:
                // These types wrap a clip element covering the inflated bounds, centred on the
                // bounds' centre.
                gradientBrush = new TransformedElement(ClipElement.create(GeometryConverter.toFloatRectangle(bounds), null), GeometryConverter.toBezierPoint(boundCenter));
                gradientBrush.setWrapMode(GeometryConverter.toWrapMode(4));
                break;
            default:
                throw new ArgumentException2();
        }
        // The two-stop blend is applied to whichever brush the switch built; only the null and
        // throwing cases skip it.
        gradientBrush.setColorBlends(blend);
        // set blend
        return gradientBrush;
    }

    /**
     * Builds a path holding one figure with a single arc segment that spans rect. toGradientBrush
     * uses it for gradient types 1 and 3.
     */
    public static ClipElement createRectPath(Rectangle3 rect) {
        ArcSegment arcSegment = new ArcSegment(GeometryConverter.toFloatRectangle(rect));
        // Create arc segment
        Figure figure = new Figure();
        figure.addSegment(arcSegment);
        // Create figure
        ClipElement path = new ClipElement(null);
        // Create path
        path.addChild(figure);
        return path;
    }

    /// <summary>
    /// Converts pen object to the pen.
    /// </summary>
    /// <param name="pen">The pen object.</param>
    /// <returns>The rendered pen</returns>
    public static BrushShader toPen(PenObject pen) {
        if (pen == null) return null;
        // Pens carry no shape bounds, so any gradient stroke is sized from the default rectangle.
        // A null brush or a type-0 brush yields no pen.
        Brush brush = ShapeRenderer.toBrush(pen.getBrush(), Rectangle3.getDefault());
        // get the internal brush
        if (brush == null) return null;
        BrushShader brushShader = new BrushShader(brush);
        // create pen

        int width = pen.getWidth();

        final int MIN_PEN_WIDTH = 0;
        int lineCap;
        // The line style codes match StyleConverter.parseLineStyle: none is 0, solid is 1 and dash
        // is 2. Style 0 also forces the width to 0, and any other code throws.
        switch (pen.getLineStyle()) {
            case 0:
                lineCap = 0;
                width = MIN_PEN_WIDTH;
                break;
            case 1:
                lineCap = 0;
                break;
            case 2:
                lineCap = 1;
                break;
            default:
                throw new ArgumentException2();
        }
        brushShader.setLineCap(GeometryConverter.toLineCap(lineCap));

        // transparent brush draws no line
        if ((brush instanceof SolidBrush) && (((SolidBrush)brush).getColor().getArgb() & (int)0xFF000000) == 0) {
            width = MIN_PEN_WIDTH;
        }

        brushShader.setWidth((float) width);
        return brushShader;
    }

    /// <summary>
    /// Converts the font description into the rendering font.
    /// </summary>
    /// <param name="font">The font description.</param>
    /// <returns>The rendering font.</returns>
    public static FontDescriptor toFont(FontObject font) {
        // Style bits are bold 1, italic 2 and underline 8, so a bold, underlined font gives 9.
        int fontStyle = (font.isBold() ? 1 : 0) | (font.isItalic() ? 2 : 0);
        fontStyle |= font.isUnderlined() ? 8 : 0;
        // The font is looked up in the default repository by name, size and the combined style.
        return FontRepository.getDefault().findFont(font.getFontName(), font.getFontSize(), GeometryConverter.toFontStyle(fontStyle));
    }
}
