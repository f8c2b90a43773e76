/*
 * Holds an x,y pair of floats for the DOM with guarded setters, and maps the point through an
 * SVGMatrix to a new point.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPoint")
public class SVGPoint extends SVGValueType {
    private float x;
    private float y;

    public SVGPoint(){
        this(0, 0);
    }

    public SVGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @DOMNameAttribute(name = "x")
    public float getX() {
        return x;
    }

    @DOMNameAttribute(name = "x")
    public void setX(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        // setField runs only on a real change, since the stored x is compared first via
        // ObjectUtil.areEqual.
        if(!ObjectUtil.areEqual(x, value)){
            x = value;
            setField("X");
        }
    }

    @DOMNameAttribute(name = "y")
    public float getY() {
        return y;
    }

    @DOMNameAttribute(name = "y")
    public void setY(float value) {
        if(isReadOnly()){
            throw DomExceptions.noModificationAllowed();
        }

        if(!ObjectUtil.areEqual(y, value)){
            y = value;
            setField("Y");
        }
    }

    @DOMNameAttribute(name = "matrixTransform")
    public SVGPoint matrixTransform(SVGMatrix matrix) {
        // Applies the affine map x' = a*x + c*y + e, y' = b*x + d*y + f and returns a new point,
        // leaving this one unchanged; for a=2, b=0, c=0, d=1, e=5, f=0 and the point (3, 4), the
        // result is (11, 4).
        return new SVGPoint(
                (matrix.getA() * x + matrix.getC() * y + matrix.getE()),
                (matrix.getB() * x + matrix.getD() * y + matrix.getF()));
    }

    @Override
    public Object deepClone() {
        return new SVGPoint(x, y);
    }
}
