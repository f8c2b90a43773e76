package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.guard.Preconditions;

/**
 Represents a page box.
*/
public class Page implements Cloneable
{
    private Margin margin;
    private Size size;

    private static Size getA4()
    {
        // Each call builds a new 210 mm by 297 mm Size, so pages made with the default never share
        // one Size instance.
        return new Size(Unit.fromMillimeters(210), Unit.fromMillimeters(297));
    }

    /**
     Initialize a page box.
     @param size The size.
     @param margin The margin.
    */
    public Page(Size size, Margin margin)
    {
        // Both go through the setters, so a null size or margin fails here just as it would when
        // set later.
        this.setSize(size);
        this.setMargin(margin);
    }

    /**
     Initialize a page box.
     @param size The size.
    */
    public Page(Size size)
    {
        this(size, new Margin());
    }

    /**
     Initialize a page box.
     @param margin The margin.
    */
    public Page(Margin margin)
    {
        this(getA4(), margin);
    }

    /**
     Initialize a page box.
    */
    public Page()
    {
        this(getA4(), new Margin());
    }

    /**
     Gets the size. Initial value is 210mm x 297mm.
    */
    public Size getSize()
    {
        return size;
    }

    /**
     Sets the size. Initial value is 210mm x 297mm.
    */
    public void setSize(Size value)
    {
        Preconditions.checkNotNull(value, "value");

        size = value;
    }

    /**
     Gets the margin.
    */
    public Margin getMargin()
    {
        return margin;
    }

    /**
     Sets the margin.
    */
    public void setMargin(Margin value)
    {
        Preconditions.checkNotNull(value, "value");

        margin = value;
    }

    /**
     Creates a deep clone of the “Page”.
     @return The deep cloned object.
    */
    public Page deepClone()
    {
        // The shallow copy still points at this page's Size and Margin; the next two lines replace
        // them with deep clones so changes to the clone do not reach the original.
        Page clone = (Page)this.memberwiseClone();
        clone.setSize(this.getSize().deepClone());
        clone.setMargin(this.getMargin().deepClone());
        return clone;
    }

    protected Object memberwiseClone()
    {
        try
        {
            // Page implements Cloneable, so the catch only turns the checked exception into an
            // unchecked one.
            return this.clone();
        }
        catch (CloneNotSupportedException exception)
        {
            throw new IllegalStateException(exception);
        }
    }
}
