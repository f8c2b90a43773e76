package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.shared.drawing.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shared.drawing.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shared.drawing.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.shared.drawing.core.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.shared.drawing.core.internal.Exceptions.ComponentModel.ArgumentOutOfRangeException;
import com.belvovio.search.internal.shared.drawing.core.internal.Exceptions.ObjectNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.brush.SymbolPaint;
import com.belvovio.search.internal.c.a.i.internal.brush.Transform;
import com.belvovio.search.internal.path.DoubleUtil;
import com.belvovio.search.internal.shared.drawing.core.internal.types.Ref2;
import com.belvovio.search.internal.shared.drawing.core.system.Disposable;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Defines an object used to draw lines and curves.This class cannot be inherited.
 */
public final class Pen implements DeepCloneable, Disposable, Stroke, Cloneable {

    // predefined dash patterns, in multiples of the pen width
    static float[] dotPattern = { 1f, 1f };
    static float[] dashPattern = { 3f, 1f };
    static float[] dashDotPattern = { 3f, 1f, 1f, 1f };
    static float[] dashDotDotPattern = { 3f, 1f, 1f, 1f, 1f, 1f };
    // end static definitions

    private TransformablePaint brush;
    /**
     * Pen width. Neither the constructor nor setScale checks it, so it can be zero or negative;
     * getScaleClamped and createStrokeInternal decide how such widths are drawn.
     */
    private float scale;
    private int dashStyle;
    private int startCap;
    private int endCap;
    private int dashCap;
    private int lineJoin;
    private int alignment;
    private float miterLimit;
    private Matrix transform;
    private float dashOffset;
    private Ref2<float[]> dashPatternArray;

    /**
     * Starts empty and setCustomDashes rejects null, so getCustomDashes never returns null.
     */
    private float[] customDashes = new float[0];
    /**
     * When false, every setter and dispose throw InvalidArgumentException; deepClone always gives
     * back a mutable copy.
     */
    boolean mutable = true;

    /**
     * Non-null only after setCustomStartCap or setCustomEndCap; setStartCap and setEndCap reset
     * them to null.
     */
    Transform customStartCap;
    Transform customEndCap;
    private boolean disposed = false;

    /**
     * Initializes a new instance of the Pen class with the specified {@link TransformablePaint}.
     * 
     * @param brush
     *            The Brush that determines the fill characteristics of this Pen.
     * @see TransformablePaint
     */
    public Pen(TransformablePaint brush) {
        this(brush, 1);
    }

    /**
     * Initializes a new instance of the Pen class with the specified {@link ArgbColor}.
     * 
     * @param color
     *            The {@link ArgbColor} of this Pen.
     * @see ArgbColor
     */
    public Pen(ArgbColor color) {
        this(color, 1);
    }

    /**
     * Initializes a new instance of the Pen class with the specified {@link ArgbColor} and width.
     * 
     * @param color
     *            The {@link ArgbColor} of this Pen.
     * @param width
     *            The width of this Pen.
     * @see ArgbColor
     */
    public Pen(ArgbColor color, float width) {
        this(new SolidBrush(color), width);
    }

    /**
     * Initializes a new instance of the Pen class with the specified {@link TransformablePaint} and width.
     * 
     * @param brush
     *            The Brush that determines the fill characteristics of this Pen.
     * @param width
     *            The width of this Pen.
     */
    public Pen(TransformablePaint brush, float width) {
        if (brush == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }

        // The pen keeps the object returned by copyBrush rather than the caller's brush.
        this.brush = copyBrush(brush);
        this.scale = width;
        // Every style code starts at 0. dashPatternArray stays null, so getDashPattern throws
        // until setDashStyle or setDashPattern is called.
        this.dashStyle = 0;
        this.startCap = 0;
        this.dashCap = 0;
        this.endCap = 0;
        this.alignment = 0;
        this.lineJoin = 0;
        // Default miter limit; setMiterLimit never lets it drop below 1.
        this.miterLimit = 10;
        // This pen owns the matrix; setTransform copies values into it instead of replacing it.
        this.transform = new Matrix();
    }

