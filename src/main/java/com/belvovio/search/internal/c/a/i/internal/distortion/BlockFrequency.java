package com.belvovio.search.internal.c.a.i.internal.distortion;

import com.belvovio.search.internal.c.a.i.coreexceptions.CoreException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.cost.CostFunction;

/**
 * Provides a way to compute cost function for the block of pixels, using the formula $\sum_{i}^{k}p(i) ld (\frac {1}{p(i)})$,
 * where $p(i)$ is the ratio of the occurrences number of a symbol to the total blocks count
 */
public class BlockFrequency extends CostFunction {
    // Total number of blocks
    private final int blockCount;
    // Occurrences number of the symbol
    private final int occurrences;

    private final int hashKey;

    private final double logTwo = MathUtil.log(2D);

    public BlockFrequency(int occurrences, int blockCount) {
        this.occurrences = occurrences;
        this.blockCount = blockCount;
        // Hash key is blockCount times 4096 plus occurrences; equality compares both fields.
        hashKey = (this.blockCount << 12) + this.occurrences;
    }


    @Override
    public double getCost() {
        // With blockCount 0, zero occurrences give NaN and cost 0, while any occurrences give
        // infinity and throw.
        double p = (double) occurrences / (double) blockCount;
        if (p > 1) {
            throw new CoreException(StringHelper.format("Occurrences number {0} could not be more than total blocks count {1}", new Object[]{occurrences, blockCount}));
        } else if (p > 0) {
            // Entropy term -p·log2(p); e.g. 10 of 40 gives p 0.25 and cost 0.5.
            return (-p * (MathUtil.log(p) / logTwo));
        }
        return 0;
    }

    @Override
    public int hashCode() {
        return hashKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BlockFrequency)) return false;
        return isSameAs((BlockFrequency) obj);
    }

    public boolean isSameAs(BlockFrequency another) {
        if (this == another) return true;
        if (TypeHelper.getType(this) != TypeHelper.getType(another)) return false;
        return this.blockCount == another.blockCount && this.occurrences == another.occurrences;
    }


}
