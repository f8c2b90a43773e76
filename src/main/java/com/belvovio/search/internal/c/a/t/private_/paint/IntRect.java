package com.belvovio.search.internal.c.a.t.private_.paint;

import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.ValueType;
import com.belvovio.search.internal.c.a.t.private_.runtime.CloneableValue;

import java.awt.Rectangle;

/**
* Stores a set of four integers that represent the location and size of a rectangle
* 
*/
@ValueType
public class IntRect extends CloneableValue
{
    /**
     * This backing Rectangle is shared, not copied, by the Rectangle constructor and unwrap.
     * Changes made through either side are visible on the other.
     */
    private Rectangle rect = new Rectangle();

    /**
     * A single shared instance. intersect returns it directly, so writing to a result that may be
     * EMPTY changes it for all callers.
     */
    public static IntRect EMPTY = new IntRect();

    public IntRect()
    {
    }

    public IntRect(Rectangle rect)
    {
        this.rect = rect;
    }

    public static IntRect of(int left, int top, int right, int bottom)
    {
        // Takes edges, not a size. For example, of(10,20,50,80) gives x=10, y=20, width 40, height
        // 60. right < left gives a negative width.
        return new IntRect(left, top, right - left, bottom - top);
    }

    public static IntRect intersect(IntRect a, IntRect b)
    {
        // The edge test is inclusive. So (0,0,10,10) and (10,0,5,10) give x=10, y=0, width 0,
        // height 10, not EMPTY.
        if (!a.touches(b.copy())) return EMPTY;
        return IntRect.of(
            Math.max(a.getLeft(), b.getLeft()),
            Math.max(a.getTop(), b.getTop()),
            Math.min(a.getRight(), b.getRight()),
            Math.min(a.getBottom(), b.getBottom()));
    }

    public void intersectWith(IntRect other)
    {
        // The result is copied into this object, which keeps its identity. Disjoint inputs leave
        // it at 0,0,0,0.
        IntRect.intersect(this.copy(), other.copy()).wrap(this);
    }

    public static IntRect fromRectFRounded(RectF rectF)
    {
        int left = (int)Math.round(MathClamp.clamp(rectF.getX()));
        int top = (int)Math.round(MathClamp.clamp(rectF.getY()));
        int width = (int)Math.round(MathClamp.clamp(rectF.getWidth()));
        int height = (int)Math.round(MathClamp.clamp(rectF.getHeight()));
        return new IntRect(left, top, width, height);
    }

    /**
     * A plain cast: 2.9 becomes 2 and -2.9 becomes -2. Out-of-range floats saturate at the int
     * limits.
     */
    public static IntRect fromRectFTruncated(RectF rectF)
    {
        int left = (int)rectF.getX();
        int top = (int)rectF.getY();
        int width = (int)rectF.getWidth();
        int height = (int)rectF.getHeight();
        return new IntRect(left, top, width, height);
    }

    public static boolean sameBounds(IntRect a, IntRect b)
    {
        return DrawParams.equal(a.getLocation(), b.getLocation()) && Size.equal(a.getSize(), b.getSize());
    }

