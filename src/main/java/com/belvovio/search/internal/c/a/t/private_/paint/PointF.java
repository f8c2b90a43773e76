/*
 * Mutable single-precision 2D point backed by a Point2D.Float. A static block registers an
 * ObjectFactory with TypeUtil so the type can be built without arguments through that registry.
 * Equality compares both float coordinates exactly, and the hash truncates each coordinate to int,
 * so equal points hash alike. Conversions to the integer DrawParams either truncate or round.
 */
package com.belvovio.search.internal.c.a.t.private_.paint;

import com.belvovio.search.internal.c.a.t.private_.convert.ObjectMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SingleText;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.ValueType;
import com.belvovio.search.internal.c.a.t.private_.globalization.Culture;
import com.belvovio.search.internal.c.a.t.private_.runtime.CloneableValue;
import com.belvovio.search.internal.c.a.t.private_.runtime.ObjectFactory;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;

import java.awt.geom.Point2D;

@ValueType
public class PointF extends CloneableValue
{
    private Point2D.Float point = new Point2D.Float(0f, 0f);

    /**
     * A single mutable instance shared by every reader, so setX or setY on it changes it for all
     * of them.
     */
    public static PointF origin = new PointF();

    static
    {
        TypeUtil.register(PointF.class, new ObjectFactory()
        {
            public PointF create()
            {
                return new PointF();
            }

            @Override
            public Object newInstance()
            {
                return create();
            }
        });
    }

    public PointF()
    {
    }

    public PointF(float x, float y)
    {
        point = new Point2D.Float(x, y);
    }

    public float getX()
    {
        return point.x;
    }

    public void setX(float value)
    {
        point.x = value;
    }

    public float getY()
    {
        return point.y;
    }

    public void setY(float value)
    {
        point.y = value;
    }

    @Override
    public int hashCode()
    {
        // Truncation maps 1.2 and 1.9 both to 1, so nearby points share a hash, but points that
        // are equal always produce the same value.
        return (int)getX() ^ (int)getY();
    }

    @Override
    public String toString()
    {
        return StringMethods.format("{{X={0}, Y={1}}}",
            new Object[] { SingleText.format(getX(), Culture.getInvariant()), SingleText.format(getY(), Culture.getInvariant()) });
    }

    public void copyTo(PointF output)
    {
        output.setX(getX());
        output.setY(getY());
    }

    public PointF copy()
    {
        PointF copy = new PointF();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean equalsPoint(PointF other)
    {
        // Uses float ==, so 0f and -0f compare equal, and a NaN coordinate makes a point unequal
        // to every other instance, including its own copy.
        return other.getX() == getX() && other.getY() == getY();
    }

    @Override
    public boolean equals(Object obj)
    {
        assert obj != null;
        if (ObjectMethods.referenceEquals(null, obj)) return false;
        if (ObjectMethods.referenceEquals(this, obj)) return true;
        if (!(obj instanceof PointF)) return false;
        return equalsPoint((PointF)obj);
    }

    public DrawParams toPoint()
    {
        // A cast truncates toward zero, so (2.5, -2.5) becomes (2, -2).
        return new DrawParams((int)getX(), (int)getY());
    }

    public DrawParams toRoundedPoint()
    {
        // Math.round rounds halves upward, so (2.5, -2.5) becomes (3, -2).
        return new DrawParams(Math.round(getX()), Math.round(getY()));
    }

    public static PointF fromPoint(DrawParams p)
    {
        // Int values larger than 2^24 in magnitude may not be exactly representable as float, so a
        // round trip through toPoint can change them.
        return new PointF(p.getX(), p.getY());
    }

	@Override
	public Object Clone() {
		return copy();
	}
}
