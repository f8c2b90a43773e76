/*
 * Models a linear gradient paint: a pair of colors, a bounding rectangle, an angle and optional
 * blend data that are turned into a GradientBrushImpl whenever AWT asks for a paint context. The
 * constructors route through setPoints or setRectangle, which reset the state, record the colors
 * and axis endpoints, and call updateTransform to fold rotation and scaling around the rectangle
 * center into the brush transform. setBlend turns factor-based blends into color stops with
 * blendToColorBlend, and setColorBlendInternal validates stop lists and passes them through
 * normalizeColorBlend. At paint time getPaint deep-clones the brush, and buildNativeBrush converts
 * the clone's stops, wrap mode and transform into the native gradient.
 */
package com.belvovio.search.internal.c.a.i.internal.brush;

import com.belvovio.search.internal.shaded.ported.drawing.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.ported.drawing.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.shaded.ported.drawing.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.ported.drawing.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.shaded.ported.drawing.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.shaded.ported.drawing.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.Point2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.TransformablePaint;
import com.belvovio.search.internal.shaded.ported.drawing.internal.color.ColorConverter;
import com.belvovio.search.internal.shaded.ported.drawing.internal.gradient.GradientBrushImpl;
import com.belvovio.search.internal.shaded.ported.drawing.internal.gradient.GradientEnums;
import com.belvovio.search.internal.path.BrushFactory;
import com.belvovio.search.internal.path.DoubleUtil;
import com.belvovio.search.internal.shaded.ported.drawing.system.collections.Generic.ObjectList;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * The brush transform is kept in the TransformablePaint base and reached through getTransform and
 * setTransform.
 */
public final class LinearGradientBrush extends TransformablePaint {
    
    /**
     * Geometry of the gradient. setPoints gives it a non-negative width and height, and
     * updateTransform uses its center and size.
     */
    private RectangleF rectangle = new RectangleF();
    private boolean gammaCorrection = false;
    private boolean angleScalable = false;
    private ColorBlend colorBlend;
    private boolean useColorBlend = false;
    private boolean useBlend = false;
    /**
     * Gradient direction in degrees. setPoints derives it from the two points, and setRectangle
     * takes it from the caller, reduced modulo 360.
     */
    private double angle = 45.0;
    private Blend blend;
    /**
     * Selects reflect wrapping in buildNativeBrush, as modes 1 and 3 also do.
     */
    private boolean reflectWrap = false;
    private boolean transformFlag = false;
    /**
     * The axis endpoints both lie on the rectangle's top edge, so the axis is horizontal before
     * the brush transform rotates and stretches it.
     */
    private PointF startPoint = new PointF(0.0f, 0.0f);
    private PointF endPoint = new PointF(0.0f, 0.0f);
    private ArgbColor startColor = new ArgbColor();
    private ArgbColor endColor = new ArgbColor();
    /**
     * Passed to GradientBrushImpl. buildNativeBrush resets both to 1 on the clone whenever blend
     * stops are in use.
     */
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    /**
     * Last native paint built by getPaint. Setters that change colors or stops reset it to null.
     */
    private GradientBrushImpl cachedBrush = null;

    /**
     * Each call builds a new native brush from a deep clone, so the changes buildNativeBrush makes
     * to scaleX, scaleY and useBlend land on the copy and not on this brush.
     */
    @Override
    protected Paint getPaint() {
        cachedBrush = buildNativeBrush((LinearGradientBrush) deepClone());
        return cachedBrush;
    }