    /**
    * Initializes a new instance of the IntRect class with the specified location and size.
    * 
    * @param location A Point that represents the upper-left corner of the rectangular region.
    * @param size A Size that represents the width and height of the rectangular region.
    */
    public IntRect(DrawParams location, Size size)
    {
        rect = new Rectangle(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    /**
    * Initializes a new instance of the IntRect class with the specified location and size.
    * 
    * @param x The x-coordinate of the upper-left corner of the rectangular region.
    * @param y The y-coordinate of the upper-left corner of the rectangular region.
    * @param width The width of the rectangular region.
    * @param height The height of the rectangular region.
    */
    public IntRect(int x, int y, int width, int height)
    {
        rect = new Rectangle(x, y, width, height);
    }

    /**
    * Gets the y-coordinate of the bottom edge of this IntRect.
    * Read-only property.
    * 
    * Value: The y-coordinate of the bottom edge of this IntRect.
    */
    public int getBottom()
    {
        return getTop() + getHeight();
    }

    /**
    * Gets or sets the height of this IntRect.
    * 
    * @see #setHeight(int) 
    * 
    * Value: The height of this IntRect.
    */
    public int getHeight()
    {
        return rect.height;
    }
    public void setHeight(int value)
    {
        rect.height = value;
    }

    /**
    * Gets a value indicating whether this IntRect is empty.
    * Read-only property.
    * 
    * Value: true if this IntRect is empty; otherwise, false.
    */
    public boolean isEmpty()
    {
        // Only the all-zero rectangle counts as empty. (5,5,0,0) and (0,0,0,5) are not empty.
        return getX() == 0 && getY() == 0 && getWidth() == 0 && getHeight() == 0;
    }

    /**
    * Gets the x-coordinate of the left edge of this IntRect.
    * Read-only property.
    * 
    * Value: The x-coordinate of the left edge of this IntRect.
    */
    public int getLeft()
    {
        return getX();
    }

    /**
    * Get location of point. 
    * Read-only property.
    * 
    * Value:  Location of the point. 
    */
    public DrawParams getLocation()
    {
        return new DrawParams(getX(), getY());
    }

    /**
    * Gets the x-coordinate of the right edge of this IntRect.
    * Read-only property.
    * 
    * Value: The x-coordinate of the right edge of this IntRect.
    */
    public int getRight()
    {
        return getX() + getWidth();
    }

    /**
    * Gets the size of this IntRect.
    * Read-only property.
    * 
    * Value: A Size that represents the width and height of this IntRect structure.
    */
    public Size getSize()
    {
        return new Size(getWidth(), getHeight());
    }

    /**
    * Gets the y-coordinate of the top edge of this IntRect.
    * Read-only property.
    * 
    * Value: The y-coordinate of the top edge of this IntRect.
    */
    public int getTop()
    {
        return getY();
    }

    /**
    * Gets or sets the width of this IntRect.
    * 
    * @see #setWidth(int) 
    * 
    * Value: The width of this IntRect.
    */
    public int getWidth()
    {
        return rect.width;
    }
    public void setWidth(int value)
    {
        rect.width = value;
    }

    /**
    * Gets or sets the x-coordinate of the left edge of this IntRect.
    * 
    * @see #setX(int) 
    * 
    * Value: The x-coordinate of the left edge of this IntRect.
    */
    public int getX()
    {
        return rect.x;
    }
    public void setX(int value)
    {
        rect.x = value;
    }

    /**
    * Gets or sets the y-coordinate of the top edge of this IntRect.
    * 
    * @see #setY(int) 
    * 
    * Value:  Gets or sets the y-coordinate of the top edge of this IntRect.
    */
    public int getY()
    {
        return rect.y;
    }
    public void setY(int value)
    {
        rect.y = value;
    }

    /**
    * Determines if the specified point is contained within this IntRect.
    * 
    * @param x The x-coordinate of the point to test.
    * @param y The y-coordinate of the point to test.
    */
    public boolean contains(int x, int y)
    {
        // Half-open: the right and bottom edges are excluded. (0,0,10,10) contains (9,9) but not
        // (10,5).
        return x >= getLeft() && x < getRight()
            && y >= getTop() && y < getBottom();
    }

    public boolean isIntersectedBy(IntRect another)
    {
        // True when the intersection equals another, that is, when another lies within this
        // rectangle. A partial overlap gives false.
        return equal(another, IntRect.intersect(this.copy(), another.copy()));
    }

    @Override
    public int hashCode()
    {
        // + binds tighter than ^, so this is (h+w)^(x+y). For example, (1,2,3,4) hashes to 7^3=4.
        return getHeight() + getWidth() ^ getX() + getY();
    }

    public boolean overlaps(IntRect another)
    {
        // A strict test: rectangles that only share an edge do not overlap, unlike in touches.
        return getLeft() < another.getRight() && getRight() > another.getLeft()
            && getTop() < another.getBottom() && getBottom() > another.getTop();
    }

    /**
     * Determines if the specified IntRect overlaps with or touches this IntRect.
     * 
     * @param another The IntRect to test
     * @return This method returns true if there is any intersection, otherwise false
     */
    private boolean touches(IntRect another)
    {
        return getLeft() <= another.getRight() && getRight() >= another.getLeft()
            && getTop() <= another.getBottom() && getBottom() >= another.getTop();
    }

    /**
    * Adjusts the location of this IntRect by the specified amount.
    * 
    * @param dx The amount to offset the x-coordinate.
    * @param dy The amount to offset the y-coordinate.
    */
    public void offset(int dx, int dy)
    {
        rect.x += dx;
        rect.y += dy;
    }

    /**
    * Adjusts the location of this IntRect by the specified amount.
    * 
    * @param pos Amount to offset the location.
    */
    public void offsetBy(DrawParams pos)
    {
        rect.x += pos.getX();
        rect.y += pos.getY();
    }

    /**
    * Returns a human-readable string representation of this IntRect.
    * 
    */
    @Override
    public String toString()
    {
        return StringMethods.format("{{X={0},Y={1},Width={2},Height={3}}}",
            new Object[] {
            getX(),
            getY(),
            getWidth(),
            getHeight() });
    }

    /**
    * Copies this IntRect to a provided storage.
    * 
    * @param output Storage for the copy of this IntRect.
    */
    public void wrap(IntRect output)
    {
        // Copies values. The static wrap(Rectangle) shares the Rectangle instead.
        output.setX(getX());
        output.setY(getY());
        output.setWidth(getWidth());
        output.setHeight(getHeight());
    }

    /**
    * Copies this IntRect to a new instance.
    * 
    * @return The copy of this IntRect
    */
    public IntRect copy()
    {
        IntRect copy = new IntRect();
        wrap(copy);
        return copy;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean sameAs(IntRect other)
    {
        return other.getX() == getX() && other.getY() == getY()
            && other.getWidth() == getWidth() && other.getHeight() == getHeight();
    }

    @Override
    public boolean equals(Object obj)
    {
        assert obj != null;
        if (ObjectMethods.referenceEquals(null, obj)) return false;
        if (ObjectMethods.referenceEquals(this, obj)) return true;
        if (!(obj instanceof IntRect)) return false;
        return sameAs((IntRect)obj);
    }

    /**
     * Compares equality of two instances
     * @param a left operand
     * @param b right operand
     */
    public static boolean equal(IntRect a, IntRect b)
    {
        // a must not be null. A null b gives false, or fails the assertion in equals.
        return a.equals(b);
    }

    public static IntRect wrap(Rectangle rectangle)
    {
        // null yields a new all-zero rectangle, never EMPTY.
        if (rectangle == null) return new IntRect();
        return new IntRect(rectangle);
    }

    public static Rectangle unwrap(IntRect intRect)
    {
        if(intRect == null) return null;
        // Returns the backing Rectangle itself, so mutating it changes this IntRect.
        return intRect.rect;
    }

	@Override
	public Object Clone() {
		return copy();
	}
}
