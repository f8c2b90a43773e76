/*
 * Converts three-channel colour values using a 3x3 matrix and three per-channel tone curves, all
 * read from the dictionary. prepare must run before convert: it checks the alternate space, fills
 * the matrix and picks the curves, and in the non-inverse direction also inverts the matrix.
 * convert applies the curves, then the matrix, then sRGB encoding in the inverse direction;
 * otherwise it decodes sRGB, applies the matrix, normalizes and looks up the curves. The base
 * class adapt hooks run before and after either direction.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion;

import com.belvovio.search.internal.c.a.t.private_.tags.ToneCurve;
import com.belvovio.search.internal.c.a.t.private_.tags.XyzObject;
import com.belvovio.search.internal.c.a.t.private_.colormath.ColorMath;
import com.belvovio.search.internal.c.a.t.private_.colormath.GammaCurves;
import com.belvovio.search.internal.c.a.t.private_.errors.InvalidColorSpaceException;
import com.belvovio.search.internal.c.a.t.private_.errors.InvalidObjectException;
import com.belvovio.search.internal.c.a.t.private_.errors.UnsupportedColorSpaceException;

class MatrixColorConverter extends ColorConverter {
    /**
     * Row-major 3x3. It is not final because the non-inverse direction replaces it with its
     * inverse.
     */
    private float[] matrix;
    /**
     * One curve per channel, at indices 0, 1 and 2.
     */
    private final ToneCurve[] curves;

    public MatrixColorConverter() {
        matrix = new float[9];
        curves = new ToneCurve[3];
    }

    /// <summary>
    /// Prepares data for matrix-curve conversion.
    /// </summary>
    @Override
    public void prepare() {
        // 1482250784 is 'XYZ '
        if (getDictionary().getInfo().alternateSpace != 1482250784L) {
            throw new InvalidColorSpaceException();
        }

        // Runs only after the alternate space check has passed.
        super.prepare();

        // Matrix is in XYZ ('rXYZ', 'gXYZ', 'bXYZ')
        loadMatrixRow(1918392666, (byte)0, (byte)3, (byte)6);
        loadMatrixRow(1733843290, (byte)1, (byte)4, (byte)7);
        loadMatrixRow(1649957210, (byte)2, (byte)5, (byte)8);

        // Curves 'rTRC', 'gTRC', 'bTRC'
        if (isInverse()) {
            curves[0] = getCurve(1918128707);
            curves[1] = getCurve(1733579331);
            curves[2] = getCurve(1649693251);
        }
        else {
            curves[0] = buildCurveLut(1918128707);
            curves[1] = buildCurveLut(1733579331);
            curves[2] = buildCurveLut(1649693251);

            // Checked first so that invert3x3 never divides by a zero determinant.
            if (!ColorMath.isInvertible(matrix)) {
                throw new UnsupportedColorSpaceException();
            }
            matrix = invert3x3(matrix);
        }

        // Both branches reach this point, so each chosen curve is prepared before any convert
        // call.
        curves[0].prepare();
        curves[1].prepare();
        curves[2].prepare();
    }

    /// <summary>
    /// Converts given values using matrix-curve transforms. 
    /// </summary>
    @Override
    public void convert(float[] buffer) {
        adaptBeforeConvert(buffer);
        if (isInverse()) {
            // Curves -> Matrix
            float x = curves[0].lookup(buffer[0]);
            float y = curves[1].lookup(buffer[1]);
            float z = curves[2].lookup(buffer[2]);

            // Output channel i is row i of the matrix dotted with the curve outputs. For example,
            // with an identity matrix each channel is just its curve value before encoding.
            buffer[0] = GammaCurves.encodeSrgbValue((matrix[0] * x) + (matrix[1] * y) + (matrix[2] * z));
            buffer[1] = GammaCurves.encodeSrgbValue((matrix[3] * x) + (matrix[4] * y) + (matrix[5] * z));
            buffer[2] = GammaCurves.encodeSrgbValue((matrix[6] * x) + (matrix[7] * y) + (matrix[8] * z));
        }
        else {
            // Matrix -> Curves
            float r = GammaCurves.decodeSrgbValue(buffer[0]);
            float g = GammaCurves.decodeSrgbValue(buffer[1]);
            float b = GammaCurves.decodeSrgbValue(buffer[2]);

            // Here the matrix holds the inverse, so the decoded r, g and b are mapped back before
            // normalize and the channel's curve lookup.
            buffer[0] = curves[0].lookup(ColorMath.normalize((matrix[0] * r) + (matrix[1] * g) + (matrix[2] * b)));
            buffer[1] = curves[1].lookup(ColorMath.normalize((matrix[3] * r) + (matrix[4] * g) + (matrix[5] * b)));
            buffer[2] = curves[2].lookup(ColorMath.normalize((matrix[6] * r) + (matrix[7] * g) + (matrix[8] * b)));
        }

        adaptAfterConvert(buffer);
    }

    /**
     * Copies one entry's three values into the matrix at c0, c1 and c2, so the first call fills
     * indices 0, 3 and 6, which is one column. A missing entry throws InvalidObjectException. The
     * & 0xff turns each byte into a non-negative index.
     */
    private void loadMatrixRow(int tag, byte c0, byte c1, byte c2) {
        XyzObject xyz = (XyzObject)(getDictionary().getEntry(tag));
        if (xyz == null) {
            throw new InvalidObjectException();
        }

        matrix[c0 & 0xff] = xyz.getXyz().a;
        matrix[c1 & 0xff] = xyz.getXyz().b;
        matrix[c2 & 0xff] = xyz.getXyz().c;
    }

    /**
     * Returns a new array and leaves m unchanged. The result is the adjugate divided by the
     * determinant, which is expanded along the first row using cofactors c0 to c2. Example: a
     * diagonal of 2, 2, 2 gives c0 = 4 and det = 8, so result[0] = 0.5.
     */
    private static float[] invert3x3(float[] m) {
        float c0 = (m[4] * m[8]) - (m[5] * m[7]);
        float c1 = (m[5] * m[6]) - (m[3] * m[8]);
        float c2 = (m[3] * m[7]) - (m[4] * m[6]);
        float det = (m[0] * c0) + (m[1] * c1) + (m[2] * c2);
        return new float[] {
            c0 / det, ((m[2] * m[7]) - (m[1] * m[8])) / det, ((m[1] * m[5]) - (m[2] * m[4])) / det,
            c1 / det, ((m[0] * m[8]) - (m[2] * m[6])) / det, ((m[2] * m[3]) - (m[0] * m[5])) / det,
            c2 / det, ((m[1] * m[6]) - (m[0] * m[7])) / det, ((m[0] * m[4]) - (m[1] * m[3])) / det
        };
    }
}