    /**
     * Maps a dash style code to its pattern. Code 5 keeps whatever pattern is already set, so a
     * pattern from setDashPattern survives a later setDashStyle(5). setDashStyle range-checks
     * first, so the default branch is not reached from there.
     */
    private void applyDashStyle(int dashStyle) {
        switch (dashStyle) {
            // Custom style: the existing pattern is left as it is.
            case 5: // custom
                break;
            case 0: // solid
                dashPatternArray = new Ref2<float[]>(new float[0]);
                break;
            case 1: // dash
                dashPatternArray = new Ref2<float[]>(dashPattern);
                break;
            case 2: // dot
                dashPatternArray = new Ref2<float[]>(dotPattern);
                break;
            case 3: // dashDot
                dashPatternArray = new Ref2<float[]>(dashDotPattern);
                break;
            case 4: // dashDotDot
                dashPatternArray = new Ref2<float[]>(dashDotDotPattern);
                break;
            default:
                throw new RuntimeException();
        }

        // The style is stored only after its pattern has been assigned.
        this.dashStyle = dashStyle;
    }

    /**
     * Gets or sets the alignment for this Pen.
     * 
     * @return the alignment value of this Pen.
     * @throws InvalidArgumentException
     *             The Pen is already disposed in a set operation.
     * @throws ArgumentOutOfRangeException
     *             The value specified in a set operation is not in the range 0..4.
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * The mutability check runs before the range check, so an immutable pen reports
     * InvalidArgumentException even for an out-of-range value.
     */
    public void setAlignment(int value) {
        checkMutable();

        if (value >= 0 && value <= 4) {
            if (this.disposed)
                throw new InvalidArgumentException("Pen is already disposed");

            this.alignment = value;
        } else {
            throw new ArgumentOutOfRangeException("alignment value");
        }
    }

    /**
     * Gets the Brush that determines attributes of this Pen.
     * 
     * @return A copy of the {@link TransformablePaint} that determines attributes of this Pen.
     */
    public TransformablePaint getBrush() {
        // Returns a deep clone, so callers cannot change the pen's brush through the result.
        return (TransformablePaint) brush.deepClone();
    }

    private static TransformablePaint copyBrush(TransformablePaint brush) {
        if (brush instanceof SolidBrush) {
            return ((SolidBrush) brush).cloneReference();
        }
        if (brush instanceof SymbolPaint) {
            return (TransformablePaint) (((SymbolPaint) brush)).deepClone();
        }
        return (TransformablePaint) brush.deepClone();
    }

    /**
     * Solid brushes give their colour and SymbolPaint gives its foreground; any other brush gives
     * transparent.
     */
    private static ArgbColor brushMatrix(TransformablePaint brush) {
        if (brush instanceof SolidBrush) {
            return ((SolidBrush) brush).getNativeBrush();
        }
        if (brush instanceof SymbolPaint) {
            return ((SymbolPaint) brush).getForeground();
        }

        return ArgbColor.transparent.toNativeColor();
    }

    /**
     * Returns the color of the brush of this Pen, or transparent for other brush kinds.
     * 
     * @return The color of the brush.
     */
    public ArgbColor getBrushMatrix() {
        return brushMatrix(brush);
    }

    /**
     * True only for an even length of at least 2 that is not exactly {0, 1}. For example, {0.2,
     * 0.5} is true, while {0, 1} and the initial empty array are false.
     */
    boolean hasCustomDashes() {
        float[] pat = getCustomDashes();
        return pat != null && pat.length > 1 && pat.length % 2 != 1 && (pat.length != 2 || pat[0] != 0f || pat[1] != 1f);
    }

    /**
     * <p>
     * Gets or sets an array of user-defined, custom dash patterns for this Pen.
     * </p>
     * The elements in the array establish the length of the dashes and spaces in the dash pattern. The first element of the array indicates the length of a
     * dash, the second element indicates the length of a space, the third element indicates the length of a dash, and so on.
     * 
     * @return An array of dashes and spaces used in user-defined, custom dash patterns for this Pen.
     */
    public float[] getCustomDashes() {
        return customDashes;
    }

