package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

/**
 * Represents a relative horizontal line.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoHorizontalRel")
public class SVGPathSegLinetoHorizontalRel extends SVGPathSeg
{
    /**
     * Offset from the current x, for example a current point of (10, 20) with x = 5 ends at (15,
     * 20).
     */
    private float x;

    /**
     * Initializes a new instance of the SVGPathSegLinetoHorizontalRel class.
     *
     * @param x The X coordinate.
     */
    public SVGPathSegLinetoHorizontalRel(float x)
    {
        // 13 is the SVG DOM type code for a relative horizontal lineto, and "h" is its path-data
        // letter.
        super(13, "h");

        this.x = x;
    }

    /**
     * Gets or sets the relative x-axis coordinate of the segment in user units.
     *
     * @return The X coordinate.
     */
    @DOMNameAttribute(name = "x")
    public float getX()
    {
        return this.x;
    }

    /**
     * Throws for a read-only segment before any change. setField is called only when the new
     * offset differs.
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
     * Creates a deep copy of the instance of the SVGPathSegLinetoHorizontalRel class.
     *
     * @return The SVGPathSegLinetoHorizontalRel object.
     */
    @Override
    public Object deepClone()
    {
        // Only x is copied, through the constructor.
        return new SVGPathSegLinetoHorizontalRel(this.x);
    }

    /**
     * Gets the SVGPathSegLinetoHorizontalRel object.
     *
     * @return The SVGPathSegLinetoHorizontalRel object.
     */
    @Override
    public SVGPathSegLinetoHorizontalRel toLinetoHorizontalRel()
    {
        // Returns this instance itself, not a copy.
        return this;
    }
}
