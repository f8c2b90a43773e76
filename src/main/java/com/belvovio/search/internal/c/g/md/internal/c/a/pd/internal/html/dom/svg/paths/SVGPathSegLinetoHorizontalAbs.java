package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

/**
 * Represents an absolute horizontal line.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoHorizontalAbs")
public class SVGPathSegLinetoHorizontalAbs extends SVGPathSeg
{
    /**
     * Absolute x of the end point. The y of the current point is kept unchanged.
     */
    private float x;

    /**
     * Initializes a new instance of the SVGPathSegLinetoHorizontalAbs class.
     *
     * @param x The X coordinate.
     */
    public SVGPathSegLinetoHorizontalAbs(float x)
    {
        // 12 is the SVG DOM type code for an absolute horizontal lineto, and "H" is its path-data
        // letter.
        super(12, "H");

        this.x = x;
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
     * Throws for a read-only segment before any change. setField is called only when the new x
     * differs from the stored one.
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
     * Creates a deep copy of the instance of the SVGPathSegLinetoHorizontalAbs class.
     *
     * @return The SVGPathSegLinetoHorizontalAbs object.
     */
    @Override
    public Object deepClone()
    {
        // Only x is copied, through the constructor.
        return new SVGPathSegLinetoHorizontalAbs(this.x);
    }

    /**
     * Gets the SVGPathSegLinetoHorizontalAbs object.
     *
     * @return The SVGPathSegLinetoHorizontalAbs object.
     */
    @Override
    public SVGPathSegLinetoHorizontalAbs toLinetoHorizontalAbs()
    {
        // Returns this instance itself, not a copy.
        return this;
    }
}