    /**
     * <p>
     * Gets or sets an array of user-defined, custom dash patterns for this Pen.
     * </p>
     * The elements in the array establish the length of the dashes and spaces in the dash pattern. The first element of the array indicates the length of a
     * dash, the second element indicates the length of a space, the third element indicates the length of a dash, and so on.
     * 
     * @param value
     *            An array of dashes and spaces used in user-defined, custom dash patterns for this Pen.
     * @throws InvalidOperationException
     *             The value specified in a set operation is null.
     * @throws InvalidArgumentException
     *             The value specified in a set operation has a length of zero or an odd length, or its elements are not ascending within the range 0..1.
     * @throws NotSupportedException
     *             The alignment is 1.
     */
    public void setCustomDashes(float[] value) {
        // Checks run in this order: null, then length, then alignment 1, then element order. The
        // first one that fails decides which exception is thrown.
        if (value == null) {
            throw new InvalidOperationException();
        } else if (value.length == 0 || value.length % 2 == 1) {
            throw new InvalidArgumentException();
        }

        if (getAlignment() == 1) {
            throw new NotSupportedException();
        }

        // Starting at 0 rejects a negative first element. Equal neighbours pass, so {0.1, 0.4,
        // 0.4, 0.9} is accepted and {0.5, 0.2} is not.
        float prevPattern = 0;
        for (float pattern : value) {
            if (pattern < prevPattern || pattern > 1) {
                throw new InvalidArgumentException();
            }
            prevPattern = pattern;
        }

        // Stores a copy, so later changes to the caller's array do not reach this pen.
        this.customDashes = new float[value.length];

        System.arraycopy(value, 0, customDashes, 0, value.length);
    }

    private Transform copyCustomStartCap() {
        return customStartCap != null ? (Transform) customStartCap.deepClone() : null;
    }

    private Transform copyCustomEndCap() {
        return customEndCap != null ? (Transform) customEndCap.deepClone() : null;
    }

    /**
     * Gets or sets a custom cap to use at the end of a line drawn with this Pen object.
     * 
     * @return A Transform that represents the cap to use at the end of a line drawn with this Pen.
     * @throws InvalidArgumentException
     *             customEndCap member is null
     */
    public Transform getCustomEndCap() {
        // Throws instead of returning null when no custom end cap is set.
        if (customEndCap == null) {
            throw new InvalidArgumentException("customEndCap member is null");
        }

        return copyCustomEndCap();
    }

    /**
     * Gets or sets a custom cap to use at the end of a line drawn with this Pen object.
     * 
     * @param value
     *            A Transform that represents the cap to use at the end of a line drawn with this Pen.
     * @throws InvalidArgumentException
     *             If value == null or the Pen is immutable
     */
    public void setCustomEndCap(Transform value) {
        if (value == null) {
            throw new InvalidArgumentException("Parameter 'value' cannot be null");
        }

        if (!mutable) {
            throw new InvalidArgumentException("Pen object is immutable");
        }

        // Must run before the assignment below, because setEndCap clears customEndCap. Mutability
        // was already checked, so this call cannot throw for that reason.
        setEndCap(255);
        customEndCap = (Transform) value.deepClone();
    }

    /**
     * Gets or sets a custom cap to use at the beginning of a line drawn with this Pen object.
     * 
     * @return A Transform that represents the custom cap to use at the beginning of a line drawn with this Pen.
     * @throws InvalidArgumentException
     *             customStartCap member is null
     */
    public Transform getCustomStartCap() {
        if (customStartCap == null) {
            throw new InvalidArgumentException("customStartCap member is null");
        }

        return copyCustomStartCap();
    }

    /**
     * Gets or sets a custom cap to use at the beginning of a line drawn with this Pen object.
     * 
     * @param value
     *            A Transform that represents the custom cap to use at the beginning of a line drawn with this Pen.
     * @throws InvalidArgumentException
     *             If value == null or the Pen is immutable
     */
    public void setCustomStartCap(Transform value) {
        if (value == null) {
            throw new InvalidArgumentException("Parameter 'value' cannot be null");
        }

        if (!mutable) {
            throw new InvalidArgumentException("Pen object is immutable");
        }

        // Must run before the assignment below, because setStartCap clears customStartCap.
        setStartCap(255);
        customStartCap = (Transform) value.deepClone();
    }

    /**
     * Gets or sets the cap style to use at the end of the line ends of the dashes making the dashed line.
     * 
     * @return A value that represents the cap style to use at the end of the dashes in this Pen object.
     * @throws ArgumentOutOfRangeException
     *             The value specified in a set operation is not 0, 2 or 3.
     */
    public int getDashCap() {
        return dashCap;
    }

    /**
     * Only 0, 2 and 3 are accepted. The range is checked before mutability.
     */
    public void setDashCap(int value) {
        if (value == 0 || value == 2 || value == 3) {
            checkMutable();
            this.dashCap = value;
        } else {
            throw new ArgumentOutOfRangeException("DashCap value");
        }
    }

