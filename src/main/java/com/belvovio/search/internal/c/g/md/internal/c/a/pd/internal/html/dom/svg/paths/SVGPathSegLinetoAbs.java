package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

/**
 * Represents an absolute line.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoAbs")
public class SVGPathSegLinetoAbs extends SVGPathSeg
{
    /**
     * Absolute end point of the line in user units. Neither coordinate is range-checked, so any
     * float is accepted.
     */
    private float x;

    private float y;

    /**
     * Initializes a new instance of the SVGPathSegLinetoAbs class.
     *
     * @param x The X coordinate.
     * @param y The Y coordinate.
     */
    public SVGPathSegLinetoAbs(float x, float y)
    {
        // 4 is the SVG DOM type code for an absolute lineto and "L" is its path-data letter. The
        // two must stay paired with this class.
        super(4, "L");

        this.x = x;
        this.y = y;
    }

    /**
     * Gets or sets the x-axis coordinate of the segment in user units.
     *
     * @return The X coordinate.
     */
    @DOMNameAttribute(name = "x")
    public float getX()
    {
        return this.x;
    }

    /**
     * A read-only segment throws before the field is touched, so a rejected call leaves x
     * unchanged.
     */
    @DOMNameAttribute(name = "x")
    public void setX(float value)
    {
        if (isReadOnly())
        {
            throw DomExceptions.noModificationAllowedError();
        }

        // setField is reached only when the value actually differs, so assigning the current value
        // again does nothing.
        if (!ObjectUtil.isEqual(this.x, value))
        {
            this.x = value;
            setField("X");
        }
    }

    /**
     * Gets or sets the y-axis coordinate of the segment in user units.
     *
     * @return The Y coordinate.
     */
    @DOMNameAttribute(name = "y")
    public float getY()
    {
        return this.y;
    }

    @DOMNameAttribute(name = "y")
    public void setY(float value)
    {
        if (isReadOnly())
        {
            throw DomExceptions.noModificationAllowedError();
        }

        if (!ObjectUtil.isEqual(this.y, value))
        {
            this.y = value;
            setField("Y");
        }
    }

    /**
     * Creates a deep copy of the instance of the SVGPathSegLinetoAbs class.
     *
     * @return The SVGPathSegLinetoAbs object.
     */
    @Override
    public Object deepClone()
    {
        // The copy is built through the constructor, so only x and y are carried over.
        return new SVGPathSegLinetoAbs(this.x, this.y);
    }

    /**
     * Gets the SVGPathSegLinetoAbs object.
     *
     * @return The SVGPathSegLinetoAbs object.
     */
    @Override
    public SVGPathSegLinetoAbs toLinetoAbs()
    {
        // Returns this same segment, not a copy, so changes made through the result affect it.
        return this;
    }
}