    /**
     * Starts from two stops, at positions 0 and 1, holding the start and end colors. Either a
     * color blend or a factor blend then replaces them, and the color blend is checked first.
     */
    private static GradientBrushImpl buildNativeBrush(LinearGradientBrush brush) {
        float[] blend = {0.0f, 1.0f};
        // Masking with 0xFF keeps each component in 0–255 as java.awt.Color requires; a signed
        // value of -1 becomes 255.
        Color[] colors = {
                new Color(brush.startColor.getR() & 0xFF,
                        brush.startColor.getG() & 0xFF,
                        brush.startColor.getB() & 0xFF,
                        brush.startColor.getA() & 0xFF),
                new Color(brush.endColor.getR() & 0xFF,
                        brush.endColor.getG() & 0xFF,
                        brush.endColor.getB() & 0xFF,
                        brush.endColor.getA() & 0xFF)
        };

        // A color blend wins over a factor blend. setBlend also produces a color blend, so a
        // multi-entry factor blend normally arrives through this branch as well.
        if (brush.useColorBlend && brush.colorBlend.getColors() != null && brush.colorBlend.getColors().length > 0) {
            blend = new float[brush.colorBlend.getPositions().length];
            colors = new Color[brush.colorBlend.getColors().length];

            for (int i = 0; i < brush.colorBlend.getPositions().length; ++i) {
                blend[i] = brush.colorBlend.getPositions()[i];
            }

            for (int i = 0; i < brush.colorBlend.getColors().length; ++i) {
                ArgbColor color;
                // Gamma correction is applied to each stop color here only when no factor blend is
                // flagged; otherwise the stop colors are used as stored.
                if (!brush.useBlend && brush.getGammaCorrection()){
                    color = ArgbColor.fromArgb(ColorConverter.gammaCorrect(brush.colorBlend.getColors()[i].toArgb()));
                } else {
                    color = brush.colorBlend.getColors()[i];
                }
                colors[i] = new Color(
                        color.getR() & 0xFF,
                        color.getG() & 0xFF,
                        color.getB() & 0xFF,
                        color.getA() & 0xFF);
            }
            // After explicit stops the scale factors are neutral, and the factor-blend branch
            // below is switched off for this copy.
            brush.scaleX = 1.0f;
            brush.scaleY = 1.0f;
            brush.useBlend = false;
        } else if (brush.useBlend && brush.getBlend() != null) {
            blend = new float[brush.getBlend().getPositions().length];
            colors = new Color[brush.getBlend().getFactors().length];

            for (int i = 0; i < brush.getBlend().getPositions().length; ++i) {
                blend[i] = brush.getBlend().getPositions()[i];
            }
            
            // Alternates between interpolating from the start color and back from the end color.
            boolean from1to2 = false;
            
            // Signed per-channel differences between the end and start colors. A start alpha of
            // 255 and an end alpha of 0 give -255.
            float spanA = (brush.endColor.getA() & 0xFF) - (brush.startColor.getA() & 0xFF);
            float spanR = (brush.endColor.getR() & 0xFF) - (brush.startColor.getR() & 0xFF);
            float spanG = (brush.endColor.getG() & 0xFF) - (brush.startColor.getG() & 0xFF);
            float spanB = (brush.endColor.getB() & 0xFF) - (brush.startColor.getB() & 0xFF);
            
            for (int i = 0; i < brush.getBlend().getFactors().length; ++i) {
                float pos = brush.getBlend().getFactors()[i];
                try {
                    // Both branches compute start + span·pos: the other branch gives end −
                    // span·(1−pos), which is the same up to float rounding. The result is then
                    // truncated by the int cast. With R going from 0 to 255 and pos 0.3, both give
                    // 76.5, which becomes 76.
                    if (from1to2) {
                        colors[i] = ArgbColor.toAwtColor(ArgbColor.fromComponents(
                                (int)((brush.startColor.getA() & 0xFF) + spanA * pos),
                                (int)((brush.startColor.getR() & 0xFF) + spanR * pos),
                                (int)((brush.startColor.getG() & 0xFF) + spanG * pos),
                                (int)((brush.startColor.getB() & 0xFF) + spanB * pos)
                        ));
                    } else {
                        colors[i] = ArgbColor.toAwtColor(ArgbColor.fromComponents(
                                (int)((brush.endColor.getA() & 0xFF) - spanA * (1 - pos)),
                                (int)((brush.endColor.getR() & 0xFF) - spanR * (1 - pos)),
                                (int)((brush.endColor.getG() & 0xFF) - spanG * (1 - pos)),
                                (int)((brush.endColor.getB() & 0xFF) - spanB * (1 - pos))
                        ));
                    }
                } catch (Exception e) {
                }
                
                // Switches the formula for the next factor.
                from1to2 = !from1to2;
            }
            
            brush.scaleX = 1.0f;
            brush.scaleY = 1.0f;
        }

        // The default is REPEAT. reflectWrap or mode 1 or 3 gives REFLECT, and mode 4 gives
        // NO_CYCLE.
        GradientEnums.WrapMode wrapMode = GradientEnums.WrapMode.REPEAT;
        if (brush.reflectWrap || brush.mode == 1 || brush.mode == 3) {
            wrapMode = GradientEnums.WrapMode.REFLECT;
        } else if (brush.mode == 4) {
            wrapMode = GradientEnums.WrapMode.NO_CYCLE;
        }

        PointF p1 = brush.startPoint.deepCopy();
        PointF p2 = brush.endPoint.deepCopy();
        // Only the untransformed endpoints are passed in. Rotation and stretching reach the native
        // gradient through the brush transform as an AffineTransform.
        return new GradientBrushImpl(p1.getX(), p1.getY(), p2.getX(), p2.getY(),
                blend, colors, wrapMode, brush.scaleX, brush.scaleY, brush.gammaCorrection,
                brush.getBrushTransform().toAffineTransform());
    }

