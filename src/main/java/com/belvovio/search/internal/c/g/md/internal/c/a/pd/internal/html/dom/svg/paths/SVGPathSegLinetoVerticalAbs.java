package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

/**
 * Represents an absolute vertical line.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoVerticalAbs")
public class SVGPathSegLinetoVerticalAbs extends SVGPathSeg
{
    /**
     * Absolute y of the end point. The x of the current point is kept unchanged.
     */
    private float y;

    /**
     * Initializes a new instance of the SVGPathSegLinetoVerticalAbs class.
     *
     * @param y The Y coordinate.
     */
    public SVGPathSegLinetoVerticalAbs(float y)
    {
        // 14 is the SVG DOM type code for an absolute vertical lineto, and "V" is its path-data
        // letter.
        super(14, "V");

        this.y = y;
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
     * Throws for a read-only segment before any change. setField is called only when the new y
     * differs.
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
     * Creates a deep copy of the instance of the SVGPathSegLinetoVerticalAbs class.
     *
     * @return The SVGPathSegLinetoVerticalAbs object.
     */
    @Override
    public Object deepClone()
    {
        // Only y is copied, through the constructor.
        return new SVGPathSegLinetoVerticalAbs(this.y);
    }

    /**
     * Gets the SVGPathSegLinetoVerticalAbs object.
     *
     * @return The SVGPathSegLinetoVerticalAbs object.
     */
    @Override
    public SVGPathSegLinetoVerticalAbs toLinetoVerticalAbs()
    {
        // Returns this instance itself, not a copy.
        return this;
    }
}
