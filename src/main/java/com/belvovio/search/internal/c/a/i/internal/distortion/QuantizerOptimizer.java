/*
 * Picks one quantizer per component by dynamic programming, so that the summed per-step amounts
 * from DistortionBlock stay within maxTotal while the summed discretized distortions from
 * BlockDistortionTable are lowest. costs[p][t] holds the lowest distortion sum over components 0
 * to p that reaches exactly total t, and choices[p][t] the quantizer that got it. optimize seeds
 * row 0 with initFirstComponent, fills later rows, then returns the best total from findBestTotal;
 * reconstruct walks back from such a total to the quantizer list. Both tables are filled only in
 * the constructor, so a second optimize call starts from the values the first one left.
 */
package com.belvovio.search.internal.c.a.i.internal.distortion;

import com.belvovio.search.internal.c.a.i.coreexceptions.CoreException;
import com.belvovio.search.internal.c.a.i.imageoptions.QuantizationRange;
import com.belvovio.search.internal.c.a.i.internal.quantization.ArrayHelper;
import com.belvovio.search.internal.c.a.i.internal.quantization.QuantMath;

public class QuantizerOptimizer {
    private final int componentCount;
    private final int maxTotal;
    private final QuantizationRange quantRange;
    /**
     * Integer.MAX_VALUE marks a total that no quantizer choice has reached yet.
     */
    private final int[][] costs;
    private final int[][] choices;

    public QuantizerOptimizer(int componentsCount, int maxTotalValue, QuantizationRange range) {
        componentCount = componentsCount;
        maxTotal = maxTotalValue;
        costs = new int[componentCount][];
        for (int i = 0; i < componentCount; i++) {
            costs[i] = new int[maxTotal + 1];
        }
        ArrayHelper.fill(costs, Integer.MAX_VALUE);
        choices = new int[componentCount][];
        for (int i = 0; i < componentCount; i++) {
            choices[i] = new int[maxTotal + 1];
        }
        quantRange = range;
    }


    /**
     * valuesRange[0] holds each component's lowest allowed quantizer and valuesRange[1] its
     * highest. Example: if costs[0][3] is 10 and component 1 at index i adds 4 to the total with
     * distortion 5, costs[1][7] becomes 15 unless a smaller sum is already there.
     */
    public int optimize(DistortionBlock block, BlockDistortionTable distortionData, int[][] valuesRange) {
        int[][] distortionPixels = block.getQuantValues();

        int[][] distortions = distortionData.discretize();

        initFirstComponent(distortionPixels, distortions, valuesRange);

        int maxValue = maxTotal;
        int componentCount = distortions.length;
        int maxQ = quantRange.getMaxQ();

        int[] tableValues = new int[maxQ];
        // Quantizer values for every index are computed once here instead of inside the innermost
        // loop.
        for (int i = 0; i < maxQ; i++)
            tableValues[i] = QuantMath.toQuant(i, maxQ);

        for (int pixel = 1; pixel < componentCount; pixel++) {
            int minbound = QuantMath.toIndex(valuesRange[0][pixel]);
            int maxBound = QuantMath.toIndex(valuesRange[1][pixel]);
            for (int c = 0; c <= maxValue; c++) {
                // Skipping unreached totals also keeps MAX_VALUE from being added to, which would
                // overflow.
                if (costs[pixel - 1][c] == Integer.MAX_VALUE) continue;

                for (int i = minbound; i <= maxBound; i++) {
                    int newDistortion = c + distortionPixels[pixel][i];
                    // Dropping totals above maxValue also keeps newDistortion inside the row,
                    // which has maxTotal + 1 slots.
                    if (newDistortion > maxValue) continue;

                    int potentialMinimum = distortions[pixel][i] + costs[pixel - 1][c];
                    // The strict comparison keeps the first index found on a tie, which is the
                    // lowest index in the range.
                    if (potentialMinimum < costs[pixel][newDistortion]) {
                        costs[pixel][newDistortion] = potentialMinimum;
                        choices[pixel][newDistortion] = tableValues[i];
                    }
                }
            }
        }

        return findBestTotal(block, this.maxTotal);
    }

    /**
     * Walks components from last to first: it takes the quantizer stored at the current total k,
     * using getMinQ when the stored choice is 0, then subtracts that quantizer's amount from k.
     * Example with two components and k = 7: if the choice at [1][7] has amount 4, component 0 is
     * read at k = 3. When k leaves 0 to maxTotal the entry keeps its default 0. A negative start
     * returns null.
     */
    public int[] reconstruct(int lastDistortion, DistortionBlock block) {
        if (lastDistortion < 0) return null;


        int quantByte;
        int[] quants = new int[componentCount];

        for (int pixel = componentCount - 1, k = lastDistortion; pixel >= 0; pixel--) {
            if ((k >= 0) && (k <= maxTotal)) quants[pixel] = (choices[pixel][k] > 0) ? (choices[pixel][k]) : quantRange.getMinQ();
            quantByte = block.getQuantValues()[pixel][QuantMath.toIndex(quants[pixel])];
            k -= quantByte;
        }

        return quants;


    }


    /**
     * Seeds row 0: each quantizer index in component 0's range reaches the total equal to its own
     * amount, with its own distortion as cost; amounts above maxTotal are left out.
     */
    private void initFirstComponent(int[][] distortionPixels, int[][] distortions, int[][] ranges) {
        int i = QuantMath.toIndex(ranges[0][0]);
        int maxIndex = QuantMath.toIndex(ranges[1][0]);


        while (i <= maxIndex) {
            if (distortionPixels[0][i] <= maxTotal && distortions[0][i] < costs[0][distortionPixels[0][i]]) {
                costs[0][distortionPixels[0][i]] = distortions[0][i];
                choices[0][distortionPixels[0][i]] = QuantMath.toQuant(i, quantRange.getMaxQ());
            }
            i++;
        }
    }

    /**
     * Tries totals from quantSourceValue downward and stops at the first one the last component
     * reached with a nonzero choice whose reconstructed quantizers, summed again through
     * quantizeAll, stay within maxTotal. A total of 0 is never accepted, and running down to 0
     * throws CoreException.
     */
    private int findBestTotal(DistortionBlock block, int quantSourceValue) {
        int distCount = choices.length - 1;
        int soughtdistortion = quantSourceValue;
        while (soughtdistortion > 0) {
            if (choices[distCount][soughtdistortion] > 0) {
                int[] optimalQuant = reconstruct(soughtdistortion, block);
                if (optimalQuant != null) {
                    int allocatedBits = QuantMath.sum(block.quantizeAll(optimalQuant));
                    if (allocatedBits <= maxTotal) break;
                }
            }
            soughtdistortion--;
        }
        if (soughtdistortion <= 0) {
            throw new CoreException("Optimization fault - nothing was optimized");
        }

        return soughtdistortion;
    }
}
