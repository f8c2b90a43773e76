/*
 * Builds a two-color linear gradient paint across a rectangle at an angle, and hands itself to the
 * renderer as its own Paint through a GradientPaintContext that also takes the device transform.
 * Construction goes through setPoints or initialize. Each of them calls reset first, then stores
 * colors, rectangle and angle, and calls updateTransform last, which turns rectangle and angle
 * into the stored ImageTransform. Optional interpolation factors are expanded by createColorBlend
 * into a ColorBlend. That blend, or one given directly, is checked by setColorBlend and compacted
 * by normalizeBlend. The flags interpolationColorsSet and interpolationSet record which of these
 * has happened.
 */
package com.belvovio.search.internal.c.a.t.private_.lt;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException2;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.search.internal.c.a.t.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.paint.RectF;
import com.belvovio.search.internal.c.a.t.private_.render.GradientPaintContext;
import com.belvovio.search.internal.c.a.t.private_.shape.ShapeHelper;
import com.belvovio.search.internal.c.a.t.private_.shape.ShapePoint;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class LinearGradientPaint extends PaintBase {
    /**
     * Factor and position arrays of equal length. reset sets them to one factor 1 at position 1.
     * setInterpolationColors sets the field to null, so getInterpolation then returns null.
     */
    private Interpolation interpolation;
    private boolean gammaCorrection = false;
    /**
     * Holds only blends that passed setColorBlend, already reduced by normalizeBlend, except the
     * empty blend left by reset.
     */
    private ColorBlend colorBlend;
    /**
     * setWrapMode accepts only 0 to 3, and both constructors use 0.
     */
    private int wrapMode;
    /**
     * Gradient bounds used by updateTransform. The point constructor derives it from the two
     * points, and the rectangle constructor stores a copy of the argument.
     */
    private RectF rectangle = new RectF();
    /**
     * When true, and the angle is not a multiple of 90 degrees, updateTransform replaces the
     * rotation with a three-point mapping. Only initialize can set it, and its constructor caller
     * passes false.
     */
    private boolean angleScalable = false;
    private boolean interpolationColorsSet = false;
    private boolean interpolationSet = false;
    /**
     * Degrees. initialize reduces it with %, which keeps the sign, so -30 stays -30 and 450
     * becomes 90.
     */
    private double angle = 45;
    /**
     * startPoint and endPoint always lie on the top edge of the rectangle, at its left and right
     * ends, whatever the angle. They do not repeat the constructor's points.
     */
    private PointF startPoint = new PointF(0.0f, 0.0f);
    private PointF endPoint = new PointF(0.0f, 0.0f);
    private Color2 startColor = new Color2();
    private Color2 endColor = new Color2();

    @Override
    public Paint getPaint() {
        return this;
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
            AffineTransform xform, RenderingHints hints) {
        // A new context is built on each call from this paint plus the device transform xform.
        // None of the other arguments is read here.
        return new GradientPaintContext(this).withTransform(xform);
    }

    @Override
    public int getTransparency() {
        return isDisposed() ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }

    public LinearGradientPaint(PointF point1, PointF point2, Color2 color1, Color2 color2) {
        // The points are converted to ShapePoint and the work is handed to the private
        // constructor, which reduces them back to PointF for setPoints.
        this(ShapePoint.fromPointF(point1), ShapePoint.fromPointF(point2), color1.copy(), color2.copy());
    }

    /**
     * Modes 0 to 3 map through angleForMode to 0, 90, 45 and 135 degrees. Any other mode throws.
     */
    public static LinearGradientPaint create(RectF rectangle, Color2 color1, Color2 color2, int linearGradientMode) {
        return new LinearGradientPaint(rectangle, color1, color2, linearGradientMode);
    }

    private LinearGradientPaint(RectF rectangle, Color2 color1, Color2 color2, int linearGradientMode) {
        // The mode is checked before the rectangle, so a bad mode is reported even when the
        // rectangle is also invalid.
        if (linearGradientMode < 0 || linearGradientMode > 3)
            throw new ArgumentOutOfRangeException2("linearGradientMode");
        // Only a width or height of exactly zero is rejected, so negative sizes pass through to
        // updateTransform.
        validateRectangle(rectangle);
        initialize(rectangle.copy(), color1.copy(), color2.copy(), angleForMode(linearGradientMode), false, 0);
    }

    private LinearGradientPaint(ShapePoint point1, ShapePoint point2, Color2 color1, Color2 color2) {
        DrawParams xParams1 = ShapePoint.xParams(point1);
        DrawParams xParams2 = ShapePoint.xParams(point2);
        DrawParams yParams1 = ShapePoint.yParams(point1);
        DrawParams yParams2 = ShapePoint.yParams(point2);
        // Every branch below ends in setPoints with wrap mode 0.
        PointF pointF1 = ShapePoint.toPointF(point1);
        PointF pointF2 = ShapePoint.toPointF(point2);
        if (!xParams1.equals(xParams2)) {
            setPoints(pointF1, pointF2, color1.copy(), color2.copy(), 0);
        } else if (!yParams1.equals(yParams2)) {
            setPoints(pointF1, pointF2, color1.copy(), color2.copy(), 0);
        } else {
            setPoints(ShapePoint.toPointF(point1), ShapePoint.toPointF(point2), color1.copy(), color2.copy(), 0);
        }
    }

    /**
     * A single-entry interpolation. setInterpolation treats an interpolation of one entry as not
     * set, so it neither raises interpolationSet nor builds a blend from it.
     */
    private void resetInterpolation() {
        interpolation = new Interpolation(1);
        interpolation.setFactors(new float[] { 1.0f });
        interpolation.setPositions(new float[] { 1.0f });
    }

    // Gradient angle in degrees for a linear gradient mode
    private double angleForMode(int linearGradientMode) {
        // Any value outside 1 to 3 falls to 0 degrees. Mode 2 gives 45, which equals the angle
        // that reset leaves.
        switch (linearGradientMode) {
        case 1:
            return 90;
        case 2:
            return 45;
        case 3:
            return 135;
        default:
            return 0;
        }
    }

    /**
     * Clears the geometry, the transform and the blend state. Colors, points,
     * interpolationColorsSet and interpolationSet are left as they are. It replaces the rectangle
     * object, so callers must call it before they fill in the rectangle, never after.
     */
    private void reset() {
        wrapMode = 0;
        setTransform6(new ImageTransform());
        rectangle = new RectF();
        gammaCorrection = false;
        angle = 45;
        angleScalable = false;
        colorBlend = new ColorBlend(0);
        resetInterpolation();
    }

    /**
     * Pivots a rotation about the rectangle centre: translate to the centre, rotate, scale,
     * translate back. The scale stretches the rotated rectangle so its gradient axis spans the
     * bounding box. Example: w=100, h=50 at 45 degrees gives cos = sin ≈ 0.7071, scaleX = (70.71 +
     * 35.36) / 100 ≈ 1.061 and scaleY = (70.71 + 35.36) / 50 ≈ 2.121. A zero width or height would
     * divide by zero here.
     */
    private void updateTransform() {
        Point2D[] newPoints = new Point2D[3];
        for (int i = 0; i < newPoints.length; ++i) {
            newPoints[i] = new Point2D.Double(0.0, 0.0);
        }
        Rectangle2D rectangle = new Rectangle2D.Double(getRectangle().getX(), getRectangle().getY(),
                getRectangle().getWidth(), getRectangle().getHeight());
        double angle = Math.toRadians(this.angle);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double cosAbs = Math.abs(cos);
        double sinAbs = Math.abs(sin);
        double centerX = rectangle.getX() + rectangle.getWidth() / 2;
        double centerY = rectangle.getY() + rectangle.getHeight() / 2;
        double scaleX = (cosAbs * rectangle.getWidth() + sinAbs * rectangle.getHeight()) / rectangle.getWidth();
        double scaleY = (sinAbs * rectangle.getWidth() + cosAbs * rectangle.getHeight()) / rectangle.getHeight();
        // Starts from the transform currently stored, which callers have just replaced through
        // reset, and appends the new steps to it.
        AffineTransform transform = getTransform().toAffineTransform();
        transform.translate(centerX, centerY);
        transform.rotate(angle);
        transform.scale(scaleX, scaleY);
        transform.translate(-centerX, -centerY);
        // Stored before the scalable branch, so this result stands whenever that branch is
        // skipped.
        setTransform6(new ImageTransform(transform));
        // The gradient must be scalable
        if (angleScalable) {
            // The angle must not be right
            if (!ShapeHelper.isZero(cos) && !ShapeHelper.isZero(sin)) {
                AffineTransform inverted = transform;
                double right = rectangle.getX() + rectangle.getWidth();
                double down = rectangle.getY() + rectangle.getHeight();
                double k = 0;
                // The top-left, top-right and bottom-left corners are run through the transform.
                // Each quadrant branch then moves one coordinate of each mapped point onto a line
                // of slope k through a corner of the rectangle.
                newPoints[0].setLocation(rectangle.getX(), rectangle.getY());
                newPoints[1].setLocation(right, rectangle.getY());
                newPoints[2].setLocation(rectangle.getX(), down);
                ShapeHelper.transformPoints(inverted, newPoints);
                // Angle strictly between 0 and 90 degrees. Example: w=100, h=50 at 45 degrees
                // gives tan = 1, so k = -1 / (2 × 1) = -0.5.
                if (sin > 0 && cos > 0) {
                    k = -1.0 / ((rectangle.getWidth() / rectangle.getHeight()) * Math.tan(angle));
                    newPoints[0].setLocation(newPoints[0].getX(), k * (newPoints[0].getX() - rectangle.getX())
                            + rectangle.getY());
                    newPoints[1].setLocation((newPoints[1].getY() - down) / k + right, newPoints[1].getY());
                    newPoints[2].setLocation((newPoints[2].getY() - rectangle.getY()) / k + rectangle.getX(),
                            newPoints[2].getY());
                } else if (sin > 0 && cos < 0) {
                    k = -1.0 / ((rectangle.getWidth() / rectangle.getHeight())
                            * Math.tan(angle - Math.PI / 2));
                    newPoints[0].setLocation((newPoints[0].getY() - down) / k + right, newPoints[0].getY());
                    newPoints[1].setLocation(newPoints[1].getX(), k * (newPoints[1].getX() - right) + down);
                    newPoints[2].setLocation(newPoints[2].getX(), k * (newPoints[2].getX() - rectangle.getX())
                            + rectangle.getY());
                } else if (sin < 0 && cos < 0) {
                    // Third quadrant, where tan is positive again, so the unshifted angle is used.
                    k = -1.0 / ((rectangle.getWidth() / rectangle.getHeight()) * Math.tan(angle));
                    newPoints[0].setLocation(newPoints[0].getX(), k * (newPoints[0].getX() - right) + down);
                    newPoints[1].setLocation((newPoints[1].getY() - rectangle.getY()) / k + rectangle.getX(),
                            newPoints[1].getY());
                    newPoints[2].setLocation((newPoints[2].getY() - down) / k + right, newPoints[2].getY());
                } else {
                    // The remaining sign case, sin < 0 and cos > 0, shifted by 270 degrees.
                    k = -1.0 / ((rectangle.getWidth() / rectangle.getHeight()) * Math.tan(angle - 3 * Math.PI / 2));
                    newPoints[0].setLocation((newPoints[0].getY() - rectangle.getY()) / k + rectangle.getX(),
                            newPoints[0].getY());
                    newPoints[1].setLocation(newPoints[1].getX(), k * (newPoints[1].getX() - rectangle.getX())
                            + rectangle.getY());
                    newPoints[2].setLocation(newPoints[2].getX(), k * (newPoints[2].getX() - right) + down);
                }
                // Replaces the transform set above with one defined by the rectangle and the three
                // adjusted points.
                setTransform6(new ImageTransform(
                        new RectF(
                                (float) rectangle.getX(),
                                (float) rectangle.getY(),
                                (float) rectangle.getWidth(),
                                (float) rectangle.getHeight()),
                        new PointF[] {
                                new PointF((float) newPoints[0].getX(), (float) newPoints[0].getY()),
                                new PointF((float) newPoints[1].getX(), (float) newPoints[1].getY()),
                                new PointF((float) newPoints[2].getX(), (float) newPoints[2].getY())
                        }));
            }
        }
    }

    /**
     * Turns two points into a rectangle and an angle. reset runs before any field is set, because
     * it overwrites the angle, the wrap mode and the rectangle object.
     */
    private void setPoints(PointF point1, PointF point2, Color2 color1, Color2 color2, int wrapMode) {
        boolean flipX = false, flipY = false;
        if (point1 == null || point2 == null)
            throw new ArgumentException2("Argument of 'point1' or 'point2' is invalid");

        // A float literal widened to double. A side within this distance of zero is treated as
        // degenerate.
        double epsilon = 1.0e-05f;

        reset();
        this.wrapMode = wrapMode;
        this.startColor = Color2.fromArgb(color1.toArgb());
        this.endColor = Color2.fromArgb(color2.toArgb());
        this.angleScalable = false;

        // The signed differences give the size, and x and y are taken from whichever point is
        // smaller. Example: (10,20) to (0,40) gives width -10, so x = 0 and flipX is set, while y
        // = 20 and the height is 20.
        this.rectangle.setWidth(point2.getX() - point1.getX());
        this.rectangle.setHeight(point2.getY() - point1.getY());
        this.rectangle.setX(this.rectangle.getWidth() < 0 ? point2.getX() : point1.getX());
        this.rectangle.setY(this.rectangle.getHeight() < 0 ? point2.getY() : point1.getY());
        if (this.rectangle.getWidth() < 0) {
            this.rectangle.setWidth(-this.rectangle.getWidth());
            flipX = true;
        }
        if (this.rectangle.getHeight() < 0) {
            this.rectangle.setHeight(-this.rectangle.getHeight());
            flipY = true;
        }

        // Horizontal line: the height becomes the width, centred on the line. Example: (0,5) to
        // (10,5) gives the rectangle (0,0,10,10) and angle 0, or 180 when the points are reversed.
        if (this.rectangle.getHeight() >= -epsilon && this.rectangle.getHeight() <= epsilon) {
            this.rectangle.setHeight(this.rectangle.getWidth());
            this.rectangle.setY(this.rectangle.getY() - this.rectangle.getHeight() / 2);

            this.angle = flipX ? 180 : 0;
        } else if (this.rectangle.getWidth() >= -epsilon && this.rectangle.getWidth() <= epsilon) {
            this.rectangle.setWidth(this.rectangle.getHeight());
            this.rectangle.setX(this.rectangle.getX() - this.rectangle.getWidth() / 2);

            this.angle = flipY ? 270 : 90;
        } else {
            // atan of height over width lies in 0 to 90 degrees. flipX mirrors it to 180 - v, and
            // flipY to 360 - v, so both flips give 180 + v. For the example above, atan(20/10) ≈
            // 63.43 degrees, and flipX gives ≈ 116.57.
            double value = Math.toDegrees(Math.atan(this.rectangle.getHeight() / this.rectangle.getWidth()));
            if (flipX)
                value = 180 - value;
            if (flipY)
                value = 360 - value;
            this.angle = value;
        }
        this.startPoint.setX(this.rectangle.getX());
        this.startPoint.setY(this.rectangle.getY());
        this.endPoint.setX(this.rectangle.getX() + this.rectangle.getWidth());
        this.endPoint.setY(this.rectangle.getY());
        // Runs last because it reads the finished rectangle and angle.
        updateTransform();
    }

    /**
     * Same order as setPoints: reset, then the fields, then updateTransform. A NaN angle becomes
     * 0.
     */
    private void initialize(RectF rectangle, Color2 color1, Color2 color2, double angle, boolean isAngleScalable,
            int wrapMode) {
        reset();
        this.wrapMode = wrapMode;
        this.startColor = Color2.fromArgb(color1.toArgb());
        this.endColor = Color2.fromArgb(color2.toArgb());
        this.angle = !Double.isNaN(angle) ? (angle % 360) : 0;
        this.angleScalable = isAngleScalable;
        this.startPoint.setX(rectangle.getX());
        this.startPoint.setY(rectangle.getY());
        this.endPoint.setX(rectangle.getX() + rectangle.getWidth());
        this.endPoint.setY(rectangle.getY());
        this.rectangle = rectangle.copy();
        updateTransform();
    }

    private void validateRectangle(RectF rectangle) {
        if (rectangle.getWidth() == 0 || rectangle.getHeight() == 0)
            throw new ArgumentException2("rectangle cannot have width or height equal to 0");
    }

    /**
     * Returns fresh arrays, so changing the result does not touch the stored interpolation.
     * Returns null after setInterpolationColors.
     */
    public Interpolation getInterpolation() {
        if (this.interpolation == null)
            return null;
        Interpolation result = new Interpolation();
        result.setFactors((float[]) this.interpolation.getFactors().clone());
        result.setPositions((float[]) this.interpolation.getPositions().clone());
        return result;
    }

    /**
     * Both arrays must have equal length. When there is more than one position, the first must be
     * 0 and the last must be 1, each to within 1e-7 after rounding to 7 places. Interior positions
     * are not checked here. Example: positions {0, 0.5, 1} with factors {0, 1, 0} passes.
     */
    public void setInterpolation(Interpolation value) {
        if (value == null)
            throw new ArgumentNullException2("Value of 'value' cannot be null");
        if (value.getPositions().length != value.getFactors().length)
            throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
        if (value.getPositions().length > 1) {
            if (MathClamp.round((double) MathClamp.abs(value.getPositions()[0] - 0), 7) > 0.0000001f
                    || MathClamp.round((double) MathClamp.abs(value.getPositions()[value.getPositions().length - 1] - 1), 7) > 0.0000001f)
                throw new ArgumentException2("Parameter's value is invalid");
        }
        Interpolation result = new Interpolation();
        result.setFactors((float[]) value.getFactors().clone());
        result.setPositions((float[]) value.getPositions().clone());
        // Assigned before createColorBlend, which reads the interpolation back through
        // getInterpolation.
        interpolation = result;
        if (interpolation.getPositions().length > 1) {
            interpolationSet = true;
            // Goes through the same checks as a blend given directly, and also raises
            // interpolationColorsSet.
            setColorBlend(createColorBlend());
        }
    }

    // Expands the interpolation factors into a color blend between the two linear colors
    private ColorBlend createColorBlend() {
        // Reads through getInterpolation, so the factor change below works on cloned arrays and
        // leaves the stored ones alone.
        Interpolation interpolation = getInterpolation();
        Color2 color1 = getLinearColors()[0];
        Color2 color2 = getLinearColors()[1];

        float[] positions = interpolation.getPositions();
        float[] factors = interpolation.getFactors();

        ColorBlend newValue = new ColorBlend();
        ResizableList<Color2> colorsList = new ResizableList<>();
        ResizableList<Float> indexesList = new ResizableList<>();
        // Per-channel differences from the start color to the end color. A stop at fractional
        // factor f gets start + (int)(difference × f), truncated toward zero. Example: red 0 to
        // 200 at f = 0.25 gives red 50.
        int a = 0, r = 0, g = 0, b = 0, a1 = (color1.getA() & 0xFF);
        int a2 = (color2.getA() & 0xFF);
        a = a2 - a1;
        r = (color2.getR() & 0xFF) - (color1.getR() & 0xFF);
        g = (color2.getG() & 0xFF) - (color1.getG() & 0xFF);
        b = (color2.getB() & 0xFF) - (color1.getB() & 0xFF);
        // An inner factor of exactly 1 would have a zero fractional part and take the whole-number
        // branch. Lowering it to 0.99999 makes it blend to almost the end color instead. The first
        // and last factors are left unchanged.
        for (int i = 1; i < factors.length - 1; i++) {
            if (factors[i] == 1f) {
                factors[i] -= 0.00001f;
            }
        }
        // Each segment between neighbouring positions emits a start stop, one pair of coincident
        // stops for each whole number the factor crosses, and an end stop. Example: positions {0,
        // 1} with factors {0, 2} give stops at 0, 0.5, 0.5, 1, 1, 1 with colors c1, c2, c1, c2,
        // c1, c2, a sawtooth.
        for (int i = 1; i < factors.length; i++) {
            float index1 = positions[i - 1];
            float index2 = positions[i];
            float p1 = factors[i - 1];
            float p2 = factors[i];
            if (p1 < 0 || p2 < 0) {
                throw new EvalException("Support for factors < 0 is not implemented now");
            }
            // The whole part and the fractional part of each factor. A whole factor selects a
            // plain color by direction, and a fractional one blends.
            int p1Round = (int) p1;
            int p2Round = (int) p2;
            float f1 = p1 - p1Round;
            float f2 = p2 - p2Round;

            // First part
            if (f1 > 0f) {
                indexesList.add(index1);
                colorsList.add(Color2.fromComponents(
                        (color1.getA() & 0xFF) + ((int) (a * f1)),
                        (color1.getR() & 0xFF) + ((int) (r * f1)),
                        (color1.getG() & 0xFF) + ((int) (g * f1)),
                        (color1.getB() & 0xFF) + ((int) (b * f1))));
            } else {
                indexesList.add(index1);
                // When p1 equals p2, this falls to the end color, and so does the matching end
                // stop below.
                colorsList.add(p1 < p2 ? color1 : color2);
            }

            // Middle part
            float midFactor = p2 - p1;
            float midIndex = index2 - index1;

            float index = index1;
            // step is the distance in position per unit of factor. The start is pulled back by the
            // fractional part, so each pair lands where the factor crosses a whole number. Rising
            // factors switch from the end color to the start color, and falling factors do the
            // reverse.
            if (MathClamp.abs(midFactor) >= 1) {
                float step = midIndex / Math.abs(midFactor);
                float lastOdd = 0f;
                if (f1 > 0) {
                    if (midFactor > 0) {
                        index -= step * f1;
                    } else {
                        index -= step * (1f - f1);
                    }
                }
                for (int j = 0; j < (int) Math.abs(midFactor); j++) {
                    index += step;
                    indexesList.add(index);
                    colorsList.add(midFactor > 0 ? color2 : color1);
                    indexesList.add(index);
                    colorsList.add(midFactor > 0 ? color1 : color2);
                }
            } else {
                // A change of less than 1 can still cross one whole number. Example: factors 0.8
                // to 1.2 over positions 0 to 1 give step 2.5 and index 0 - 2 + 2.5 = 0.5, where
                // the factor reaches 1.
                if (p1 != 0 && p1 != 1 && p1Round != p2Round) {
                    float step = midIndex / Math.abs(midFactor);
                    float lastOdd = 0f;
                    if (f1 > 0) {
                        if (midFactor > 0) {
                            index -= step * f1;
                        } else {
                            index -= step * (1f - f1);
                        }
                    }
                    index += step;
                    indexesList.add(index);
                    colorsList.add(midFactor > 0 ? color2 : color1);
                    indexesList.add(index);
                    colorsList.add(midFactor > 0 ? color1 : color2);
                }
            }

            // Last part
            if (f2 > 0f) {
                indexesList.add(index2);
                colorsList.add(Color2.fromComponents(
                        (color1.getA() & 0xFF) + ((int) (a * f2)),
                        (color1.getR() & 0xFF) + ((int) (r * f2)),
                        (color1.getG() & 0xFF) + ((int) (g * f2)),
                        (color1.getB() & 0xFF) + ((int) (b * f2))));
            } else {
                indexesList.add(index2);
                colorsList.add(p1 < p2 ? color2 : color1);
            }
        }
        // Boxed Float values are unboxed into a plain array for the blend.
        float[] indexes = new float[indexesList.size()];
        for (int i = 0; i < indexesList.size(); ++i) {
            indexes[i] = indexesList.getItem(i);
        }
        newValue.setPositions(indexes);
        newValue.setColors(colorsList.toArray(new Color2[0]));
        return newValue;
    }

    public boolean isGammaCorrection() {
        return gammaCorrection;
    }

    public ColorBlend getInterpolationColors() {
        // Throws until a blend has been stored by either setter. Unlike getInterpolation, it
        // returns the stored object itself.
        if (!interpolationColorsSet)
            throw new ArgumentException2(
                    "Property must be set to a valid ColorBlend object to use interpolation colors. ColorBlend objects must be constructed with the same number of positions and color values. Positions must be between 0.0 and 1.0, 1.0 indicating the last element in the array.");
        return colorBlend;
    }

    public void setInterpolationColors(ColorBlend value) {
        setColorBlend(value);
        // Runs only after setColorBlend succeeds, so a rejected blend leaves the interpolation as
        // it was.
        interpolation = null;
    }

    private void setColorBlend(ColorBlend value) {
        // Only the end positions are checked, against the same 1e-7 tolerance as setInterpolation.
        // Interior positions that go backwards or past 1 are handled by normalizeBlend.
        if (value == null)
            throw new ArgumentException2("ColorBlend value can not be null");
        if (value.getColors().length < 2)
            throw new ArgumentException2("ColorBlend's colors array length can not be less than 2");
        if (value.getColors().length != value.getPositions().length)
            throw new ArgumentException2("ColorBlend's positions and colors arrays must have the same length");
        if (MathClamp.round((double) MathClamp.abs(value.getPositions()[0] - 0), 7) > 0.0000001f)
            throw new ArgumentException2("The ColorBlend's first position value must be equal to 0.0 (but have " + value.getPositions()[0] + ")");
        if (MathClamp.round((double) MathClamp.abs(value.getPositions()[value.getPositions().length - 1] - 1), 7) > 0.0000001f)
            throw new ArgumentException2("The ColorBlend's last position value must be equal to 1.0");
        colorBlend = normalizeBlend(value);
        interpolationColorsSet = true;
    }

    /**
     * The first pass drops any stop that lies below the running maximum while the next stop does
     * too, and it stops after the first position above 1. Equal positions survive, so hard color
     * steps remain. The second pass replaces each backward stop, and the stop past 1, with an
     * interpolated color.
     */
    private ColorBlend normalizeBlend(ColorBlend newValue) {
        int counter = 0;
        Color2[] colors = newValue.getColors();
        float[] getPositions = newValue.getPositions();

        Color2[] uniqueColors = new Color2[colors.length];
        float[] uniquePositions = new float[getPositions.length];

        uniqueColors[0] = colors[0];
        uniquePositions[0] = getPositions[0];
        counter = 1;

        float max = getPositions[0];
        for (int i = 1; i < colors.length; ++i) {
            if (getPositions[i] > 1) {
                uniqueColors[counter] = colors[i];
                uniquePositions[counter] = getPositions[i];
                ++counter;
                break;
            }

            if (getPositions[i] > max)
                max = getPositions[i];
            // A stop is dropped only when it and its successor both sit below the highest position
            // seen so far.
            if (getPositions[i] < max && i + 1 < colors.length && getPositions[i + 1] < max) {
                // Optimize - skip unnecessary gradients.
            } else {
                uniqueColors[counter] = colors[i];
                uniquePositions[counter] = getPositions[i];
                ++counter;
            }
        }
        colors = uniqueColors;
        getPositions = uniquePositions;

        // Revision
        Color2[] colorsRevision = new Color2[counter];
        float[] positionsRevision = new float[counter];
        int indexOfElement = 0;
        for (int i = 0; i < counter; i++) {
            if (i == 0) {
                positionsRevision[indexOfElement] = getPositions[i];
                colorsRevision[indexOfElement] = colors[i];
                indexOfElement++;
                continue;
            }
            // A backward stop is moved to the previous position. It gets the color that the
            // segment from it to the next higher stop has there, or the last stop when there is
            // none higher. p1 is the fraction at which the previous position falls along that
            // segment.
            if (getPositions[i] < getPositions[i - 1]) {
                float factorHi = 1f;
                int posToEndHi = counter - 1;
                for (int j = i; j < counter; j++) {
                    if (getPositions[j] > getPositions[i - 1]) {
                        factorHi = getPositions[j];
                        posToEndHi = j;
                        break;
                    }
                }
                float factorLo = getPositions[i];
                float p1 = (getPositions[i - 1] - factorLo) / (factorHi - factorLo);

                int a1 = (colors[i].getA() & 0xFF);
                int a = (colors[posToEndHi].getA() & 0xFF) - a1;
                int r = (colors[posToEndHi].getR() & 0xFF) - (colors[i].getR() & 0xFF);
                int g = (colors[posToEndHi].getG() & 0xFF) - (colors[i].getG() & 0xFF);
                int b = (colors[posToEndHi].getB() & 0xFF) - (colors[i].getB() & 0xFF);

                positionsRevision[indexOfElement] = getPositions[i - 1];
                colorsRevision[indexOfElement] = Color2.fromComponents(
                        (colors[i].getA() & 0xFF) + ((int) (a * p1)),
                        (colors[i].getR() & 0xFF) + ((int) (r * p1)),
                        (colors[i].getG() & 0xFF) + ((int) (g * p1)),
                        (colors[i].getB() & 0xFF) + ((int) (b * p1)));
                indexOfElement++;
                continue;
            }
            // Example: positions {0, 0.5, 1.5, 1}. The first pass keeps 0, 0.5 and 1.5. Here p1 =
            // (1 - 0.5) / (1.5 - 0.5) = 0.5, so a stop at 1 with the midpoint color ends the
            // blend, and it has 3 stops.
            if (getPositions[i] > 1) {
                positionsRevision[indexOfElement] = 1;

                Color2 hiColor = colors[i - 1].copy();
                Color2 loColor = colors[i].copy();
                float factorHi = getPositions[i - 1];
                float factorLo = getPositions[i];

                int a = (loColor.getA() & 0xFF) - (hiColor.getA() & 0xFF);
                int r = (loColor.getR() & 0xFF) - (hiColor.getR() & 0xFF);
                int g = (loColor.getG() & 0xFF) - (hiColor.getG() & 0xFF);
                int b = (loColor.getB() & 0xFF) - (hiColor.getB() & 0xFF);

                positionsRevision[indexOfElement] = 1;
                float p1 = (1f - factorHi) / (factorLo - factorHi);
                colorsRevision[indexOfElement] = Color2.fromComponents(
                        (hiColor.getA() & 0xFF) + ((int) (a * p1)),
                        (hiColor.getR() & 0xFF) + ((int) (r * p1)),
                        (hiColor.getG() & 0xFF) + ((int) (g * p1)),
                        (hiColor.getB() & 0xFF) + ((int) (b * p1)));
                indexOfElement++;
                break;
            }
            positionsRevision[indexOfElement] = getPositions[i];
            colorsRevision[indexOfElement] = colors[i];
            indexOfElement++;
        }
        // Trims the working arrays to the stops actually written.
        newValue = new ColorBlend(indexOfElement);
        colors = new Color2[indexOfElement];
        getPositions = new float[indexOfElement];
        SystemArray.copy(colorsRevision, colors, indexOfElement);
        SystemArray.copyFloats(positionsRevision, getPositions, indexOfElement);
        newValue.setColors(colors);
        newValue.setPositions(getPositions);
        return newValue;
    }

    public Color2[] getLinearColors() {
        // A new pair is returned on each call, so callers cannot reach the stored colors.
        Color2[] colors = new Color2[] { new Color2(), new Color2() };
        startColor.copyTo(colors[0]);
        endColor.copyTo(colors[1]);
        return colors;
    }

    /**
     * Only the first two entries are read, and a shorter array throws an index error. Neither the
     * blend nor the transform is rebuilt, so a blend made earlier from interpolation keeps the old
     * colors.
     */
    public void setLinearColors(Color2[] colors) {
        if (colors == null)
            throw new ArgumentNullException("colors");
        this.startColor = Color2.fromArgb(colors[0].toArgb());
        this.endColor = Color2.fromArgb(colors[1].toArgb());
    }

    public RectF getRectangle() {
        // Returns the stored rectangle itself, not a copy.
        return this.rectangle;
    }

    public ImageTransform getTransform() {
        return getBaseTransform();
    }

    public void setTransform6(ImageTransform value) {
        setTransform(value);
    }

    public int getWrapMode() {
        return wrapMode;
    }

    public void setWrapMode(int value) {
        // 4 gets its own error type. Any other value outside 0 to 4 is out of range, so only 0 to
        // 3 are stored.
        if (value == 4)
            throw new ArgumentException2("Argument 'value' is invalid");
        if (value < 0 || value > 4)
            throw new ArgumentOutOfRangeException2("value");
        wrapMode = value;
    }

    @Override
    public Object copy() {
        // The base class supplies the instance. The blend, interpolation, colors, points and
        // rectangle are then rebuilt so that no arrays or points are shared with this paint.
        LinearGradientPaint result = (LinearGradientPaint) cloneWithTransform();
        if (colorBlend != null) {
            result.colorBlend = new ColorBlend();
            if (colorBlend.getColors() != null)
                result.colorBlend.setColors((Color2[]) colorBlend.getColors().clone());
            if (colorBlend.getPositions() != null)
                result.colorBlend.setPositions((float[]) colorBlend.getPositions().clone());
        }
        if (interpolation != null) {
            result.interpolation = new Interpolation();
            if (interpolation.getFactors() != null)
                result.interpolation.setFactors((float[]) interpolation.getFactors().clone());
            if (interpolation.getPositions() != null)
                result.interpolation.setPositions((float[]) interpolation.getPositions().clone());
        }
        result.setLinearColors(this.getLinearColors().clone());
        result.angle = this.angle;
        result.angleScalable = this.angleScalable;
        result.interpolationColorsSet = this.interpolationColorsSet;
        result.gammaCorrection = this.gammaCorrection;
        result.wrapMode = this.wrapMode;
        result.startPoint = this.startPoint.copy();
        result.endPoint = this.endPoint.copy();
        result.rectangle = this.rectangle.copy();
        return result;
    }

    public boolean hasInterpolationColors() {
        return interpolationColorsSet;
    }

    public boolean isInterpolating() {
        // Raised only by setInterpolation with more than one position. Nothing in this class
        // clears it.
        return interpolationSet;
    }

    public PointF getStartPoint() {
        // Copies, unlike getRectangle, so callers cannot move the stored points.
        return startPoint.copy();
    }

    public PointF getEndPoint() {
        return endPoint.copy();
    }
}
