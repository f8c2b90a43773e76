/*
 * Reuses already-built patterns for image brushes that look alike, so the same brush does not
 * produce a second pattern object. Only brushes of type 2 are accepted. keyOf throws
 * NotSupportedException2 for any other type, which makes contains, find and add all throw too, so
 * callers check isImageBrush first. The key is a single hash built from the brush's image, data
 * bytes, opacity, transform, flags and colors.
 */
package com.belvovio.search.internal.vendor.imaging.core.internal.pdf;

import com.belvovio.search.internal.vendor.imaging.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.vendor.imaging.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.ByteParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.imaging.core.internal.buffers.ByteArrayBuffer;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;

class PatternCache {
    /**
     * Maps each key to a CacheEntry holding the pattern.
     */
    private final AttributeMap cache = new AttributeMap();

    public static boolean isImageBrush(Brush brush) {
        return 2 == brush.getType();
    }

    public boolean contains(Brush brush) {
        return this.cache.containsKey(keyOf(brush));
    }

    /**
     * Each key can be added only once; a second brush with the same hash raises
     * InvalidArgumentException instead of replacing the stored pattern.
     */
    public void add(Brush brush, Pattern pattern) {
        if (2 != brush.getType()) {
            throw new NotSupportedException2(StringHelper.format("{0} is not supported for caching.",
                    new Object[]{Integer.valueOf(brush.getType())}));
        } else {
            CacheKey key = keyOf(brush);
            if (this.cache.containsKey(key)) {
                throw new InvalidArgumentException("An element with the same key already exists.");
            } else {
                this.cache.put(key, new PatternCache.CacheEntry(key, pattern));
            }
        }
    }

    /**
     * Returns null when no entry exists for the brush's key.
     */
    public Pattern find(Brush brush) {
        CacheKey key = keyOf(brush);
        return this.cache.containsKey(key) ? ((PatternCache.CacheEntry) this.cache.get(key)).getPattern() : null;
    }

    private static CacheKey keyOf(Brush brush) {
        if (2 == brush.getType()) {
            return new BrushKey((ImageBrush) brush);
        } else {
            throw new NotSupportedException2(StringHelper.format("{0} is not supported for caching.",
                    new Object[]{Integer.valueOf(brush.getType())}));
        }
    }

    /**
     * Key equality compares only the combined hash value.
     */
    private static class BrushKey extends CacheKey {
        private int hash;

        public BrushKey(ImageBrush brush) {
            super();
            // Each part is folded in as 13 * h ^ k, starting from 137. Multiplication binds
            // tighter than XOR, so a data byte 5 after the start gives 13 * 137 ^ 5 = 1781 ^ 5 =
            // 1776.
            int k1 = brush.getImage().hashCode();
            int k2 = 137;
            ByteArrayBuffer buffer = new ByteArrayBuffer();

            try {
                byte[] c = buffer.copy(brush.getData());

                for (byte value : c) {
                    int d = ByteParser.toInt(value);
                    k2 = 13 * k2 ^ d;
                }
            } finally {
                buffer.dispose();
            }

            int k3 = FloatHash.hashOf(brush.getOpacity());
            int k4 = brush.getTransform().hashCode();
            int k5 = brush.getFlags();
            int k6;
            // Null colors give -1, which keeps them apart from an empty array, which leaves the
            // start value 137.
            if (brush.getColors() != null) {
                k6 = 137;
                Color2[] colors = brush.getColors();

                for (Color2 color2 : colors) {
                    k6 = 13 * k6 ^ color2.hashCode();
                }
            } else {
                k6 = -1;
            }

            this.hash = 137;
            this.hash = 13 * this.hash ^ k1;
            this.hash = 13 * this.hash ^ k2;
            this.hash = 13 * this.hash ^ k3;
            this.hash = 13 * this.hash ^ k4;
            this.hash = 13 * this.hash ^ k5;
            this.hash = 13 * this.hash ^ k6;
        }

        @Override
        public int hashCode() {
            return this.hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof BrushKey)) {
                return false;
            } else {
                BrushKey other = (BrushKey) obj;
                return this.hash == other.hash;
            }
        }
    }

    /**
     * Keeps the key with the pattern so the entry hashes like its key.
     */
    private static class CacheEntry {
        private final PatternCache.CacheKey key;
        private final Pattern pattern;

        public CacheEntry(PatternCache.CacheKey key, Pattern pattern) {
            this.key = key;
            this.pattern = pattern;
        }

        public Pattern getPattern() {
            return this.pattern;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode();
        }

        /**
         * An entry counts as equal either to a key or to another entry whose key is equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof PatternCache.CacheKey) {
                return this.key.equals(obj);
            } else {
                return obj instanceof PatternCache.CacheEntry ? this.key.equals(((PatternCache.CacheEntry)obj).key) : false;
            }
        }
    }

    private abstract static class CacheKey {
    }
}
