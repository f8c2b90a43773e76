/*
 * Presents a 2D transform Matrix to the DOM through six coefficient properties a to f and a set of
 * transform operations. The coefficient setters change the wrapped Matrix in place after a
 * read-only check and then fire a property-changed notification. By contrast multiply, translate,
 * scale, scaleNonUniform, rotate, skewX and skewY each work on a copy and return a new SVGMatrix,
 * leaving this one as it was. The same Matrix instance can be shared between objects, because the
 * constructor taking a Matrix stores it without copying.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.Matrix;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NotSupportedException;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGMatrix")
public class SVGMatrix extends SVGValueType {
    /**
     * Public and read directly by other SVGMatrix instances in multiply; code that replaces or
     * mutates it bypasses the read-only check and the notifications.
     */
    public Matrix Matrix;

    /**
     * Wraps a newly constructed Matrix with whatever default values that class gives.
     */
    public SVGMatrix(){
        this(new Matrix());
    }

    public SVGMatrix(float m11,float m12,float m21,float m22,float m31,float m32){
        this(new Matrix(m11, m12,m21,m22,m31,m32));
    }

    /**
     * Keeps a reference to the given matrix, so changes made through either holder are seen by the
     * other.
     */
    public SVGMatrix(Matrix matrix){
        this.Matrix = matrix;
    }

    @DOMNameAttribute(name = "a")
    public float getA() {
        return Matrix.getA();
    }

    @DOMNameAttribute(name = "a")
    public void setA(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        // No equality check is made here, so the notification fires even when the value is
        // unchanged.
        Matrix.setA(value);
        fireNotifyPropertyChanged("A");
    }

    @DOMNameAttribute(name = "b")
    public float getB() {
        return Matrix.getB();
    }

    @DOMNameAttribute(name = "b")
    public void setB(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        Matrix.setB(value);
        fireNotifyPropertyChanged("B");
    }

    @DOMNameAttribute(name = "c")
    public float getC() {
        return Matrix.getC();
    }

    @DOMNameAttribute(name = "c")
    public void setC(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        Matrix.setC(value);
        fireNotifyPropertyChanged("C");
    }

    @DOMNameAttribute(name = "d")
    public float getD() {
        return Matrix.getD();
    }

    @DOMNameAttribute(name = "d")
    public void setD(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        Matrix.setD(value);
        fireNotifyPropertyChanged("D");
    }

    @DOMNameAttribute(name = "e")
    public float getE() {
        return Matrix.getE();
    }

    @DOMNameAttribute(name = "e")
    public void setE(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        Matrix.setE(value);
        fireNotifyPropertyChanged("E");
    }

    @DOMNameAttribute(name = "f")
    public float getF() {
        return Matrix.getF();
    }

    @DOMNameAttribute(name = "f")
    public void setF(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        Matrix.setF(value);
        fireNotifyPropertyChanged("F");
    }

    @DOMNameAttribute(name = "multiply")
    public SVGMatrix multiply(SVGMatrix secondMatrix) {
        // Copying first keeps this matrix untouched; a null secondMatrix fails with a
        // NullPointerException when its field is read.
        Matrix result = Matrix.copy();
        result.multiply(secondMatrix.Matrix);
        return new SVGMatrix(result);
    }

    @DOMNameAttribute(name = "inverse")
    public SVGMatrix inverse() {
        throw new NotSupportedException();
    }

    @DOMNameAttribute(name = "translate")
    public SVGMatrix translate(float x, float y) {
        Matrix result = Matrix.copy();
        result.translate(x, y);
        return new SVGMatrix(result);
    }

    @DOMNameAttribute(name = "scale")
    public SVGMatrix scale(float scaleFactor) {
        // Uniform scaling is the non-uniform case with both factors equal, e.g. scale(2) runs
        // scaleNonUniform(2, 2).
        return scaleNonUniform(scaleFactor, scaleFactor);
    }

    @DOMNameAttribute(name = "scaleNonUniform")
    public SVGMatrix scaleNonUniform(float scaleFactorX, float scaleFactorY) {
        Matrix result = Matrix.copy();
        result.scale(scaleFactorX, scaleFactorY);
        return new SVGMatrix(result);
    }

    @DOMNameAttribute(name = "rotate")
    public SVGMatrix rotate(float angle) {
        Matrix result = Matrix.copy();
        result.rotate(angle);
        return new SVGMatrix(result);
    }

    @DOMNameAttribute(name = "rotateFromVector")
    public SVGMatrix rotateFromVector(float x, float y) {
        throw new NotSupportedException();
    }

    @DOMNameAttribute(name = "flipX")
    public SVGMatrix flipX() {
        throw new NotSupportedException();
    }

    @DOMNameAttribute(name = "flipY")
    public SVGMatrix flipY() {
        throw new NotSupportedException();
    }

    @DOMNameAttribute(name = "skewX")
    public SVGMatrix skewX(float angle) {
        Matrix result = Matrix.copy();
        // Skew along x only: the angle goes in the first argument and zero in the second; skewY
        // swaps these.
        result.skew(angle, 0.0);
        return new SVGMatrix(result);
    }

    @DOMNameAttribute(name = "skewY")
    public SVGMatrix skewY(float angle) {
        Matrix result = Matrix.copy();
        result.skew(0.0, angle);
        return new SVGMatrix(result);
    }

    @Override
    public Object deepClone() {
        // Unlike the Matrix constructor, the clone gets its own copy of the Matrix, so later
        // changes to one do not reach the other.
        return new SVGMatrix(Matrix.copy());
    }
}
