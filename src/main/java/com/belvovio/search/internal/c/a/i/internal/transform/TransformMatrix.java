/*
 * Holds a six-entry 2D affine matrix and recomputes derived values each time a matrix is set: a
 * rotation, two axis points, the offset, a normalized copy, a scale and a flag telling whether the
 * linear part differs from identity. decompose fills these in a fixed order because the flag reads
 * the normalized array.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.external.core.graphics.internal.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.imageio.FloatUtils;

public class TransformMatrix {

    private double[] matrix;
    private boolean changed;
    private double rotation;
    private final Point3 axisX = new Point3();
    private final Point3 axisY = new Point3();
    private final Point3 offset = new Point3();
    private double[] normalized;
    private double scale;

    /**
     * Starts from identity [1, 0, 0, 1, 0, 0] so the derived values exist before any setMatrix
     * call.
     */
    public TransformMatrix() {
        matrix = new double[6];
        matrix[0] = 1.0D;
        matrix[3] = 1.0D;
        decompose();
    }

    public final double[] getMatrix() {
        return matrix;
    }

    /**
     * The array is kept by reference and getMatrix returns that same array, so changing its
     * entries afterwards is not reflected in the derived values until setMatrix runs again.
     */
    public final void setMatrix(double[] matrix) {
        if (matrix.length != 6) {
            throw new ArgumentException2("The length of transform matrix must be 6");
        }

        this.matrix = matrix;
        decompose();
    }

    public final boolean hasTransform() {
        return changed;
    }

    public final Point3 getAxisX() {
        return axisX.copy();
    }

    public final double[] getNormalized() {
        return normalized;
    }

    public final double getScale() {
        return scale;
    }

    // Splits the affine matrix into rotation, axis scales and offset.
    private void decompose() {
        double a = matrix[0];
        double b = matrix[1];
        double c = matrix[2];
        double d = matrix[3];
        double e = matrix[4];
        double f = matrix[5];

        double determinant = a * d - b * c;

        Point3 offset = new Point3((float) e, (float) f);
        double rotation = 0.0d;
        Point3 axisX = new Point3();
        Point3 axisY = new Point3();

        // With a zero first column, the rotation and axis values come from the second column (c,
        // d), and if both columns are zero everything but the offset stays zero. Otherwise they
        // come from the first column. Example: identity has norm 1, so axisX becomes (1, 1) and
        // axisY's x becomes acos(0).
        if (a == 0.0d && b == 0.0d) {

            if (c != 0.0d || d != 0.0d) {

                double norm = MathUtil.sqrt(c * c + d * d);
                rotation = 1.5707963267948966d - (d > 0.0d ? MathUtil.asin(-c / norm) : -MathUtil.asin(c / norm));

                axisX.setX((float) (determinant / norm));
                axisX.setY((float) norm);

                axisY.setX(0.0F);
                axisY.setY((float) MathUtil.acos((a * c + b * d) / (norm * norm)));
            }
        } else {

            double norm = MathUtil.sqrt(a * a + b * b);
            rotation = b > 0.0d ? MathUtil.asin(a / norm) : -MathUtil.asin(a / norm);

            axisX.setX((float) norm);
            axisX.setY((float) (determinant / norm));

            axisY.setX((float) MathUtil.acos((a * c + b * d) / (norm * norm)));
            axisY.setY(0.0F);
        }

        this.rotation = rotation;
        axisX.copyTo(this.axisX);
        axisY.copyTo(this.axisY);
        offset.copyTo(this.offset);

        // computeNormalized must run before updateChangedFlag, which reads the array it produces.
        computeNormalized();
        updateChangedFlag();
        computeScale();
    }

    private void computeScale() {
        scale = FloatUtils.norm(matrix);
    }

    private void updateChangedFlag() {
        double[] normalized = getNormalized();
        // Only the four linear entries are compared, each within 1e-4, so the translation entries
        // never affect the flag directly.
        changed = !(MathUtil.abs(normalized[0] - 1.0) < 1.0E-4D) || !(MathUtil.abs(normalized[1] - 0.0) < 1.0E-4D) || !(MathUtil.abs(normalized[2] - 0.0) < 1.0E-4D) || !(MathUtil.abs(normalized[3] - 1.0) < 1.0E-4D);
    }

    private void computeNormalized() {

        double[] normalized = new double[6];
        // Divides by FloatUtils.norm of the whole matrix, the same value computeScale stores.
        // Linear entries within 1e-4 of 1 snap to exactly 1, and the translation entries are
        // copied unchanged.
        float scale = FloatUtils.norm(matrix);

        for (int i = 0; i < 4; i++) {
            normalized[i] = matrix[i] / scale;
            if (MathUtil.abs(normalized[i] - 1.0D) < 1.0E-4D) {
                normalized[i] = 1.0D;
            }
        }

        normalized[4] = matrix[4];
        normalized[5] = matrix[5];

        this.normalized = normalized;
    }
}