    /**
     * Builds a new native gradient on every call and delegates context creation to it.
     */
    @Override
    protected PaintContext createTransformedContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                                    AffineTransform xform, RenderingHints hints) {
        return getPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    public boolean getTransformFlag(){
        return transformFlag;
    }

    /**
     * A one-entry blend (factor 1 at position 1). Because it is assigned directly, it does not set
     * useBlend.
     */
    private void initBlend() {
        blend = new Blend(1);
        blend.setFactors(new float[]{1.0f});
        blend.setPositions(new float[]{1.0f});
    }

    /**
     * Maps the mode to a direction: 0 → 0°, 1 → 90°, 2 → 45°, 3 → 135°. Any other value falls
     * through to 0°.
     */
    private double modeToAngle(int mode) {
        switch (mode) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 45;
            case 3:
                return 135;
        }
        return 0;
    }

    /**
     * Restores the defaults before either setter rebuilds the geometry, so the transform
     * updateTransform composes onto starts from a fresh Matrix rather than an earlier rotation.
     */
    private void reset() {
        this.mode = 0;
        setBrushTransform(new Matrix());
        rectangle = new RectangleF();
        gammaCorrection = false;
        angle = 45.0;
        angleScalable = false;
        colorBlend = new ColorBlend(0);
        initBlend();
    }

    /**
     * Composes translate-to-center, rotate, scale and translate-back onto the current brush
     * transform. AffineTransform concatenates on the right, so points are centered, scaled,
     * rotated and moved back. The scales make the horizontal axis cover the rectangle's extent
     * along the rotated direction. For w=100, h=50 at 45°: a=(70.71+35.36)/100≈1.06 and
     * d=(70.71+35.36)/50≈2.12. At 0° both are 1, and at 90° a=h/w=0.5 and d=w/h=2.
     */
    private void updateTransform() {

        final Point2D[] originalPoints = new Point2D[]{
                new Point2D.Double(0, 0),
                new Point2D.Double(0, 0),
                new Point2D.Double(0, 0)
        };

        Rectangle2D r = new Rectangle2D.Double(getRectangle().getX(), getRectangle().getY(),
                getRectangle().getWidth(), getRectangle().getHeight());
        double rad = Math.toRadians(angle);
        double cosRad = Math.cos(rad);
        double sinRad = Math.sin(rad);
        double absCosRad = Math.abs(cosRad);
        double absSinRad = Math.abs(sinRad);

        double xOff = r.getX() + r.getWidth() / 2;
        double yOff = r.getY() + r.getHeight() / 2;
        // Both ratios divide by the width or height, so callers must supply a non-zero size.
        // validateRectangle and the degenerate-line handling in setPoints ensure this.
        double a = (absCosRad * r.getWidth() + absSinRad * r.getHeight()) / r.getWidth();
        double d = (absSinRad * r.getWidth() + absCosRad * r.getHeight()) / r.getHeight();

        AffineTransform transform = getBrushTransform().toAffineTransform();
        transform.translate(xOff, yOff);
        transform.rotate(rad);
        transform.scale(a, d);
        transform.translate(-xOff, -yOff);
        setBrushTransform(new Matrix(transform));

        // Only for angles that DoubleUtil.isZero does not put on an axis. At 0°, 90°, 180° and
        // 270°, tan is zero or unbounded and the slope k below would be undefined.
        if (angleScalable && !DoubleUtil.isZero(cosRad)
                && !DoubleUtil.isZero(sinRad)) {
            AffineTransform deviceTransform = transform;

            double r1 = r.getX() + r.getWidth();
            double b1 = r.getY() + r.getHeight();

            // The top-left, top-right and bottom-left corners are mapped through the rotated
            // transform and then slid onto isolines of the gradient.
            originalPoints[0].setLocation(r.getX(), r.getY());
            originalPoints[1].setLocation(r1, r.getY());
            originalPoints[2].setLocation(r.getX(), b1);

            DoubleUtil.transformPoints(deviceTransform, originalPoints);

            // k is the slope of a line of constant color, perpendicular to the gradient direction
            // after correcting for the aspect ratio. For a square at 45°, tan is 1 and k is -1.
            double k = 0;

            // Each quadrant anchors each mapped corner to a different rectangle corner, and keeps
            // either its x (solving for y on the line) or its y (solving for x). The angle is
            // shifted by π/2 or 3π/2 where needed so tan stays in a matching range.
            if (sinRad > 0 && cosRad > 0) {
                k = -1 / (r.getWidth() / r.getHeight() * Math.tan(rad));
                originalPoints[0].setLocation(originalPoints[0].getX(),
                        k * (originalPoints[0].getX() - r.getX()) + r.getY());
                originalPoints[1].setLocation((originalPoints[1].getY() - b1) / k + r1, originalPoints[1].getY());
                originalPoints[2].setLocation((originalPoints[2].getY() - r.getY()) / k + r.getX(), originalPoints[2].getY());

            } else if (sinRad > 0 && cosRad < 0) {
                k = -1 / (r.getWidth() / r.getHeight() * Math.tan(rad - Math.PI / 2));
                originalPoints[0].setLocation((originalPoints[0].getY() - b1) / k + r1, originalPoints[0].getY());
                originalPoints[1].setLocation(originalPoints[1].getX(),
                        k * (originalPoints[1].getX() - r1) + b1);
                originalPoints[2].setLocation(originalPoints[2].getX(),
                        k * (originalPoints[2].getX() - r.getX()) + r.getY());

            } else if (sinRad < 0 && cosRad < 0) {
                k = -1 / (r.getWidth() / r.getHeight() * Math.tan(rad));
                originalPoints[0].setLocation(originalPoints[0].getX(),
                        k * (originalPoints[0].getX() - r1) + b1);
                originalPoints[1].setLocation((originalPoints[1].getY() - r.getY()) / k + r.getX(), originalPoints[1].getY());
                originalPoints[2].setLocation((originalPoints[2].getY() - b1) / k + r1, originalPoints[2].getY());

            } else {
                k = -1 / (r.getWidth() / r.getHeight() * Math.tan(rad - 3 * Math.PI / 2));
                originalPoints[0].setLocation((originalPoints[0].getY() - r.getY()) / k + r.getX(), originalPoints[0].getY());
                originalPoints[1].setLocation(originalPoints[1].getX(),
                        k * (originalPoints[1].getX() - r.getX()) + r.getY());
                originalPoints[2].setLocation(originalPoints[2].getX(),
                        k * (originalPoints[2].getX() - r1) + b1);
            }

            // Replaces the rotate-and-scale transform with one built from the rectangle and the
            // three adjusted corner points, so the gradient's isolines stay parallel to the
            // rectangle's diagonal.
            setBrushTransform(new Matrix(new RectangleF((float) r.getX(), (float) r.getY(),
                    (float) r.getWidth(), (float) r.getHeight()),
                    new PointF[]{
                            new PointF((float) originalPoints[0].getX(), (float) originalPoints[0].getY()),
                            new PointF((float) originalPoints[1].getX(), (float) originalPoints[1].getY()),
                            new PointF((float) originalPoints[2].getX(), (float) originalPoints[2].getY())
                    }));

        }
    }

    /**
     * Builds a rectangle spanning the two points and takes the angle from their direction. The
     * null check comes before reset, so a rejected call leaves the brush unchanged.
     */
    private void setPoints(PointF point1, PointF point2, ArgbColor color1, ArgbColor color2, int linearGradientMode) {
        // A tolerance of about 1e-5, below which a width or height counts as zero.
        final double epsilon = 0.000009999999747378752;
        boolean reverseX = false;
        boolean reverseY = false;

        if (point1 == null || point2 == null) {
            throw new InvalidArgumentException("Argument of 'point1' or 'point2' is invalid");
        }

        reset();
        this.mode = linearGradientMode;
        startColor = ArgbColor.fromArgb(color1.toArgb());
        endColor = ArgbColor.fromArgb(color2.toArgb());
        angleScalable = false;

        // The rectangle starts at the smaller coordinate on each axis, and the sign of the
        // difference is remembered as a reversal.
        rectangle.setWidth(point2.getX() - point1.getX());
        rectangle.setHeight(point2.getY() - point1.getY());
        rectangle.setX(rectangle.getWidth() < 0 ? point2.getX() : point1.getX());
        rectangle.setY(rectangle.getHeight() < 0 ? point2.getY() : point1.getY());

        if (rectangle.getWidth() < 0) {
            rectangle.setWidth(-rectangle.getWidth());
            reverseX = true;
        }

        if (rectangle.getHeight() < 0) {
            rectangle.setHeight(-rectangle.getHeight());
            reverseY = true;
        }

        // A horizontal line gets a square of side equal to its length, centered vertically on the
        // line. From (0,0) to (100,0) this gives y=-50, a 100×100 square and 0°, or 180° if
        // reversed.
        if (rectangle.getHeight() >= -epsilon && rectangle.getHeight() <= epsilon) {
            rectangle.setHeight(rectangle.getWidth());
            rectangle.setY(rectangle.getY() - rectangle.getHeight() / 2);
            angle = reverseX ? 180 : 0;

        } else if (rectangle.getWidth() >= -epsilon && rectangle.getWidth() <= epsilon) {
            rectangle.setWidth(rectangle.getHeight());
            rectangle.setX(rectangle.getX() - rectangle.getWidth() / 2);
            angle = reverseY ? 270 : 90;

        } else {
            // Example: from (10,20) to (0,30), atan(10/10)=45°, and the X reversal gives
            // 180−45=135°. From (10,20) to (0,10) both axes reverse, giving 360−135=225°.
            double slope = Math.atan(rectangle.getHeight() / rectangle.getWidth());
            slope = Math.toDegrees(slope);

            if (reverseX) {
                slope = 180 - slope;
            }

            if (reverseY) {
                slope = 360 - slope;
            }

            angle = slope;
        }

        // Both endpoints lie on the top edge; the angle set above is applied later by
        // updateTransform.
        startPoint.setX(rectangle.getX());
        startPoint.setY(rectangle.getY());

        endPoint.setX(rectangle.getX() + rectangle.getWidth());
        endPoint.setY(rectangle.getY());

        updateTransform();
    }

    /**
     * Like setPoints, but the rectangle and angle are given directly. NaN becomes 0, and % keeps
     * the sign, so 370 becomes 10 and -30 stays -30.
     */
    private void setRectangle(RectangleF rectangle, ArgbColor color1, ArgbColor color2, double angle, boolean isAngleScalable,
                              int linearGradientMode) {
        reset();
        this.mode = linearGradientMode;
        startColor = ArgbColor.fromArgb(color1.toArgb());
        endColor = ArgbColor.fromArgb(color2.toArgb());
        this.angle = Double.isNaN(angle) ? 0 : angle % 360;
        angleScalable = isAngleScalable;

        startPoint.setX(rectangle.getX());
        startPoint.setY(rectangle.getY());

        endPoint.setX(rectangle.getX() + rectangle.getWidth());
        endPoint.setY(rectangle.getY());

        // updateTransform reads this.rectangle, so the field must be set before the call.
        this.rectangle = rectangle.copy();
        updateTransform();
    }

    /**
     * Only an exact zero is rejected; negative sizes pass.
     */
    private void validateRectangle(RectangleF rectangle) {
        if (rectangle.getWidth() == 0 || rectangle.getHeight() == 0) {
            throw new InvalidArgumentException("rectangle cannot have width or height equal to 0");
        }
    }

    /**
     * The gradient runs from the first factory's origin to the second's. Each branch calls
     * setPoints with those two origins and mode 0.
     */
    private LinearGradientBrush(BrushFactory factory1, BrushFactory factory2, ArgbColor color1, ArgbColor color2) {
        Point2 size1 = BrushFactory.getSize(factory1);
        Point2 size2 = BrushFactory.getSize(factory2);
        Point2 angle1 = BrushFactory.getAngle(factory1);
        Point2 angle2 = BrushFactory.getAngle(factory2);
        PointF origin1 = BrushFactory.getOrigin(factory1);
        PointF origin2 = BrushFactory.getOrigin(factory2);
        if (!size1.equals(size2)) {
            setPoints(origin1, origin2, color1.copy(), color2.copy(), 0);
        } else if (!angle1.equals(angle2)) {
            setPoints(origin1, origin2, color1.copy(), color2.copy(), 0);
        } else {
            setPoints(BrushFactory.getOrigin(factory1), BrushFactory.getOrigin(factory2), color1.copy(), color2.copy(), 0);
        }
        cachedBrush = null;
    }

    /**
     * The points are wrapped by BrushFactory.fromPoint and read back as origins by the private
     * constructor.
     */
    public LinearGradientBrush(PointF point1, PointF point2, ArgbColor color1, ArgbColor color2) {
        this(BrushFactory.fromPoint(point1), BrushFactory.fromPoint(point2), color1.copy(), color2.copy());
    }

    /**
     * The angle is in degrees. With isAngleScalable set, updateTransform keeps the isolines
     * aligned to the rectangle's diagonal.
     */
    public LinearGradientBrush(RectangleF rectangle, ArgbColor color1, ArgbColor color2, float angle, boolean isAngleScalable) {
        validateRectangle(rectangle);
        setRectangle(rectangle, color1, color2, angle, isAngleScalable, 0);
    }

    /**
     * Exposes the mode-based constructor. For example, mode 1 yields a 90° gradient.
     */
    public static LinearGradientBrush fromRectangle(RectangleF rectangle, ArgbColor color1, ArgbColor color2, int linearGradientMode) {
        return new LinearGradientBrush(rectangle, color1, color2, linearGradientMode);
    }

    /**
     * Modes outside 0–3 are rejected before the rectangle is checked. The mode only selects the
     * angle through modeToAngle, and the stored mode passed to setRectangle is 0.
     */
    private LinearGradientBrush(RectangleF rectangle, ArgbColor color1, ArgbColor color2, int linearGradientMode) {
        if (linearGradientMode < 0 || linearGradientMode > 3) {
            throw new InvalidEnumArgumentException("linearGradientMode");
        }
        validateRectangle(rectangle);
        setRectangle(rectangle, color1, color2, modeToAngle(linearGradientMode), false, 0);
    }

    /**
     * Returns a new Blend with cloned arrays, so callers cannot alter the stored one. Returns null
     * after setColorBlend has cleared it.
     */
    public Blend getBlend() {
        if (blend == null) {
            return null;
        }
        Blend copy = new Blend();
        copy.setFactors(blend.getFactors().clone());
        copy.setPositions(blend.getPositions().clone());
        return copy;
    }

    /**
     * Positions and factors must have equal length. With more than one entry, the first position
     * must round to 0 and the last to 1, to 7 decimals. Only then is the blend active: it is
     * turned into color stops, which also sets useColorBlend.
     */
    public void setBlend(Blend value) {
        if (value == null) {
            throw new InvalidOperationException("Value of 'value' cannot be null");
        }
        if (value.getPositions().length != value.getFactors().length) {
            throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
        }
        if (value.getPositions().length > 1 &&
                (MathUtil.round((double) MathUtil.abs(value.getPositions()[0] - 0.0f), 7) > 0.0000001f ||
                MathUtil.round((double) MathUtil.abs(value.getPositions()[value.getPositions().length - 1] - 1.0f), 7) > 0.0000001f)) {
            throw new InvalidArgumentException("Parameter's value is invalid");
        }
        // blend must be assigned before blendToColorBlend runs, because that method reads it
        // through getBlend.
        Blend copy = new Blend();
        copy.setFactors(value.getFactors().clone());
        copy.setPositions(value.getPositions().clone());
        blend = copy;

        if (blend.getPositions().length > 1) {
            useBlend = true;
            setColorBlendInternal(blendToColorBlend());
        }

    }

    // Expands the blend factors into an equivalent color blend between the start and end colors.
    private ColorBlend blendToColorBlend() {
        Blend aBlend = getBlend();
        ArgbColor startColor = getColors()[0];
        ArgbColor endColor = getColors()[1];
        float[] blend = aBlend.getPositions();
        float[] factors = aBlend.getFactors();

        ColorBlend res = new ColorBlend();

        ObjectList<ArgbColor> colors = new ObjectList<ArgbColor>();
        ObjectList<Float> positions = new ObjectList<Float>();

        int spanA = (endColor.getA() & 0xFF) - (startColor.getA() & 0xFF);
        int spanR = (endColor.getR() & 0xFF) - (startColor.getR() & 0xFF);
        int spanG = (endColor.getG() & 0xFF) - (startColor.getG() & 0xFF);
        int spanB = (endColor.getB() & 0xFF) - (startColor.getB() & 0xFF);

        for (int i = 1; i < factors.length; ++i) {

            float blendStartPos = blend[i - 1];
            float blendEndPos = blend[i];
            float scaleStart = factors[i - 1];
            float scaleEnd = factors[i];
            // Only non-negative factors are handled; a negative one throws for the whole
            // conversion.
            if (scaleStart < 0 || scaleEnd < 0) {
                throw new NotSupportedException("Support for factors < 0 is not implemented now");
            }

            // The fractional part comes from truncating with the int cast, so 2.25 gives 0.25.
            float startFrac = scaleStart - (int)scaleStart;
            float endFrac = scaleEnd - (int)scaleEnd;

            if (startFrac > 0) {

                positions.add(blendStartPos);
                colors.add(
                        ArgbColor.fromComponents(
                                (startColor.getA() & 0xFF) + (int)(spanA * startFrac),
                                (startColor.getR() & 0xFF) + (int)(spanR * startFrac),
                                (startColor.getG() & 0xFF) + (int)(spanG * startFrac),
                                (startColor.getB() & 0xFF) + (int)(spanB * startFrac)));

            } else {
                positions.add(blendStartPos);
                // An integer factor gives the start color if the factor rises toward the next
                // entry, and the end color otherwise.
                colors.add(scaleStart < scaleEnd ? startColor : endColor);
            }

            float scaleDiff = (scaleEnd - scaleStart);
            float positionDiff = (blendEndPos - blendStartPos);

            float distance = blendStartPos;

            // Each whole unit the factor crosses adds two stops at the same position, flipping
            // between end and start, which produces a sawtooth. The start is rewound by the
            // fractional part so the flips land where the factor hits an integer. For factors
            // 0.5→2.5 over 0→1, the interval is 0.5, the start is -0.25, and the flips fall at
            // 0.25 and 0.75.
            if (MathUtil.abs(scaleDiff) >= 1.0f) {

                float intervalDiff = positionDiff / Math.abs(scaleDiff);
                float partDiff = 0.0f;
                int repeat =  (int)(Math.abs(scaleDiff));

                if (startFrac > 0) {
                    if (scaleDiff > 0) {
                        distance -= intervalDiff * startFrac;
                    } else {
                        distance -= intervalDiff * (1.0f - startFrac);
                    }
                }

                for (int k = 0; k < repeat; ++k) {
                    distance += intervalDiff;
                    positions.add(distance);
                    colors.add(scaleDiff > 0 ? endColor : startColor);
                    positions.add(distance);
                    colors.add(scaleDiff > 0 ? startColor : endColor);
                }

            } else if (scaleStart != 0 && scaleStart != 1.0f && ((int)scaleStart) != ((int)scaleEnd)) {

                float intervalDiff = positionDiff / Math.abs(scaleDiff);
                float partDiff = 0.0f;

                if (startFrac > 0) {
                    if (scaleDiff > 0) {
                        distance -= intervalDiff * startFrac;
                    } else {
                        distance -= intervalDiff * (1.0f - startFrac);
                    }
                }

                distance += intervalDiff;
                positions.add(distance);
                colors.add(scaleDiff > 0 ? endColor : startColor);
                positions.add(distance);
                colors.add(scaleDiff > 0 ? startColor : endColor);
            }

            // Closes the segment at its end position, using the same fraction-or-direction rule as
            // at its start.
            if (endFrac > 0) {

                positions.add(blendEndPos);
                colors.add(
                        ArgbColor.fromComponents(
                                (startColor.getA() & 0xFF) + (int)(spanA * endFrac),
                                (startColor.getR() & 0xFF) + (int)(spanR * endFrac),
                                (startColor.getG() & 0xFF) + (int)(spanG * endFrac),
                                (startColor.getB() & 0xFF) + (int)(spanB * endFrac)));

            } else {
                positions.add(blendEndPos);
                colors.add(scaleStart < scaleEnd ? endColor : startColor);
            }
        }

        // Unboxes the collected positions into the float array that ColorBlend expects.
        float[] s = new float[positions.size()];

        for (int i = 0; i < s.length; ++i)
            s[i] = positions.get_Item(i);

        res.setPositions(s);
        res.setColors(colors.toArray(new ArgbColor[0]));

        return res;
    }

    /**
     * Read by buildNativeBrush, both to correct each stop color and as a flag passed to
     * GradientBrushImpl.
     */
    public boolean getGammaCorrection() {
        return gammaCorrection;
    }

    public void setGammaCorrection(boolean value) {
        gammaCorrection = value;
    }

    /**
     * Dropping the factor blend makes getBlend return null from now on.
     */
    public void setColorBlend(ColorBlend value) {
        setColorBlendInternal(value);
        blend = null;
    }

    /**
     * Needs at least two colors, one position per color, a first position that rounds to 0 and a
     * last that rounds to 1, to 7 decimals. A first position of 0.00000004 rounds to 0 and passes.
     */
    private void setColorBlendInternal(ColorBlend value) {
        if (value == null) {
            throw new InvalidArgumentException("ColorBlend value can not be null");
        }

        if (value.getColors().length < 2) {
            throw new InvalidArgumentException("ColorBlend's colors array length can not be less than 2");
        }

        if (value.getColors().length != value.getPositions().length) {
            throw new InvalidArgumentException("ColorBlend's positions and colors arrays must have the same length");
        }

        float threshold = 0.0000001f;
        if (MathUtil.round((double) MathUtil.abs(value.getPositions()[0] - 0.0f), 7) > threshold) {
            throw new InvalidArgumentException("The ColorBlend's first position value must be equal to 0.0 (but have "
                    + value.getPositions()[0] + ")");
        }
        float endValue = 1.0f;
        if (MathUtil.round((double) MathUtil.abs(value.getPositions()[value.getPositions().length - 1] - endValue), 7) > threshold) {
            throw new InvalidArgumentException("The ColorBlend's last position value must be equal to 1.0");
        }

        colorBlend = normalizeColorBlend(value);

        useColorBlend = true;
        cachedBrush = null;
    }

    // Replaces backward steps in the positions by interpolated colors and clamps positions above 1.0.
    private ColorBlend normalizeColorBlend(ColorBlend blend) {
        ArgbColor[] colors = blend.getColors();
        float[] positions = blend.getPositions();

        ArgbColor[] tmpColors = new ArgbColor[colors.length];
        float[] tmpPositions = new float[positions.length];

        tmpColors[0] = colors[0];
        tmpPositions[0] = positions[0];

        int m = 1;
        float prevPos = positions[0];
        for (int i = 1; i < colors.length; ++i) {
            if (positions[i] > 1.0f) {
                tmpColors[m] = colors[i];
                tmpPositions[m++] = positions[i];
                break;
            }

            if (positions[i] > prevPos) {
                prevPos = positions[i];
            }

            // Short-circuiting guards positions[i + 1]: when i is the last index, the index check
            // is true first and the stop is kept.
            if (!(positions[i] < prevPos) || (i + 1 >= colors.length) || !(positions[i + 1] < prevPos)) {
                tmpColors[m] = colors[i];
                tmpPositions[m++] = positions[i];
            }
        }

        ArgbColor[] tmpColors2 = tmpColors;
        float[] tmpPositions2 = tmpPositions;

        ArgbColor[] nc = new ArgbColor[m];
        float[] np = new float[m];

        int mm = 0;

        for (int i = 0; i < m; ++i) {
            if (i == 0) {
                np[mm] = tmpPositions2[i];
                nc[mm++] = tmpColors2[i];
            } else {
                // A stop that steps backward moves to its predecessor's position. Its color is
                // interpolated toward the first later stop past that position, or toward the last
                // stop if none exists. For positions {0,0.6,0.4,1}: k=(0.6−0.4)/(1−0.4)=1/3,
                // giving a stop at 0.6 a third of the way from the third color to the fourth.
                if (tmpPositions2[i] < tmpPositions2[i - 1]) {
                    float p = 1.0f;
                    int z = m - 1;

                    for (int j = i; j < m; ++j)
                        if (tmpPositions2[j] > tmpPositions2[i - 1]) {
                            p = tmpPositions2[j];
                            z = j;
                            break;
                        }

                    float k = (tmpPositions2[i - 1] - tmpPositions2[i]) / (p - tmpPositions2[i]);

                    int spanA = (tmpColors2[z].getA() & 0xFF) - (tmpColors2[i].getA() & 0xFF);
                    int spanR = (tmpColors2[z].getR() & 0xFF) - (tmpColors2[i].getR() & 0xFF);
                    int spanG = (tmpColors2[z].getG() & 0xFF) - (tmpColors2[i].getG() & 0xFF);
                    int spanB = (tmpColors2[z].getB() & 0xFF) - (tmpColors2[i].getB() & 0xFF);

                    np[mm] = tmpPositions2[i - 1];
                    nc[mm++] = ArgbColor.fromComponents(
                            (tmpColors2[i].getA() & 0xFF) + (int)(spanA * k),
                            (tmpColors2[i].getR() & 0xFF) + (int)(spanR * k),
                            (tmpColors2[i].getG() & 0xFF) + (int)(spanG * k),
                            (tmpColors2[i].getB() & 0xFF) + (int)(spanB * k)
                    );
                } else if (tmpPositions2[i] > 1.0f) {

                    np[mm] = 1.0f;

                    ArgbColor prevColor = tmpColors2[i - 1].copy();
                    ArgbColor nextColor = tmpColors2[i].copy();
                    float prevPos2 = tmpPositions2[i - 1];
                    float nextPos = tmpPositions2[i];

                    int spanA = (nextColor.getA() & 0xFF) - (prevColor.getA() & 0xFF);
                    int spanR = (nextColor.getR() & 0xFF) - (prevColor.getR() & 0xFF);
                    int spanG = (nextColor.getG() & 0xFF) - (prevColor.getG() & 0xFF);
                    int spanB = (nextColor.getB() & 0xFF) - (prevColor.getB() & 0xFF);

                    np[mm] = 1.0f;
                    float k = (1.0f - prevPos2) / (nextPos - prevPos2);

                    nc[mm++] = ArgbColor.fromComponents((prevColor.getA() & 0xFF) + (int)(spanA * k),
                            (prevColor.getR() & 0xFF) + (int)(spanR * k),
                            (prevColor.getG() & 0xFF) + (int)(spanG * k),
                            (prevColor.getB() & 0xFF) + (int)(spanB * k));
                    break;
                } else {
                    np[mm] = tmpPositions2[i];
                    nc[mm++] = tmpColors2[i];
                }
            }
        }

        // The working arrays were sized for the input, so only the first mm entries are copied
        // out.
        ColorBlend blend2 = new ColorBlend(mm);
        ArgbColor[] trimmedColors = new ArgbColor[mm];
        float[] trimmedPositions = new float[mm];
        SystemArray.copy(nc, trimmedColors, mm);
        System.arraycopy(np, 0, trimmedPositions, 0, mm);
        blend2.setColors(trimmedColors);
        blend2.setPositions(trimmedPositions);
        return blend2;
    }

    /**
     * Returns new ArgbColor objects filled by copyTo: index 0 is the start color and index 1 the
     * end color.
     */
    public ArgbColor[] getColors() {
        ArgbColor[] colors = new ArgbColor[]{
                new ArgbColor(),
                new ArgbColor()
        };
        startColor.copyTo(colors[0]);
        endColor.copyTo(colors[1]);
        return colors;
    }

    /**
     * Only the first two elements are read, so an array with fewer than two throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setColors(ArgbColor[] value) {
        if (value == null) {
            throw new ArgumentNullException("colors");
        }
        startColor = ArgbColor.fromArgb(value[0].toArgb());
        endColor = ArgbColor.fromArgb(value[1].toArgb());
        cachedBrush = null;
    }

    /**
     * Returns the stored instance. Changing it alters the geometry without recomputing the
     * transform.
     */
    public RectangleF getRectangle() {
        return rectangle;
    }

    public Matrix getBrushTransform() {
        return getTransform();
    }

    public void setBrushTransform(Matrix value) {
        setTransform(value);
    }

    /**
     * Read by buildNativeBrush to pick the wrap mode.
     */
    int mode;

    /**
     * Value 4 is rejected before the range check, so only 0–3 are stored; anything outside 0–4
     * throws InvalidEnumArgumentException.
     */
    public void setMode(int value) {
        if (value == 4) {
            throw new InvalidArgumentException("Argument 'value' is invalid");
        }
        if (value >= 0 && value <= 4) {
            this.mode = value;
        } else {
            throw new InvalidEnumArgumentException("value");
        }
    }

    /**
     * Starts from cloneTransformed, then gives the copy its own blend arrays (new arrays, same
     * ArgbColor elements), colors, rectangle and endpoints. Fields not assigned here keep whatever
     * cloneTransformed produced.
     */
    @Override
    public Object deepClone() {
        LinearGradientBrush linearGradientBrush = (LinearGradientBrush) cloneTransformed();

        // The clone must build its own native paint rather than reuse this brush's.
        if (linearGradientBrush.cachedBrush != null) {
            linearGradientBrush.cachedBrush = null;
        }

        if (colorBlend != null) {
            linearGradientBrush.colorBlend = new ColorBlend();
            if (colorBlend.getColors() != null) {
                linearGradientBrush.colorBlend.setColors(colorBlend.getColors().clone());
            }
            if (colorBlend.getPositions() != null) {
                linearGradientBrush.colorBlend.setPositions(colorBlend.getPositions().clone());
            }
        }

        if (blend != null) {
            linearGradientBrush.blend = new Blend();
            if (blend.getFactors() != null) {
                linearGradientBrush.blend.setFactors(blend.getFactors().clone());
            }
            if (blend.getPositions() != null) {
                linearGradientBrush.blend.setPositions(blend.getPositions().clone());
            }
        }

        linearGradientBrush.setColors(getColors().clone());

        linearGradientBrush.angle = angle;
        linearGradientBrush.angleScalable = angleScalable;
        linearGradientBrush.rectangle = rectangle.copy();

        linearGradientBrush.useColorBlend = useColorBlend;

        linearGradientBrush.scaleX = scaleX;
        linearGradientBrush.scaleY = scaleY;

        linearGradientBrush.gammaCorrection = gammaCorrection;
        linearGradientBrush.mode = mode;

        linearGradientBrush.startPoint = startPoint.deepCopy();
        linearGradientBrush.endPoint = endPoint.deepCopy();

        return linearGradientBrush;
    }
}
