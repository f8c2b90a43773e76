/*
 * Produces Bézier control-point arrays for circles and ellipses. Each curve is a flat float array
 * of x,y pairs: quadratic curves hold six values (start, control, end) and cubic ones hold eight
 * (start, two controls, end). unitCircleCurves builds quadratic arcs around a centre and passes
 * each through quadToCubic, while ellipseCurves writes cubic quarter arcs directly. Both return
 * the curves in drawing order, each starting where the previous one ended.
 */
package com.belvovio.search.internal.c.a.i.internal.curves;

import com.belvovio.search.internal.c.a.i.internal.constants.EmptyDoubles;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

public abstract class CurveUtils {
    /**
     * Degree elevation: each inner cubic control lies two thirds of the way from an end point
     * toward the quadratic control, which traces the same curve. Example: quadratic (0,0) (3,3)
     * (6,0) becomes cubic (0,0) (2,2) (4,2) (6,0). Any input not of exactly six values yields the
     * shared empty array instead.
     */
    public static float[] quadToCubic(float[] curve) {
        if (curve.length != 6) {
            return EmptyDoubles.EMPTY_FLOATS;
        }
        float[] result = new float[8];
        result[0] = curve[0];
        result[1] = curve[1];
        result[2] = ((1.0f / 3.0f) * curve[0]) + ((2.0f / 3.0f) * curve[2]);
        result[3] = ((1.0f / 3.0f) * curve[1]) + ((2.0f / 3.0f) * curve[3]);
        result[4] = ((2.0f / 3.0f) * curve[2]) + ((1.0f / 3.0f) * curve[4]);
        result[5] = ((2.0f / 3.0f) * curve[3]) + ((1.0f / 3.0f) * curve[5]);
        result[6] = curve[4];
        result[7] = curve[5];
        return result;
    }
    
    /**
     * Eight quadratic arcs of 45 degrees each go round the centre from angle 0 toward positive y,
     * then a ninth short arc follows; each is elevated to a cubic before it is added.
     */
    public static ObjectList<float[]> unitCircleCurves(float radius, float centerX, float centerY) {
        ObjectList<float[]> curves = new ObjectList<float[]>();
        // Each 45-degree arc has its control point where the end tangents meet, at (r, r·tan
        // 22.5°), with 0.41421357 being tan 22.5° and 0.70710677 being cos 45°, which places the
        // end point at 45 degrees.
        curves.addItem(quadToCubic(new float[]{
            centerX + radius,
            centerY,
            radius + centerX,
            0.41421357F * radius + centerY,
            0.70710677F * radius + centerX,
            0.70710677F * radius + centerY}));
        curves.addItem(quadToCubic(new float[]{
            0.70710677F * radius + centerX,
            0.70710677F * radius + centerY,
            0.41421357F * radius + centerX,
            radius + centerY,
            centerX,
            radius + centerY}));
        curves.addItem(quadToCubic(new float[]{
            centerX,
            radius + centerY,
            -0.41421357F * radius + centerX,
            radius + centerY,
            -0.70710677F * radius + centerX,
            0.70710677F * radius + centerY}));
        curves.addItem(quadToCubic(new float[]{
            -0.70710677F * radius + centerX,
            0.70710677F * radius + centerY,
            -radius + centerX,
            0.41421357F * radius + centerY,
            -radius + centerX,
            centerY}));
        curves.addItem(quadToCubic(new float[]{
            -radius + centerX,
            centerY,
            -radius + centerX,
            -0.41421357F * radius + centerY,
            -0.70710677F * radius + centerX,
            -0.70710677F * radius + centerY}));
        curves.addItem(quadToCubic(new float[]{
            -0.70710677F * radius + centerX,
            -0.70710677F * radius + centerY,
            -0.41421357F * radius + centerX,
            -radius + centerY,
            centerX,
            -radius + centerY}));
        curves.addItem(quadToCubic(new float[]{
            centerX,
            -radius + centerY,
            0.41421357F * radius + centerX,
            -radius + centerY,
            0.70710677F * radius + centerX,
            -0.70710677F * radius + centerY}));
        curves.addItem(quadToCubic(new float[]{
            0.70710677F * radius + centerX,
            -0.70710677F * radius + centerY,
            radius + centerX,
            -0.41421357F * radius + centerY,
            radius + centerX,
            centerY}));
        // This ninth arc restarts at angle 0 and ends about two degrees further round, at (cos 2°,
        // sin 2°) times radius, with its control on the tangent at tan 1°; the list therefore
        // holds nine curves.
        curves.addItem(quadToCubic(new float[]{
            centerX + radius,
            centerY,
            radius + centerX,
            0.017455066F * radius + centerY,
            0.99939084F * radius + centerX,
            0.034899496F * radius + centerY}));
        return curves;
    }
    
    /**
     * Approximates the ellipse inscribed in the given box with four cubic quarter arcs. Example:
     * left 0, top 0, width 4, height 2 gives centre (2,1), radii 2 and 1, and control offsets of
     * about 1.105 and 0.552.
     */
    public static ObjectList<float[]> ellipseCurves(float left, float top, float width, float height) {
        float centerX = left + width / 2;
        float centerY = top + height / 2;
        float r1 = width / 2;
        float r2 = height / 2;
        
        // Control-point distance as a fraction of the radius for a cubic quarter circle,
        // (4/3)(√2−1); scaling it by each radius separately stretches the circle into the ellipse.
        float kappa = 0.5522848f;
        float ox = r1 * kappa; // control point offset horizontal
        float oy = r2 * kappa; // control point offset vertical
        float xe = centerX + r1; // x-end
        float ye = centerY + r2; // y-end

        ObjectList<float[]> curves = new ObjectList<float[]>();

        // Arcs run from the leftmost point to the point at centerY - r2, then to the rightmost
        // point, to the point at centerY + r2 and back to the start; each array begins where the
        // previous one ends.
        curves.addItem(new float[]{centerX - r1, centerY,
            centerX - r1, centerY - oy,
            centerX - ox, centerY - r2,
            centerX, centerY - r2});
        curves.addItem(new float[]{centerX, centerY - r2,
            centerX + ox, centerY - r2,
            xe, centerY - oy,
            xe, centerY});
        curves.addItem(new float[]{xe, centerY,
            xe, centerY + oy,
            centerX + ox, ye,
            centerX, ye});
        curves.addItem(new float[]{centerX, ye,
            centerX - ox, ye,
            centerX - r1, centerY + oy,
            centerX - r1, centerY});
        
        return curves;
    }
}
