/*
 * A stroke description that holds a copied brush plus width, dash, cap, join, alignment, compound
 * and transform settings, and turns them into a java.awt.Stroke on demand. Setters validate their
 * input and first call checkMutable, so a pen whose mutable flag is false refuses every change.
 * Getters for the brush, custom caps, transform and dash pattern return copies. createStrokedShape
 * runs through createStroke and createStrokeInternal, which scale the dash pattern by the width,
 * pick the alignment and matrix, and hand the result to StrokeFactory; copy clones the pen and
 * sets mutable again.
 */
package com.belvovio.search.internal.c.a.t.private_.paint;

import com.belvovio.search.internal.vendor.imaging.drawing.exceptions.ArgumentException2;
import com.belvovio.search.internal.vendor.imaging.drawing.exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.imaging.drawing.exceptions.ArgumentNullException2;
import com.belvovio.search.internal.vendor.imaging.drawing.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.search.internal.vendor.imaging.drawing.exceptions.EvalException;
import com.belvovio.search.internal.vendor.imaging.drawing.exceptions.ObjectNotSetException;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.ICopyable;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.vendor.imaging.drawing.private_.geometry.ShapeMath;
import com.belvovio.search.internal.vendor.imaging.drawing.private_.ref.Ref2;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public final class Pen implements ICopyable, Closeable2, Stroke, Cloneable {
    /**
     * Base dash patterns in units of pen width, used for dash styles 1 to 4 (dash, dot, dash-dot,
     * dash-dot-dot). createStrokeInternal multiplies them by the effective width, so with width 2
     * the dash pattern {3, 1} becomes {6, 2}.
     */
    static float[] dotPattern = {1, 1};
    static float[] dashPattern = {3, 1};
    static float[] dashDotPattern = {3, 1, 1, 1};
    static float[] dashDotDotPattern = {3, 1, 1, 1, 1, 1};

    private PaintBase brush;
    private int dashStyle;
    private int dashCap;
    private int startCap;
    private int endCap;
    com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap customStartCap;
    com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap customEndCap;
    private int lineJoin;
    private int alignment;
    private com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform transform;
    private float width;
    private float dashOffset;
    /**
     * Stays null until setDashStyle or setDashPattern runs, since the constructors only set
     * dashStyle to 0, so getDashPattern throws ObjectNotSetException on a new pen.
     */
    private Ref2<float[]> dashPatternHolder;
    private float miterLimit;
    /**
     * Compound array, starting empty so getCompoundArray returns a non-null array before any call
     * to setCompoundArray.
     */
    private float[] dashes = new float[0];
    /**
     * checkMutable and markDisposed test this flag; copy sets it back to true on the new pen.
     */
    boolean mutable = true;
    private boolean disposed = false;

    public Pen(PaintBase value) {
        this(value, 1);
    }

    public Pen(RowSink color) {
        this(color.cloneValue(), 1);
    }

    public Pen(RowSink color, float width) {
        this(new ImageResource(color.cloneValue()), width);
    }

    /**
     * Every other constructor ends here, so any pen starts with solid dashes, caps and join of 0,
     * alignment 0, miter limit 10 and a fresh transform.
     */
    public Pen(PaintBase value, float width) {
        if (value == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }

        // Keeps a copy of the brush, so later changes to the caller's brush do not reach this pen.
        this.brush = unwrapBrush(value);
        this.width = width;
        dashStyle = 0;
        startCap = 0;
        dashCap = startCap;
        endCap = startCap;
        alignment = 0;
        lineJoin = 0;
        miterLimit = 10;
        transform = new com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform();
    }

    /**
     * Style 0 gets a fresh empty pattern and styles 1 to 4 point the holder at the shared static
     * arrays, while style 5 leaves the current custom pattern in place. Values above 5 throw, but
     * setDashStyle already rejects them.
     */
    private void applyDashStyle(int style) {
        switch (style) {
            case 0:
                dashPatternHolder = new Ref2<>(new float[0]);
                break;

            case 1:
                dashPatternHolder = new Ref2<>(dashPattern);
                break;

            case 2:
                dashPatternHolder = new Ref2<>(dotPattern);
                break;

            case 3:
                dashPatternHolder = new Ref2<>(dashDotPattern);
                break;

            case 4:
                dashPatternHolder = new Ref2<>(dashDotDotPattern);
                break;

            case 5:
                break;

            default:
                throw new RuntimeException();
        }
        dashStyle = style;
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * Accepts 0 to 4; the immutability and range checks run before the disposed check.
     */
    public void setAlignment(int alignment) {
        checkMutable();
        if (alignment < 0 || alignment > 4) {
            throw new ArgumentOutOfRangeException2("alignment value");
        }

        if (disposed)
            throw new ArgumentException2("Pen is already disposed");

        this.alignment = alignment;
    }

    /**
     * Returns a copy so callers cannot change the brush this pen strokes with.
     */
    public PaintBase getBrush() {
        return (PaintBase) brush.copy();
    }

    /**
     * ImageResource brushes are copied through cloneBrush and wrapped brushes through their own
     * copy; any other brush falls back to the generic copy.
     */
    private static PaintBase unwrapBrush(PaintBase value) {
        if (value instanceof ImageResource) {
            return ((ImageResource) value).cloneBrush();
        } else if (value instanceof com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.WrappedBrush) {
            return (PaintBase) ((com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.WrappedBrush) value).copy();
        } else {
            return (PaintBase) value.copy();
        }
    }

    /**
     * Only ImageResource and wrapped brushes carry a color; any other brush reports a copy of
     * RowSink.DEFAULT.
     */
    private static RowSink getBrushColor(PaintBase value) {
        if (value instanceof ImageResource) {
            return ((ImageResource) value).getColor();
        } else if (value instanceof com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.WrappedBrush) {
            return ((com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.WrappedBrush) value).getColor();
        } else {
            return RowSink.DEFAULT.cloneValue();
        }
    }

    public RowSink getColor() {
        return getBrushColor(brush);
    }

    public boolean isCompound() {
        float[] values = getCompoundArray();
        boolean retValue = false;
        // The array must hold an even number of entries, at least two, and not be exactly {0, 1},
        // which covers the whole width. For example {0, 0.3, 0.7, 1} is compound, while {0, 1} or
        // an empty array is not.
        if (values != null && (values.length > 1 && (values.length % 2 != 1 && !(values.length == 2 && values[0] == 0 && values[1] == 1)))) {
            retValue = true;
        }
        return retValue;
    }

    public float[] getCompoundArray() {
        return dashes;
    }

    /**
     * Takes an even-length list of positions that must not decrease and must lie between 0 and 1,
     * and stores a copy of it.
     */
    public void setCompoundArray(float[] values) {
        checkMutable();
        if (values == null) {
            throw new ArgumentNullException2();
        }

        if (values.length == 0 || values.length % 2 == 1) {
            throw new ArgumentException2();
        }

        // compound lines are not supported for the inset alignment
        if (getAlignment() == 1) {
            throw new EvalException();
        }

        // Starting at 0 makes negative first entries fail. With {0, 0.5, 0.4, 1} the check throws
        // at 0.4 because it is below the previous 0.5.
        float current = 0;
        for (float next : values) {
            if (next < current || next > 1) {
                throw new ArgumentException2();
            }
            current = next;
        }

        // Stores a copy so later writes to the caller's array do not change the pen.
        this.dashes = new float[values.length];
        SystemArray.copy(values, 0, this.dashes, 0, values.length);
    }

    public com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap getCustomEndCap() {
        if (customEndCap == null) {
            throw new ArgumentException2("customEndCap member is null");
        }

        return cloneCustomEndCap();
    }

    /**
     * setEndCap must run before the assignment, because it clears customEndCap; reversed, the new
     * cap would be wiped at once. setCustomStartCap uses the same order.
     */
    public void setCustomEndCap(com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap cap) {
        checkMutable();
        if (cap == null) {
            throw new ArgumentException2("Parameter 'value' cannot be null");
        }

        setEndCap(255);
        customEndCap = (com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap) cap.copy();
    }

    /**
     * Throws when no custom start cap is set, otherwise returns a copy.
     */
    public com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap getCustomStartCap() {
        if (customStartCap == null) {
            throw new ArgumentException2("customStartCap member is null");
        }
        return cloneCustomStartCap();
    }

    public void setCustomStartCap(com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap cap) {
        checkMutable();
        if (cap == null) {
            throw new ArgumentException2("Parameter 'value' cannot be null");
        }

        setStartCap(255);
        customStartCap = (com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap) cap.copy();
    }

    private com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap cloneCustomStartCap() {
        return customStartCap != null ? (com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap) customStartCap.copy() : null;
    }

    private com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap cloneCustomEndCap() {
        return customEndCap != null ? (com.belvovio.search.internal.vendor.imaging.drawing.private_.drawing2d.LineCap) customEndCap.copy() : null;
    }

    public int getDashCap() {
        return dashCap;
    }

    /**
     * Only 0, 2 and 3 are accepted; any other value throws and leaves the current dash cap as it
     * was.
     */
    public void setDashCap(int dashCap) {
        checkMutable();
        switch (dashCap) {
            case 0:
            case 2:
            case 3:
                break;

            default:
                throw new ArgumentOutOfRangeException2("DashCap value");
        }

        this.dashCap = dashCap;
    }

    public float getDashOffset() {
        return dashOffset;
    }

    public void setDashOffset(float dashOffset) {
        checkMutable();
        this.dashOffset = dashOffset;
    }

    public float[] getDashPattern() {
        if (dashPatternHolder == null) {
            throw new ObjectNotSetException("dashPattern");
        }
        // Returns a clone so callers cannot alter the shared static style patterns through the
        // result.
        float[] pattern = (float[]) dashPatternHolder.value.clone();
        return pattern;
    }

    /**
     * Every value must be greater than zero. The array is stored without a copy, and the style
     * becomes 5 directly, without applyDashStyle.
     */
    public void setDashPattern(float[] values) {
        checkMutable();
        if (values == null || values.length == 0) {
            throw new ArgumentException2("Argument 'value' is invalid");
        }

        for (float value : values) {
            if (value <= 0) {
                throw new ArgumentException2("Parameter is invalid");
            }
        }

        dashStyle = 5;
        dashPatternHolder = new Ref2<>(values);
    }

    public int getDashStyle() {
        return dashStyle;
    }

    /**
     * With style 5 and no usable custom pattern, a single-entry pattern {1} is put in its place;
     * createStrokeInternal treats a single entry as a solid line.
     */
    public void setDashStyle(int style) {
        checkMutable();
        if (style < 0 || style > 5) {
            throw new ArgumentOutOfRangeException2("DashStyle value");
        }

        applyDashStyle(style);
        if (style == 5 && (dashPatternHolder == null || dashPatternHolder.value == null || dashPatternHolder.value.length == 0)) {
            dashPatternHolder = new Ref2<>(new float[]{1});
        }
    }

    public int getStartCap() {
        return startCap;
    }

    /**
     * The value must be one of the listed cap codes. Any accepted value clears a custom start cap,
     * so setCustomStartCap calls this with 255 before storing its cap.
     */
    public void setStartCap(int startCap) {
        checkMutable();
        switch (startCap) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 240:
            case 255:
                break;

            default:
                throw new ArgumentOutOfRangeException2("StartCap value");
        }

        customStartCap = null;
        this.startCap = startCap;
    }

    public int getEndCap() {
        return endCap;
    }

    public void setEndCap(int endCap) {
        checkMutable();
        switch (endCap) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 240:
            case 255:
                break;

            default:
                throw new ArgumentOutOfRangeException2("EndCap value");
        }

        customEndCap = null;
        this.endCap = endCap;
    }

    public int getLineJoin() {
        return lineJoin;
    }

    public void setLineJoin(int lineJoin) {
        checkMutable();
        if (lineJoin < 0 || lineJoin > 3) {
            throw new ArgumentOutOfRangeException2("LineJoin");
        }

        this.lineJoin = lineJoin;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    /**
     * Values below 1 are raised to 1, so 0.5 becomes 1 while 4 is kept.
     */
    public void setMiterLimit(float miterLimit) {
        checkMutable();
        this.miterLimit = miterLimit < 1 ? 1 : miterLimit;
    }

    public com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform getTransform() {
        return transform.cloneTransform();
    }

    /**
     * Only invertible matrices are accepted. The value is copied into the existing transform
     * object, so the caller keeps no link to the pen's matrix.
     */
    public void setTransform(com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform value) {
        checkMutable();
        if (value == null) {
            throw new ArgumentNullException("Value of 'value' cannot be null");
        }

        if (!value.isInvertible()) {
            throw new ArgumentException2("Matrix 'value' must be invertible");
        }

        value.copyTo(transform);
    }

    public float getWidth() {
        return width;
    }

    /**
     * Negative widths count as zero here, which keeps the scaled dash lengths for styles 1 to 4
     * from going negative.
     */
    public float getEffectiveWidth() {
        return width < 0 ? 0 : width;
    }

    public void setWidth(float width) {
        checkMutable();
        this.width = width;
    }

    @Override
    public Object copy() {
        // The clone is shallow, so the transform is replaced by its own clone. The dash pattern
        // holder's array is cloned and the mutable flag set, so the copy can always be changed.
        Pen pen = (Pen) cloneInternal();
        if (pen.transform != null)
            pen.transform = pen.transform.cloneTransform();
        if (pen.dashPatternHolder != null && pen.dashPatternHolder.value != null)
            pen.dashPatternHolder.value = pen.dashPatternHolder.value.clone();
        pen.mutable = true;
        return pen;
    }

    @Override
    public void dispose() {
        markDisposed(true);
    }

    /**
     * With fromOwner true, as dispose passes it, an immutable pen throws before being marked
     * disposed. With false, the pen is marked disposed and made mutable again.
     */
    private void markDisposed(boolean fromOwner) {
        if (!mutable && fromOwner) {
            throw new ArgumentException2("You may not change this Pen because it does not belong to you.");
        }

        disposed = true;

        if (!fromOwner) {
            mutable = true;
        }
    }

    private void checkMutable() {
        if (!mutable) {
            throw new ArgumentException2("Pen object is immutable");
        }
    }

    /**
     * Builds the stroke with no device transform and 0 for the integer argument, then lets it
     * outline the shape.
     */
    @Override
    public Shape createStrokedShape(Shape shape) {
        return createStroke(null, 0).createStrokedShape(shape);
    }

    protected Object cloneInternal() {
        try {
            return clone();
        } catch (CloneNotSupportedException e1) {
            throw new IllegalStateException(e1);
        }
    }

    /**
     * Forwards to createStrokeInternal with no extra transform, all three flags false and no
     * canvas, so the stroke keeps the pen's alignment and matrix.
     */
    java.awt.Stroke createStroke(AffineTransform transform, int i) {
        return createStrokeInternal(null, transform, i, false, false,
                false, null);
    }

    /**
     * The first transform only matters when it is not the identity and the width is below 1.
     * transform1, i and canvas are passed to StrokeFactory unchanged; z turns on width adjustment,
     * z1 picks the simple stroke and z2 allows widths below 1.
     */
    Stroke createStrokeInternal(AffineTransform transform, AffineTransform transform1, int i, boolean z, boolean z1, boolean z2, Canvas canvas) {
        float[] _dashPattern = null;

        // calc dashCap
        int dashCap = getDashCap();
        // Style 0 draws solid and forces the dash cap to 0. Styles 1 to 4 scale a static pattern
        // by the effective width. Style 5 uses the custom pattern, and a style without a matching
        // branch leaves the pattern null.
        switch (getDashStyle()) {
            case 0:
                dashCap = 0;
                break;
            case 1:
                _dashPattern = new float[dashPattern.length];
                for (int idx = 0; idx < _dashPattern.length; idx++) {
                    _dashPattern[idx] = dashPattern[idx] * getEffectiveWidth();
                }
                break;
            case 2:
                _dashPattern = new float[dotPattern.length];
                for (int idx = 0; idx < _dashPattern.length; idx++) {
                    _dashPattern[idx] = dotPattern[idx] * getEffectiveWidth();
                }
                break;
            case 3:
                _dashPattern = new float[dashDotPattern.length];
                for (int idx = 0; idx < _dashPattern.length; idx++) {
                    _dashPattern[idx] = dashDotPattern[idx] * getEffectiveWidth();
                }
                break;
            case 4:
                _dashPattern = new float[dashDotDotPattern.length];
                for (int idx = 0; idx < _dashPattern.length; idx++) {
                    _dashPattern[idx] = dashDotDotPattern[idx] * getEffectiveWidth();
                }
                break;
            case 5:
                if (dashPatternHolder != null) {
                    // A single custom value yields no pattern and so a solid line. An odd count
                    // gets a trailing zero to make the on/off pairs complete: {2, 1, 1} with width
                    // 3 gives {6, 3, 3, 0}. A width of 0.5 uses a scale of 1, so {2, 1} stays {2,
                    // 1}.
                    if (dashPatternHolder.value.length == 1) {
                        _dashPattern = null;
                    } else if (dashPatternHolder.value.length % 2 != 0) {
                        _dashPattern = new float[dashPatternHolder.value.length + 1];
                        _dashPattern[_dashPattern.length - 1] = 0;
                    } else {
                        _dashPattern = new float[dashPatternHolder.value.length];
                    }
                    float scale = (float) (getWidth() < 1.0 ? 1.0 : getWidth());
                    // custom dash lengths are relative to the pen width
                    if (_dashPattern != null) {
                        int i2 = 0;
                        int j = 0;
                        for (; i2 < dashPatternHolder.value.length; i2++, j++) {
                            _dashPattern[j] = dashPatternHolder.value[i2] * scale;
                        }
                    }
                }
                break;
        }

        // When z is set, alignment is forced to 0 and the matrix is rebuilt by
        // adjustMatrixForWidth.
        int alignment = z ? 0 : getAlignment();
        AffineTransform matrix = this.transform.toAffineTransform();

        if (z) {
            matrix = adjustMatrixForWidth(this.transform).toAffineTransform();
        }

        // The extra transform is joined onto a clone, so the matrix built from the pen's own
        // transform is left as it was.
        if (transform != null &&
                !transform.isIdentity() &&
                getWidth() < 1.0f) {
            matrix = (AffineTransform) matrix.clone();
            matrix.concatenate(transform);
        }

        // The simple stroke always gets a width of at least 1 and takes neither the dash cap nor
        // the canvas.
        if (z1)
            return StrokeFactory.createStrokeSimple(
                    getWidth() >= 1.0f ? getWidth() : 1.0f,
                    getStartCap(),
                    getEndCap(),
                    alignment,
                    getMiterLimit(),
                    _dashPattern,
                    getDashOffset(),
                    matrix,
                    transform1,
                    i);
        // a width below 1 is kept only when z2 is set and the width is not negative
        else
            return StrokeFactory.createStroke(
                    getWidth() >= 1.0f ? getWidth() : (z2 && getWidth() >= 0.0f) ? getWidth() : 1.0f,
                    getStartCap(),
                    getEndCap(),
                    alignment,
                    getMiterLimit(),
                    _dashPattern,
                    getDashOffset(),
                    dashCap,
                    matrix,
                    transform1,
                    i,
                    canvas);
    }


    /**
     * Returns a copy of the matrix whose down-scaling is countered by the pen width.
     */
    public com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform adjustMatrixForWidth(com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform transform) {
        // first we need to get the scale of the incoming matrix
        float[] scales = ShapeMath.getScales(transform);

        // Scales with a magnitude strictly between 0 and 1 are replaced by 1 / (width * scale);
        // zero scales and scales of magnitude 1 or more are kept. For example width 2 and sx 0.25
        // give 1 / 0.5 = 2.
        double sx = scales[0];
        double sy = scales[1];

        double asx = Math.abs(sx);
        double asy = Math.abs(sy);

        // If there is scaling down, we need to counter it ...
        if (asx < 1.0 && asx > 0.0) {
            sx = 1.0 / (getWidth() * sx);
        }

        if (asy < 1.0 && asy > 0.0) {
            sy = 1.0 / (getWidth() * sy);
        }

        // The new matrix uses the adjusted sx and sy as its first and fourth entries and copies
        // the other four from the input matrix, leaving the input itself unchanged.
        float[] m = transform.getMatrix();
        return new com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform((float) sx, m[1], m[2], (float) sy, m[4], m[5]);
    }
}
