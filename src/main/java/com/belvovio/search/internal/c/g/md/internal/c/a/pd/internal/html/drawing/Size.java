package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.guard.Preconditions;

/**
 Represents the size of something.
*/
public class Size implements Cloneable
{
    private Length height;
    private Length width;

    /**
     Represents the size of something.
    */
    public Size()
    {
        // The default size is 0 by 0 pixels.
        this(0, 0);
    }

    /**
     Represents the size of something.
     @param width The width of something without units (e.g. pixels).
     @param height The height of something without units (e.g. pixels).
    */
    public Size(int width, int height)
    {
        // The int counts are widened to double and taken as pixels.
        this(Unit.fromPixels(width), Unit.fromPixels(height));
    }

    /**
     Represents the size of something.
     @param width The width of something.
     @param height The height of something.
    */
    public Size(Length width, Length height)
    {
        // These checks run before the setters so a null argument is reported as width or height
        // rather than value.
        Preconditions.checkNotNull(width, "width");
        Preconditions.checkNotNull(height, "height");

        this.setWidth(width);
        this.setHeight(height);
    }

    /**
     Gets the height of something.
    */
    public Length getHeight()
    {
        return height;
    }

    /**
     Sets the height of something.
    */
    public void setHeight(Length value)
    {
        Preconditions.checkNotNull(value, "value");

        height = value;
    }

    /**
     Gets the width of something.
    */
    public Length getWidth()
    {
        return width;
    }

    /**
     Sets the width of something.
    */
    public void setWidth(Length value)
    {
        Preconditions.checkNotNull(value, "value");

        width = value;
    }

    /**
     Creates a deep clone of the “Size”.
     @return The deep cloned object.
    */
    public Size deepClone()
    {
        Size clone = (Size)this.memberwiseClone();
        // New Length objects are built from value and unit type, so the clone shares no Length
        // with the original.
        clone.setWidth(new Length(this.getWidth().getValue(), this.getWidth().getUnitType()));
        clone.setHeight(new Length(this.getHeight().getValue(), this.getHeight().getUnitType()));
        return clone;
    }

    protected Object memberwiseClone()
    {
        try
        {
            // Size implements Cloneable, so the catch only turns the checked exception into an
            // unchecked one.
            return this.clone();
        }
        catch (CloneNotSupportedException exception)
        {
            throw new IllegalStateException(exception);
        }
    }
}