    /**
     * Gets or sets the distance between the start of a line and the start of the dash pattern.
     * 
     * @return The distance from the start of the line to the start of a dash pattern.
     */
    public float getDashOffset() {
        return dashOffset;
    }

    public void setDashOffset(float value) {
        checkMutable();
        dashOffset = value;
    }

    /**
     * Gets or sets an array of custom dashes and spaces.
     * 
     * @return A copy of the dash pattern of this Pen.
     * @throws ObjectNullException
     *             The dash pattern has not been set.
     */
    public float[] getDashPattern() {
        // Null until a dash style or pattern has been set. The pattern is returned as a clone.
        if (dashPatternArray == null) {
            throw new ObjectNullException("dashPattern");
        }
        return dashPatternArray.value.clone();
    }

    /**
     * Every element must be strictly positive. The style is set to 5 directly, without going
     * through applyDashStyle.
     */
    public void setDashPattern(float[] value) {
        checkMutable();
        if (value == null || value.length == 0) {
            throw new InvalidArgumentException("Argument 'value' is invalid");
        }
        for (float v : value) {
            if (v <= 0) {
                throw new InvalidArgumentException("Parameter is invalid");
            }
        }

        dashStyle = 5;
        this.dashPatternArray = new Ref2<float[]>(value);
    }

    /**
     * Gets or sets the style of the line.
     * 
     * @return A value that represents the dash style for this Pen.
     * @throws ArgumentOutOfRangeException
     *             The value specified in a set operation is not in the range 0..5.
     */
    public int getDashStyle() {
        return dashStyle;
    }

    /**
     * Sets the dash style of this Pen.
     * 
     * @param value
     *            The dash style of this Pen.
     * @throws ArgumentOutOfRangeException
     *             The value is not in the range 0..5.
     */
    public void setDashStyle(int value) {
        // The range is checked before mutability.
        if (value < 0 || value > 5) {
            throw new ArgumentOutOfRangeException("DashStyle value");
        }

        checkMutable();
        applyDashStyle(value);

        // Switching to custom with no pattern gives {1.0}. createStrokeInternal turns a
        // one-element pattern into a solid line.
        if (value == 5 && (dashPatternArray == null || dashPatternArray.value == null || dashPatternArray.value.length == 0)) {
            dashPatternArray = new Ref2<float[]>(new float[] { 1.0f });
        }
    }

    public int getStartCap() {
        return startCap;
    }

    /**
     * Sets the cap style to use at the beginning of lines drawn with this Pen.
     * 
     * @param value
     *            A value that represents the cap style to use at the beginning of lines drawn with this Pen.
     * @throws ArgumentOutOfRangeException
     *             If the value is not a supported line cap value.
     */
    public void setStartCap(int value) {
        // Any accepted code clears the custom start cap, 255 included. Calling setStartCap(255)
        // directly therefore leaves no cap, and getCustomStartCap will throw.
        switch (value) {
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
                checkMutable();

                customStartCap = null;
                this.startCap = value;
                break;
            default:
                throw new ArgumentOutOfRangeException("StartCap value");
        }
    }

    /**
     * Gets or sets the cap style to use at the end of lines drawn with this Pen.
     * 
     * @return A value that represents the cap style to use at the end of lines drawn with this Pen.
     * @throws ArgumentOutOfRangeException
     *             If the value specified in a set operation is not a supported line cap value.
     */
    public int getEndCap() {
        return endCap;
    }

    /**
     * Same accepted codes and clearing rule as setStartCap, applied to the end cap.
     */
    public void setEndCap(int value) {
        switch (value) {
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
                checkMutable();

                customEndCap = null;
                this.endCap = value;
                break;
            default:
                throw new ArgumentOutOfRangeException("EndCap value");
        }
    }

    public int getLineJoin() {
        return lineJoin;
    }

