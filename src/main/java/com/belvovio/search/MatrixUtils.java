/*
 * Multiplies and transposes row-major double matrices, always returning a new array.
 */
package com.belvovio.search;

/**
 * Products and transposes of matrices stored row by row in flat arrays.
 */
final class MatrixUtils {
    private MatrixUtils() {
    }

    /**
     * The rows x cols matrix turned into its cols x rows transpose.
     */
    static double[] transpose(double[] matrix, int rows, int cols) {
        double[] result = new double[rows * cols];
        // Element (y, x) moves to (x, y): the 2 x 3 matrix [1,2,3,4,5,6] becomes the 3 x 2 matrix
        // [1,4,2,5,3,6].
        for (int y = 0; y < rows; y++)
            for (int x = 0; x < cols; x++)
                result[x * rows + y] = matrix[y * cols + x];
        return result;
    }

    /**
     * The product of a (aRows x aCols) and b (bRows x bCols), an aRows x bCols matrix; aCols must
     * equal bRows.
     */
    static double[] multiply(double[] a, int aRows, int aCols, double[] b, int bRows, int bCols) {
        if (aCols != bRows)
            throw new IllegalArgumentException("The column count of the first matrix must equal the row count of the second.");
        double[] result = new double[aRows * bCols];
        for (int y = 0; y < aRows; y++)
            for (int x = 0; x < bCols; x++) {
                double sum = 0;
                // Row y of a times column x of b: the 1 x 2 matrix [1,2] times the 2 x 1 matrix
                // [3,4] gives [11].
                for (int k = 0; k < aCols; k++)
                    sum += a[y * aCols + k] * b[k * bCols + x];
                result[y * bCols + x] = sum;
            }
        return result;
    }
}
