/*
 * Holds three parallel per-channel tables keyed by an int channel id: quantization index arrays,
 * interval sizes and weights. setComponent puts all three arrays under the same key, and
 * getComponentBytes reads back a channel's index array narrowed to bytes. cloneTables and
 * deepClone build a new instance whose maps hold copies of every array, so that copy can be
 * changed without touching this one.
 */
package com.belvovio.search.internal.c.a.i.internal.distortion;

import com.belvovio.search.internal.c.a.i.coreexceptions.CoreException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.collections.IntMap;
import com.belvovio.search.internal.c.a.i.system.Serializable;

/**
 * Tables for color component
 */
@Serializable
public class ComponentTables implements DeepCloneable {

    // Table with quantization indexes
    private final IntMap<int[]> indexTables;
    // Table with interval sizes
    private final IntMap<int[]> sizeTables;
    // Table with weights
    private final IntMap<double[]> weightTables;

    /**
     * Initializes new instance of the {@link ComponentTables} class
     */
    public ComponentTables() {
        indexTables = new IntMap<int[]>();
        sizeTables = new IntMap<int[]>();
        weightTables = new IntMap<double[]>();
    }

    /**
     * Initializes new instance of the {@link ComponentTables} class from the given tables.
     */
    private ComponentTables(IntMap<int[]> indexTables, IntMap<int[]> sizeTables, IntMap<double[]> weightTables) {
        this.indexTables = indexTables;
        this.sizeTables = sizeTables;
        this.weightTables = weightTables;
    }

    /**
     * Counts only the keys of the index map; setComponent puts the same key into all three maps,
     * so this is also the number of channels set that way.
     */
    public int getComponentCount() {
        return indexTables.size();
    }

    /**
     * Each of the three maps is copied separately by cloneTable, which clones every array, so the
     * new instance shares no arrays with this one.
     */
    public ComponentTables cloneTables() {
        IntMap<int[]> indexTables2 = cloneTable(indexTables);
        IntMap<int[]> sizeTables2 = cloneTable(sizeTables);
        IntMap<double[]> weightTables2 = cloneTable(weightTables);

        return new ComponentTables(indexTables2, sizeTables2, weightTables2);
    }

    /**
     * Masking with 0xFF turns a negative byte such as -1 into 255 rather than a negative key. The
     * range check passes any c smaller than the number of stored channels, so it matches channel
     * ids numbered 0 upward. Each int index keeps only its low 8 bits, e.g. 300 becomes 44.
     */
    public byte[] getComponentBytes(byte componentId) {
        int c = componentId & 0xFF;
        if (c >= indexTables.size()) {
            throw new CoreException("Color component number is out of range");
        }
        int[] indexes = indexTables.get(c);
        byte[] result = new byte[indexes.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) indexes[i];
        }
        return result;
    }

    /**
     * Sets the color channel
     *
     * @param channel      id
     * @param indexes      Unique significant indexes
     * @param intervals    Size of the intervals for each index
     * @param significance Significance of each interval for original image
     */
    public void setComponent(int channel, int[] indexes, int[] intervals, double[] significance) {

        // The caller's arrays are stored as they are, so later changes to them show up in these
        // tables until cloneTables copies them.
        indexTables.put(channel, indexes);
        sizeTables.put(channel, intervals);
        weightTables.put(channel, significance);

    }

    /**
     * Copies entry by entry, keeping keys; a null value stays null. Only int[] and double[] values
     * are handled and any other class throws NotSupportedException; the cast back to T holds
     * because the clone has the same class as the original.
     */
    private static <T extends Cloneable> IntMap<T> cloneTable(IntMap<T> table) {
        IntMap<T> result = new IntMap<T>(table.size());

        for (IntMap.Entry<T> entry : table) {
            T value = null;
            T original = entry.getValue();
            if (original != null) {
                Class<?> clazz = original.getClass();
                if (clazz == int[].class) {
                    int[] indexes = (int[]) original;
                    value = (T) indexes.clone();
                } else if (clazz == double[].class) {
                    double[] indexes = (double[]) original;
                    value = (T) indexes.clone();
                } else throw new NotSupportedException("Unsupported type : " + clazz.getName());
            }
            result.put(entry.getKey(), value);
        }

        return result;
    }

    /**
     * Returns a ComponentTables built by cloneTables, so the deep copy rules are the same.
     */
    @Override
    public Object deepClone() {
        return cloneTables();
    }
}