    /**
     * Sets the join style for the ends of two consecutive lines drawn with this Pen.
     * 
     * @param value
     *            A value that represents the join style for the ends of two consecutive lines drawn with this Pen.
     * @throws ArgumentOutOfRangeException
     *             If the value is not in the range 0..3.
     */
    public void setLineJoin(int value) {
        if (value < 0 || value > 3) {
            throw new ArgumentOutOfRangeException("LineJoin");
        }

        checkMutable();
        this.lineJoin = value;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    /**
     * Sets the limit of the thickness of the join on a mitered corner. Values below 1 are raised to 1.
     * 
     * @param value
     *            limits the thickness of the join on a mitered corner. Default value is 10.0
     */
    public void setMiterLimit(float value) {
        checkMutable();
        // For example, 0.5 becomes 1.0. NaN passes through, because Math.max returns NaN.
        this.miterLimit = Math.max(value, 1.0f);
    }

    /**
     * Gets a copy of the geometric transformation for this Pen.
     * 
     * @return A <b>Matrix</b> that represents the geometric transformation for this Pen.
     */
    public Matrix getTransform() {
        return transform.copy();
    }

    /**
     * Sets the geometric transformation for this Pen.
     * 
     * @param value
     *            the matrix to copy into the transformation of this Pen.
     * @throws ArgumentNullException
     *             If value == null.
     * @throws InvalidArgumentException
     *             If the <b>Matrix</b> is not invertible.
     */
    public void setTransform(Matrix value) {
        // Mutability is checked first, then null, then invertibility. The values are copied, so
        // the caller's matrix is not retained.
        checkMutable();
        if (value == null) {
            throw new ArgumentNullException("Value of 'value' cannot be null");
        } else if (!value.isInvertible()) {
            throw new InvalidArgumentException("Matrix 'value' must be invertible");
        }

        value.copyTo(this.transform);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Negative widths read as 0. The predefined dash lengths are scaled by this value.
     */
    public float getScaleClamped() {
        return scale < 0 ? 0 : scale;
    }

    /**
     * Sets the width of this Pen, in units of the page.
     * 
     * @param scale
     *            A Float that represents the width of this Pen.
     */
    public void setScale(float scale) {
        checkMutable();
        this.scale = scale;
    }

    @Override
    public Object deepClone() {
        // The clone is shallow, so the transform is replaced with a copy below. The brush, custom
        // caps and custom dash array stay shared with the source; their setters replace those
        // fields rather than modify them.
        Pen pen = (Pen) cloneObject();

        if (pen.transform != null)
            pen.transform = pen.transform.copy();

        if (pen.dashPatternArray != null && pen.dashPatternArray.value != null) {
            pen.dashPatternArray.value = pen.dashPatternArray.value.clone();
        }

        // A clone of an immutable pen can always be edited.
        pen.mutable = true;

        return pen;
    }

    /**
     * Marks this Pen as disposed.
     */
    @Override
    public void dispose() {
        disposeInternal(true);
    }

    /**
     * An immutable pen refuses disposal. Otherwise only the disposed flag is set, and setAlignment
     * checks that flag.
     */
    private void disposeInternal(boolean disposing) {
        if (!mutable && disposing) {
            throw new InvalidArgumentException("You may not change this Pen because it does not belong to you.");
        }
        this.disposed = true;
        if (!disposing) {
            mutable = true;
        }
    }

    private void checkMutable() {
        if (!mutable) {
            throw new InvalidArgumentException("You may not change this Pen because it does not belong to you.");
        }
    }

    /**
     * Plain stroke: no extra transform, no PDF handling, and neither skipRescaling nor
     * againstSpaceOfTexture.
     */
    Stroke createStroke(AffineTransform strokeTransformMatrix, int sourceMaterial) {
        return createStrokeInternal(null, strokeTransformMatrix, sourceMaterial, false, false, false, null);
    }

    // Builds the Java2D stroke from the dash style, caps, join and pen transform of this Pen.
    Stroke createStrokeInternal(AffineTransform transform, AffineTransform strokeTransformMatrix, int sourceMaterial, boolean isPdfSuccessPoint3d, boolean skipRescaling, boolean againstSpaceOfTexture, Canvas texturePaint) {
        // A null dashArray means a solid line.
        float[] dashArray = null;
        int dashCapNative = getDashCap();
        switch (getDashStyle()) {
            case 0:
                // Solid lines have no dashes, so the dash cap is forced to 0.
                dashCapNative = 0;
                break;
            case 1:
                // Pattern lengths are multiples of the width. At width 2, dash gives {6, 2}; at
                // width 0 or below, every length is 0.
                dashArray = new float[Pen.dashPattern.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = Pen.dashPattern[i] * getScaleClamped();
                }
                break;
            case 2:
                dashArray = new float[Pen.dotPattern.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = Pen.dotPattern[i] * getScaleClamped();
                }
                break;
            case 3:
                dashArray = new float[Pen.dashDotPattern.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = Pen.dashDotPattern[i] * getScaleClamped();
                }
                break;
            case 4:
                dashArray = new float[Pen.dashDotDotPattern.length];
                for (int i = 0; i < dashArray.length; i++) {
                    dashArray[i] = Pen.dashDotDotPattern[i] * getScaleClamped();
                }
                break;
            case 5:
                if (dashPatternArray != null) {
                    // A one-element pattern is drawn solid.
                    if (dashPatternArray.value.length == 1) {
                        dashArray = null;
                    } else if (dashPatternArray.value.length % 2 != 0) {
                        // An odd length gets a trailing 0 so the dash and gap entries pair up. For
                        // example, {2, 1, 3} becomes {2, 1, 3, 0}.
                        dashArray = new float[dashPatternArray.value.length + 1];
                        dashArray[dashArray.length - 1] = 0;
                    } else {
                        dashArray = new float[dashPatternArray.value.length];
                    }

                    // Custom patterns use a width of at least 1, so width 0.5 leaves {2, 1}
                    // unscaled.
                    float scale = this.getScale() < 1 ? 1 : this.getScale();
                    for (int i = 0, j = 0; dashArray != null && i < dashPatternArray.value.length; i++, j++) {
                        dashArray[j] = dashPatternArray.value[i] * scale;
                    }
                }
                break;
            default:
                break;
        }

        // In PDF mode the join is always 0.
        int lineJoin = isPdfSuccessPoint3d ? 0 : getLineJoin();

        AffineTransform penTransform = this.transform.toAffine();
        if (isPdfSuccessPoint3d) {
            penTransform = scaleTransform(this.transform).toAffine();
        }

        // The extra transform applies only when it is non-identity and the width is below 1.
        // Cloning first leaves the object returned by toAffine untouched.
        if (transform != null && !transform.isIdentity() && this.getScale() < 1f) {
            penTransform = (AffineTransform) penTransform.clone();
            penTransform.concatenate(transform);
        }

        // Widths below 1 are passed as 1. The exception is the createStroke path with
        // againstSpaceOfTexture, which passes a width between 0 and 1 unchanged, e.g. 0.3. The
        // dash cap reaches only createStroke.
        return skipRescaling ? StrokeFactory.createStrokeSimple(this.getScale() >= 1 ? this.getScale() : 1, getStartCap(), getEndCap(), lineJoin, getMiterLimit(), dashArray, getDashOffset(), penTransform, strokeTransformMatrix, sourceMaterial) : StrokeFactory.createStroke(this.getScale() >= 1 ? this.getScale() : againstSpaceOfTexture && this.getScale() >= 0 ? this.getScale() : 1, getStartCap(), getEndCap(), lineJoin, getMiterLimit(), dashArray, getDashOffset(), dashCapNative, penTransform, strokeTransformMatrix, sourceMaterial, texturePaint);
    }

    // Replaces scale factors between 0 and 1 by the reciprocal of the pen width times that factor.
    public Matrix scaleTransform(Matrix transform) {
        // Only factors whose magnitude is strictly between 0 and 1 change. At width 2, a factor of
        // 0.25 becomes 1 / (2 * 0.25) = 2. At width 0 the result is infinite.
        float[] elements = DoubleUtil.getElements(transform);
        double m11 = elements[0];
        double m22 = elements[3];

        double absM11 = Math.abs(m11);
        double absM22 = Math.abs(m22);
        if (absM11 < 1 && absM11 > 0) {
            m11 = 1 / (this.getScale() * m11);
        }

        if (absM22 < 1 && absM22 > 0) {
            m22 = 1 / (this.getScale() * m22);
        }

        elements = transform.getElements();
        // m11 goes into the first element and m22 into the fourth. The other
        // four elements come from transform.getElements().
        return new Matrix((float) m11, elements[1], elements[2], (float) m22, elements[4], elements[5]);
    }

    @Override
    public Shape createStrokedShape(Shape shape) {
        // Stroke implementation: uses the plain stroke with no matrix and source material 0.
        return createStroke(null, 0).createStrokedShape(shape);
    }

    /**
     * Pen implements Cloneable, so the checked exception is rewrapped as unchecked.
     */
    protected Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
