/*
 * Maps pen dash style codes 1 to 4 to fixed dash and gap arrays expressed in units of line width,
 * which PenStyler multiplies by the actual width; any other code falls back to the pen's own dash
 * pattern.
 */
package com.belvovio.search.internal.canvas.internal.pen;

import com.belvovio.search.internal.vendor.dotnet.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.paint.Pen;

public final class DashPatterns
{
    /**
     * These shared arrays are returned as they are, so callers must not modify them; PenStyler
     * writes its scaled values into a new array.
     */
    private static final float[] DASH_3_2 = { 3, 2 };
    private static final float[] DASH_1_2 = { 1, 2 };
    private static final float[] DASH_5_2_1_2 = { 5, 2, 1, 2 };
    private static final float[] DASH_5_2_1_2_1_2 = { 5, 2, 1, 2, 1, 2 };

    public static float[] getDashArray(Pen pen)
    {
        if (pen == null)
            throw new ArgumentNullException("pen");

        switch (pen.getDashStyle())
        {
            case 1:
                return DASH_3_2;

            case 2:
                return DASH_1_2;

            case 3:
                return DASH_5_2_1_2;

            case 4:
                return DASH_5_2_1_2_1_2;

            // Covers code 0 and any unlisted code; PenStyler only asks for a dash array when the
            // style is not 0.
            default:
                return pen.getDashPattern();
        }
    }
}
