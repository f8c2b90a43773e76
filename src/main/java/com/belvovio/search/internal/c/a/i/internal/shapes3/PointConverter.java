/*
 * Converts point arrays between Point3 and Point2 through a fixed-point coordinate encoding:
 * toPointArray encodes each float coordinate to an int, and fromPointArray decodes it back. Both
 * directions pass Y before X to the point constructor, and mapArray builds each result array from
 * a list.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes3;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.lib.common.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.lib.common.imaging.internal.delegates.Operations;
import com.belvovio.search.internal.lib.common.imaging.internal.types.TypeUtils;

import java.util.LinkedList;
import java.util.List;

public final class PointConverter {

    /**
     * Null arrays are rejected; an empty array yields an empty array.
     */
    public static Point2[] toPointArray(Point3[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        return mapArray(points, new Operations.UnaryOperation<Point3, Point2>() {
            @Override
            public Point2 apply(Point3 point) {
                return toFloatPoint(point);
            }
        }, new Point2[0]);
    }

    public static Point3[] fromPointArray(Point2[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        return mapArray(points, new Operations.UnaryOperation<Point2, Point3>() {
            @Override
            public Point3 apply(Point2 point) {
                return toFixedPoint(point);
            }
        }, new Point3[0]);
    }

    private static Point2 toFloatPoint(Point3 point) {
        // Y is passed first here and in toFixedPoint alike, so a round trip restores the original
        // order.
        return new Point2(encodeCoordinate(point.getY()), encodeCoordinate(point.getX()));
    }

    private static Point3 toFixedPoint(Point2 point) {
        return new Point3(decodeCoordinate(point.getY()), decodeCoordinate(point.getX()));
    }

    // Integer part in the high byte, fraction in the low 24 bits.
    public static int encodeCoordinate(float value) {
        // The fraction is taken above the floor, so 1.5 is stored as 1 and 0.5, and -0.5 as -1
        // and 0.5.
        return ((int) Math.floor(value) << 24) ^ TypeUtils.toInt32((value - (float) Math.floor(value)) * 16777215f);
    }

    /**
     * Reverses encodeCoordinate: the arithmetic shift keeps the sign of the top byte, so
     * 0xFF800000 gives -1 plus about 0.5, which is -0.5. Integer parts outside -128 to 127 do not
     * fit in that byte.
     */
    public static float decodeCoordinate(int value) {
        int sign = value >> 24;
        // 0x007FFFFF decodes to 0 + 8388607 / 16777215, about 0.5.
        return sign + (value & 0xFFFFFF) / 16777215f;
    }

    /**
     * The caller's zero-length array only fixes the element type; toArray allocates a new one of
     * the exact size.
     */
    private static <T1,T2> T2[] mapArray(T1[] sourceArray, Operations.UnaryOperation<T1,T2> converter, T2[] resultArray) {
        List<T2> items = new LinkedList<T2>();
        for (T1 item : sourceArray) {
            items.add(converter.apply(item));
        }

        return items.toArray(resultArray);
    }
}
