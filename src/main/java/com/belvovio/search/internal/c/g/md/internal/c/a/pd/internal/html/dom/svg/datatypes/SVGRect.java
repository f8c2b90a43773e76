/*
 * Holds a mutable rectangle of four floats exposed to the DOM under the names in its annotations.
 * Each setter first refuses changes on a read-only rectangle by throwing the no-modification DOM
 * error. Otherwise it stores the value and calls setField only when the new value differs from the
 * current one. deepClone rebuilds a rectangle from the four numbers.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DOMExceptionFactory;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectComparison;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGRect")
public class SVGRect extends SVGValueType {
    private float x;
    private float y;
    private float width;
    private float height;

    /**
     * Zero-sized rectangle at the origin, built through the four-argument constructor.
     */
    public SVGRect() {
        this(0, 0, 0, 0);
    }

    public SVGRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @DOMNameAttribute(name = "x")
    public float getX() {
        return x;
    }

    @DOMNameAttribute(name = "x")
    public void setX(float value) {
        // The read-only check runs before the equality check, so a read-only rectangle throws even
        // when value equals the current x.
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        // Equal values are skipped, so setField runs only on a real change: setting x to 5 when it
        // is already 5 leaves everything untouched.
        if (!ObjectComparison.areEqual(x, value)) {
            x = value;
            this.<Float>setField("X");
        }
    }

    @DOMNameAttribute(name = "y")
    public float getY() {
        return y;
    }

    @DOMNameAttribute(name = "y")
    public void setY(float value) {
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        if (!ObjectComparison.areEqual(y, value)) {
            y = value;
            this.<Float>setField("Y");
        }
    }

    @DOMNameAttribute(name = "width")
    public float getWidth() {
        return width;
    }

    @DOMNameAttribute(name = "width")
    public void setWidth(float value) {
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        if (!ObjectComparison.areEqual(width, value)) {
            width = value;
            this.<Float>setField("Width");
        }
    }

    @DOMNameAttribute(name = "height")
    public float getHeight() {
        return height;
    }

    @DOMNameAttribute(name = "height")
    public void setHeight(float value) {
        if (isReadOnly()) {
            throw DOMExceptionFactory.noModificationAllowedError();
        }

        if (!ObjectComparison.areEqual(height, value)) {
            height = value;
            this.<Float>setField("Height");
        }
    }

    @Override
    public Object deepClone() {
        // Only the four numbers are copied; the new rectangle gets fresh flags from its own
        // constructor, so a read-only source yields a writable copy, and asReadOnly marks it
        // afterwards.
        return new SVGRect(x, y, width, height);
    }
}
