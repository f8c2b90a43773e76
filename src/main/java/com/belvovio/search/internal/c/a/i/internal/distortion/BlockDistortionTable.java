package com.belvovio.search.internal.c.a.i.internal.distortion;

import com.belvovio.search.internal.c.a.i.coreexceptions.CoreException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.c.a.i.internal.quantization.QuantMath;

/**
 * Represents the Distortion Table for JPEG block
 *
 */
public class BlockDistortionTable {
    private final int blockCount;
    private final int maxQuant;
    private final double[][] values;

    public BlockDistortionTable(int blocksNumber, int maxQuantValue) {
        values = new double[blocksNumber][];
        for (int i = 0; i < blocksNumber; i++)
            getValues()[i] = new double[maxQuantValue];
        blockCount = blocksNumber;
        maxQuant = maxQuantValue;
    }

    public double[][] getValues() {
        return values;
    }

    /**
     * Sets Distortion value for certain coordinates in a block and corresponding quantization value
     * @param blockNumber - Pixel number
     * @param q - Quantizer value
     * @param errorValue - square error value
     * @param weight - weight source coefficient
     */
    public void setValue(int blockNumber, int q, double errorValue, int weight) {
        if (blockNumber > blockCount) {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }

        if (q > maxQuant) {
            throw new IndexOutOfRangeException("Quantization value exceeds configured maximum");
        }

        // Stored value is the squared error divided by the weight, at the slot QuantMath.toIndex
        // gives for q.
        values[blockNumber][QuantMath.toIndex(q)] = (double) errorValue / (double) weight;
    }

    /**
     * Compares two value of distortion weight, returns cost function
     * @param orig - original value
     * @param optimized - optimized value
     * @param weight - weight multiplier
     * @param q - normalization parameter
     * @return weighted squared error
     */
    public static double computeError(double orig, int optimized, int weight, int q) {
        // The division is integer, e.g. q 4 and optimized 20 give 20/8 = 2, so x = orig - 8.
        double x = orig - (double) (q * (optimized / (q << 1)));
        return weight * x * x;
    }


    public double[] getValuesFor(int[] quantizators) {
        double[] result = new double[quantizators.length];
        for (int i = 0; i < quantizators.length; i++) {
            int q = QuantMath.toIndex(quantizators[i]);
            // Entries past the table's rows or quantizer range stay 0.
            if ((i < blockCount) && (q < maxQuant)) result[i] = getValues()[i][q];
        }
        return result;
    }

    public int[][] discretize() {
        int[][] results = new int[blockCount][];
        for (int s = 0; s < blockCount; s++)
            results[s] = new int[maxQuant];

        // Tries scales 5000, 4000 down to 1000, then 1 for the final 0 step; e.g. 0.0123 at 5000
        // becomes 61.
        for (int precision = 5000; precision >= 0; precision -= 1000) {
            boolean discretized = tryDiscretize(results, precision);
            if (discretized) return results;
        }
        throw new CoreException("Distortions discretization error");
    }

    private boolean tryDiscretize(int[][] results, int precision) {
        if (precision == 0) precision++;
        for (int block = 0; block < blockCount; block++) {
            for (int q = 0; q < maxQuant; q++) {
                int scaledValue = (int) (getValues()[block][q] * precision);
                // A negative scaled value rejects the whole attempt.
                if (scaledValue < 0) return false;
                results[block][q] = scaledValue;
            }
        }
        return true;
    }
}
