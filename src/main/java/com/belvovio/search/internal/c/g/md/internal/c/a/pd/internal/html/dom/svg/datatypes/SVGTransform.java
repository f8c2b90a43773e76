/*
 * Models one SVG transform as a type code, a list of raw arguments and a matrix kept in step with
 * them. Each setter first refuses changes on a read-only transform. It then sets the type,
 * replaces the arguments with the numbers given, rebuilds the inner matrix and fires a "Matrix"
 * change notice, in that order. getAngle reads the first argument, but only for rotate and skew.
 * deepClone replays the matching setter on a new instance, so the copy's matrix is recomputed from
 * the stored arguments.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.AffineMatrix;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DOMExceptionFactory;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArrayUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EmptyValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.MathUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.units.AngleConverter;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGTransform")
public class SVGTransform extends SVGValueType {
    @DOMNameAttribute(name = "SVG_TRANSFORM_UNKNOWN")
    public static final int SVG_TRANSFORM_UNKNOWN = 0;
    @DOMNameAttribute(name = "SVG_TRANSFORM_MATRIX")
    public static final int SVG_TRANSFORM_MATRIX = 1;
    @DOMNameAttribute(name = "SVG_TRANSFORM_TRANSLATE")
    public static final int SVG_TRANSFORM_TRANSLATE = 2;
    @DOMNameAttribute(name = "SVG_TRANSFORM_SCALE")
    public static final int SVG_TRANSFORM_SCALE = 3;
    @DOMNameAttribute(name = "SVG_TRANSFORM_ROTATE")
    public static final int SVG_TRANSFORM_ROTATE = 4;
    @DOMNameAttribute(name = "SVG_TRANSFORM_SKEWX")
    public static final int SVG_TRANSFORM_SKEWX = 5;
    @DOMNameAttribute(name = "SVG_TRANSFORM_SKEWY")
    public static final int SVG_TRANSFORM_SKEWY = 6;

    /**
     * Final, so a reference obtained from getMatrix stays current: the setters replace its inner
     * Matrix rather than the SVGMatrix object.
     */
    private final SVGMatrix transformMatrix = new SVGMatrix();
    /**
     * Starts at 0, which is SVG_TRANSFORM_UNKNOWN, until a setter runs.
     */
    private int type;
    /**
     * Null until a setter runs. Its length follows the type: six for matrix, two for translate and
     * scale, three for rotate, one for skewX and skewY.
     */
    private IGenericList<Float> arguments;

    @DOMNameAttribute(name = "type")
    public int getType() {
        return type;
    }

    @DOMNameAttribute(name = "matrix")
    public SVGMatrix getMatrix() {
        return transformMatrix;
    }

    @DOMNameAttribute(name = "setMatrix")
    public void setMatrix(SVGMatrix matrix) {
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        // The arguments hold the six entries a through f in that order, the same order deepClone
        // relies on when it passes a cloned matrix back through this method.
        type = SVG_TRANSFORM_MATRIX;
        setArguments(ArrayUtils.wrap(ArrayUtils.fromArray(new float[]{matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF()})));
        transformMatrix.Matrix = matrix.Matrix.copy();
        fireNotifyPropertyChanged("Matrix");
    }

    @DOMNameAttribute(name = "angle")
    public float getAngle() {
        // Only rotate and skew store an angle, as their first argument. Every other type returns 0
        // without reading the list, which is still null before any setter runs.
        if (type == SVG_TRANSFORM_ROTATE || type == SVG_TRANSFORM_SKEWX || type == SVG_TRANSFORM_SKEWY) {
            return getArguments().get_Item(0);
        }

        return 0;
    }

    @DOMNameAttribute(name = "setTranslate")
    public void setTranslate(float tx, float ty) {
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        type = SVG_TRANSFORM_TRANSLATE;
        setArguments(ArrayUtils.wrap(ArrayUtils.fromArray(new float[]{tx, ty})));
        // Identity with the offsets in e and f: setTranslate(10, 20) maps the point (1, 1) to (11,
        // 21).
        getMatrix().Matrix = new AffineMatrix(1, 0, 0, 1, tx, ty);
        fireNotifyPropertyChanged("Matrix");
    }

    @DOMNameAttribute(name = "setScale")
    public void setScale(float sx, float sy) {
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        type = SVG_TRANSFORM_SCALE;
        setArguments(ArrayUtils.wrap(ArrayUtils.fromArray(new float[]{sx, sy})));
        // Only the diagonal is set: setScale(2, 3) maps (1, 1) to (2, 3), and a zero factor
        // collapses that axis.
        getMatrix().Matrix = new AffineMatrix(sx, 0, 0, sy, 0, 0);
        fireNotifyPropertyChanged("Matrix");
    }

    @DOMNameAttribute(name = "setRotate")
    public void setRotate(float angle, float cx, float cy) {
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        type = SVG_TRANSFORM_ROTATE;
        setArguments(ArrayUtils.wrap(ArrayUtils.fromArray(new float[]{angle, cx, cy})));

        // rotation about the point (cx, cy)
        AffineMatrix m = new AffineMatrix(1, 0, 0, 1, cx, cy);
        // The calls run in this order, rotate after the initial offset and translate by (-cx, -cy)
        // last, so the centre maps to itself; with cx and cy both 0 this is a plain rotation about
        // the origin.
        m.rotate(angle);
        m.translate(-cx, -cy);
        getMatrix().Matrix = m;
        fireNotifyPropertyChanged("Matrix");
    }

    @DOMNameAttribute(name = "setSkewX")
    public void setSkewX(float angle) {
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        type = SVG_TRANSFORM_SKEWX;
        setArguments(ArrayUtils.wrap(ArrayUtils.fromArray(new float[]{angle})));
        // The angle goes through AngleConverter.toRadians before tan, and the tangent is placed in
        // c, so x shifts by y times the tangent: a tangent of 1 maps (0, 1) to (1, 1).
        getMatrix().Matrix = new AffineMatrix(1, 0, (float) MathUtils.tan(AngleConverter.toRadians(angle)), 1, 0, 0);
        fireNotifyPropertyChanged("Matrix");
    }

    @DOMNameAttribute(name = "setSkewY")
    public void setSkewY(float angle) {
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        type = SVG_TRANSFORM_SKEWY;
        setArguments(ArrayUtils.wrap(ArrayUtils.fromArray(new float[]{angle})));
        // This mirrors setSkewX, but the tangent is placed in b, so y shifts by x times the
        // tangent.
        getMatrix().Matrix = new AffineMatrix(1, (float) MathUtils.tan(AngleConverter.toRadians(angle)), 0, 1, 0, 0);
        fireNotifyPropertyChanged("Matrix");
    }

    @Override
    public Object deepClone() {
        SVGTransform result = new SVGTransform();
        // Each case replays the setter that built this transform, using the stored arguments. The
        // new instance has its own unset flags, so these setters do not throw even when this
        // transform is read-only.
        switch (getType()) {
            case SVG_TRANSFORM_ROTATE:
                result.setRotate(getArguments().get_Item(0), getArguments().get_Item(1), getArguments().get_Item(2));
                break;
            case SVG_TRANSFORM_MATRIX:
                // The matrix type goes through setMatrix with a cloned SVGMatrix, which sets the
                // six arguments again from that matrix.
                result.setMatrix((SVGMatrix) getMatrix().deepClone());
                break;
            case SVG_TRANSFORM_SKEWX:
                result.setSkewX(getArguments().get_Item(0));
                break;
            case SVG_TRANSFORM_SKEWY:
                result.setSkewY(getArguments().get_Item(0));
                break;
            case SVG_TRANSFORM_SCALE:
                result.setScale(getArguments().get_Item(0), getArguments().get_Item(1));
                break;
            case SVG_TRANSFORM_TRANSLATE:
                result.setTranslate(getArguments().get_Item(0), getArguments().get_Item(1));
                break;
            case SVG_TRANSFORM_UNKNOWN:
            default:
                // An unknown transform has no arguments to replay, so EmptyValue.INSTANCE is
                // returned instead of an SVGTransform.
                return EmptyValue.INSTANCE;
        }
        return result;
    }

    public IGenericList<Float> getArguments() {
        return arguments;
    }

    /**
     * Private, so only the setters replace the list, which keeps it matched to type and matrix.
     */
    private void setArguments(IGenericList<Float> value) {
        arguments = value;
    }
}
