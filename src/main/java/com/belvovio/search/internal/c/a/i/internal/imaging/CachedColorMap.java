/*
 * Memoizes color-to-index lookups for a wrapped Palette and passes size, color list, indexed flag
 * and index-to-color calls straight through to it. The constructor picks one of three caches by
 * palette size. lookupIndex always goes through that cache, which asks the wrapped palette on a
 * miss and keeps the answer. Cached entries are never evicted, so they last as long as the
 * instance.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.core.Palette;
import java.util.HashMap;
import java.util.Map;

public final class CachedColorMap implements Palette {
    private final Palette source;
    private final IndexCacheBase cache;

    public CachedColorMap(Palette source) {
        // Up to 256 entries uses a HashMap keyed by the full color, up to 65536 stores indices as
        // 16-bit values, and anything larger stores full ints; for example, a 300-entry palette
        // gets ShortIndexCache.
        if (source.getSize() <= 256) {
            cache = new HashIndexCache(source);
        } else if (source.getSize() <= 65536) {
            cache = new ShortIndexCache(source);
        } else {
            cache = new IntIndexCache(source);
        }

        this.source = source;
    }

    @Override
    public int getSize() {
        return source.getSize();
    }

    @Override
    public int[] getPaletteColors() {
        return source.getPaletteColors();
    }

    @Override
    public boolean isIndexed() {
        return source.isIndexed();
    }

    @Override
    public int lookupIndex(int color) {
        return cache.lookup(color);
    }

    @Override
    public int getColor(int index) {
        return source.getColor(index);
    }

    /**
     * Holds the palette that each cache asks whenever a color is not yet cached.
     */
    private static abstract class IndexCacheBase {
        protected final Palette source;

        protected IndexCacheBase(Palette source) {
            this.source = source;
        }

        public abstract int lookup(int color);
    }

    // Caches indices by the low 24 bits of the color; the flag array marks filled entries.
    private static class IntIndexCache extends IndexCacheBase {
        /**
         * Both arrays have 2^24 slots and are allocated at construction, one per possible
         * low-24-bit color, so this cache costs about 80 MiB whether or not it is used.
         */
        private final int[] values = new int[16777216];
        private final byte[] filled = new byte[16777216];

        public IntIndexCache(Palette source) {
            super(source);
        }

        @Override
        public int lookup(int color) {
            // Only the low 24 bits pick the slot, so colors that differ only in the top byte share
            // one; 0xFF102030 and 0x00102030 both use slot 0x102030, and whichever is looked up
            // first fixes the cached index.
            int token = color & 0xffffff;

            int value;
            // A separate flag is needed because 0 is a valid index and cannot mark an empty slot.
            if ((filled[token] & 0xff) > 0) {
                value = values[token];
            } else {
                value = source.lookupIndex(color);
                filled[token] = 1;
                values[token] = value;
            }

            return value;
        }
    }

    private static class HashIndexCache extends IndexCacheBase {
        private final Map<Integer, Integer> values = new HashMap<Integer, Integer>();

        public HashIndexCache(Palette source) {
            super(source);
        }

        @Override
        public int lookup(int color) {
            // Keyed by the whole 32-bit color, so unlike the array caches this one keeps colors
            // that differ only in the top byte apart.
            Integer value = values.get(color);
            if (value == null) {
                value = source.lookupIndex(color);
                values.put(color, value);
            }
            return value;
        }

    }

    // Caches indices by the low 24 bits of the color; the flag array marks filled entries.
    private static class ShortIndexCache extends IndexCacheBase {
        private final short[] values = new short[16777216];
        private final byte[] filled = new byte[16777216];

        public ShortIndexCache(Palette source) {
            super(source);
        }

        @Override
        public int lookup(int color) {
            int token = color & 0xffffff;

            short value;
            if ((filled[token] & 0xff) > 0) {
                value = values[token];
            } else {
                // The cast keeps the low 16 bits, which holds any index from 0 to 65535; index
                // 65535 is stored as (short) -1 and the mask on return turns it back into 65535.
                value = (short) source.lookupIndex(color);
                filled[token] = 1;
                values[token] = value;
            }

            // Indices are stored as unsigned 16-bit values.
            return value & 0xffff;
        }
    }
}
