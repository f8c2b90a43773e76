/*
 * Adaptive statistics for prediction errors in one context: it accumulates a magnitude sum, a
 * sample count and a tally of negative errors, derives a shift parameter k from them, and maps an
 * error's sign to a bit and back.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.c.a.t.private_.diagnostics.Assert;

public class ErrorModel {
    private int value;
    private int slot;
    private int limit;
    private int count;
    private int negatives;

    public ErrorModel() {
    }

    public ErrorModel(int value, int slot, int limit) {
        this.value = value;
        this.slot = slot;
        // The cast happens before the mask, so only the low eight bits of limit are kept; 64 stays
        // 64 while 300 becomes 44.
        this.limit = ((byte) limit & 0xFF);
        this.count = 1;
        this.negatives = 0;
    }

    public final int getSlot() {
        return this.slot;
    }

    /**
     * Finds the smallest k where count shifted left k times reaches value plus half the count
     * times slot; with value 4, count 1 and slot 0 it doubles 1 to 2 to 4 and returns 2.
     */
    public final int computeK() {
        int target = this.value + (this.count >> 1) * this.slot;
        int current = this.count;
        int k = 0;
        while (current < target) {
            current <<= 1;
            Assert.isTrue(k <= 32, "Condition k <= 32 is violated.");
            k++;
        }
        return k;
    }

    public final void update(int err, int mapped) {
        if (err < 0) {
            this.negatives++;
        }

        this.value += (mapped + 1 - this.slot) >> 1;

        // Once count reaches the limit, all three statistics are halved before the increment, so
        // with limit 64 the count drops to 32 and then becomes 33.
        if (this.count == this.limit) {
            this.value >>= 1;
            this.count >>= 1;
            this.negatives >>= 1;
        }
        this.count++;
    }

    /**
     * The low bit of decoded is the sign flag and the rest the magnitude; decoded 5 gives flag 1
     * and magnitude 3, which becomes -3 unless k is 0 and fewer than half the samples were
     * negative.
     */
    public final int inverseMap(int decoded, int k) {
        int map = decoded & 1;
        int errValAbs = (decoded + map) / 2;
        int reversed = (map == 1) ? 1 : 0;
        int flag = (k == 0 && (2 * this.negatives < this.count)) ? 0 : 1;

        if (flag == reversed) {
            Assert.isTrue(map == this.computeMap(-errValAbs, k),
                    "Condition map == ComputeMap(-errValAbs, k) is violated.");
            return -errValAbs;
        } else {
            Assert.isTrue(map == this.computeMap(errValAbs, k),
                    "Condition map == ComputeMap(errValAbs, k) is violated.");
            return errValAbs;
        }
    }

    public final int computeMap(int errVal, int k) {
        if ((k == 0) && (errVal > 0) && (2 * this.negatives < this.count)) {
            return 1;
        }

        if ((errVal < 0) && (2 * this.negatives >= this.count)) {
            return 1;
        }

        if ((errVal < 0) && (k != 0)) {
            return 1;
        }

        return 0;
    }
}
