package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

/**
 * Represents an absolute start new sub-path.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegMovetoAbs")
public class SVGPathSegMovetoAbs extends SVGPathSeg
{
    /**
     * Absolute point where a new sub-path starts, in user units. No range check is applied.
     */
    private float x;

    private float y;

    /**
     * Initializes a new instance of the SVGPathSegMovetoAbs class.
     *
     * @param x The X coordinate.
     * @param y The Y coordinate.
     */
    public SVGPathSegMovetoAbs(float x, float y)
    {
        // 2 is the SVG DOM type code for an absolute moveto, and "M" is its path-data letter.
        super(2, "M");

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
     * A read-only segment throws before the field is touched. setField runs only when x actually
     * changes.
     */
    @DOMNameAttribute(name = "x")
    public void setX(float value)
    {
        if (isReadOnly())
        {
            throw DomExceptions.noModificationAllowedError();
        }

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

    /**
     * Same rule as setX: the read-only check comes first, and setField fires only on a real
     * change.
     */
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
     * Creates a deep copy of the instance of the SVGPathSegMovetoAbs class.
     *
     * @return The SVGPathSegMovetoAbs object.
     */
    @Override
    public Object deepClone()
    {
        // The copy is built through the constructor, so only x and y are carried over.
        return new SVGPathSegMovetoAbs(this.x, this.y);
    }

    /**
     * Gets the SVGPathSegMovetoAbs object.
     *
     * @return The SVGPathSegMovetoAbs object.
     */
    @Override
    public SVGPathSegMovetoAbs toMovetoAbs()
    {
        // Returns this same segment, not a copy.
        return this;
    }
}
