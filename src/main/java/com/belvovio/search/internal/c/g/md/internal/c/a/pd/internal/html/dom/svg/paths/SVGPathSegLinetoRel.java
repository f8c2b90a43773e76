package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

/**
 * Represents a relative line.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoRel")
public class SVGPathSegLinetoRel extends SVGPathSeg
{
    /**
     * Offset added to the current point, for example current (10, 20) with x = 5 and y = -3 ends
     * at (15, 17).
     */
    private float x;

    private float y;

    /**
     * Initializes a new instance of the SVGPathSegLinetoRel class.
     *
     * @param x The X coordinate.
     * @param y The Y coordinate.
     */
    public SVGPathSegLinetoRel(float x, float y)
    {
        // 5 is the SVG DOM type code for a relative lineto, and "l" is its path-data letter.
        super(5, "l");

        this.x = x;
        this.y = y;
    }

    /**
     * Gets or sets the relative x-axis coordinate of the segment in user units.
     *
     * @return The x coordinate.
     */
    @DOMNameAttribute(name = "x")
    public float getX()
    {
        return this.x;
    }

    /**
     * A read-only segment throws first, leaving x unchanged. setField runs only when the offset
     * actually changes.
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
     * Gets or sets the relative y-axis coordinate of the segment in user units.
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
     * Creates a deep copy of the instance of the SVGPathSegLinetoRel class.
     *
     * @return The SVGPathSegLinetoRel object.
     */
    @Override
    public Object deepClone()
    {
        // The copy is built through the constructor, so only the two offsets are carried over.
        return new SVGPathSegLinetoRel(this.x, this.y);
    }

    /**
     * Gets the SVGPathSegLinetoRel object.
     *
     * @return The SVGPathSegLinetoRel object.
     */
    @Override
    public SVGPathSegLinetoRel toLinetoRel()
    {
        // Returns this same segment, not a copy.
        return this;
    }
}
