package com.belvovio.search.internal.c.a.i.internal.geometry;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

/**
 * Geometry helper for arc drawing.
 */
public final class ArcAngleCalculator {
    /**
     * Computes the start and sweep angles in degrees from a bounding overall
     * rectangle and start/end arc points.
     *
     * @param rect the overall shape rectangle.
     * @param startPoint start arc point.
     * @param endPoint end arc point.
     * @param orientation arc orientation.
     * @param startAngle computed angle from the start point.
     * @param sweepAngle computed start-to-end sweep angle.
     */
    public static void computeAngles(Rectangle3 rect, Point3 startPoint, Point3 endPoint,
            int orientation, float[] startAngle, float[] sweepAngle) {
        // Both angles are measured from the rectangle center, in degrees.
        float centerX = rect.getX() + rect.getWidth() / 2;
        float centerY = rect.getY() + rect.getHeight() / 2;

        startAngle[0] = (float) (MathUtil.atan2(
            startPoint.getY() - centerY,
            startPoint.getX() - centerX) * 180 / Math.PI);

        // The sweep is the end angle minus the start angle, before orientation adjustment.
        sweepAngle[0] = (float) (MathUtil.atan2(
            endPoint.getY() - centerY,
            endPoint.getX() - centerX) * 180 / Math.PI)
            - startAngle[0];

        // Orientation 1 turns a positive sweep negative by subtracting 360; other values turn a
        // negative sweep positive by adding 360. For angles 90 and -90 the sweep is -180, kept for
        // 1 and made 180 otherwise. A zero sweep is left unchanged.
        switch (orientation) {
            case 1:
                if (sweepAngle[0] > 0) {
                    sweepAngle[0] -= 360;
                }
                break;
            default:
                if (sweepAngle[0] < 0) {
                    sweepAngle[0] += 360;
                }
                break;
        }
    }
}
